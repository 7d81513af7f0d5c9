package com.zenralor.stay.server;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.device.PhoneInfo;
import com.zenralor.stay.TestStartConfig;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.model.RankType;
import com.zenralor.stay.model.response.BQuestionList;
import com.zenralor.stay.model.response.RankListResponse;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.players.miyu.model.MiYuModel;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.standin.server.StayServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** ServerUtil and the launch presenter against the stand-in server (hosts mapped by the surefire argLine). */
@RunWith(RobolectricTestRunner.class)
public class ServerUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StayServerStandIn.start(8800);
    }

    @After
    public void stopServer() {
        StayServerStandIn.stop();
        TestStartConfig.reset();
    }

    @Test
    public void launchPresenterStoresStartConfig() {
        TestStartConfig.load();
        assertTrue(AppConfigManager.getInstance().getConfig().isShowDuiZhan);
        assertFalse(AppConfigManager.getInstance().getAppConfig().getUpdateInfo().isForce());
    }

    @Test
    public void updatedUserIsFetchedByDevice() {
        UserInfo user = UserManager.getUserInfo();
        user.setDeviceId(PhoneInfo.getDeviceId3(context));
        user.setGold(120);
        Result<UserInfo> updated = new Result<>();
        ServerUtil.updateUserInfo(user, true, updated);
        updated.await();

        Result<UserInfo> fetched = new Result<>();
        ServerUtil.getUserInfoByDeviceId(context, fetched);
        assertEquals(120, fetched.await().getGold());
        assertEquals(updated.data.getUuid(), fetched.data.getUuid());
        assertEquals(updated.data.getUuid(), UserManager.getUuid());
    }

    @Test
    public void rankListOrdersUsersByGold() {
        putUser("other-device", 300);
        putUser(PhoneInfo.getDeviceId3(context), 120);
        Result<RankListResponse> rank = new Result<>();
        ServerUtil.getRankList(context, RankType.WEEK_GOLD, rank);
        RankListResponse list = rank.await();
        assertEquals(300, list.getTopList().get(0).getGold());
        assertEquals(2, list.getSelfInfo().getRank());
    }

    @Test
    public void riddleListHoldsTheAskedIds() {
        Result<BQuestionList<MiYuModel>> riddles = new Result<>();
        ServerUtil.reqMiYuList(2, 3, riddles);
        BQuestionList<MiYuModel> list = riddles.await();
        assertEquals(2, list.getQuestionInfoList().size());
        assertEquals("2", list.getQuestionInfoList().get(0).getId());
    }

    @Test
    public void unknownWeChatUserReachesOnFailed() {
        Result<UserInfo> result = new Result<>();
        ServerUtil.getUserByWxOpenId("no-such-openid", result);
        assertNull(result.await());
        assertEquals("12010", result.code);
    }

    private static void putUser(String deviceId, int gold) {
        UserInfo user = new UserInfo();
        user.setDeviceId(deviceId);
        user.setGold(gold);
        Result<UserInfo> saved = new Result<>();
        ServerUtil.updateUserInfo(user, false, saved);
        saved.await();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Callbacks arrive on OkHttp's threads; await() runs the main looper while it waits. */
    private static class Result<T> implements HttpCallback<T> {
        final CountDownLatch latch = new CountDownLatch(1);
        T data;
        String code;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            latch.countDown();
        }

        @Override
        public void onFailed(String code, String msg) {
            this.code = code;
            latch.countDown();
        }

        T await() {
            for (int i = 0; i < 200 && latch.getCount() > 0; i++) {
                idle();
            }
            assertEquals("no callback", 0, latch.getCount());
            return data;
        }
    }
}
