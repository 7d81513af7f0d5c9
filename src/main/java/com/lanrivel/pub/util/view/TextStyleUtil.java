package com.lanrivel.pub.util.view;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 给文字套上公共字体样式（粗体）。
 */
public class TextStyleUtil {

    public static void apply(TextView... views) {
        for (TextView v : views) {
            if (v != null) v.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static void applyStyle(TextView... views) {
        apply(views);
    }
}
