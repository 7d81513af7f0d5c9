package com.zenralor.stay.wxapi;

import static com.zenralor.stay.activity.userinfo.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.lanrivel.pub.prefs.PrefsStore;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.userinfo.AccountScreens;
import com.zenralor.stay.activity.userinfo.SheZhiActivity;
import com.zenralor.stay.control.dialog.PrivacyUtil;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.standin.server.StayServerStandIn;
import com.zenralor.stay.wxlogin.WXLoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat's answer to the app's auth request, delivered the way the WeChat SDK sends it, against
 * the stand-in server (hosts mapped by the surefire argLine).
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StayServerStandIn.start(8800);
        AccountScreens.resetState();
        AccountScreens.syncUser();
        PrivacyUtil.setAgree(true);
        // the login started from settings; there is no WeChat here, so it stops at "not installed"
        SheZhiActivity screen = Robolectric.setupActivity(SheZhiActivity.class);
        screen.findViewById(R.id.btn_wx_login).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @After
    public void tearDown() {
        StayServerStandIn.stop();
    }

    @Test
    public void authResponseEndsInLoggedInUser() {
        WXEntryActivity entry = deliver(BaseResp.ErrCode.ERR_OK);
        assertTrue(entry.isFinishing());
        waitUntil(() -> !PrefsStore.getString(app, "key_wxlogin_openid", "").isEmpty());
        assertTrue(UserManager.isWxLogin());
        assertEquals(UserManager.getOpenId(), PrefsStore.getString(app, "key_wxlogin_openid", ""));
        assertTrue(WXLoginManager.getWeiXinNickName().startsWith("微信用户"));
        SheZhiActivity reopened = Robolectric.setupActivity(SheZhiActivity.class);
        assertEquals("微信已登录", ((Button) reopened.findViewById(R.id.btn_wx_login)).getText().toString());
    }

    @Test
    public void cancelledAuthLeavesUserLoggedOut() {
        assertTrue(deliver(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        assertFalse(UserManager.isWxLogin());
        assertEquals("", PrefsStore.getString(app, "key_wxlogin_openid", ""));
    }

    private WXEntryActivity deliver(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "auth-code-7";
        resp.state = WXLoginManager.LOGIN_STATE;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        // the mark WeChat's own sending side adds
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }
}
