/*
 * Plain data holder for an outgoing message payload: text content, a user info object, a free-form
 * type string and a receipt mode. Fields are filled through the constructors or setters and read
 * back by getters, and nothing here validates them.
 */
package com.zenralor.stay.control.mimc.model;

/**
 * 发送消息的实体
 */
public class MimcPayload {


    /**
     * These are the named values of needRecivedBackType. The field is a plain int, so other values
     * can still be stored.
     */
    public static final int TYPE_NONEED_BACK = 0;
    public static final int TYPE_NEED_BACK_NORMAL = 1;
    public static final int TYPE_NEED_BACK_ONLINE = 2;

    /**
     * 0：不需要回执
     * 1:普通回执
     * 2:检查用户是否在线
     */
    public int needRecivedBackType = 0;


    private String myMsgId;

    // 文字消息的内容(如果是文字消息的话)
    private String msgContent;

    private MimcPayloadUser userInfo;


    // 我们定义的一些类型数据
    private String otherInfo;

    public MimcPayload() {
    }

    /**
     * Leaves needRecivedBackType at 0 (no receipt), and myMsgId and otherInfo null, until their
     * setters are called.
     */
    public MimcPayload(String msgContent, MimcPayloadUser userInfo) {
        this.msgContent = msgContent;
        this.userInfo = userInfo;
    }


    @Override
    public String toString() {
        return "MimcPayload{" +
                "needRecivedBackType=" + needRecivedBackType +
                ", myMsgId='" + myMsgId + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", userInfo=" + userInfo +
                ", otherInfo='" + otherInfo + '\'' +
                '}';
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public MimcPayloadUser getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MimcPayloadUser userInfo) {
        this.userInfo = userInfo;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public int getNeedRecivedBackType() {
        return needRecivedBackType;
    }

    /**
     * Stores any int unchecked; only 0, 1 and 2 have names above.
     */
    public void setNeedRecivedBackType(int needRecivedBackType) {
        this.needRecivedBackType = needRecivedBackType;
    }

    public String getMyMsgId() {
        return myMsgId;
    }

    public void setMyMsgId(String myMsgId) {
        this.myMsgId = myMsgId;
    }
}
