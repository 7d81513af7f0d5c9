package com.lanrivel.pub.util.widget;

import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

public class TextViewUtil {

    public static void enableScroll(TextView view) {
        view.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
