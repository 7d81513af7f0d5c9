// Stand-in for Xiaomi MIMC's MIMCTokenFetcher under the obfuscated name the code uses:
// a() = fetchToken, called on a background thread at login.
package com.xiaomi.mimc;

public interface i {
    String a() throws Exception;
}
