package com.lanrivel.pub.utils.text;

import java.nio.charset.StandardCharsets;

public class EncodingUtils {

    public static String decodeToString(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
