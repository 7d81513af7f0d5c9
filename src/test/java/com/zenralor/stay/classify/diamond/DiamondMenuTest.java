package com.zenralor.stay.classify.diamond;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenralor.stay.activity.userinfo.AccountScreens.waitUntil;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenralor.stay.TestStartConfig;
import com.zenralor.stay.R;
import com.zenralor.stay.classify.diamond.activity.DiamondInPutCodeActivity;
import com.zenralor.stay.classify.diamond.activity.DiamondInviteeActivity;
import com.zenralor.stay.classify.diamond.activity.DiamondMenuActivity;
import com.zenralor.stay.classify.diamond.adapter.MenuPagerAdapter;
import com.zenralor.stay.classify.diamond.config.DiamondManager;
import com.zenralor.stay.classify.diamond.config.limit.DiamondTaskTracker;
import com.zenralor.stay.classify.diamond.model.DMEarnTaskType;
import com.zenralor.stay.classify.diamond.model.response.DMConvertInfo;
import com.zenralor.stay.classify.diamond.model.response.DMEarnTaskInfo;
import com.zenralor.stay.classify.diamond.view.CashConvertManager;
import com.zenralor.stay.classify.diamond.view.DiamondEarnItemView;
import com.zenralor.stay.classify.diamond.view.RewardDialogManager;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.standin.server.StayServerStandIn;
import com.zenralor.stay.ui.dialog.AlertDialogs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The diamond screens against the stand-in server (hosts mapped by the surefire argLine). */
@RunWith(RobolectricTestRunner.class)
public class DiamondMenuTest {

    @Before
    public void setUp() throws Exception {
        StayServerStandIn.start(8800);
        clear(UserManager.class, "userInfo", "userInfoDao");
        clear(DiamondManager.class, "instance", "unlocked");
        // the start config, as the launch screen loads it before any other screen
        TestStartConfig.load();
    }

    @After
    public void tearDown() {
        StayServerStandIn.stop();
        TestStartConfig.reset();
    }

    @Test
    public void finishedLevelCreditsDiamondsOnce() {
        login("wx-player");
        // a level of 成语填字 passed today, as the game screen records it
        DiamondTaskTracker.recordTaskPlay(RuntimeEnvironment.getApplication(), DMEarnTaskType.taskBigidiom.getTaskOid(), 1);
        DiamondMenuActivity menu = openMenu();
        ListView list = page(menu, 0).findViewById(R.id.lv_masonry_earn);

        DiamondEarnItemView row = earnRow(list, DMEarnTaskType.taskBigidiom.getTaskOid());
        assertEquals(View.VISIBLE, row.taskStateButton.getVisibility());
        row.taskStateButton.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        RewardDialogManager.getInstance().getDialog().findViewById(R.id.btn_reward).performClick();
        waitUntil(() -> DiamondManager.getInstance().getMasonry2() > 0);

        int masonry = DiamondManager.getInstance().getMasonry2();
        assertTrue(masonry >= 5 && masonry <= 15);
        assertEquals("" + masonry, ((TextView) menu.findViewById(R.id.tv_gold)).getText().toString());
        // the task now needs another level before it pays again
        row = earnRow(list, DMEarnTaskType.taskBigidiom.getTaskOid());
        assertEquals(1, row.getTaskInfo().getCompleteNumber());
        assertEquals(View.INVISIBLE, row.taskStateButton.getVisibility());
    }

    @Test
    public void conversionNeedsEnoughDiamonds() {
        String code = newUser("wx-inviter");
        login("wx-player");
        openMenu().finish();
        submitCode(Robolectric.buildActivity(DiamondInPutCodeActivity.class).setup().get(), code);
        assertEquals(100, DiamondManager.getInstance().getMasonry2());

        clear(DiamondManager.class, "instance");
        DiamondMenuActivity menu = openMenu();
        ListView list = page(menu, 1).findViewById(R.id.lv_masonry_earn);
        int credits = UserManager.getGold();

        clickConvert(list, "gold");
        waitUntil(() -> DiamondManager.getInstance().getMasonry2() == 0);
        assertEquals(credits + 100, UserManager.getGold());

        clickConvert(list, "gold");
        waitUntil(() -> "钻石数量不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(credits + 100, UserManager.getGold());
    }

    @Test
    public void cashDialogShowsTheConfiguredWeChatContact() {
        login("wx-player");
        DiamondMenuActivity menu = openMenu();
        AppConfigManager.getInstance().getAppConfig().getExtraProperty().kefuWeiXin = "stay-kefu";
        Dialog dialog = CashConvertManager.getInstance().showConvertDialog(menu, new DMConvertInfo());
        assertEquals("客服微信：stay-kefu", ((TextView) dialog.findViewById(R.id.tv_contact_wx)).getText().toString());
    }

    @Test
    public void invitationCodeIsTakenOnceAndAWrongOneRefused() {
        String code = newUser("wx-inviter");
        login("wx-player");
        openMenu().finish();
        DiamondInPutCodeActivity input = Robolectric.buildActivity(DiamondInPutCodeActivity.class).setup().get();

        assertTrue(submitCode(input, "999999").contains("13004"));
        assertEquals(0, DiamondManager.getInstance().getMasonry2());

        assertTrue(submitCode(input, code).contains("邀请码提交成功"));
        assertEquals(code, DiamondManager.getInstance().getMenuResult().getMasonryInfo().getInviterCode());
        assertEquals(100, DiamondManager.getInstance().getMasonry2());

        input = Robolectric.buildActivity(DiamondInPutCodeActivity.class).setup().get();
        assertTrue(submitCode(input, code).contains("13003"));
        assertEquals(100, DiamondManager.getInstance().getMasonry2());
    }

    @Test
    public void defaultInvitationCodeIsAccepted() {
        login("wx-player");
        openMenu().finish();
        DiamondInPutCodeActivity input = Robolectric.buildActivity(DiamondInPutCodeActivity.class).setup().get();
        assertTrue(submitCode(input, "000000").contains("邀请码提交成功"));
        assertEquals(100, DiamondManager.getInstance().getMasonry2());

        DiamondInviteeActivity invitees = Robolectric.buildActivity(DiamondInviteeActivity.class).setup().get();
        assertEquals("我的邀请者是000000", ((TextView) invitees.findViewById(R.id.tv_myinviter_msg)).getText().toString());
    }

    /** Opens the menu as the given WeChat user and returns the user's invitation code. */
    private static String newUser(String openId) {
        login(openId);
        openMenu().finish();
        String code = DiamondManager.getInstance().getInvitationCode2();
        clear(DiamondManager.class, "instance");
        return code;
    }

    /** Logged in as the WeChat login does: the user's WeChat openId saved through UserManager. */
    private static void login(String openId) {
        UserInfo user = UserManager.getUserInfo();
        user.setWeiXinOpenID(openId);
        UserManager.saveUserInfo(user);
    }

    private static DiamondMenuActivity openMenu() {
        DiamondMenuActivity menu = Robolectric.buildActivity(DiamondMenuActivity.class).setup().get();
        waitUntil(() -> DiamondManager.getInstance().getMenuResult() != null);
        return menu;
    }

    private static View page(DiamondMenuActivity menu, int position) {
        ViewPager pager = menu.findViewById(R.id.view_pager);
        return ((MenuPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static DiamondEarnItemView earnRow(ListView list, String oid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((DMEarnTaskInfo) list.getAdapter().getItem(i)).getOid().equals(oid)) {
                return (DiamondEarnItemView) list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no task " + oid);
    }

    /** Taps the conversion and confirms it in the dialog. */
    private static void clickConvert(ListView list, String oid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((DMConvertInfo) list.getAdapter().getItem(i)).getOid().equals(oid)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
                return;
            }
        }
        throw new AssertionError("no conversion " + oid);
    }

    /** Types the code, confirms it and returns the text of the result dialog. */
    private static String submitCode(DiamondInPutCodeActivity input, String code) {
        ((EditText) input.findViewById(R.id.edt_code)).setText(code);
        input.findViewById(R.id.btn_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != confirm);
        return ((AlertDialogs.CustomAlertDialog) ShadowDialog.getLatestDialog()).detailText.getText().toString();
    }

    /** Drops what a class holds in static fields, as a new process would start without it. */
    private static void clear(Class<?> type, String... names) {
        try {
            for (String name : names) {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? (Object) false : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
