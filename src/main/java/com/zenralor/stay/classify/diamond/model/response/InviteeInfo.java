/*
 * Holds one invited user from the diamond invitee request: two head-image sources, a diamond
 * count, a name and an openId. Fields are filled by the constructor or plain setters.
 * getValidHeadUrl picks which image to show, and Serializable lets instances pass through Java
 * serialization.
 */
package com.zenralor.stay.classify.diamond.model.response;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 被邀请者
 */
public class InviteeInfo implements Serializable {
    private String headImgUrl;
    private String localHeadImg;
    private int masonry;
    private String name;
    private String openId;

    /**
     * Prefers headImgUrl and falls back to localHeadImg when it is null or empty, since
     * TextUtils.isEmpty treats both alike; with headImgUrl "" and localHeadImg "a.png" it returns
     * "a.png", and if both are unset the unset local value comes back.
     */
    public String getValidHeadUrl() {
        return TextUtils.isEmpty(headImgUrl)?localHeadImg:headImgUrl;
    }

    public InviteeInfo(String headImgUrl, String localHeadImg, int masonry, String name, String openId) {
        this.headImgUrl = headImgUrl;
        this.localHeadImg = localHeadImg;
        this.masonry = masonry;
        this.name = name;
        this.openId = openId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getLocalHeadImg() {
        return localHeadImg;
    }

    public void setLocalHeadImg(String localHeadImg) {
        this.localHeadImg = localHeadImg;
    }

    public int getMasonry() {
        return masonry;
    }

    public void setMasonry(int masonry) {
        this.masonry = masonry;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public String toString() {
        return "InviteeInfo{" +
                "headImgUrl='" + headImgUrl + '\'' +
                ", localHeadImg='" + localHeadImg + '\'' +
                ", masonry=" + masonry +
                ", name='" + name + '\'' +
                ", openId='" + openId + '\'' +
                '}';
    }
}
