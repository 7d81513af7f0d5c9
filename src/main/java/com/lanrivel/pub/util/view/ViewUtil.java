package com.lanrivel.pub.util.view;

import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

import com.lanrivel.pub.util.screen.ScreenUtil;

/**
 * 文字大小、下划线、可选中等小设置。平板上放大字号。
 */
public class ViewUtil {

    public static void applyTextSize(TextView... views) {
        scale(1.3f, views);
    }

    public static void applyLargeTextSize(TextView... views) {
        scale(1.5f, views);
    }

    private static void scale(float tabletScale, TextView... views) {
        for (TextView v : views) {
            if (v != null && ScreenUtil.isTablet(v.getContext())) {
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.getTextSize() * tabletScale);
            }
        }
    }

    public static void applyTextStyle(TextView view) {
        TextStyleUtil.apply(view);
    }

    public static void setSelectable(TextView view) {
        view.setTextIsSelectable(true);
    }

    public static void setUnderline(TextView view) {
        view.getPaint().setFlags(view.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        view.getPaint().setAntiAlias(true);
    }

    public static void underline(TextView view) {
        setUnderline(view);
    }
}
