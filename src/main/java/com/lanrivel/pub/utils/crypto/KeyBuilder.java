package com.lanrivel.pub.utils.crypto;

import com.lanrivel.pub.util.crypto.KeyUtil;

/**
 * 同 KeyUtil。
 */
public class KeyBuilder extends KeyUtil {
}
