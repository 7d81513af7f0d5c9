package com.lanrivel.pub.util.crypto;

/**
 * decrypt 同 CryptoUtil。decryptKey 只为 util/CipherUtil 解出它自己隐藏的密钥，此处不提供，返回 null。
 */
public class CipherHelper extends CryptoUtil {

    public static String decryptKey(String cipherHex, String pass) {
        return null;
    }
}
