/*
 * Callback contract for handing an outgoing datagram to a caller-supplied sender.
 */
package com.xiaomi.mimc.xmdtransceiver;

public interface DatagramListener {
    public void send(String dest, int port, byte[] data, int len);
}
