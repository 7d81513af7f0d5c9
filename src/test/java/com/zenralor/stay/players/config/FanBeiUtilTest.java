package com.zenralor.stay.players.config;

import static org.junit.Assert.assertEquals;

import com.zenralor.stay.MyApplication;
import com.zenralor.stay.control.config.VideoAdConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FanBeiUtilTest {

    @After
    public void tearDown() {
        VideoAdConfig.fbDayLimit = 50;
    }

    @Test
    public void doubleRewardsCountAgainstTheDayAndANewDayStartsOver() {
        VideoAdConfig.fbDayLimit = 2;
        FanBeiUtil.addUsedTestNum();
        FanBeiUtil.addUsedTestNum();
        assertEquals(0, FanBeiUtil.getLeftCount());
        FanBeiUtil.addUsedTestNum();
        assertEquals(-1, FanBeiUtil.getLeftCount());
        assertEquals(3, (int) OtherGamePrefs.getValue(MyApplication.getAppContext(), "fanbei_num", Integer.class, 0));

        // the count was started yesterday
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        OtherGamePrefs.putValue(MyApplication.getAppContext(), "fanbei_time", yesterday);
        assertEquals(2, FanBeiUtil.getLeftCount());
        FanBeiUtil.addUsedTestNum();
        assertEquals(1, FanBeiUtil.getLeftCount());
    }
}
