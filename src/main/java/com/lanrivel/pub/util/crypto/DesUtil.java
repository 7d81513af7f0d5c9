package com.lanrivel.pub.util.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * DES/ECB/PKCS5Padding，DES 密钥取 key 字符串 MD5 的前 8 字节，密文为 Base64。出错返回 null。
 */
public class DesUtil {

    public static String decrypt(String data, String key) {
        try {
            byte[] plain = CryptoUtil.cipher(Cipher.DECRYPT_MODE, "DES", Arrays.copyOf(CryptoUtil.md5(key), 8),
                    Base64.decode(data, Base64.NO_WRAP));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
