/*
 * Runs a QQ sign-in and binds the returned openid to an account on the server, reporting through a
 * LoginCallback. The path is login, a consent prompt, an optional user-info refresh, then
 * launchQqAuth, which starts the Tencent SDK login; the SDK answers through listener, which feeds
 * onLoginResult, and bindOpenId then calls the server. The singleton keeps the pending callback
 * and Activity in fields, and a non-null callback blocks any new login until notifySuccess or
 * notifyFailure clears both.
 */
package com.zenralor.stay.util.qqlogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.lanrivel.pub.ui.dialog.DialogUtil2;
import com.lanrivel.pub.device.AppInfoUtil;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.util.network.DeviceStateUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.service.UserInfoService;
import com.zenralor.stay.model.response.OperateUserInfo;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.util.appstore.AppStoreUtil;
import com.zenralor.stay.wxlogin.model.LoginFailModel;
import com.zenralor.stay.wxlogin.model.LoginFailType;

import org.json.JSONObject;

public class QqLoginManager {
    public static final String TAG = "a";
    private static QqLoginManager instance;
    /**
     * Non-null while a login is pending: set in launchQqAuth and cleared in notifySuccess and
     * notifyFailure, it is both the result target and the busy flag.
     */
    private LoginCallback callback;
    /**
     * Used for the toast and dialog when binding fails with code 12004; cleared together with
     * callback.
     */
    private Activity activity;

    private QqLoginManager() {
    }

    /**
     * 获取管理类实例
     */
    public static QqLoginManager getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (instance == null) {
            synchronized (QqLoginManager.class) {
                if (instance == null) {
                    instance = new QqLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Always starts with the consent prompt; nothing QQ-related runs until the user confirms.
     */
    public void login(Activity activity, final LoginCallback callback) {
        showLaunchPrompt(activity, callback);
    }

    /**
     * 启动qq登录前，需要提示弹出提示
     */
    public void showLaunchPrompt(final Activity activity, final LoginCallback callback) {
        // Confirming continues to checkAndLogin; cancelling reports UserCancel straight to the
        // given callback, since no state has been stored yet.
        DialogUtil2.show(activity, "QQ登录功能需要启动QQ应用，根据相关政策和市场规范，需要您同意后再启动QQ继续登录！", new DialogCallback() {
            @Override
            public void onConfirm(Dialog2 dl) {
                //授权登录
                checkAndLogin(activity, callback);
            }

            @Override
            public void onCancel(Dialog2 dl) {
                if (callback != null) {
                    callback.onLoginFailed(new LoginFailModel(LoginFailType.UserCancel, "", "", "取消启动微信登录"));
                }
            }
        });
    }

    public void checkAndLogin(Activity activity, final LoginCallback callback) {
        // Sets the SDK's permission flag before any other Tencent call; when reached from
        // showLaunchPrompt this follows the user's confirmation.
        Tencent.setIsPermissionGranted(true);
        // When user data has changed the current user is refreshed first, but both success and
        // failure go on to launchQqAuth, so a failed refresh does not stop the login.
        if (UserInfoService.isDataChanged()) {
            UserManager.refreshUserInfo(UserManager.getCurrentUser(), new HttpCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo object) {
                    onUserInfo(object);
                }

                public void onUserInfo(UserInfo userInfo) {
                    launchQqAuth(activity, callback);
                }

                @Override
                public void onFailed(String failCode, String failMessage) {
                    launchQqAuth(activity, callback);

                }
            });
        } else {
            launchQqAuth(activity, callback);
        }
    }

    /**
     * 发起授权
     */
    private void launchQqAuth(Activity activity, LoginCallback callback) {
        //1,检测状态
        if (this.callback != null) {
            // A stored callback means an earlier login has not finished: the new caller gets
            // HasLoginNow, the pending login's fields stay untouched, and a null new callback gets
            // no report.
            if (callback != null) {
                callback.onLoginFailed(new LoginFailModel(LoginFailType.HasLoginNow, "", "", "登录取消：当前已有登录进行中"));
            }
            return;
        }
        // Stored before the checks below so that their failures reach this callback through
        // onLoginResult and notifyFailure, which then clear both fields again.
        this.activity = activity;
        this.callback = callback;
        //2,检测网络连接
        if (!DeviceStateUtil.isNetworkAvailable(activity)) {
            onLoginResult(null, new LoginFailModel(LoginFailType.NetDisconnect, "", "", "登录失败：网络未连接"));
            return;
        }
        //3,检测QQ是否安装
        if (AppStoreUtil.isAdShowByConfig()) {
            // The installed check runs only when AppStoreUtil.isAdShowByConfig() is true;
            // otherwise authorization starts without it.
            if (!AppInfoUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
                onLoginResult(null, new LoginFailModel(LoginFailType.WXNotInstalled, "", "", "登录失败：未安装QQ"));
                return;
            }
        }
        //4,发起授权
        Tencent mTencent = createTencent();
        // createTencent is called on every attempt; if the session is already valid the attempt
        // ends as a failure and no SDK login starts.
        if (!mTencent.isSessionValid()) {
            ToastUtil.show(activity, "QQ启动缓慢，请耐心等待");
            // The result arrives later in listener; until then callback and activity stay set, so
            // other login attempts are rejected.
            mTencent.login(activity, "scope", listener);
        } else {
            onLoginResult(null, new LoginFailModel(LoginFailType.WXServerEpt, "", "", "登录失败： isSessionValid "));
        }
    }

    public static Tencent createTencent() {
        // QQ互联的APPID
        // context上下文
        // 注意：此处需要FileProvider配置的authorities。
        return Tencent.createInstance("YOUR_QQ_APP_ID", MyApplication.getContext(), "com.example.app.fileprovider");
    }

    //qq登录的sdk，调用这个监听
    public IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            String openId = "";
            try {
                // A response that is not a JSONObject or lacks openid throws, is caught and leaves
                // openId empty, which the check below turns into a WXServerEpt failure.
                JSONObject json = (JSONObject) response;
                openId = json.getString("openid");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.debug(TAG + " onComplete openid=" + openId);
            if (TextUtils.isEmpty(openId)) {
                onLoginResult(null, new LoginFailModel(LoginFailType.WXServerEpt, "", "", "登录失败：未解析到ID"));
                return;
            }
            onLoginResult(openId, null);
        }

        @Override
        public void onError(UiError e) {
            Logger.debug(TAG + " onError code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
            onLoginResult(null, new LoginFailModel(LoginFailType.WXServerEpt, "", "", "登录失败： QQ错误码 " + e.errorCode + "  " + e.errorMessage));
        }

        @Override
        public void onCancel() {
            Logger.debug(TAG + " onCancel ");
            onLoginResult(null, new LoginFailModel(LoginFailType.UserCancel, "", "", "用户取消登录"));
        }

        @Override
        public void onWarning(int i) {
            // Only logs; unlike the other three callbacks it does not call onLoginResult, so the
            // pending login stays open.
            Logger.debug(TAG + " onWarning i=" + i);
        }
    };


    /**
     * 设置登录结果
     */
    public void onLoginResult(String qqOpenId, LoginFailModel loginFailModel) {
        // Only the openid decides the outcome: a null or empty id reports loginFailModel, while a
        // non-empty id ignores loginFailModel and moves on to binding.
        Logger.info(TAG + " setLoginResult qqOpenId " + qqOpenId + " loginFailModel=" + loginFailModel);
        if (TextUtils.isEmpty(qqOpenId)) {
            notifyFailure(loginFailModel);
        } else {
            if (callback != null) {
                // onOpenId fires before the server bind, so the login stays pending until
                // bindOpenId reaches notifySuccess or notifyFailure.
                callback.onOpenId(qqOpenId);
            }
            bindOpenId(qqOpenId);
        }
    }

    /**
     * 根据openid绑定用户
     */
    private void bindOpenId(final String openId) {
        // A reply carrying user info completes the login; a reply without it, or a null reply,
        // counts as BINDWX_ERROR.
        ServerUtil.bindQQOpenId(openId, new HttpCallback<OperateUserInfo>() {

            @Override
            public void onSuccess(OperateUserInfo object) {
                onOperateUserInfo(object);
            }

            public void onOperateUserInfo(OperateUserInfo info) {
                if (info != null && info.getUserInfo() != null) {
                    notifySuccess(info.getUserInfo());
                } else {
                    notifyFailure(new LoginFailModel(LoginFailType.BINDWX_ERROR, "", "", "绑定成功但无用户数据"));
                }
            }

            @Override
            public void onFailed(final String failCode, final String failMessage) {
                //12003：当前用户已绑定过QQ；12004：该QQ号已有绑定账号
                if (failCode.equals("12003")) {
                    // Code 12003 (this user already bound QQ) ends the login as a failure that
                    // keeps the server's code and message.
                    notifyFailure(new LoginFailModel(LoginFailType.BINDWX_ERROR, failCode, failMessage, "您已经绑定过QQ了，不用再绑定了"));
                } else if (failCode.equals("12004")) {
                    // Code 12004 (this QQ already belongs to an account) lets the user choose
                    // between taking over that account's data and giving it up.
                    ToastUtil.showLong(activity, "该QQ号已有绑定账号。");
                    AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams("该QQ号已有绑定账号，\n点击‘更新数据’获取已绑定账号。\n点击‘放弃’按钮放弃已绑定账号(慎重，不可恢复)", false, false, new DialogCallback() {

                        // Confirming fetches the account bound to this openid, saves it through
                        // UserManager.saveUserInfo and reports it as a successful login; a failed
                        // fetch reports GETUSERINFO_BYOPENID_ERROR.
                        @Override
                        public void onConfirm(Dialog2 d) {
                            //获取已绑定账号的用户数据
                            ServerUtil.getUserByQQOpenId(openId, new HttpCallback<UserInfo>() {

                                @Override
                                public void onSuccess(UserInfo object) {
                                    onUserInfo(object);
                                }

                                public void onUserInfo(UserInfo mUserInfo) {
                                    UserManager.saveUserInfo(mUserInfo);
                                    notifySuccess(mUserInfo);
                                }

                                @Override
                                public void onFailed(String failCode, String failMessage) {
                                    notifyFailure(new LoginFailModel(LoginFailType.GETUSERINFO_BYOPENID_ERROR, failCode, failMessage, "根据QQid获取用户信息失败"));
                                }
                            });
                        }

                        @Override
                        public void onCancel(Dialog2 dialog2) {
                            // Giving up ends the login with REFUSE_GETINFO_BYOPENID, carrying the
                            // bind failure's code and message, then calls initialize.
                            notifyFailure(new LoginFailModel(LoginFailType.REFUSE_GETINFO_BYOPENID, failCode, failMessage, "该QQ已有用户数据，拒绝更新数据"));
                            QqLoginManager.getInstance().initialize(activity);
                        }
                    });
                    params.cancelText = "放弃";
                    params.submitText = "更新数据";
                    Dialog dialog = AlertDialogs.show(activity, params);
                    // While the dialog is showing its buttons decide the result; if it could not
                    // be shown, the bound account is fetched at once, as if the user had
                    // confirmed.
                    if (activity != null && dialog != null && dialog.isShowing()) {
                        //弹出对话框，不走下面获取更新数据
                    } else {
                        //获取已绑定账号的用户数据
                        ServerUtil.getUserByQQOpenId(openId, new HttpCallback<UserInfo>() {

                            @Override
                            public void onSuccess(UserInfo object) {
                                onUserInfo(object);
                            }

                            public void onUserInfo(UserInfo mUserInfo) {
                                UserManager.saveUserInfo(mUserInfo);
                                notifySuccess(mUserInfo);
                            }

                            @Override
                            public void onFailed(String failCode, String failMessage) {
                                notifyFailure(new LoginFailModel(LoginFailType.GETUSERINFO_BYOPENID_ERROR, failCode, failMessage, "根据QQid获取用户信息失败"));
                            }
                        });
                    }
                } else {
                    // Any other code ends the login as a generic bind failure with the server's
                    // code and message.
                    notifyFailure(new LoginFailModel(LoginFailType.BINDWX_ERROR, failCode, failMessage, "QQ绑定失败"));
                }
            }
        });
    }

    /**
     * Delivers the final user info, then clears both fields so launchQqAuth accepts the next
     * login.
     */
    private void notifySuccess(UserInfo userInfo) {
        if (callback != null) {
            callback.onUserInfo(userInfo);
        }
        callback = null;
        activity = null;
    }

    /**
     * Failure counterpart of notifySuccess: reports the model, then clears both fields so a failed
     * attempt does not block the next one.
     */
    private void notifyFailure(LoginFailModel model) {
        if (callback != null) {
            callback.onLoginFailed(model);
        }
        callback = null;
        activity = null;
    }


    public void initialize(Context context) {

    }


    /**
     * 登录回调
     */
    public interface LoginCallback {

        /**
         * Called as soon as QQ returns an openid, before the server bind finishes.
         */
        void onOpenId(String qqOpenId);

        /**
         * Called when the login finishes with the bound or fetched user info.
         */
        void onUserInfo(UserInfo userInfo);

        /**
         * Receives failures, including user cancellation and rejection while another login is
         * pending.
         */
        void onLoginFailed(LoginFailModel loginFailModel);
    }

}
