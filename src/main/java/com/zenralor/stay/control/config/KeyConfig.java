package com.zenralor.stay.control.config;

/**
 * 数学题库加解密的密钥来源，与 AppSetup 中的密钥字段一样不写在代码里
 */
public class KeyConfig {

    public static String KEY_SOURCE = "";
}
