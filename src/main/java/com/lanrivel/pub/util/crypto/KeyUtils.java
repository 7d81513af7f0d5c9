package com.lanrivel.pub.util.crypto;

/**
 * 同 KeyUtil；getKeyBytes 给出可直接作 AES 密钥的 16 字节（即 CryptoUtil 对 key 串取的 MD5）。
 */
public class KeyUtils extends KeyUtil {

    public static String createKey(String src) {
        return getKey(src);
    }

    public static byte[] getKeyBytes(String src) {
        try {
            return CryptoUtil.md5(getKey(src));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
