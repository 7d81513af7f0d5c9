// Stand-in for Xiaomi MIMC's xmdtransceiver StreamListener (RTS transport, not served here): the
// stream callbacks XMDTransceiver forwards.
package com.xiaomi.mimc.xmdtransceiver;

public interface StreamListener {
    void setStreamState(long streamId, short sequence);

    void clearStreamState(long streamId, short sequence);

    void sendStreamData(long streamId, short sequence, int typeId, byte[] data);

    void sendStreamObject(long streamId, short sequence, int typeId, Object obj);

    void sendStreamMessage(long streamId, short sequence, int stype, Object obj);
}
