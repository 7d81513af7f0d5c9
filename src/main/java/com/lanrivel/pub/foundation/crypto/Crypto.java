package com.lanrivel.pub.foundation.crypto;

import com.lanrivel.pub.util.crypto.CryptoUtil;

/**
 * 同 CryptoUtil。
 */
public class Crypto extends CryptoUtil {
}
