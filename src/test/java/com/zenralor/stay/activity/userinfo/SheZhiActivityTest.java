package com.zenralor.stay.activity.userinfo;

import static com.zenralor.stay.activity.userinfo.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.zenralor.stay.control.dialog.PrivacyUtil;
import com.zenralor.stay.control.name.UserInfoDao;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.standin.server.StayServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The settings screen against the stand-in server (hosts mapped by the surefire argLine). */
@RunWith(RobolectricTestRunner.class)
public class SheZhiActivityTest {

    private SheZhiActivity screen;

    @Before
    public void setUp() throws Exception {
        StayServerStandIn.start(8800);
        AccountScreens.resetState();
        AccountScreens.syncUser();
        screen = Robolectric.setupActivity(SheZhiActivity.class);
    }

    @After
    public void tearDown() {
        StayServerStandIn.stop();
    }

    @Test
    public void nicknameChangeIsStoredAndShown() {
        Dialog dialog = nameDialog("学习达人");
        waitUntil(() -> !dialog.isShowing());
        assertEquals("学习达人", new UserInfoDao(screen).getUserInfo().getName());
        assertEquals("昵称：学习达人", ((TextView) screen.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void reservedWordInNicknameIsRefused() {
        Dialog dialog = nameDialog("客服小王");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("非管理员不能有管理等字样哦", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("小王", ((EditText) dialog.findViewById(R.id.edt_name)).getText().toString());
        assertEquals("昵称：游客", ((TextView) screen.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void weChatLoginWithoutWeChatReportsNotInstalled() {
        PrivacyUtil.setAgree(true);
        screen.findViewById(R.id.btn_wx_login).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录失败：未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("微信登录", ((Button) screen.findViewById(R.id.btn_wx_login)).getText().toString());
    }

    @Test
    public void failedAccountDeletionKeepsTheLocalAccount() {
        UserManager.addGold(300);
        screen.findViewById(R.id.btn_zhuxiao).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        ((CheckBox) dialog.findViewById(R.id.cb_isagred)).setChecked(true);
        StayServerStandIn.stop();
        dialog.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> UserManager.getGold() == 300);
        assertEquals(300, new UserInfoDao(screen).getUserInfo().getGold());
    }

    private Dialog nameDialog(String name) {
        screen.findViewById(R.id.btn_update_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_name)).setText(name);
        dialog.findViewById(R.id.btn_submit).performClick();
        return dialog;
    }
}
