package com.lanrivel.pub.util.common;

/**
 * 同 Logger。
 */
public class Logger2 extends Logger {
}
