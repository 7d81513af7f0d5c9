/*
 * Holds a single process-wide boolean switch that starts out false.
 */
package com.zenralor.stay.control.config;

/**
 * 应用开关
 */
public class AppFlags {

    public static boolean enabled;
}
