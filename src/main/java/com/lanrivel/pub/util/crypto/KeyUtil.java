package com.lanrivel.pub.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 由来源字符串派生密钥串：UTF-8 的 MD5，小写十六进制（32 位）。
 */
public class KeyUtil {

    public static String getKey(String src) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getKey(boolean src) {
        return getKey(String.valueOf(src));
    }

    public static String toKey(String src) {
        return getKey(src);
    }

    public static String buildKey(String src) {
        return getKey(src);
    }
}
