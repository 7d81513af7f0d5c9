package com.lanrivel.pub.utils.crypto;

import com.lanrivel.pub.util.crypto.CryptoUtil;

import java.nio.charset.StandardCharsets;

/**
 * 同 CryptoUtil，密钥直接给 AES 的 16 字节（如 KeyUtils.getKeyBytes）。
 */
public class CryptoUtils {

    public static String decrypt(String data, byte[] aesKey) {
        try {
            return new String(CryptoUtil.decryptBytes(data, aesKey), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
