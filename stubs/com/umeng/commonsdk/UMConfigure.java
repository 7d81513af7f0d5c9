// Stand-in for Umeng's com.umeng.commonsdk.UMConfigure (com.umeng.umsdk:common is served, but its
// classes carry no stack map frames and the JVM refuses them under Robolectric): records that
// statistics were started; MobclickAgent logs events from then on.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile boolean inited;

    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        inited = true;
    }

    public static boolean isInit() {
        return inited;
    }
}
