package com.zenralor.stay.util.appstore;

import android.content.Context;
import android.text.TextUtils;

import com.lanrivel.pub.app.AppState;
import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.control.dialog.PrivacyUtil;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.model.response.appconfig.AppConfig;
import com.zenralor.stay.model.response.appconfig.AppConfigResponse;
import com.zenralor.stay.players.view.helper.GameType;

import java.util.Arrays;

/**
 * 应用商店与渠道相关的功能开关。
 * 依据：渠道、启动配置(广告开关、钻石开关、审核城市)、隐私同意、用户的正常使用情况。
 */
public class AppStoreUtil {

    private static final String KEY_SHOW_RECOM_APP = "key_show_recom_app";

    /** 总过关次数达到此值算玩得足够 */
    private static final int GAME_PASS_ENOUGH = 30;

    // ---------------- 渠道 ----------------

    public static String getDeviceChannel() {
        String channel = AppState.getChannel();
        return channel == null ? "" : channel;
    }

    private static boolean isChannel(String name) {
        return getDeviceChannel().toLowerCase().contains(name);
    }

    public static boolean isHuaweiChannel() {
        return isChannel("huawei");
    }

    public static boolean isXiaomiChannel() {
        return isChannel("xiaomi");
    }

    public static boolean isOppoChannel() {
        return isChannel("oppo");
    }

    public static boolean isVivoChannel() {
        return isChannel("vivo");
    }

    public static boolean isMeizuChannel() {
        return isChannel("meizu");
    }

    public static boolean isSamsungChannel() {
        return isChannel("samsung");
    }

    public static boolean isTencentChannel() {
        return isChannel("tencent");
    }

    private static boolean isStoreChannel() {
        return isHuaweiChannel() || isXiaomiChannel() || isOppoChannel() || isVivoChannel()
                || isMeizuChannel() || isSamsungChannel() || isTencentChannel();
    }

    /** 应用商店以外的渠道(官网等直接下载) */
    public static boolean isDirectDownload(Context context) {
        return !isStoreChannel();
    }

    /** 不是商店渠道的都算指定解锁渠道 */
    public static boolean isUnlockedChannel() {
        return !isStoreChannel();
    }

    /**
     * 所在城市在配置的审核城市中：addStoreCity 列出的城市，除去 removeStoreCity 中的
     */
    private static boolean isInStoreCity() {
        String city = AppConfigManager.getInstance().getLocation().city;
        AppConfig config = AppConfigManager.getInstance().getConfig();
        return !TextUtils.isEmpty(city) && isCityListed(config.addStoreCity, city) && !isCityListed(config.removeStoreCity, city);
    }

    private static boolean isCityListed(String cities, String city) {
        return !TextUtils.isEmpty(cities) && Arrays.asList(cities.split(",")).contains(city);
    }

    // ---------------- 隐私与SDK ----------------

    /** 同意隐私政策后才可读取设备信息 */
    public static boolean canUseDeviceInfo() {
        return PrivacyUtil.isAgree();
    }

    public static boolean isCanUseDenSdk() {
        return canUseDeviceInfo();
    }

    public static boolean shouldInitSdk() {
        return isCanUseDenSdk();
    }

    // ---------------- 广告与游戏功能 ----------------

    /** 公共库广告平台开关 */
    public static boolean isAdPlatformOn() {
        return AppSetup.adEnabled;
    }

    /** 启动配置允许显示广告，免广告版本不显示 */
    public static boolean isAdShowByConfig() {
        AppConfigResponse response = AppConfigManager.getInstance().getAppConfig();
        return !AppSetup.adFreeEnabled && response != null && response.getAdInfo() != null && response.getAdInfo().isShowAd();
    }

    /** 完整功能(学分、提示、关卡解锁、分享)：显示广告的版本或免广告版本 */
    public static boolean isShowGameFunc() {
        return AdManager.isShowADView() || AppSetup.adFreeEnabled;
    }

    /** 看视频相关的按钮(求助、视频奖励) */
    public static boolean isAdSwitchOn() {
        return isShowGameFunc() && isAdShowByConfig();
    }

    public static boolean isAdEnabled() {
        return isAdSwitchOn();
    }

    public static boolean isRewardAdEnabled() {
        return isAdSwitchOn();
    }

    public static boolean isRewardEnabled() {
        return isAdSwitchOn();
    }

    public static boolean isHelpEnabled() {
        return isAdSwitchOn();
    }

    public static boolean isTipEnabled() {
        return isShowGameFunc();
    }

    public static boolean isShareEnabled() {
        return isShowGameFunc();
    }

    public static boolean isFeatureEnabled() {
        return isShowGameFunc();
    }

    // ---------------- 推荐应用 ----------------

    /** 配置开关：显示推荐应用 */
    public static boolean isShowRecomApp2() {
        return AppConfigManager.getInstance().getConfig().isShowMoreApp && isShowGameFunc();
    }

    /** 用户开关：显示推荐应用列表，默认显示 */
    public static boolean isShowRecomApp() {
        return PrefsStore.getValue(KEY_SHOW_RECOM_APP, true);
    }

    public static void saveShowRecomApp(boolean show) {
        PrefsStore.putValue(KEY_SHOW_RECOM_APP, show);
    }

    // ---------------- 钻石 ----------------

    /** 配置的钻石开关 */
    public static boolean isDiamondEnabled() {
        return AppConfigManager.getInstance().getConfig().isShowDiamond;
    }

    public static boolean isShowDiamond() {
        return isDiamondEnabled() && isShowGameFunc();
    }

    /** 商店渠道或审核城市中，钻石要满足条件才解锁 */
    public static boolean needsUnlockCondition() {
        return isStoreChannel() || isInStoreCity();
    }

    /** 玩得足够的用户始终解锁 */
    public static boolean isAlwaysUnlocked() {
        return isGamePlayEnough();
    }

    // ---------------- 用户使用情况 ----------------

    /** 所有游戏的过关次数合计达到 GAME_PASS_ENOUGH */
    public static boolean isGamePlayEnough() {
        int passCount = 0;
        for (GameType type : GameType.values()) {
            passCount += AppStoreRules.getFuncUseNum(type.getName());
        }
        return passCount >= GAME_PASS_ENOUGH;
    }

    /** 正常答题获得过100学分以上，或领取过3次钻石 */
    public static boolean isUserUsedAppNormal() {
        return AppStoreRules.getFunctionUse(ASUserValidFunction.TYPE_USE_GOLD) >= 100
                || AppStoreRules.getFunctionUse(ASUserValidFunction.TYPE_USE_DIAMOND) >= 3;
    }

    /** 商店渠道限制好评奖励 */
    public static boolean isAppStoreCommentBlocked() {
        return isStoreChannel();
    }

    /** 审核城市中限制好评奖励 */
    public static boolean isCommentRestricted() {
        return isInStoreCity();
    }
}
