package com.lanrivel.pub.util.view;

/**
 * 同 TextStyleUtil。
 */
public class TextViewHelper extends TextStyleUtil {
}
