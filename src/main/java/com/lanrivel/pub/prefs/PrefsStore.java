package com.lanrivel.pub.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取。只给 key 的方法用默认文件 FILE；不带 Context 的方法用
 * EvoInitializer.initStorage 给的应用 Context。
 */
public class PrefsStore {

    public static final String FILE = "evo_prefs";

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp(Context context) {
        return sp(context, FILE);
    }

    private static SharedPreferences sp() {
        return sp(appContext);
    }

    /**
     * 取出存的值，没有时返回 def。type 只作说明，值按存入时的类型返回。
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String file, String key, Class type, T def) {
        Object v = sp(context, file).getAll().get(key);
        return v == null ? def : (T) v;
    }

    public static <T> void put(Context context, String file, String key, T value) {
        SharedPreferences.Editor e = sp(context, file).edit();
        if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            e.putFloat(key, (Float) value);
        } else {
            e.putString(key, value == null ? null : String.valueOf(value));
        }
        e.apply();
    }

    public static <T> T getValue(Context context, String file, String key, Class type, T def) {
        return get(context, file, key, type, def);
    }

    public static <T> void putValue(Context context, String file, String key, T value) {
        put(context, file, key, value);
    }

    public static <T> T get(Context context, String key, Class type, T def) {
        return get(context, FILE, key, type, def);
    }

    public static <T> T getValue(Context context, String key, Class type, T def) {
        return get(context, FILE, key, type, def);
    }

    public static void put(Context context, String key, Object value) {
        put(context, FILE, key, value);
    }

    public static <T> void putValue(Context context, String key, T value) {
        put(context, FILE, key, value);
    }

    public static void put(String key, Object value) {
        put(appContext, FILE, key, value);
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static long getLong(Context context, String key, long def) {
        return sp(context).getLong(key, def);
    }

    public static long getLong(Context context, String key, Class type, long def) {
        return getLong(context, key, def);
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static Integer getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static int get(String key, int def) {
        return getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static Boolean getValue(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static void putString(Context context, String key, String value) {
        put(context, FILE, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        put(context, FILE, key, value);
    }

    public static void putLong(String key, long value) {
        put(appContext, FILE, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, FILE, key, value);
    }

    public static void putValue(String key, boolean value) {
        put(appContext, FILE, key, value);
    }

    /**
     * 计数加 delta，返回新值
     */
    public static int increment(String key, int delta) {
        int value = getInt(key, 0) + delta;
        put(appContext, FILE, key, value);
        return value;
    }
}
