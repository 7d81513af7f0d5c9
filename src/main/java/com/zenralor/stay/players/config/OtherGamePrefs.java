/*
 * Routes every read and write of these game preferences through PrefsStore under one store name,
 * "othergame", and holds the key names used with it. FanBeiUtil keeps its own keys but uses these
 * same two methods.
 */
package com.zenralor.stay.players.config;

import android.content.Context;

import com.lanrivel.pub.prefs.PrefsStore;

public class OtherGamePrefs {
    /**
     * Every key here shares this store name, so changing it makes reads look in a different store
     * and miss the saved values.
     */
    public static final String OTHER_GAME_PREF = "othergame";
    public static final String KEY_BAIKE_DB = "key_isdb_baike_2";
    public static final String KEY_MINGJU_DB = "key_is_mingju_db_1";
    public static final String KEY_MIYU_DB = "key_isdb_miyu_2";
    public static final String KEY_NJJZW_DB = "key_isdb_njjzw_2";
    public static final String KEY_NLXL_DB = "key_isdb_nlxl_1";
    public static final String KEY_POEMCCC_DB = "key_is_poemccc_db_1";
    public static final String KEY_POEMNEW_DB = "key_is_poemnew_db_1";
    public static final String KEY_POEMXXX_DB = "key_is_init_poemxxx_db_11";
    public static final String KEY_POEMXXX_STEP = "key_is_init_poemxxx_step_1";
    public static final String KEY_SHOWGUIDE_REGROUP = "key_showguide_idiom_regroup";
    public static final String KEY_XHY_DB = "key_isdb_xhy_1";
    public static final String KEY_XYGENG_DB = "key_isdb_xygeng_2";

    public static final String KEY_BIG_SOLITAIRE = "key_is_big_solataire";
    public static final String KEY_IDIOM = "key_is_idiom_1";
    public static final String KEY_IDIOMCLEAR = "key_is_idiomclear";
    public static final String KEY_IDIOMQA_DB = "key_is_idiomqa_db_2";
    public static final String KEY_IDIOM_REGROUP = "key_is_idiom_regroup_2";
    public static final String KEY_IMGGUESS_DB = "key_is_imgguessidiom_db_2";
    public static final String KEY_LOGO_VERSION = "key_logo_version";
    public static final String KEY_FOOD_VERSION = "key_food_version";
    public static final String KEY_MOVIE_VERSION = "key_movie_version";
    public static final String KEY_QUESTION_VERSION = "key_question_version_1";
    public static final String KEY_RIDDLE_DB = "key_is_riddledb_2";
    public static final String KEY_SAYINGS = "key_is_sayings_2";
    public static final String KEY_SIMPLE_IDIOM = "key_is_simple_idiom_2";
    public static final String KEY_TABLECHAIN_DB = "key_is_tablechain_db_1";
    public static final String KEY_TWISTER_DB = "key_twisterdb_1";

    /**
     * The stored type follows the static type of value. FanBeiUtil writes a long timestamp and an
     * int count this way.
     */
    public static <T> void putValue(Context context,  String key, T value) {
        PrefsStore.put(context,OTHER_GAME_PREF,key, value);
    }

    /**
     * The caller states the class to read as and the fallback value, and both are passed straight
     * to PrefsStore. FanBeiUtil pairs Long.class with 0L and Integer.class with 0, so the class
     * should match how the value was written.
     */
    public static <T> T getValue(Context context, String key,Class type, T defaultValue) {
        return PrefsStore.get(context,OTHER_GAME_PREF,key, type,defaultValue);
    }
}
