package com.lanrivel.pub.utils.view;

import android.util.TypedValue;
import android.widget.TextView;

public class TextSizeUtil {

    public static void setTextSize(TextView view, int sp) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
