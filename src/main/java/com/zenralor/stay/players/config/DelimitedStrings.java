package com.zenralor.stay.players.config;

import java.security.MessageDigest;

/**
 * 接口签名：按分隔符拼接字段后取短摘要
 */
public class DelimitedStrings {

    public static final String SEPARATOR = "_";
    public static final String BACKUP_SEPARATOR = "#";

    public static String join(String[] parts) {
        return joinWith(parts, SEPARATOR);
    }

    public static String joinWith(String[] parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    /**
     * 16位摘要：UTF-8文字的MD5小写十六进制的第9到24位
     */
    public static String shortHash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.substring(8, 24);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String innerJoinHash(String userId, String startId, String endId, String type) {
        return shortHash(join(new String[]{userId, startId, endId, type}));
    }

    public static String altJoinHash(String roomId, String userId) {
        return shortHash(joinWith(new String[]{roomId, userId}, BACKUP_SEPARATOR));
    }
}
