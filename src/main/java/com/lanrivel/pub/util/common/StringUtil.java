package com.lanrivel.pub.util.common;

/**
 * 同 StringUtils。
 */
public class StringUtil extends StringUtils {
}
