package com.lanrivel.pub.util.common;

/**
 * 同 CollectionUtils。
 */
public class CollectionUtil extends CollectionUtils {
}
