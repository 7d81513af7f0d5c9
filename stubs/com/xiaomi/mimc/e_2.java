// Stand-in for Xiaomi MIMC's MIMCOnlineStatusListener under the obfuscated name the code uses:
// a(status, type, reason, desc) = statusChange.
package com.xiaomi.mimc;

import com.xiaomi.mimc.common.MIMCConstant;

public interface e_2 {
    void a(MIMCConstant.OnlineStatus status, String type, String reason, String desc);
}
