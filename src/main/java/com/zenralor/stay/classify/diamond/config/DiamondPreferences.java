/*
 * Key names and typed helpers for values stored in the "masonry" preferences file. Both helpers
 * forward to PrefsUtil with that one file name, so every key here, and the per-task keys built by
 * DiamondTaskTracker, share a single file.
 */
package com.zenralor.stay.classify.diamond.config;

import android.content.Context;

import com.lanrivel.pub.prefs.PrefsUtil;
import com.lanrivel.pub.prefs.PrefsStore;

public class DiamondPreferences extends PrefsStore {

    public static final String PREF_FILE = "masonry";


    public static final String KEY_IMAGEGAME_TIME = "key_imagegame_time";

    public static final String KEY_IMAGEGAME_PLAYEDLEVELS = "key_imagegame_playedlevels";

    public static final String KEY_SOLITAIRE_TIME = "key_solitaire_time";

    public static final String KEY_SOLITAIRE_PLAYEDLEVELS = "key_solitaire_playedlevels";

    public static final String KEY_DAILYGAME_TIME = "key_dailygame_time";

    public static final String KEY_DAILYGAME_PLAYEDLEVELS = "key_dailygame_playedlevels";

    /**
     * 看视频广告的计时起点
     */
    public static final String KEY_VIDEOAD_TIME = "key_videoad_time";

    /**
     * 看视频广告的次数
     */
    public static final String KEY_VIDEOAD_WATCHNUM = "key_videoad_watchnum";



    public static <T> void savePreference(Context context, String key, T value) {
        PrefsUtil.put(context, PREF_FILE, key, value);
    }

    /**
     * clazz must match the type that was saved, such as Long.class for the timestamps or
     * Integer.class for the video count, as the limiters pass.
     */
    public static <T> T loadPreference(Context context, String key, Class clazz, T defValue) {
        return PrefsUtil.get(context, PREF_FILE, key, clazz, defValue);
    }

}
