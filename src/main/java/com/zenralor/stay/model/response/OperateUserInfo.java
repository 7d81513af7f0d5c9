package com.zenralor.stay.model.response;

import com.zenralor.stay.model.userinfo.UserInfo;

/**
 * 绑定微信/QQ 后返回的用户信息
 */
public class OperateUserInfo {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        return "OperateUserInfo{userInfo=" + userInfo + '}';
    }
}
