// Stand-in for Xiaomi MIMC's MIMCOnlineMessageAck under the obfuscated name the code uses:
// a() = packetId, b() = code (1: delivered to the online peer, 0: peer offline).
package com.xiaomi.mimc;

public class d_2 {

    private final String packetId;
    private final int code;

    d_2(String packetId, int code) {
        this.packetId = packetId;
        this.code = code;
    }

    public String a() {
        return packetId;
    }

    public int b() {
        return code;
    }

    @Override
    public String toString() {
        return "MIMCOnlineMessageAck{packetId=" + packetId + ", code=" + code + "}";
    }
}
