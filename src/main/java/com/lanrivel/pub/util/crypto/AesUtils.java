package com.lanrivel.pub.util.crypto;

/**
 * 同 CryptoUtil。
 */
public class AesUtils extends CryptoUtil {
}
