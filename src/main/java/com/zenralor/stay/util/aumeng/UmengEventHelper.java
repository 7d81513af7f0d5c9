/*
 * Sends Umeng analytics events through MobclickAgent and holds the event name constants used
 * across the package. The two send methods gate every report on debug mode, privacy consent and an
 * app-store check, and initialize the SDK before each send. reportNewUserShow builds several
 * parameter maps in turn and sends each one, using static flags and stored timestamps to limit the
 * per-user count.
 */
package com.zenralor.stay.util.aumeng;

import android.content.Context;
import android.text.TextUtils;

import com.lanrivel.pub.EvoInitializer;
import com.lanrivel.pub.util.common.TimeFormatter;
import com.lanrivel.pub.util.config.ConfigFlags;
import com.umeng.analytics.MobclickAgent;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.control.config.AppSetup;
import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.control.dialog.PrivacyUtil;
import com.zenralor.stay.util.appstore.AppStoreUtil;

import java.util.HashMap;

/**
 * 该文件功能：
 * 友盟事件上报
 */
public class UmengEventHelper {



    //$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
    //##########################通用事件###############################################
    public static final String EVENT_NEW_USER_SHOW = "ad_newuser_show";
    public static final String EVENT_NEW_USER_UNSHOW = "ad_newuser_unshow";
    public static final String EVENT_ISSMALLSAFE_CITY = "ad_issmallsafe_city";
    public static final String EVENT_NOTSMALLSAFE_CITY = "ad_notsmallsafe_city";

    //$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
    //
    //用户进入app之后，页面的停留时间
    public static final String EVENT_PAGE_USE_TIME = "page_use_time";
    //功能使用
    public static final String EVENT_FUNCTION_USE = "function_use";
    //-------------------------------------City Type-------------------------------------
    //城市类型
    public static final String EVENT_AS_CITY_TYPE = "as_city_type";
    //用户是否使用了应用商店的功能
    public static final String EVENT_AS_HAS_USED_APP_FUNC = "as_has_used_app_func";

    //视频显示相关事件
    public static final String EVENT_VIDEO_SHOW = "ad_video_show";
    /**
     * Process-wide flags that stop reportNewUserShow from rechecking the stored timestamp once the
     * show or unshow user count has been handled in this process; they reset only when the process
     * restarts.
     */
    private static boolean todayShowPushSent;
    private static boolean todayUnShowPushSent;

    /**
     * In debug builds the event goes out at once with no consent or store check; otherwise nothing
     * is sent until privacy is agreed and the store check passes, and then the SDK is
     * pre-initialized and initialized with the app key before each send.
     */
    public static void reportEvent(String event) {
        if (ConfigFlags.isDebug) {
            MobclickAgent.onEvent(MyApplication.getContext(), event);
            return;
        }
        if (PrivacyUtil.isAgree() == false) {
            return;
        }
        if (AppStoreUtil.isCanUseDenSdk() == false) {
            return;
        }
        //上报前先用本应用的key重新初始化统计
        EvoInitializer.preInit(MyApplication.getContext(), AppSetup.umengAppKey);
        EvoInitializer.init(MyApplication.getContext(), AppSetup.umengAppKey);
        MobclickAgent.onEvent(MyApplication.getContext(), event);
    }

    /**
     * Same gating and initialization order as reportEvent, with the map sent as the event's
     * attributes.
     */
    public static void reportEventWithParams(HashMap<String, String> map, String event) {
        if (ConfigFlags.isDebug) {
            MobclickAgent.onEvent(MyApplication.getContext(), event, map);
            return;
        }
        if (PrivacyUtil.isAgree() == false) {
            return;
        }
        if (AppStoreUtil.isCanUseDenSdk() == false) {
            return;
        }
        //上报前先用本应用的key重新初始化统计
        EvoInitializer.preInit(MyApplication.getContext(), AppSetup.umengAppKey);
        EvoInitializer.init(MyApplication.getContext(), AppSetup.umengAppKey);
        MobclickAgent.onEvent(MyApplication.getContext(), event, map);
    }


    /**
     * 统计新用户是否显示，以及显示的渠道和原因；
     * 每个进程中显示、不显示各自只按用户统计一次，且每天最多一次。
     */
    public static void reportNewUserShow(boolean isShow, String channel, boolean isIns, String showReason) {
        // Sends up to four EVENT_NEW_USER_SHOW reports from one map that is cleared between them:
        // channel and reason, show state per channel, a channel report only when isIns is set, and
        // a per-user count.
        Context context = MyApplication.getContext();

        final HashMap<String, String> map = new HashMap<>();
        //----------------------------------Show-------------------------------
        if (isIns) {
            map.put(isShow ? "todayInsShow" : "todayInsUnShow", channel);
        }
        //渠道
        map.put(isShow ? "showChannel" : "unShowChannel", channel);
        //显示原因
        map.put(isShow ? "showReason" : "unShowReason", TextUtils.isEmpty(showReason) ? "" : showReason);
        reportEventWithParams(map, EVENT_NEW_USER_SHOW);
        //------------------------------- ShowOrUnShow -----------------------------------
        map.clear();
        map.put("isShow", isShow ? "isShow" : "unShow");
        // The channel string itself becomes a key here, so each channel shows up as its own
        // attribute holding isShow or unShow.
        map.put(channel, isShow ? "isShow" : "unShow");
        if (isIns) {
            map.put("todayInsShow", isShow ? "todayInsShow" : "todayInsUnShow");
        }
        reportEventWithParams(map, EVENT_NEW_USER_SHOW);
        //------------------------------- Channel -----------------------------------
        map.clear();
        // This third report is sent only when isIns is set; otherwise the cleared map stays empty
        // until the next block fills it.
        if (isIns) {
            map.put(channel, isShow ? "todayInsShow" : "todayInsUnShow");
            map.put("isShow", isShow ? "todayInsShow" : "todayInsUnShow");
            reportEventWithParams(map, EVENT_NEW_USER_SHOW);
        }
        //------------------------------- User Show Or Show -----------------------------------
        map.clear();
        if (isShow && !todayShowPushSent) {
            // When no time has been stored the default 0 is checked; once the count is added the
            // current time is saved, so later processes on the same day skip it.
            boolean isTodayShow = TimeFormatter.isToday(PrefsStore.getLong("keyTodayPushShow", 0L));
            if (!isTodayShow) {
                map.put("isShow", "showUser");
                if (isIns) {
                    map.put("todayInsShowUser", "todayInsShowUser");
                }
                PrefsStore.putLong(context, "keyTodayPushShow", System.currentTimeMillis());
            }
            // The flag is set even when the stored time was already today, so later calls in this
            // process skip the preference read entirely.
            todayShowPushSent = true;
        } else if (!isShow && !todayUnShowPushSent) {
            boolean isTodayUnShow = TimeFormatter.isToday(PrefsStore.getLong("keyTodayPushUnShow", 0L));
            if (!isTodayUnShow) {
                map.put("isShow", "unShowUser");
                if (isIns) {
                    map.put("todayInsShowUser", "todayInsUnShowUser");
                }
                PrefsStore.putLong(context, "keyTodayPushUnShow", System.currentTimeMillis());
            }
            todayUnShowPushSent = true;
        }
        // Sent whatever the branch outcome, so the map holds the user-count keys only when the
        // count was added above.
        reportEventWithParams(map, EVENT_NEW_USER_SHOW);
        //------- end -------------
        map.clear();
    }
}
