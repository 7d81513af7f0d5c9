// Stand-in for Xiaomi MIMC's com.xiaomi.mimc.data.LocalInfo (RTS transport, not served here): the
// local address the transceiver reports.
package com.xiaomi.mimc.data;

public class LocalInfo {

    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
