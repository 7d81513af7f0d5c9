/*
 * Runs the app's WeChat login through one shared instance. startLogin shows a consent dialog, may
 * first upload changed user data, and then launchWxAuth checks the network and WeChat before
 * sending a SendAuth request. WXEntryActivity later hands the returned code to requestLogin, whose
 * server reply gives an access token and openid; the WeChat profile is then fetched.
 * handleLoginResult decides whether the login succeeded, and bindWxAccount binds the openid to the
 * app account, with a dialog when that openid already has an account. A non-null loginCallback
 * marks a login in progress, and notifyLoginSuccess and notifyLoginFail fire it once and clear it.
 */
package com.zenralor.stay.wxlogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.lanrivel.pub.ui.dialog.DialogUtil2;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.Logger2;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.device.AppInfoUtil;
import com.lanrivel.pub.util.network.DeviceStateUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenralor.stay.MyApplication;
import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.mimc.util.MimcManager;
import com.zenralor.stay.control.dialog.PrivacyUtil;
import com.zenralor.stay.control.service.UserInfoService;
import com.zenralor.stay.model.response.OperateUserInfo;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.wxlogin.model.LoginFailModel;
import com.zenralor.stay.wxlogin.model.LoginFailType;
import com.zenralor.stay.wxlogin.model.LoginResponseModel;
import com.zenralor.stay.wxlogin.model.WXUserModel;

public class WXLoginManager {
    public final static String LOG_TAG = "b";

    /**
     * Set only while a login is pending; bindWxAccount uses it for its toast and dialog, and both
     * notify methods reset it to null.
     */
    private Activity activity;
    public final static String ACTION_LOGIN_RECEIVER = "Action_LoginBroadCastReceiver";
    /**
     * Sent as the SendAuth state, and compared by WXEntryActivity to pick out responses to this
     * app's own requests.
     */
    public static final String LOGIN_STATE = "idiom_login";//自定义
    /**
     * Non-null means a login is in progress; launchWxAuth refuses new attempts until
     * notifyLoginSuccess or notifyLoginFail clears it.
     */
    private LoginCallback loginCallback;
    private static WXLoginManager instance;
    private WXUserModel wxUserModel;
    private boolean isLogined = false;//是否已登录
    /**
     * Last openid received; it survives failed attempts unless clearLoginState runs, and
     * notifyLoginSuccess persists it.
     */
    private String openId = "";

    private WXLoginManager() {
    }

    public static WXLoginManager getInstance() {
        // Double-checked locking creates the instance lazily, so concurrent first callers normally
        // share one object.
        if (instance == null) {
            synchronized (WXLoginManager.class) {
                if (instance == null) {
                    instance = new WXLoginManager();
                }
            }
        }
        return instance;
    }

    //开始登录
    public void startLogin(Activity activity, LoginCallback loginCallback) {
        confirmAuthorize(activity, loginCallback);
    }

    public void confirmAuthorize(final Activity activity, final LoginCallback loginCallback) {

        DialogUtil2.show(activity, "微信登录功能需要启动微信应用，根据相关政策和市场规范，需要您同意后再启动微信继续登录！", new DialogCallback() {

            @Override
            public void onConfirm(Dialog2 dialog) {
                // Confirming continues the flow; cancelling reports UserCancel straight to the
                // given callback, which is never stored, so no login becomes pending.
                checkUserAndLogin(activity, loginCallback);
            }

            @Override
            public void onCancel(Dialog2 dialog) {
                if (loginCallback != null) {
                    loginCallback.onLoginFail(new LoginFailModel(LoginFailType.UserCancel, "", "", "取消启动微信登录"));
                }
            }
        });
    }

    //主动更新用户信息后启动微信登录。
    public void checkUserAndLogin(final Activity activity, final LoginCallback loginCallback) {
        // When local user data has changed it is pushed to the server first; WeChat auth starts
        // after that request succeeds or fails, so a failed upload does not block login.
        if (!UserInfoService.isDataChanged()) {
            launchWxAuth(activity, loginCallback);
        } else {
            UserManager.updateUser(UserManager.getCurrentUser(), new HttpCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo data) {
                    handleUserInfo(data);
                }

                void handleUserInfo(UserInfo data) {
                    launchWxAuth(activity, loginCallback);
                }

                @Override
                public void onFailed(String failCode, String errMsg) {
                    launchWxAuth(activity, loginCallback);
                }
            });
        }
    }

    private void launchWxAuth(Activity activity, LoginCallback loginCallback) {
        // A second attempt while one is pending fails only the new callback with HasLoginNow and
        // leaves the first login untouched.
        if (this.loginCallback != null) {
            if (loginCallback != null) {
                loginCallback.onLoginFail(new LoginFailModel(LoginFailType.HasLoginNow, "", "", "登录取消：当前已有登录进行中"));
            }
            return;
        }
        // Stored before the checks below, so their handleLoginResult failures reach this callback
        // and notifyLoginFail then clears the pending state.
        this.activity = activity;
        this.loginCallback = loginCallback;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");//微信appid

        // 微信未安装与网络不可用的提示
        if (!DeviceStateUtil.isNetworkConnected(activity)) {
            handleLoginResult(null, new LoginFailModel(LoginFailType.NetDisconnect, "", "", "登录失败：网络未连接"));
            return;
        } else if (!iwxapi.isWXAppInstalled()) {
            if (PrivacyUtil.isAgree()) {
                if (!AppInfoUtil.isAppInstalled(activity, "com.tencent.mm")) {
                    handleLoginResult(null, new LoginFailModel(LoginFailType.WXNotInstalled, "", "", "登录失败：未安装微信"));
                    return;
                }
                handleLoginResult(null, new LoginFailModel(LoginFailType.WXNeedStarted, "", "", "登录失败：请先打开一下微信APP再操作"));
                return;
            }
            handleLoginResult(null, new LoginFailModel(LoginFailType.WXNeedStarted, "", "", "登录失败：请先打开一下微信APP再操作"));
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = LOGIN_STATE;  // 应用端自定义微信会根据这个返回
        // This only opens WeChat; the result arrives later through WXEntryActivity and
        // requestLogin, not here.
        iwxapi.sendReq(req);   //弹出确认页面
    }

    //清理登录状态
    public void clearLoginState(Context context) {
        // Resets the in-memory login data, sets the user uuid to DUMMY_OPENID and blanks the
        // stored access token; loginCallback and activity are not touched.
        isLogined = false;
        openId = "";
        wxUserModel = null;
        UserManager.setUuid(DUMMY_OPENID);
        PrefsStore.putString(context, "key_wxlogin_accesstoken", "");
    }

    //获取微信用户信息
    public WXUserModel getWxUserModel() {
        return wxUserModel;
    }

    //占位用的无效openId
    public static String DUMMY_OPENID = "0123456789";
    /**
     * A second placeholder rejected by isOpenIdValid; handleLoginResult and onAccessTokenReceived
     * compare only against DUMMY_OPENID.
     */
    public static String DUMMY_OPENID_ALT = "123456789";

    /**
     * Returns false for null, empty or either placeholder value; for example, "123456789" gives
     * false and "0123456789a" gives true.
     */
    public static boolean isOpenIdValid(String openId) {
        if (TextUtils.isEmpty(openId)) {
            Logger.log(LOG_TAG + " isOpenIdValid isEmpty openId");
            return false;
        }
        if (openId.equals(DUMMY_OPENID) || openId.equals(DUMMY_OPENID_ALT)) {
            Logger.log(LOG_TAG + " isOpenIdValid INVALID=" + openId);
            return false;
        }
        return true;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    //处理登录结果，成功或失败
    public void handleLoginResult(WXUserModel wxUserModel, LoginFailModel loginFailModel) {
        // Replaced even with null, so any failure result drops a previously loaded profile.
        this.wxUserModel = wxUserModel;

        Context context = MyApplication.getContext();

        // openId keeps its earlier value unless the model brings a non-empty one, so a missing
        // profile can still log in when onAccessTokenReceived has already set openId.
        if (wxUserModel != null && !TextUtils.isEmpty(wxUserModel.getOpenid())) {
            openId = wxUserModel.getOpenid();
        }

        // Success needs no failure model and an openId that is non-empty and not DUMMY_OPENID;
        // every other outcome also blanks the stored access token.
        if (loginFailModel == null && !TextUtils.isEmpty(openId) && !openId.equals(DUMMY_OPENID)) {
            isLogined = true;
        } else {
            isLogined = false;
            PrefsStore.putString(context, "key_wxlogin_accesstoken", "");
        }
        Logger2.debug(LOG_TAG + " wxOpenId " + openId + " isLogined=" + isLogined);
        if (isLogined) {
            if (loginCallback != null) {
                // This may receive null when the profile fetch failed but an openid was already
                // known; the callback stays pending until binding ends.
                loginCallback.onWxUserLoaded(wxUserModel);
            }
            bindWxAccount(openId);
        } else {
            notifyLoginFail(loginFailModel);
        }
    }

    //服务端绑定微信
    private void bindWxAccount(final String wxOpenId) {

        // The server either links the openid to the current account or answers with one of the
        // failure codes handled in onFailed.
        ServerUtil.bindWxOpenId(wxOpenId, new HttpCallback<OperateUserInfo>() {

            @Override
            public void onSuccess(OperateUserInfo data) {
                handleOperateUserInfo(data);
            }

            void handleOperateUserInfo(OperateUserInfo data) {
                if (data == null || data.getUserInfo() == null) {
                    // A successful reply with no user data is still treated as a binding failure.
                    notifyLoginFail(new LoginFailModel(LoginFailType.BINDWX_ERROR, "", "", "绑定成功但无用户数据"));
                    return;
                }

                String oldUuid = UserManager.getUuid();
                // MimcManager is reset only when an earlier uuid exists and differs from the bound
                // one; an empty old uuid skips the reset.
                if (!TextUtils.isEmpty(oldUuid) && !oldUuid.equals(data.getUserInfo().getUuid())) {
                    //如果uuid发生变化，重置相关数据
                    MimcManager.reset();
                }
                notifyLoginSuccess(data.getUserInfo());
            }

            @Override
            public void onFailed(final String failCode, final String errMsg) {
                // 12003 fails with the "already bound" message; 12004 offers to load the account
                // already bound to this openid; any other code fails and clears the login state.
                if (failCode.equals("12003")) {
                    notifyLoginFail(new LoginFailModel(LoginFailType.BINDWX_ERROR, failCode, errMsg, "您已经绑定过微信了，不用再绑定了"));
                } else if (failCode.equals("12004")) {
                    ToastUtil.showToast(activity, "该微信号已有绑定账号。");
                    AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams("该微信号已有绑定账号，\n点击‘更新数据’获取已绑定账号。\n点击‘放弃’按钮放弃已绑定账号(慎重，不可恢复)",
                            false, false, new DialogCallback() {
                        @Override
                        public void onConfirm(Dialog2 dialog) {
                            // Confirming replaces the local user with the account bound to the
                            // openid, resets MimcManager and reports success.
                            ServerUtil.getUserByWxOpenId(wxOpenId, new HttpCallback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo data) {
                                    handleUserInfo(data);
                                }

                                void handleUserInfo(UserInfo data) {
                                    UserManager.updateUser(data, null);
                                    MimcManager.reset();
                                    notifyLoginSuccess(data);
                                }

                                @Override
                                public void onFailed(String failCode, String errMsg) {
                                    notifyLoginFail(new LoginFailModel(LoginFailType.GETUSERINFO_BYOPENID_ERROR, failCode, errMsg, "根据微信id获取用户信息失败"));
                                }
                            });
                        }

                        @Override
                        public void onCancel(Dialog2 dialog) {
                            // Declining fails the pending login first and then wipes the openid,
                            // profile and stored access token.
                            notifyLoginFail(new LoginFailModel(LoginFailType.REFUSE_GETINFO_BYOPENID, failCode, errMsg, "该微信已有用户数据，拒绝更新数据"));
                            WXLoginManager.getInstance().clearLoginState(MyApplication.getContext());
                        }
                    });
                    params.cancelText = "放弃";
                    params.submitText = "更新数据";
                    Dialog dialog = AlertDialogs.show(activity, params);
                    // If no dialog is showing, the bound account is fetched without asking, just
                    // as if the update button had been pressed.
                    if (activity == null || dialog == null || !dialog.isShowing()) {
                        ServerUtil.getUserByWxOpenId(wxOpenId, new HttpCallback<UserInfo>() {
                            @Override
                            public void onSuccess(UserInfo data) {
                                handleUserInfo(data);
                            }

                            void handleUserInfo(UserInfo data) {
                                UserManager.updateUser(data, null);
                                MimcManager.reset();
                                notifyLoginSuccess(data);
                            }

                            @Override
                            public void onFailed(String failCode, String errMsg) {
                                notifyLoginFail(new LoginFailModel(LoginFailType.GETUSERINFO_BYOPENID_ERROR, failCode, errMsg, "根据微信id获取用户信息失败"));
                            }
                        });
                    }
                } else {
                    notifyLoginFail(new LoginFailModel(LoginFailType.BINDWX_ERROR, failCode, errMsg, "微信绑定失败"));
                    // The login state is cleared after notifying, so the failed openid is not kept
                    // for a later attempt.
                    WXLoginManager.getInstance().clearLoginState(MyApplication.getContext());
                }
            }

        });
    }

    private void notifyLoginSuccess(UserInfo userInfo) {
        // The openid is persisted before the callback fires. Clearing loginCallback and activity
        // afterwards ends the pending login, so launchWxAuth will accept a new one.
        PrefsStore.putString(MyApplication.getContext(), "key_wxlogin_openid", openId);
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(userInfo);
        }
        loginCallback = null;
        activity = null;
    }

    private void notifyLoginFail(LoginFailModel loginFailModel) {
        // Clears the same fields as notifyLoginSuccess but persists nothing; a null loginCallback
        // makes this only a reset.
        if (loginCallback != null) {
            loginCallback.onLoginFail(loginFailModel);
        }
        loginCallback = null;
        activity = null;
    }

    //用微信授权返回的code请求登录
    public void requestLogin(final String code) {
        // A true result moves on to onAccessTokenReceived; null data, a false result or a
        // transport error each end the login through handleLoginResult as WXLoginReqExcep.
        WXApiRequests.requestWxLogin(code, new HttpCallback<LoginResponseModel>() {

            @Override
            public void onSuccess(LoginResponseModel data) {
                handleLoginResponse(data);
            }

            void handleLoginResponse(LoginResponseModel data) {
                if (data == null) {
                    handleLoginResult(null, new LoginFailModel(LoginFailType.WXLoginReqExcep, "", "", "登录失败，数据为空"));
                } else if (data.isResult()) {
                    onAccessTokenReceived(data.getAccessToken(), data.getOpenId());
                } else {
                    handleLoginResult(null, new LoginFailModel(LoginFailType.WXLoginReqExcep, "", "", "登录失败，返回false"));
                }
            }

            @Override
            public void onFailed(String failCode, String errMsg) {
                handleLoginResult(null, new LoginFailModel(LoginFailType.WXLoginReqExcep, failCode, errMsg, "登录失败，请检查网络"));
                Logger2.error(LOG_TAG + " requestLogin onWrong failCode=" + failCode);
            }
        });
    }


    //微信用户昵称
    public static String getWeiXinNickName() {
        // Returns the nickname cached by onAccessTokenReceived, or "" until a profile with an
        // openid has been loaded.
        return PrefsStore.getString("key_weiXinNickName", "");
    }

    //微信用户头像
    public static String getWeiXinHeadImg() {
        // Returns the avatar URL cached alongside the nickname, also "" until one has been stored.
        return PrefsStore.getString("key_weiXinHeadImg", "");
    }

    //根据登录结果，获取微信用户信息
    public void onAccessTokenReceived(String accessToken, final String openId) {
        // The token is saved before the profile request. A DUMMY_OPENID argument leaves openId
        // unchanged but is still sent to WeChat.
        PrefsStore.putString(MyApplication.getContext(), "key_wxlogin_accesstoken", accessToken);
        if (!openId.equals(DUMMY_OPENID)) {
            setOpenId(openId);
        }

        WXApiRequests.getWxUserInfo(accessToken, openId, new HttpCallback<WXUserModel>() {
            @Override
            public void onSuccess(WXUserModel data) {
                handleWxUserModel(data);
            }

            void handleWxUserModel(WXUserModel data) {
                Logger2.debug(LOG_TAG + " getWXUserInfo onSuccess wxUserModel=" + data);
                // Nickname and avatar are cached only for a profile that has an openid, but
                // handleLoginResult runs either way.
                if (data != null && !TextUtils.isEmpty(data.getOpenid())) {
                    PrefsStore.put("key_weiXinNickName", data.getNickname());
                    PrefsStore.put("key_weiXinHeadImg", data.getHeadimgurl());
                }
                handleLoginResult(data, null);
            }

            @Override
            public void onFailed(String failCode, String errMsg) {
                // A failed profile fetch passes no failure model, so login still succeeds when
                // openId was set just above, and then onWxUserLoaded receives null.
                handleLoginResult((WXUserModel) null, null);
                Logger2.error(LOG_TAG + " getWXUserInfo onWrong failCode=" + failCode);
            }
        });
    }

}
