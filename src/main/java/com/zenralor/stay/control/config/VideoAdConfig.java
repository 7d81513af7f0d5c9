/*
 * Holds video-ad tuning values and decides whether a rewarded video may be offered for a level.
 * parseConfig takes a "key=value&key=value" string and overwrites the matching fields here, plus
 * two timer periods on VideoAdManager. canShowVideoAd combines the store-config ad switch with the
 * per-level reward record kept by RewardDoubleDao.
 */
package com.zenralor.stay.control.config;

import android.content.Context;
import android.text.TextUtils;

import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.players.dao.RewardDoubleDao;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.util.appstore.AppStoreUtil;

/**
 * 视频广告配置
 */
public class VideoAdConfig {

    public static final boolean videoAdEnabled = true;

    public static final boolean interstitialEnabled = true;

    public static final int minVideoCount = 3;

    public static final int maxVideoCount = 4;

    public static String placeholder = "？";

    /**
     * The defaults below stay in effect until parseConfig sees their key; the four timer keys
     * arrive in seconds and are stored in milliseconds.
     */
    public static int videoGapCount = 200;

    public static int videoCountLimit = 10;

    public static int successTimerMs = 10 * 1000;

    public static int failTimerMs = 3 * 1000;

    public static int fbShowCount = 4;

    public static int fbDayLimit = 50;

    public static int vipGoldPeriod = 10;

    public static int noFbBapCount = 50;

    private static final String SUCCESS_TIMER_KEY = "stp";

    private static final String FAIL_TIMER_KEY = "ftp";

    private static final String VIDEO_GAP_KEY = "mmvg";

    private static final String VIDEO_COUNT_KEY = "mmvc";

    private static final String SUCCESS_RCAT_KEY = "tsRcat";

    private static final String FAIL_RCAT_KEY = "glRcat";

    private static final String FB_SHOW_KEY = "fbShu";

    private static final String FB_DAY_KEY = "fbDayN";

    private static final String VIP_GOLD_KEY = "vipGP";

    private static final String NO_FB_BAP_KEY = "noFBBAP";



    /** 能否显示广告 */
    public static boolean canShowVideoAd(Context context, GameType type, int gameUnitIndex, int gameIndex) {
        // 基于配置
        if (!AppStoreUtil.isAdShowByConfig()) {
            return false;
        }

        // Returns false once RewardDoubleDao reports this type, unit index and game index as
        // rewarded, and true otherwise.
        return !RewardDoubleDao.getInstance(context).isReward(type, gameUnitIndex, gameIndex);
    }

    /** 解析 key=value&key=value 形式的配置 */
    public static void parseConfig(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        try {
            // Example: "stp=5&mmvg=30" sets VideoAdManager.successTimerPeriod to 5000 and
            // videoGapCount to 30; unknown keys are skipped silently.
            String[] snippets = value.split("&");
            for (String snippet : snippets) {
                // split drops trailing empty strings, so "mmvg=" or a snippet without "=" leaves
                // kv with one element and kv[1] throws; "a=b=c" yields v "b".
                String[] kv = snippet.split("=");
                String k = kv[0];
                String v = kv[1];
                if (k.equals(SUCCESS_TIMER_KEY)) {
                    // stp and ftp write VideoAdManager's periods, while tsRcat and glRcat write
                    // this class's successTimerMs and failTimerMs; all four multiply seconds by
                    // 1000.
                    VideoAdManager.successTimerPeriod = Integer.parseInt(v) * 1000;
                } else if (k.equals(FAIL_TIMER_KEY)) {
                    VideoAdManager.failTimerPeriod = Integer.parseInt(v) * 1000;
                } else if (k.equals(VIDEO_GAP_KEY)) {
                    videoGapCount = Integer.parseInt(v);
                } else if (k.equals(VIDEO_COUNT_KEY)) {
                    videoCountLimit = Integer.parseInt(v);
                } else if (k.equals(SUCCESS_RCAT_KEY)) {
                    successTimerMs = Integer.parseInt(v) * 1000;
                } else if (k.equals(FAIL_RCAT_KEY)) {
                    failTimerMs = Integer.parseInt(v) * 1000;
                } else if (k.equals(FB_SHOW_KEY)) {
                    fbShowCount = Integer.parseInt(v);
                } else if (k.equals(FB_DAY_KEY)) {
                    fbDayLimit = Integer.parseInt(v);
                } else if (k.equals(VIP_GOLD_KEY)) {
                    vipGoldPeriod = Integer.parseInt(v);
                } else if (k.equals(NO_FB_BAP_KEY)) {
                    noFbBapCount = Integer.parseInt(v);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a NumberFormatException from a non-numeric value, ends the
            // loop. Snippets parsed before it keep their new values, and the rest keep their old
            // ones.
            e.printStackTrace();
            Logger.error("VideoAdConfig 视频广告解析异常 " + e);
        }
    }
}
