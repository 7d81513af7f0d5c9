package com.lanrivel.pub.util.crypto;

/**
 * 同 KeyUtil。
 */
public class CryptoKey extends KeyUtil {
}
