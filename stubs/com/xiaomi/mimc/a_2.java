// Stand-in for Xiaomi MIMC's MIMCGroupMessage under the obfuscated name the code uses; the
// stand-in relay has no groups, so none is ever delivered.
package com.xiaomi.mimc;

public class a_2 {
}
