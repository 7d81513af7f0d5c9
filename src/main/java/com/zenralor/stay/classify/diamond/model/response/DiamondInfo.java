package com.zenralor.stay.classify.diamond.model.response;

/**
 * 用户钻石信息
 */
public class DiamondInfo {
    private int masonry;
    private String invitationCode;//自己的邀请码
    private String inviterCode;//填写的邀请者的邀请码
    private int inviterMasonry;//邀请好友获得的钻石

    public int getMasonry() {
        return masonry;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getInviterCode() {
        return inviterCode;
    }

    public int getInviterMasonry() {
        return inviterMasonry;
    }
}
