package com.zenralor.stay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.device.PhoneInfo;
import com.zenralor.stay.TestStartConfig;
import com.zenralor.stay.GridLabels;
import com.zenralor.stay.R;
import com.zenralor.stay.TestUsers;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.control.service.UserInfoService;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.model.response.appconfig.AppConfig;
import com.zenralor.stay.model.response.appconfig.AppConfigResponse;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.players.base.LevelActivity;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.standin.server.StayServerStandIn;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        StayServerStandIn.start(8800);
        TestUsers.newUser();
        // the start config, as the launch screen loads it before the home screen
        TestStartConfig.load();
    }

    @After
    public void tearDown() {
        TestStartConfig.reset();
        StayServerStandIn.stop();
    }

    @Test
    public void tilesOpenTheLevelPickerOfTheirGameAndTheMoreGamesHub() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.rl_item_2).performClick();
        Intent level = shadowOf(home).getNextStartedActivity();
        assertEquals(LevelActivity.class.getName(), level.getComponent().getClassName());
        assertEquals("IdiomJieLong", level.getStringExtra(LevelActivity.KEY_GAME_TYPE));

        for (int id : new int[]{R.id.rl_item_9, R.id.rl_item_10, R.id.btn_gold, R.id.btn_rank, R.id.btn_diamond, R.id.btn_duizhan}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        home.findViewById(R.id.rl_item_10).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), more.getComponent().getClassName());

        FragmentActivity hub = Robolectric.buildActivity(FragmentActivity.class, more).setup().get();
        assertEquals("百科知识：", ((TextView) hub.findViewById(R.id.tv_type_2)).getText().toString());
        shadowOf((GridView) hub.findViewById(R.id.grid_view_2)).performItemClick(0);
        assertEquals("QABaiKe", shadowOf(hub).getNextStartedActivity().getStringExtra(LevelActivity.KEY_GAME_TYPE));
    }

    @Test
    public void moreGamesTileNamesFitTheirTiles() {
        FragmentActivity hub = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        idle();
        for (int grid : new int[]{R.id.grid_view_1, R.id.grid_view_2, R.id.grid_view_3}) {
            GridLabels.assertWhole(hub.findViewById(grid));
        }
    }

    @Test
    public void newUserCreditsAreGivenOnceAndTheSyncServiceUploadsThem() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(500, UserManager.getGold());
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(500, UserManager.getGold());

        Intent sync = shadowOf(home).getNextStartedService();
        assertEquals(UserInfoService.class.getName(), sync.getComponent().getClassName());
        ServiceController<UserInfoService> service = Robolectric.buildService(UserInfoService.class, sync).create();
        assertTrue(UserInfoService.isDataChanged());
        service.destroy();
        for (int i = 0; i < 200 && UserInfoService.isDataChanged(); i++) {
            idle();
        }
        assertFalse(UserInfoService.isDataChanged());

        final UserInfo[] onServer = new UserInfo[1];
        ServerUtil.getUserInfoByDeviceId(home, new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                onServer[0] = data;
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
        for (int i = 0; i < 200 && onServer[0] == null; i++) {
            idle();
        }
        assertEquals(PhoneInfo.getDeviceId3(home), onServer[0].getDeviceId());
        assertEquals(500, onServer[0].getGold());
    }

    @Test
    public void aVersionThatMustUpdateGetsABlockingDialog() throws Exception {
        AppConfigResponse config = new AppConfigResponse();
        config.setExtraProperty(new AppConfig());
        config.getExtraProperty().mustUpdVersions = "0," + RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
        AppConfigManager.getInstance().setAppConfig(config);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("去更新", ((Button) dialog.findViewById(R.id.btn_submit)).getText().toString());

        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aVersionOnlyInsideAnotherListedVersionIsNotBlocked() throws Exception {
        AppConfigResponse config = new AppConfigResponse();
        config.setExtraProperty(new AppConfig());
        config.getExtraProperty().mustUpdVersions = "0," + RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode + "0";
        AppConfigManager.getInstance().setAppConfig(config);

        Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.btn_submit) == null
                || !"去更新".contentEquals(((Button) dialog.findViewById(R.id.btn_submit)).getText()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
