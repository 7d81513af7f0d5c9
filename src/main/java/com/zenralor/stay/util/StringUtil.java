package com.zenralor.stay.util;

import java.text.Normalizer;

public class StringUtil {

    /**
     * 解密后的文字统一为NFC形式，null原样返回
     */
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
