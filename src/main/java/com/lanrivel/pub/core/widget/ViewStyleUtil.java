package com.lanrivel.pub.core.widget;

import com.lanrivel.pub.util.view.TextStyleUtil;

/**
 * 同 TextStyleUtil。
 */
public class ViewStyleUtil extends TextStyleUtil {
}
