/*
 * Keeps a most-recent-first list of up to 100 search keywords in a preferences store, saved as one
 * string joined by "##". addSearchKey loads the list, puts the keyword at the front, trims the
 * tail, writes the list back and returns it. getSearchKeys splits the stored string apart again.
 * Both go through the context from MyApplication.
 */
package com.zenralor.stay.study.poemdata.helper;

import android.content.Context;
import android.text.TextUtils;

import com.lanrivel.pub.prefs.PrefsStore;
import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索历史记录键工具类
 * 按照最新查看的在前面的顺序排序
 *
 */
public class SearchHistory {
    /**
     * 最大保留key数量
     */
    public final static int maxKeys = 100;
    /**
     * 搜索关键字存储器
     */
    private final static String PREF_NAME = "searchKeys";
    /**
     * 搜索关键字
     */
    private final static String KEY_SEARCH = "searchkey";
    /**
     * 关键字分隔符
     */
    private final static String SEPARATOR = "##";
    /**
     * Prefixes the output of every Logger.info call in this class.
     */
    private final static String tag = "e";

    /**
     * 添加搜索关键字到记录最前面并保存
     *
     * @param keyword 当前关键字
     */
    public static List<String> addSearchKey(String keyword) {
        //  获取之前的关键字记录
        List<String> keyList = getSearchKeys();
        // A keyword holding SEPARATOR, or starting or ending with '#', would load back as other
        // keys, so it is refused, as are empty keys and a lone punctuation mark; the stored list
        // is returned unchanged.
        if (TextUtils.isEmpty(keyword) || keyword.contains(SEPARATOR) || keyword.startsWith("#") || keyword.endsWith("#")
                || PunctuationSplitter.isPunctuation(keyword)) {
            return keyList;
        }

        // remove(Object) drops only the first equal entry. Because added keys are moved rather
        // than duplicated, a list written only through this method holds at most one copy of each
        // key.
        if (keyList.size() > 0 && keyList.contains(keyword)) {
            // 删除之前重复的 并在最前面添加
            Logger.info(tag + " remove old key " + keyword);
            keyList.remove(keyword);
        }
        // Example: adding b to [a, b, c] gives [b, a, c]; adding d gives [d, a, b, c].
        keyList.add(0, keyword);
        Logger.info(tag + " add  key  size=" + keyList.size() + "    oldKeyList=" + keyList);
        // A loop rather than a single removal also trims a stored list that was already longer
        // than maxKeys. The oldest entries fall off the end.
        while (keyList.size() > maxKeys) {
            // 保持最多的记录数量
            keyList.remove(keyList.size() - 1);
            Logger.info(tag + "  removed more  sieze=" + keyList.size() + "    oldKeyList=" + keyList);
        }
        // SEPARATOR goes between entries only, so [x, y] is saved as "x##y", which matches the
        // split in getSearchKeys.
        StringBuilder keyString = new StringBuilder();
        int size = keyList.size();
        for (int i = 0; i < size; i++) {
            keyString.append(keyList.get(i));
            if (i < size - 1) {
                keyString.append(SEPARATOR);
            }
        }
        final String searchKeysNew = keyString.toString();
        Logger.info(tag + " size=" + size + "  searchKeysNew=" + searchKeysNew);
        saveSetting(MyApplication.getContext(), KEY_SEARCH, searchKeysNew);
        return keyList;
    }

    /**
     * 获取之前的关键字记录
     */
    public static List<String> getSearchKeys() {
        final String searchKeys = loadSetting(MyApplication.getContext(), KEY_SEARCH, String.class, "");
        List<String> keyList = new ArrayList<>();
        if (!TextUtils.isEmpty(searchKeys)) {
            if (!searchKeys.contains(SEPARATOR)) {
                keyList.add(searchKeys);
            } else {
                // split takes a regular expression; "##" has no special characters in it, and
                // trailing empty strings are dropped.
                keyList.addAll(Arrays.asList(searchKeys.split(SEPARATOR)));
            }
        }
        Logger.info(tag + " getSearchKeys keyList=" + keyList);
        return keyList;
    }

    /**
     * 清空搜索历史关键字
     */
    public static void clearSearchKeys() {
        // An empty stored string makes getSearchKeys return an empty list, because empty text is
        // skipped there.
        saveSetting(MyApplication.getContext(), KEY_SEARCH, "");
    }


    /**
     * 保存搜索关键字
     */
    @SuppressWarnings({"SameParameterValue", "unchecked", "RedundantCast"})
    public static <T> void saveSetting(Context context, String key, T value) {
        // Writes under the searchKeys preferences name, so every key of this class shares one
        // store.
        PrefsStore.put(context, PREF_NAME, key, value);
    }

    /**
     * 获取之前保存的搜索关键字
     */
    @SuppressWarnings({"SameParameterValue", "unchecked", "RedundantCast", "UnnecessaryLocalVariable"})
    public static <T> T loadSetting(Context context, String key, Class type, T defaultValue) {
        // Reads from the same store that saveSetting writes. getSearchKeys passes String.class and
        // an empty default for the keyword string.
        return PrefsStore.get(context, PREF_NAME, key, type, defaultValue);
    }
}
