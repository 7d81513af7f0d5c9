/*
 * Loads typefaces from the app assets by numeric type and keeps the first result for each type in
 * a static map. Type 1 maps to the kaiti font file, type 2 to the pinyin font file, and any other
 * type to an empty path. A failed load is caught and Typeface.DEFAULT is cached in its place, so
 * that type is not tried again.
 */
package com.zenralor.stay.study.cdictionary.voice;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontCache {
    private static final String KAITI_FONT_FILE = "stkaiti.ttf";
    private static final String PINYIN_FONT_FILE = "pinyin.ttf";

    private static Map<Integer, Typeface> typefaceCache = new HashMap<>();

    public static Typeface getTypeface(Context context, int fontType){
        if (typefaceCache.containsKey(fontType)){
            return typefaceCache.get(fontType);
        }

        // Fallback used when createFromAsset throws. It is stored in the cache like a real font.
        Typeface typeface = Typeface.DEFAULT;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), getFontPath(fontType));
        } catch (Exception e) {
            e.printStackTrace();
        }

        typefaceCache.put(fontType, typeface);

        return typeface;
    }

    /**
     * Both font files are looked up under "fonts/" in the assets.
     */
    private static String getFontPath(int fontType){
        String path = "";
        switch (fontType){
            case 2:
                path = "fonts/"+PINYIN_FONT_FILE;
                break;
            case 1:
                path = "fonts/"+KAITI_FONT_FILE;
                break;
        }
        return path;
    }
}
