package com.zenralor.stay.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.control.dialog.PrivacyUtil;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.model.response.appconfig.AppConfigResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class VideoAdManagerTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;

    private final VideoAdManager.VideoAdListener listener = new VideoAdManager.VideoAdListener() {
        @Override
        public void onAdShowReady() {
            events.add("ready");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onReward() {
            events.add("reward");
        }
    };

    @Before
    public void setUp() {
        PrivacyUtil.setAgree(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        VideoAdManager.getInstance().destroy();
        Field field = VideoAdManager.class.getDeclaredField("videoAdManager");
        field.setAccessible(true);
        field.set(null, null);
        AppConfigManager.getInstance().setAppConfig(null);
    }

    private void startWithAds(boolean showAd) {
        AppConfigManager.getInstance().setAppConfig(new Gson().fromJson(
                "{\"adInfo\":{\"showAd\":" + showAd + "}}", AppConfigResponse.class));
        VideoAdManager.getInstance().registerListener(activity, listener);
        VideoAdManager.getInstance().init();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void watchedVideoReachesTheReward() {
        startWithAds(true);
        assertTrue(VideoAdManager.getInstance().isVideoReady());

        VideoAdManager.getInstance().showAdDirect();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[ready, show, reward, close]", events.toString());
        assertFalse(VideoAdManager.getInstance().isWatchVideo());
        assertFalse(VideoAdManager.getInstance().isVideoReady());
    }

    @Test
    public void noVideoWhenTheConfigTurnsAdsOff() {
        startWithAds(false);
        assertFalse(VideoAdManager.getInstance().isVideoReady());

        VideoAdManager.getInstance().showAd(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.isEmpty());
        assertEquals("视频正在加载中，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
