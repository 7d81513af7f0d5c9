/*
 * Wraps a native transport library. The constructor sets up native state, start runs it and
 * release tears it down, while the connection, stream, datagram and buffer calls forward straight
 * to private native methods. Incoming notifications go through the public notify, stream and
 * forwardDatagram methods. Each of those relays the call to whichever ConnectionListener,
 * StreamListener or DatagramListener the setters last installed. The setters must run before any
 * of these relays is called, because the relays use the fields without a null check. getLocalInfo
 * is the one method with Java-side logic: it replaces an unusable native IP with one found by
 * scanning network interfaces.
 */
package com.xiaomi.mimc.xmdtransceiver;

import com.xiaomi.mimc.data.LocalInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class XMDTransceiver {
    private static final String TAG = "XMDTransceiver";

    private long streamId;
    private long sequence;
    private long connectionId;
    private long sessionId;
    private ConnectionListener dataListener;
    private StreamListener streamListener;
    private DatagramListener datagramSender;


    static {
        try {
            // The library is loaded before nativeInit because a native method's body must come
            // from a loaded library. Any failure, including UnsatisfiedLinkError, is only printed,
            // so the class still loads and later native calls throw instead.
            System.loadLibrary("rts");
            nativeInit();
        } catch (Throwable t){
            t.printStackTrace() ;
        }
    }

    public void setDataListener(ConnectionListener dataListener) {
        // Replaces any earlier listener. The five notify relays read this field at call time, so
        // swapping it redirects later callbacks.
        this.dataListener = dataListener;
    }

    public void setStreamListener(StreamListener streamListener) {
        // The five stream relays below read this field, and each throws NullPointerException if it
        // was never set.
        this.streamListener = streamListener;
    }

    public void setDatagramSender(DatagramListener datagramSender) {
        // Only forwardDatagram reads this sender.
        this.datagramSender = datagramSender;
    }

    @SuppressWarnings(value = "unused")
    public void notifyObject(long id, Object obj) {
        // Pure relay with no null check: a call made before setDataListener throws
        // NullPointerException.
        dataListener.notifyObject(id, obj);
    }

    @SuppressWarnings(value = "unused")
    public void notifyEvent(long id, Object obj) {
        dataListener.notifyEvent(id, obj);
    }

    @SuppressWarnings(value = "unused")
    public void notifyData(long id, byte[] data){
        dataListener.notifyData(id,data);
    }

    @SuppressWarnings(value = "unused")
    public void notifyInt(long id, int data){
        dataListener.notifyInt(id,data);
    }

    @SuppressWarnings(value = "unused")
    public void notifyError(long id, String message, int data) {
        dataListener.notifyError(id, message, data);
    }

    @SuppressWarnings(value = "unused")
    public void setStreamState(long streamId, short sequence) {
        streamListener.setStreamState(streamId, sequence);
    }

    @SuppressWarnings(value = "unused")
    public void clearStreamState(long streamId, short sequence) {
        streamListener.clearStreamState(streamId, sequence);
    }

    @SuppressWarnings(value = "unused")
    public void sendStreamData(long streamId, short sequence, int typeId, byte[] data) {
        streamListener.sendStreamData(streamId, sequence, typeId, data);
    }

    @SuppressWarnings(value = "unused")
    public void sendStreamObject(long streamId, short sequence, int typeId, Object obj) {
        streamListener.sendStreamObject(streamId, sequence, typeId, obj);
    }

    @SuppressWarnings(value = "unused")
    public void sendStreamMessage(long streamId, short sequence, int stype, Object obj) {
        streamListener.sendStreamMessage(streamId, sequence, stype, obj);
    }

    @SuppressWarnings(value = "unused")
    public void forwardDatagram(String ip, int port, byte[] data, int len) {
        // len travels beside data instead of being taken from data.length, so the two values can
        // differ.
        datagramSender.send(ip, port, data, len);
    }


    //post init
    private static final native void nativeInit();

    //constructor alike
    private final native void nativeInitXMDTransceiver();

    //destructor alike
    private final native void nativeReleaseXMDTransceiver();

    //start working
    private final native void nativeRunXMDTransceiver();

    //create a connection initiative
    private native long nativeCreateConnection(String dest, int port, byte[] data, int len, Object extra);

    //close connection
    private native int nativeCloseConnection(long destInfo);

    private native short nativeCreateStream(long connection, int streamMode, short streamType, boolean streamReliable);

    private native int nativeCloseStream(long connection, short ssrc);

    private native int nativeSendRTData(long connection, short ssrc, byte[] data, boolean useRtp, int len, int sequence, Object extra);

    private native int nativeSendDatagram(String dest, int port, byte[] data, long len);

    private native LocalInfo nativeGetLocalInfo();

    private native void nativeSetPacketLossRate(int rate);

    private native void nativeSetSendBufferSize(int size);

    private native int nativeGetSendBufferSize();

    private native void nativeClearSendBuffer();

    private native float nativeGetSendBufferUsageRate();

    private native void nativeSetRecvBufferSize(int size);

    private native int nativeGetRecvBufferSize();

    private native void nativeClearRecvBuffer();

    private native float nativeGetRecvBufferUsageRate();

    public XMDTransceiver() {
        // Native per-instance state is created here, and release is its counterpart.
        nativeInitXMDTransceiver();
    }

    public  void start(){
        nativeRunXMDTransceiver();
    }

    public void release(){
        nativeReleaseXMDTransceiver();
    }

    public long createConnection(String ip, int port, byte[] data, int len, Object ctx) {
        return nativeCreateConnection(ip, port, data, len, ctx);
    }

    public int closeConnection(long cid) {
        return nativeCloseConnection(cid);
    }

    public short createStream(long cid, int mode, short stype, boolean reliable) {
        // The short returned here has the same type as the ssrc that closeStream and sendRtData
        // take.
        return nativeCreateStream(cid, mode, stype, reliable);
    }

    public int closeStream(long cid, short ssrc) {
        return nativeCloseStream(cid, ssrc);
    }

    public int sendRtData(long cid, short ssrc, byte[] data, boolean useRtp, int len, int sequence, Object extra) {
        // An int sequence and a separate len are supplied on each call, and the native int result
        // is returned unchanged.
        return  nativeSendRTData(cid, ssrc, data, useRtp, len, sequence, extra);
    }


    public LocalInfo getLocalInfo(){
        // A wildcard or loopback address cannot be reached by remote peers, so those cases fall
        // back to scanning interfaces.
        LocalInfo info = nativeGetLocalInfo();
        // Null is tested first so that contentEquals is never called on null. If the scan finds
        // nothing, the IP becomes the empty string.
        if(info.getIp() == null || info.getIp().contentEquals("0.0.0.0")
                || info.getIp().contentEquals("127.0.0.1")){
            info.setIp(getLocalIp());
        }
        return info;
    }

    public String getLocalIp(){
        // Starts empty, so an empty result means no suitable address, whether nothing matched or
        // enumeration threw.
        String ip = "";
        try{
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()){
                NetworkInterface networkInterface = enumeration.nextElement();
                // Only these three names are considered, compared in lower case. Any other
                // interface, loopback included, is skipped even if it carries IPv4 addresses.
                if(networkInterface.getName().toLowerCase().equals("eth0")
                        || networkInterface.getName().toLowerCase().equals("wlan0")
                        || networkInterface.getName().toLowerCase().equals("ppp0")) {
                    Enumeration<InetAddress> addressEnum = networkInterface.getInetAddresses();
                    while (addressEnum.hasMoreElements()) {
                        InetAddress inetAddress = addressEnum.nextElement();
                        // Keeps the first IPv4 address that is not loopback, and the colon test
                        // rejects any textual IPv6 form. For example, an interface holding one
                        // IPv6 and one IPv4 address yields the IPv4 one whatever their order.
                        if (inetAddress != null && inetAddress instanceof Inet4Address &&
                                !inetAddress.isLoopbackAddress() &&
                                !inetAddress.getHostAddress().contains(":"))
                        {
                            ip = inetAddress.getHostAddress();
                            break;
                        }
                    }
                    // Stops at the first matching interface that gave an address, so when both
                    // eth0 and wlan0 have one, enumeration order decides.
                    if (ip.length()>0){
                        break;
                    }
                }
            }
        }catch (SocketException ex){
            // The exception is only printed, and whatever ip held, normally empty, is returned.
            ex.printStackTrace();
        }
        return ip;
    }

    public void setPacketLossRate(int percentage){
        nativeSetPacketLossRate(percentage);
    }

    public void setSendBufferSize(int size){
        nativeSetSendBufferSize(size);
    }

    public int getSendBufferSize(){
        return nativeGetSendBufferSize();
    }

    public void clearSendBuffer(){
        nativeClearSendBuffer();
    }

    public float getSendBufferUsageRate(){
        return nativeGetSendBufferUsageRate();
    }

    public void setRecvBufferSize(int size){
        nativeSetRecvBufferSize(size);
    }

    public int getRecvBufferSize(){
        return nativeGetRecvBufferSize();
    }

    public void clearRecvBuffer(){
        nativeClearRecvBuffer();
    }

    public float getRecvBufferUsageRate(){
        return nativeGetRecvBufferUsageRate();
    }

    public int sendDatagram(String dest, int port, byte[] data, long len) {
        // Unlike sendRtData, no connection id is used here and len is a long: the datagram is
        // addressed directly by dest and port.
        return nativeSendDatagram(dest, port, data, len);
    }
}
