package com.lanrivel.pub.utils.crypto;

import com.lanrivel.pub.util.crypto.CryptoUtil;

/**
 * 同 CryptoUtil。
 */
public class Decryptor extends CryptoUtil {
}
