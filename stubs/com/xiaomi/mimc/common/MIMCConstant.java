// Stand-in for Xiaomi MIMC's com.xiaomi.mimc.common.MIMCConstant (not served here).
package com.xiaomi.mimc.common;

public class MIMCConstant {

    public enum OnlineStatus {
        ONLINE,
        OFFLINE
    }
}
