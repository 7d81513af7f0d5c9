package com.lanrivel.pub.utils.crypto;

import com.lanrivel.pub.util.crypto.CryptoUtil;

/**
 * 同 CryptoUtil.decrypt，但返回明文字节（由 EncodingUtils 转成字符串）。出错返回 null。
 */
public class CipherUtils {

    public static byte[] decrypt(String data, String key) {
        try {
            return CryptoUtil.decryptBytes(data, CryptoUtil.md5(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
