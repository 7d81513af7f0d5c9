package com.lanrivel.pub.utils.report;

/**
 * 同 ErrorReporter。
 */
public class ErrorLogger extends ErrorReporter {
}
