package com.zenralor.stay;

import com.zenralor.stay.activity.userinfo.AccountScreens;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.presenter.LaunchPresenter;

import org.robolectric.RuntimeEnvironment;

/**
 * The start config as the launch screen loads it from the server stand-in, and its reset: the
 * ad switch and the config outlive a test, since all tests share one JVM.
 */
public final class TestStartConfig {

    private TestStartConfig() {
    }

    public static void load() {
        new LaunchPresenter(null).requestAppConfig(RuntimeEnvironment.getApplication());
        AccountScreens.waitUntil(() -> AppConfigManager.getInstance().getAppConfig() != null);
    }

    public static void reset() {
        AdManager.setShowADView(false);
        AppConfigManager.getInstance().setAppConfig(null);
    }
}
