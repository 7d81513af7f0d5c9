package com.zenralor.stay.classify.diamond.model.response;

/**
 * 钻石兑换项
 */
public class DMConvertInfo {
    private String oid;
    private String convertName;
    private String explain;
    private int consumeMasonry;
    private int originalMasonry;
    private int convertNumber;
    private int inviteNeed;//需要邀请的人数
    private int invited;//已邀请的人数

    public String getOid() {
        return oid;
    }

    public String getConvertName() {
        return convertName;
    }

    public String getExplain() {
        return explain;
    }

    public int getConsumeMasonry() {
        return consumeMasonry;
    }

    public int getOriginalMasonry() {
        return originalMasonry;
    }

    public int getConvertNumber() {
        return convertNumber;
    }

    public int getInviteNeed() {
        return inviteNeed;
    }

    public int getInvited() {
        return invited;
    }
}
