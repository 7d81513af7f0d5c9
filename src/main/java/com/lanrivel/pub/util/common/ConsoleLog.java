package com.lanrivel.pub.util.common;

/**
 * 同 Logger。
 */
public class ConsoleLog extends Logger {
}
