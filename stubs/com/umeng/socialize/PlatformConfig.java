// Stand-in for Umeng share's com.umeng.socialize.PlatformConfig (share-core, not served here):
// keeps the platform keys the app sets.
package com.umeng.socialize;

public class PlatformConfig {

    static String weixinAppId;
    static String qqAppId;
    static String qqFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
