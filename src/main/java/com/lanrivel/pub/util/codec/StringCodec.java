package com.lanrivel.pub.util.codec;

/**
 * 只为 util/CipherUtil 的隐藏内容服务，此处不解码，原样返回。
 */
public class StringCodec {

    public static String decode(String s) {
        return s;
    }
}
