/*
 * Receives the WeChat authorization result that is delivered to this activity, hands it to
 * WXLoginManager, and then closes itself. onCreate first checks the intent extras. Only when the
 * state extra equals WXLoginManager.LOGIN_STATE and a token extra is present does it pass the
 * intent to the SDK, which then calls eventHandler.onResp. A successful response sends the
 * authorization code to WXLoginManager.requestLogin, a denial or cancel is reported through
 * handleLoginResult, and other error codes just finish the activity.
 */
package com.zenralor.stay.wxapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanrivel.pub.util.common.Logger2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.zenralor.stay.wxlogin.WXLoginManager;
import com.zenralor.stay.wxlogin.model.LoginFailModel;
import com.zenralor.stay.wxlogin.model.LoginFailType;

public class WXEntryActivity extends WXCallbackActivity {

    private static final String TAG = WXEntryActivity.class.getSimpleName() + "" + 11;
    private IWXAPI iwxapi;
    boolean isLogin = false;//仅处理本应用发起的微信登录回调

    private String unionid;//唯一标识符
    private String openid;//微信openid

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed before handleIntent so that responses whose state was not set by
        // WXLoginManager.launchWxAuth are never passed to eventHandler.
        isLogin = isLoginByIntent();
        logD(" onCreate isLogin=" + isLogin);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (isLogin) {
            iwxapi.handleIntent(getIntent(), eventHandler);
        }
    }

    private IWXAPIEventHandler eventHandler = new IWXAPIEventHandler() {

        @Override
        public void onResp(BaseResp resp) {
            logD(" onResp errCode=" + resp.errCode);
            // The response is read as a SendAuth.Resp because isLoginByIntent already required the
            // auth response state and token extras.
            SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
            logD(" onResp code=" + sendAuthResp.code);
            logD(" onResp state=" + sendAuthResp.state);
            logD(" onResp lang=" + sendAuthResp.lang);
            logD(" onResp country=" + sendAuthResp.country);
            // ERR_COMM, ERR_SENT_FAILED, ERR_UNSUPPORT and any unlisted code fall into the default
            // branch, which only finishes and does not call WXLoginManager.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK://发送成功
                    final String code = sendAuthResp.code;
                    // requestLogin works asynchronously, so the activity finishes at once without
                    // waiting for the server exchange.
                    WXLoginManager.getInstance().requestLogin(code);
                    finishThis();
                    break;
                case BaseResp.ErrCode.ERR_COMM://一般错误
                case BaseResp.ErrCode.ERR_SENT_FAILED://发送失败
                case BaseResp.ErrCode.ERR_UNSUPPORT://微信版本不支持
                default:
                    finishThis();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED://拒绝授权
                    // Denial and cancel go through handleLoginResult, which blanks the stored
                    // access token and fails the pending LoginCallback.
                    WXLoginManager.getInstance().handleLoginResult(null, new LoginFailModel(LoginFailType.UserFefuse, "", "", "登录失败：用户拒绝授权"));
                    finishThis();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://取消发送
                    WXLoginManager.getInstance().handleLoginResult(null, new LoginFailModel(LoginFailType.UserCancel, "", "", "登录失败：用户取消登录"));
                    finishThis();
                    break;
            }
        }

        @Override
        public void onReq(BaseReq baseReq) {
        }
    };

    /**
     * Returns true only when extras exist, the state equals LOGIN_STATE and the token is
     * non-empty; for example, state "idiom_login" with an empty token gives false.
     */
    private boolean isLoginByIntent() {
        Bundle extras = getIntent().getExtras();
        if (null == extras) return false;

        final String state = extras.getString("_wxapi_sendauth_resp_state");
        final String token = extras.getString("_wxapi_sendauth_resp_token");
        return !TextUtils.isEmpty(state) && state.equals(WXLoginManager.LOGIN_STATE) && !TextUtils.isEmpty(token);
    }

    private void finishThis() {
        finish();
    }

    private void logD(String msg) {
        Logger2.debug(TAG + " " + msg);
    }

    @Override
    protected void onPause() {
        // Zero enter and exit animations make the activity close with no visible transition; they
        // are set before super.onPause runs.
        overridePendingTransition(0, 0);//关闭动画
        super.onPause();
    }
}
