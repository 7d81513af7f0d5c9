package com.lanrivel.pub.util.config;

public class SdkFlags {

    /** EvoInitializer.init（友盟）已执行 */
    public static boolean inited;
}
