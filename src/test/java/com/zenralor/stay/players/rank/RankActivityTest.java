package com.zenralor.stay.players.rank;

import static org.junit.Assert.assertEquals;
import static com.zenralor.stay.activity.userinfo.AccountScreens.waitUntil;

import android.widget.ListView;
import android.widget.TextView;

import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.device.PhoneInfo;
import com.zenralor.stay.TestStartConfig;
import com.zenralor.stay.R;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.players.rank.activity.RankActivity;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.standin.server.StayServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The ranking screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    @Before
    public void setUp() throws Exception {
        StayServerStandIn.start(8800);
        // the start config, as the launch screen loads it before any other screen
        TestStartConfig.load();
    }

    @After
    public void tearDown() {
        StayServerStandIn.stop();
        TestStartConfig.reset();
    }

    @Test
    public void weekListShowsUsersByCreditsAndMyPlace() {
        putUser("other-a", 300, "甲");
        putUser(PhoneInfo.getDeviceId3(RuntimeEnvironment.getApplication()), 120, "我自己");
        putUser("other-b", 50, "乙");
        RankActivity rank = Robolectric.setupActivity(RankActivity.class);
        ListView list = rank.findViewById(R.id.lv_rank);
        waitUntil(() -> list.getAdapter() != null);

        assertEquals(3, list.getAdapter().getCount());
        assertEquals("甲", ((UserInfo) list.getAdapter().getItem(0)).getName());
        assertEquals("乙", ((UserInfo) list.getAdapter().getItem(2)).getName());
        assertEquals("2", text(rank, R.id.tv_myrank));
        assertEquals("120", text(rank, R.id.tv_mygold));
        assertEquals("我自己(我)", text(rank, R.id.tv_name));
    }

    @Test
    public void unreachableServerLeavesMyPlaceOpen() {
        StayServerStandIn.stop();
        RankActivity rank = Robolectric.setupActivity(RankActivity.class);
        waitUntil(() -> "---".equals(text(rank, R.id.tv_myrank)));
        assertEquals("0", text(rank, R.id.tv_mygold));
        assertEquals(null, ((ListView) rank.findViewById(R.id.lv_rank)).getAdapter());
    }

    private static String text(RankActivity rank, int id) {
        return ((TextView) rank.findViewById(id)).getText().toString();
    }

    private static void putUser(String deviceId, int gold, String name) {
        UserInfo user = new UserInfo();
        user.setDeviceId(deviceId);
        user.setGold(gold);
        user.setName(name);
        boolean[] saved = new boolean[1];
        ServerUtil.updateUserInfo(user, false, new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                saved[0] = true;
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
        waitUntil(() -> saved[0]);
    }
}
