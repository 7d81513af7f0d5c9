// Stand-in for Xiaomi MIMC's MIMCServerAck under the obfuscated name the code uses: the relay's
// receipt for a stored message, a() = packetId.
package com.xiaomi.mimc;

public class h {

    private final String packetId;
    private final long timestamp;

    h(String packetId, long timestamp) {
        this.packetId = packetId;
        this.timestamp = timestamp;
    }

    public String a() {
        return packetId;
    }

    @Override
    public String toString() {
        return "MIMCServerAck{packetId=" + packetId + ", timestamp=" + timestamp + "}";
    }
}
