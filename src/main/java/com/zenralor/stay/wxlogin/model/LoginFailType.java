package com.zenralor.stay.wxlogin.model;

/**
 * 登录失败类型，getType() 为显示给用户的错误码
 */
public enum LoginFailType {
    WXNotInstalled(1), WXNeedStarted(2), WXLoginReqExcep(3), UserCancel(4), UserFefuse(5),
    HasLoginNow(6), NetDisconnect(7), WXServerEpt(8), BINDWX_ERROR(9),
    GETUSERINFO_BYOPENID_ERROR(10), REFUSE_GETINFO_BYOPENID(11);

    private final int type;

    LoginFailType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
