/*
 * Receives the stages of a WeChat login from WXLoginManager: the loaded WeChat profile, then
 * either the bound app user or a failure.
 */
package com.zenralor.stay.wxlogin;

import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.wxlogin.model.LoginFailModel;
import com.zenralor.stay.wxlogin.model.WXUserModel;

public interface LoginCallback {
    public void onWxUserLoaded(WXUserModel wxUserModel);

    public void onLoginFail(LoginFailModel loginFailModel);

    public void onLoginSuccess(UserInfo userInfo);
}
