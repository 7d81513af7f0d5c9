package com.lanrivel.pub.util.common;

/**
 * 同 Logger。
 */
public class LogUtils extends Logger {
}
