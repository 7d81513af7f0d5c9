package com.zenralor.stay.wxlogin.model;

/**
 * 微信用户信息（sns/userinfo）
 */
public class WXUserModel {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
