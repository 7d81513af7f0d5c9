// Stand-in for Umeng's com.umeng.analytics.MobclickAgent (com.umeng.umsdk:common is served, but
// its classes carry no stack map frames and the JVM refuses them under Robolectric): writes events
// and page views to the log once UMConfigure.init has run; nothing leaves the device.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("event " + eventId + " " + map);
    }

    public static void onPageStart(String page) {
        log("page start " + page);
    }

    public static void onPageEnd(String page) {
        log("page end " + page);
    }

    private static void log(String msg) {
        if (UMConfigure.isInit()) {
            Log.d(TAG, msg);
        }
    }
}
