// Stand-in for Xiaomi MIMC's MIMCMessage under the obfuscated name the code uses: a() = packetId,
// c() = timestamp, d() = fromAccount, f() = toAccount, h() = payload, i() = bizType.
package com.xiaomi.mimc;

public class b_2 {

    private final String packetId;
    private final long timestamp;
    private final String fromAccount;
    private final String toAccount;
    private final byte[] payload;
    private final String bizType;

    b_2(String packetId, long timestamp, String fromAccount, String toAccount, byte[] payload, String bizType) {
        this.packetId = packetId;
        this.timestamp = timestamp;
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.payload = payload;
        this.bizType = bizType;
    }

    public String a() {
        return packetId;
    }

    public long c() {
        return timestamp;
    }

    public String d() {
        return fromAccount;
    }

    public String f() {
        return toAccount;
    }

    public byte[] h() {
        return payload;
    }

    public String i() {
        return bizType;
    }

    @Override
    public String toString() {
        return "MIMCMessage{packetId=" + packetId + ", timestamp=" + timestamp + ", from=" + fromAccount
                + ", to=" + toAccount + ", bizType=" + bizType + ", payload=" + payload.length + " bytes}";
    }
}
