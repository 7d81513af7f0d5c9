package com.zenralor.stay.wxlogin.model;

/**
 * 登录失败信息：失败类型、服务器返回的错误码和信息、本地说明
 */
public class LoginFailModel {
    public LoginFailType failType;
    public String serverCode;
    public String serverMsg;
    public String myMsg;

    public LoginFailModel(LoginFailType failType, String serverCode, String serverMsg, String myMsg) {
        this.failType = failType;
        this.serverCode = serverCode;
        this.serverMsg = serverMsg;
        this.myMsg = myMsg;
    }
}
