package com.lanrivel.pub.util.crypto;

/**
 * 只为 util/CipherUtil 的隐藏密钥服务，此处不做变换，原样返回。
 */
public class KeyHelper {

    public static String buildKey(String key) {
        return key;
    }
}
