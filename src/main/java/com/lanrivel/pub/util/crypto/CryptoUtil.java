package com.lanrivel.pub.util.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口报文和数据文件的加解密：AES/ECB/PKCS5Padding，AES 密钥取 key 字符串的 MD5（16 字节），
 * 密文为 Base64（NO_WRAP）。出错返回 null。
 */
public class CryptoUtil {

    public static String encrypt(String data, String key) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, "AES", md5(key), data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String data, String key) {
        try {
            return new String(decryptBytes(data, md5(key)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decryptBytes(String data, byte[] aesKey) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, "AES", aesKey, Base64.decode(data, Base64.NO_WRAP));
    }

    public static byte[] cipher(int mode, String algorithm, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, algorithm));
        return cipher.doFinal(data);
    }

    public static byte[] md5(String s) throws Exception {
        return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
    }
}
