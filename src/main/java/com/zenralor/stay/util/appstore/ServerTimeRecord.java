package com.zenralor.stay.util.appstore;

/**
 * 最近一次服务器返回的时间
 */
public class ServerTimeRecord {

    public static long latestServerTime;

    public static void setLatestServerTime(long serverTime) {
        latestServerTime = serverTime;
    }
}
