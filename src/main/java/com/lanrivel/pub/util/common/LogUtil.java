package com.lanrivel.pub.util.common;

/**
 * 同 Logger。
 */
public class LogUtil extends Logger {
}
