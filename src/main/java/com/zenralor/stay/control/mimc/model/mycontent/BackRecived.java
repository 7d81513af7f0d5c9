/*
 * Public-field holder for a receipt. It names a sent message by its packet id and own message id,
 * the sender's uuid, and the uuid of the user sending the receipt back. The fields can be filled
 * through the constructors or set directly.
 */
package com.zenralor.stay.control.mimc.model.mycontent;

public class BackRecived {

    public BackRecived(String senderPacketId) {
        this.senderPacketId = senderPacketId;
    }

    /**
     * Leaves every field null.
     */
    public BackRecived() {
    }

    public BackRecived(String senderPacketId, String senderMyMsgId, String senderUuid, String backerUuid) {
        this.senderPacketId = senderPacketId;
        this.senderMyMsgId = senderMyMsgId;
        this.senderUuid = senderUuid;
        this.backerUuid = backerUuid;
    }

    // 我发出某消息的packId
    public String senderPacketId;

    public String senderMyMsgId;
    // 我发出某消息的uuid
    public String senderUuid;

    // 我的uuid
    public String backerUuid;


    @Override
    public String toString() {
        return "BackRecived{" +
                "senderPacketId='" + senderPacketId + '\'' +
                "senderMyMsgId='" + senderMyMsgId + '\'' +
                ", senderUuid='" + senderUuid + '\'' +
                ", backerUuid='" + backerUuid + '\'' +
                '}';
    }
}
