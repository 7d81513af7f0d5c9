/*
 * Describes one sent message whose delivery still has to be checked: packet id, target user, send
 * time, retry counts, receipt mode, content and a SendOkTracker callback. All fields are public,
 * so any holder can read or update them, such as reTryedNum. The three constructors fill all, a
 * few, or none of the fields.
 */
package com.zenralor.stay.control.mimc.model.mycontent;

import com.zenralor.stay.control.mimc.util.SendOkTracker;

public class WaitCheckSendOkModel {

    /**
     * Copies every argument into its field. myMsgId is not among them and must be assigned
     * afterwards.
     */
    public WaitCheckSendOkModel(SendOkTracker.SendCallback sendCallBack, String packetId, int ackCode, String toUserId, long sendTime, int reTryedNum, int maxReTryNum, String dataType, int needBackType, boolean isSendOnline, String msgContent) {
        this.sendCallBack = sendCallBack;
        this.packetId = packetId;
        this.ackCode = ackCode;
        this.toUserId = toUserId;
        this.sendTime = sendTime;
        this.reTryedNum = reTryedNum;
        this.maxReTryNum = maxReTryNum;
        this.dataType = dataType;
        this.needBackType = needBackType;
        this.isSendOnline = isSendOnline;
        this.msgContent = msgContent;
    }

    /**
     * Sets only the target, packet id and time. The counters, ackCode and needBackType stay 0,
     * isSendOnline stays false, and the other strings and the callback stay null.
     */
    public WaitCheckSendOkModel(String toUserId, String packetId, long sendTime) {
        this.toUserId = toUserId;
        this.packetId = packetId;
        this.sendTime = sendTime;
    }

    public WaitCheckSendOkModel() {
    }

    // 回调
    public SendOkTracker.SendCallback sendCallBack;

    // 消息包的id
    public String packetId;

    // 状态码
    public int ackCode;


    // 给哪个用户发的消息。
    public String toUserId;

    // 发出消息的时间。
    public long sendTime;


    // 已经重试的次数
    public int reTryedNum;

    // 最大重试次数
    public int maxReTryNum;


    // 消息的类型
    public String dataType;

    // 0：不需要回执
    // 1:普通回执
    // 2:检查用户是否在线
    public int needBackType;


    // 是否是在线发送
    public boolean isSendOnline;


    // 要发的消息的内容
    public String msgContent;


    /**
     * No constructor sets this.
     */
    public String myMsgId;

    /**
     * Includes the callback, so the callback's own toString text appears in the result.
     */
    @Override
    public String toString() {
        return "WaitCheckSendOkModel{" +
                "packetId='" + packetId + '\'' +
                ", ackCode=" + ackCode +
                ", dataType='" + dataType + '\'' +
                ", reTryedNum=" + reTryedNum +
                ", myMsgId=" + myMsgId +
                ", msgContent='" + msgContent + '\'' +
                ", toUserId='" + toUserId + '\'' +
                ", sendTime=" + sendTime +
                ", maxReTryNum=" + maxReTryNum +
                ", needBackType=" + needBackType +
                ", isSendOnline=" + isSendOnline +
                ", sendCallBack=" + sendCallBack +
                '}';
    }

}
