package com.lanrivel.pub.f.l;

import com.lanrivel.pub.utils.report.ErrorReporter;

/**
 * 同 ErrorReporter。
 */
public class ExceptionReporter extends ErrorReporter {
}
