/*
 * Keeps app-wide settings in static fields and pushes some of them into the shared libraries at
 * startup. initPlatforms registers the share credentials and copies this app's store address,
 * background music path and player receiver class name into static fields of the common library.
 * init starts the common library's core and then its storage. It then sets the four ad flags once,
 * from the ad-platform switch and AdManager.isShowADView(). Later changes to either of those are
 * not seen until init runs again.
 */
package com.zenralor.stay.control.config;

import com.lanrivel.pub.EvoInitializer;
import com.lanrivel.pub.config.AppConstants;
import com.lanrivel.pub.util.ad.EvoAdFlags;
import com.lanrivel.pub.service.MusService;
import com.umeng.socialize.PlatformConfig;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.util.appstore.AppStoreUtil;

/**
 * 应用配置与初始化
 */
public class AppSetup {

    public static String channelCode = "";

    public static String shareTitle = "";

    public static String shareText = "";

    public static String shareImageUrl = "";

    public static String shareLink = "";

    /** vivo应用商店详情页地址 */
    public static final String vivoStoreUrl = "http://info.appstore.vivo.com.cn/detail/2893116";

    public static String umengAppKey = "YOUR_UMENG_APP_KEY";

    public static String umengChannel = "YOUR_UMENG_CHANNEL";

    public static boolean debugEnabled;

    public static boolean adEnabled;

    public static boolean adFreeEnabled;

    public static String userId = "";

    public static String deviceToken = "";

    public static String sessionId = "";

    /** 微信开放平台App Id */
    public static final String weixinAppId = "YOUR_WEIXIN_APP_ID";

    /** 微信开放平台App Secret */
    public static final String weixinAppSecret = "";

    /** QQ开放平台App Id */
    public static final String qqAppId = "YOUR_QQ_APP_ID";

    /**
     * Fourteen ascending values from 50 to 300; nothing in this file reads them.
     */
    public static final int[] fontSizes = {50, 60, 80, 100, 120, 140, 160, 180, 200, 220, 240, 260, 280, 300};

    public static int maxLevel = 10;

    public static int maxQuestionCount = 100;

    public static String audioPath = "";

    public static String bgAudioPath = "";

    /**
     * Overwrites the share library's platform entries and the common library's statics with this
     * app's values, replacing whatever they held before.
     */
    public static void initPlatforms() {

        // 微信
        PlatformConfig.setWeixin(weixinAppId, weixinAppSecret);
        // QQ
        PlatformConfig.setQQZone(qqAppId, "YOUR_QQ_APP_KEY");
        // Passes the app's file provider authority to the share library's QQ settings.
        PlatformConfig.setQQFileProvider("com.zenralor.stay.fileprovider");

        // 应用商店地址设置
        AppConstants.vivoStoreUrl = AppSetup.vivoStoreUrl;
        // 背景音乐路径
        AppConstants.bgMusicPath = "file:///android_asset/bg.mp3";
        // 播放广播接收器类名
        MusService.receiverClassName = "com.zenralor.stay.PlayerBroadcastReceiver";
    }

    public static void init(MyApplication application) {
        // Core setup runs before storage, and storage receives the application context rather than
        // the Application object itself.
        EvoInitializer.initCore(application);
        EvoInitializer.initStorage(application.getApplicationContext());

        // 根据广告平台开关设置公共库的广告标志
        if (AppStoreUtil.isAdPlatformOn() && AdManager.isShowADView()) {
            // All four ad types switch together. They are on only when the ad platform is on and
            // AdManager.isShowADView() returns true.
            EvoAdFlags.splashEnabled = true;
            EvoAdFlags.bannerEnabled = true;
            EvoAdFlags.interstitialEnabled = true;
            EvoAdFlags.rewardEnabled = true;
        } else {
            // Writing false explicitly clears flags that an earlier init call may have turned on.
            EvoAdFlags.splashEnabled = false;
            EvoAdFlags.bannerEnabled = false;
            EvoAdFlags.interstitialEnabled = false;
            EvoAdFlags.rewardEnabled = false;
        }
    }
}
