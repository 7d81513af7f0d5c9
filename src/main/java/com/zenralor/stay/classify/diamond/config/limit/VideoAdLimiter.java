/*
 * Keeps a daily count of watched video ads under KEY_VIDEOAD_TIME and KEY_VIDEOAD_WATCHNUM. Both
 * public methods first check the window. A start time not from today resets the count to 0 and
 * restarts the window at the current time.
 */
package com.zenralor.stay.classify.diamond.config.limit;

import android.content.Context;

import com.lanrivel.pub.util.common.TimeFormatter;
import com.zenralor.stay.classify.diamond.config.DiamondPreferences;

public class VideoAdLimiter {

    public static boolean canWatchVideoAd(Context context, int watchVideoNum) {
        // The first check on a new day resets the count and returns false.
        if (!checkVideoAdWindow(context)) {
            return false;
        }

        int curNum = DiamondPreferences.loadPreference(context, DiamondPreferences.KEY_VIDEOAD_WATCHNUM, Integer.class, 0);

        // The comparison is strict: a stored count of 3 gives false for 3 and true for 2.
        return curNum > watchVideoNum;
    }

    /**
     * @return 加一后的播放次数
     */
    public static int incrementWatchCount(Context context) {
        // Resetting first means the first increment of a new day returns 1.
        checkVideoAdWindow(context);

        int curNum = DiamondPreferences.loadPreference(context, DiamondPreferences.KEY_VIDEOAD_WATCHNUM, Integer.class, 0) + 1;
        DiamondPreferences.savePreference(context, DiamondPreferences.KEY_VIDEOAD_WATCHNUM, curNum);
        return curNum;
    }

    private static boolean checkVideoAdWindow(Context context) {
        long startTime = DiamondPreferences.loadPreference(context, DiamondPreferences.KEY_VIDEOAD_TIME, Long.class,
                0L);

        if (!TimeFormatter.isToday(startTime)) {
            resetVideoAdWindow(context);
            return false;
        }

        return true;
    }

    private static void resetVideoAdWindow(Context context) {
        DiamondPreferences.savePreference(context, DiamondPreferences.KEY_VIDEOAD_TIME, System.currentTimeMillis());
        DiamondPreferences.savePreference(context, DiamondPreferences.KEY_VIDEOAD_WATCHNUM, 0);
    }

}
