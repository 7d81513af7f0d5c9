package com.lanrivel.pub.util.ad;

/**
 * 各类广告的开关，由应用设置。
 */
public class EvoAdFlags {

    public static boolean splashEnabled;

    public static boolean bannerEnabled;

    public static boolean interstitialEnabled;

    public static boolean rewardEnabled;
}
