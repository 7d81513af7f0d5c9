package com.zenralor.stay.activity.userinfo;

import static android.os.Looper.getMainLooper;
import static com.zenralor.stay.activity.userinfo.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.TestStartConfig;
import com.zenralor.stay.R;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.control.dialog.PrivacyUtil;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.model.response.appconfig.AppConfigResponse;
import com.zenralor.stay.standin.server.StayServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;

/** The credits screen against the stand-in server, with a config that shows ads. */
@RunWith(RobolectricTestRunner.class)
public class GoldActivityTest {

    private static final long DAY = 24 * 3600 * 1000L;
    private final int videoLimit = VideoAdConfig.videoCountLimit;

    @Before
    public void setUp() throws Exception {
        StayServerStandIn.start(8800);
        clear(UserManager.class, "userInfo", "userInfoDao");
        clear(VideoAdManager.class, "videoAdManager");
        PrivacyUtil.setAgree(true);
        AdManager.setShowADView(true);
        AppConfigManager.getInstance().setAppConfig(new Gson().fromJson(
                "{\"adInfo\":{\"showAd\":true}}", AppConfigResponse.class));
    }

    @After
    public void tearDown() {
        StayServerStandIn.stop();
        VideoAdManager.getInstance().destroy();
        VideoAdConfig.videoCountLimit = videoLimit;
        TestStartConfig.reset();
    }

    @Test
    public void dailySignInPaysOnceADay() {
        GoldActivity gold = Robolectric.setupActivity(GoldActivity.class);
        int credits = UserManager.getGold();
        gold.findViewById(R.id.rl_mm_daily).performClick();
        assertEquals(credits + AppSetup.fontSizes[0], UserManager.getGold());
        assertEquals("已签到", text(gold, R.id.tv_makemoney_state1));

        gold.findViewById(R.id.rl_mm_daily).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("明天再来签到吧", ShadowToast.getTextOfLatestToast());
        assertEquals(credits + AppSetup.fontSizes[0], UserManager.getGold());
    }

    @Test
    public void streakSinceTwoDaysPaysTheThirdDayReward() {
        long now = System.currentTimeMillis();
        PrefsStore.put(RuntimeEnvironment.getApplication(), "key_daily_firstday", now - 2 * DAY);
        PrefsStore.put(RuntimeEnvironment.getApplication(), "key_daily_lastDay", now - DAY);
        GoldActivity gold = Robolectric.setupActivity(GoldActivity.class);
        assertEquals("签到+" + AppSetup.fontSizes[2], text(gold, R.id.tv_makemoney_state1));
        int credits = UserManager.getGold();
        gold.findViewById(R.id.rl_mm_daily).performClick();
        assertEquals(credits + AppSetup.fontSizes[2], UserManager.getGold());
    }

    @Test
    public void streakDaysAreCountedInLocalDays() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+12:00"));
        try {
            long now = System.currentTimeMillis();
            long localMidnight = (now + 12 * 3600 * 1000L) / DAY * DAY - 12 * 3600 * 1000L;
            // the first sign two local days ago, on the other side of a UTC midnight than now
            long firstSign = now - localMidnight >= 12 * 3600 * 1000L
                    ? localMidnight - 2 * DAY + 1800 * 1000L : localMidnight - DAY - 1800 * 1000L;
            PrefsStore.put(RuntimeEnvironment.getApplication(), "key_daily_firstday", firstSign);
            PrefsStore.put(RuntimeEnvironment.getApplication(), "key_daily_lastDay", now - DAY);
            GoldActivity gold = Robolectric.setupActivity(GoldActivity.class);
            assertEquals("签到+" + AppSetup.fontSizes[2], text(gold, R.id.tv_makemoney_state1));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void watchedVideosPayUpToTheDailyLimit() {
        VideoAdConfig.videoCountLimit = 2;
        GoldActivity gold = Robolectric.setupActivity(GoldActivity.class);
        VideoAdManager.getInstance().init();
        int credits = UserManager.getGold();
        for (int i = 1; i <= 2; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
            assertEquals("去领取", text(gold, R.id.tv_videotask_state));
            gold.findViewById(R.id.rl_watchvideo).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(credits + i * VideoAdConfig.videoGapCount, UserManager.getGold());
        }
        assertEquals("已完成", text(gold, R.id.tv_videotask_state));

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        gold.findViewById(R.id.rl_watchvideo).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("明天再来哟!", ShadowToast.getTextOfLatestToast());
        assertEquals(credits + 2 * VideoAdConfig.videoGapCount, UserManager.getGold());
    }

    @Test
    public void sharingToAFriendPaysTheServersShareAward() {
        GoldActivity gold = Robolectric.setupActivity(GoldActivity.class);
        waitUntil(() -> "去分享".equals(text(gold, R.id.tv_makemoney_state2)));
        int credits = UserManager.getGold();
        gold.findViewById(R.id.rl_mm_share).performClick();
        // the share board lists 朋友圈, QQ空间, 微信, QQ
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitUntil(() -> text(gold, R.id.tv_suggest).contains("好友(1/"));
        assertEquals(credits + 20, UserManager.getGold());
    }

    private static String text(GoldActivity gold, int id) {
        return ((TextView) gold.findViewById(id)).getText().toString();
    }

    /** Drops what a class holds in static fields, as a new process would start without it. */
    private static void clear(Class<?> type, String... names) throws ReflectiveOperationException {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
