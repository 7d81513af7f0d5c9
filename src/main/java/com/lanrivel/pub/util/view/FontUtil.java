package com.lanrivel.pub.util.view;

import android.widget.TextView;

public class FontUtil {

    public static void applyFont(TextView... views) {
        TextStyleUtil.apply(views);
    }
}
