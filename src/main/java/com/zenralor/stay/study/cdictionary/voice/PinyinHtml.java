/*
 * Builds HTML for the detail views from DetailDatabase text for the current read mode, followed by
 * a style block that loads the pinyin font from the app assets. Each of the two getters keeps its
 * own static cache of the last mode and result. A getter rebuilds only when the read mode differs
 * from its cached mode or its cached string is empty.
 */
package com.zenralor.stay.study.cdictionary.voice;

import android.text.TextUtils;

import com.zenralor.stay.study.cdictionary.database.DetailDatabase;
import com.zenralor.stay.study.cdictionary.database.DictionaryDatabase2;

public class PinyinHtml {
    /**
     * Declares a 'pinyin' font face from the bundled asset file and applies it to the body, so the
     * text it is appended to renders in that font.
     */
    private static final String FONT_STYLE_HTML = "<style type=\"text/css\">@font-face { "
            + "font-family: 'pinyin'; "
            + "src: url('file:///android_asset/fonts/pinyin.ttf'); "
            + "} "
            + "body { font-family: 'pinyin'; }"
            + "</style>";

    private static String cachedPinyinHtml;
    private static int cachedPinyinMode;

    public static String getPinyinHtml(){
        int readMode = DictionaryDatabase2.getInstance().getReadMode();
        // A hit returns the stored string unchanged. The first call always rebuilds because the
        // string starts out null.
        if (!TextUtils.isEmpty(cachedPinyinHtml) && cachedPinyinMode == readMode){
        }else {
            cachedPinyinMode = readMode;
            cachedPinyinHtml = DetailDatabase.getInstance().getDetailText(readMode) + FONT_STYLE_HTML;
        }
        return cachedPinyinHtml;
    }

    private static String cachedPhoneticHtml;
    private static int cachedPhoneticMode;

    /**
     * Same caching as getPinyinHtml, fed by getDetailSection and kept in a separate cache.
     */
    public static String getPhoneticHtml(){
        int readMode = DictionaryDatabase2.getInstance().getReadMode();
        if (!TextUtils.isEmpty(cachedPhoneticHtml) && cachedPhoneticMode == readMode){
        }else {
            cachedPhoneticMode = readMode;
            cachedPhoneticHtml = DetailDatabase.getInstance().getDetailSection(readMode) + FONT_STYLE_HTML;
        }
        return cachedPhoneticHtml;
    }
}
