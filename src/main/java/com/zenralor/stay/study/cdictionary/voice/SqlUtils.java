package com.zenralor.stay.study.cdictionary.voice;

import android.text.TextUtils;

/**
 * SQL小工具。字典中单字的_id就是该字的字符编码
 */
public class SqlUtils {

    public static int getWordId(String word) {
        return TextUtils.isEmpty(word) ? 0 : word.charAt(0);
    }

    public static int getZiId(String zi) {
        return getWordId(zi);
    }

    /**
     * 3 gives "?,?,?" for an IN clause.
     */
    public static String makePlaceholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }
}
