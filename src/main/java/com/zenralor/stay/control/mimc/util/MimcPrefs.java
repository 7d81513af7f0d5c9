/*
 * Reads and writes values in the "file_mimc" preferences through PrefsStore, using the application
 * context. A per-user request time is stored as a long under a key built from a fixed prefix plus
 * the user's uuid.
 */
package com.zenralor.stay.control.mimc.util;

import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.MyApplication;

public class MimcPrefs {

	protected final static String TAG = "d";

	public static final String PREFS_NAME = "file_mimc";
	public static final String KEY_LAST_REQ_CONV_TIME = "last_req_conv_time";

	private static final String LATEST_REQ_PREFIX = "Tlatest_req_";
	/**
	 * The key is the prefix followed by the uuid: uuid "u1" is stored under "Tlatest_req_u1", so
	 * each user keeps a separate time.
	 */
	public static void setLatestReqTime(String ourUuid, long time) {
		MimcPrefs.putValue(LATEST_REQ_PREFIX + ourUuid, time);
	}
	public static long getLatestReqTime(String ourUuid) {
		// Passes 0L as the default for a user with no stored time.
		return MimcPrefs.getLong(LATEST_REQ_PREFIX + ourUuid, 0L);
	}

	/**
	 * Each getter names the class of the stored value for PrefsStore and receives the caller's
	 * default, whose type decides T.
	 */
	public static <T> T getString(String key, T defaultValue) {
		return PrefsStore.getValue(MyApplication.getContext(), PREFS_NAME, key, String.class, defaultValue);
	}

	public static <T> T getInt(String key, T defaultValue) {
		return PrefsStore.getValue(MyApplication.getContext(), PREFS_NAME, key, Integer.class, defaultValue);
	}

	public static <T> T getLong(String key, T defaultValue) {
		return PrefsStore.getValue(MyApplication.getContext(), PREFS_NAME, key, Long.class, defaultValue);
	}

	public static <T> void putValue(String key, T value) {
		PrefsStore.putValue(MyApplication.getContext(), PREFS_NAME, key, value);
	}

	public static <T> T getValue(String key, Class clazz, T defaultValue) {
		return PrefsStore.getValue(MyApplication.getContext(), PREFS_NAME, key, clazz, defaultValue);
	}
}
