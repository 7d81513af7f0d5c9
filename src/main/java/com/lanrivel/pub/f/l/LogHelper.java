package com.lanrivel.pub.f.l;

import com.lanrivel.pub.util.common.Logger;

/**
 * 同 Logger。
 */
public class LogHelper extends Logger {
}
