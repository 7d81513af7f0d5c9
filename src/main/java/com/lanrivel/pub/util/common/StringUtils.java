package com.lanrivel.pub.util.common;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串判断与按字拆分。
 */
public class StringUtils {

    private static final String PUNCTUATION = "，。、；：？！“”‘’（）《》【】…—·,.;:?!\"'()<>[]-";

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isPunctuation(char c) {
        return PUNCTUATION.indexOf(c) >= 0;
    }

    /**
     * 非字母数字、非汉字
     */
    public static boolean isSymbol(char c) {
        return !Character.isLetterOrDigit(c);
    }

    /**
     * 拆成单字，null 得空数组
     */
    public static String[] split(String s) {
        return toCharList(s).toArray(new String[0]);
    }

    public static List<String> toCharList(String s) {
        List<String> list = new ArrayList<>();
        if (s == null) return list;
        for (int i = 0; i < s.length(); ) {
            int end = s.offsetByCodePoints(i, 1);
            list.add(s.substring(i, end));
            i = end;
        }
        return list;
    }

    public static List<String> splitChars(String s) {
        return toCharList(s);
    }

    public static List<String> splitToChars(String s) {
        return toCharList(s);
    }

    public static List<String> splitToList(String s) {
        return toCharList(s);
    }
}
