package com.lanrivel.pub.prefs;

/**
 * 同 PrefsStore。
 */
public class PrefsUtil extends PrefsStore {
}
