package com.lanrivel.pub.util.view;

/**
 * 同 ViewUtil。
 */
public class PaintUtil extends ViewUtil {
}
