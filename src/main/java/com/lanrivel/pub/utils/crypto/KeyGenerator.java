package com.lanrivel.pub.utils.crypto;

import com.lanrivel.pub.util.crypto.KeyUtil;

public class KeyGenerator {

    public static String keyFrom(String src) {
        return KeyUtil.getKey(src);
    }
}
