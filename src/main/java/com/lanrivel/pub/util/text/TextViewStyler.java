package com.lanrivel.pub.util.text;

import com.lanrivel.pub.util.view.TextStyleUtil;

/**
 * 同 TextStyleUtil。
 */
public class TextViewStyler extends TextStyleUtil {
}
