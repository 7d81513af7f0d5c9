/*
 * Counts uses of the fanbei allowance per calendar day against VideoAdConfig.fbDayLimit, keeping a
 * count and a timestamp in OtherGamePrefs. getUsedDoubleAdNum treats a stored count as zero
 * whenever isSameDay is false for the stored time. addUsedTestNum increments that count and writes
 * it back, restarting at one with a fresh timestamp on a new day. getLeftCount subtracts the count
 * from the limit, and GoldRules reads the result.
 */
package com.zenralor.stay.players.config;

import com.lanrivel.pub.util.common.Logger2;
import com.lanrivel.pub.util.common.TimeFormatter;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.control.config.VideoAdConfig;

public class FanBeiUtil {
    private static final String PREF_NUM_KEY = "fanbei_num";
    private static final String PREF_TIME_KEY = "fanbei_time";

    /**
     * The result goes negative once more uses are recorded than fbDayLimit allows, for example a
     * limit of 3 with 4 uses gives -1. GoldRules.calcMinusGold changes its cost only in that case.
     */
    public static int getLeftCount() {
        int maxCount = VideoAdConfig.fbDayLimit;
        int doubleNum = getUsedDoubleAdNum();
        int leftCount = maxCount - doubleNum;

        Logger2.log("OgAdFanBeiUtil leftCount=" + leftCount+" MAX="+maxCount);
        return leftCount;
    }

    public static void addUsedTestNum() {
        int doubleNum = getUsedDoubleAdNum();
        doubleNum++;
        long lastUsedTime = getLastUsedTime();
        int usedNum = getUsedNum();
        boolean isSameDay = TimeFormatter.isSameDay(lastUsedTime);
        Logger2.log("OgAdFanBeiUtil addUsedTestNum isSameDay=" + isSameDay + " 翻倍次数=" + usedNum + " newDoubleNum=" + doubleNum);
        // On the same day this stores the incremented count. On a new day doubleNum was already 0
        // + 1, and the branch below sets the same value.
        usedNum = doubleNum;
        // a new day restarts the count
        if (!isSameDay) {
            // The timestamp is refreshed only when the day changes, so the saved time stays at the
            // first use of the current day.
            lastUsedTime = System.currentTimeMillis();
            usedNum = 1;
        }
        saveLastUsedTime(lastUsedTime);
        saveUsedNum(usedNum);
    }

    public static int getUsedDoubleAdNum() {
        long lastUsedTime = getLastUsedTime();
        int usedNum = getUsedNum();
        boolean isSameDay = TimeFormatter.isSameDay(lastUsedTime);
        Logger2.log("OgAdFanBeiUtil getUsedDoubleAdNum isSameDay=" + isSameDay + " 翻倍次数=" + usedNum);
        // With no saved time the default 0L is read, which is treated like any other earlier day.
        if (!isSameDay) {
            return 0;
        }
        return usedNum;
    }

    private static long getLastUsedTime() {
        return OtherGamePrefs.getValue(MyApplication.getAppContext(), PREF_TIME_KEY, Long.class, 0L);
    }

    private static int getUsedNum() {
        return OtherGamePrefs.getValue(MyApplication.getAppContext(), PREF_NUM_KEY, Integer.class, 0);
    }

    private static void saveLastUsedTime(long newTime) {
        OtherGamePrefs.putValue(MyApplication.getAppContext(), PREF_TIME_KEY, newTime);
    }

    private static void saveUsedNum(int num) {
        OtherGamePrefs.putValue(MyApplication.getAppContext(), PREF_NUM_KEY, num);
    }

}
