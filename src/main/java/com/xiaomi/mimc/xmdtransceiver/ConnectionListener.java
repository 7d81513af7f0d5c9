/*
 * Callback contract for reporting objects, errors, events, byte data and integers, each tagged
 * with an id.
 */
package com.xiaomi.mimc.xmdtransceiver;

public interface ConnectionListener {
    void notifyObject(long id, Object obj);
    void notifyError(long id, String reason, int errorCode);
    void notifyEvent(long id, Object data);
    void notifyData(long id, byte[] data);
    void notifyInt(long id, int data);
}
