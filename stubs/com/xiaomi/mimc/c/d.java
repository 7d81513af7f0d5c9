// Stand-in for Xiaomi MIMC's MIMCLogger under the obfuscated name the code uses:
// a = debug, b = info, c = warn, d = error.
package com.xiaomi.mimc.c;

public interface d {
    void a(String tag, String msg);

    void a(String tag, String msg, Throwable t);

    void b(String tag, String msg);

    void b(String tag, String msg, Throwable t);

    void c(String tag, String msg);

    void c(String tag, String msg, Throwable t);

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable t);
}
