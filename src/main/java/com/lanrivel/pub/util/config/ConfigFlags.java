package com.lanrivel.pub.util.config;

public class ConfigFlags {

    /** EvoInitializer.start 已执行 */
    public static boolean inited;

    public static boolean isDebug;
}
