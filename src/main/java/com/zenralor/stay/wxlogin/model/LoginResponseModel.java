package com.zenralor.stay.wxlogin.model;

/**
 * 服务器换取微信 access_token 的结果
 */
public class LoginResponseModel {
    private boolean result;
    private String openId;
    private String accessToken;

    public boolean isResult() {
        return result;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
