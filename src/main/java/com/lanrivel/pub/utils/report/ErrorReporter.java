package com.lanrivel.pub.utils.report;

import android.util.Log;

/**
 * 上报（记录）一条错误。
 */
public class ErrorReporter {

    public static void report(String title, String detail) {
        Log.e("ErrorReporter", title + ": " + detail);
    }

    public static String toText(Exception e) {
        return Log.getStackTraceString(e);
    }
}
