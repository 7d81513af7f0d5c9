package com.lanrivel.pub.foundation.crypto;

import com.lanrivel.pub.util.crypto.KeyUtil;

public class Keys {

    public static String create(String src) {
        return KeyUtil.getKey(src);
    }
}
