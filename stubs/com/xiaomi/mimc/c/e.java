// Stand-in for Xiaomi MIMC's MIMCLog under the obfuscated name the code uses: a(logger) = setLogger.
package com.xiaomi.mimc.c;

public class e {

    private static volatile d logger;

    public static void a(d newLogger) {
        logger = newLogger;
    }

    /** Debug line from the stand-in relay, when a logger is set. */
    public static void debug(String tag, String msg) {
        d l = logger;
        if (l != null) {
            l.a(tag, msg);
        }
    }
}
