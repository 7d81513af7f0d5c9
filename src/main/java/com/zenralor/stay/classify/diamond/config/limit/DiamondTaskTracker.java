/*
 * Counts, per task oid and per calendar day, which distinct levels the user has played, keeping
 * the data in DiamondPreferences. Each oid has a window start time and a comma-separated list of
 * play numbers. When the stored start is not today, both are reset and the window restarts now.
 * recordTaskPlay adds to the list, and canCompleteTask compares the list's length with the task's
 * completed count.
 */
package com.zenralor.stay.classify.diamond.config.limit;

import android.content.Context;
import android.text.TextUtils;

import com.lanrivel.pub.util.common.TimeFormatter;
import com.zenralor.stay.classify.diamond.config.DiamondPreferences;
import com.zenralor.stay.classify.diamond.model.response.DMEarnTaskInfo;

public class DiamondTaskTracker {

    private static final String SEPARATOR = ",";

    private static String timeKey(String oid) {
        return "dmtask_key_time_" + oid;
    }

    private static String playNumKey(String oid) {
        return "dmtask_key_playnum_" + oid;
    }

    /**
     * 是否可以完成该任务
     */
    public static boolean canCompleteTask(Context context, DMEarnTaskInfo taskInfo) {
        if (taskInfo == null) {
            return false;
        }

        String oid = taskInfo.getOid();
        // A stale window is reset and counted as not completable, so the first check on a new day
        // returns false.
        if (!checkTaskWindow(context, oid)) {
            return false;
        }

        String key = playNumKey(oid);
        // One more distinct play than the completions already credited is needed: completeNumber 2
        // needs three entries today, such as "4,7,9".
        int needPlayNum = taskInfo.getCompleteNumber() + 1;

        String playedNumStr = DiamondPreferences.loadPreference(context, key, String.class, "");
        int playedNum = TextUtils.isEmpty(playedNumStr) ? 0 : playedNumStr.split(SEPARATOR).length;

        return playedNum > 0 && playedNum >= needPlayNum;
    }

    /**
     * @return 总共玩过几个关卡
     */
    public static int recordTaskPlay(Context context, String oid, int playNum) {
        // The result is ignored; the call only clears a stale day before the new play is appended.
        checkTaskWindow(context, oid);

        String key = playNumKey(oid);
        String newVal = playNum + "";
        String curVal = DiamondPreferences.loadPreference(context, key, String.class, "");

        if (!TextUtils.isEmpty(curVal)) {
            boolean contains = false;
            String[] curVals = curVal.split(SEPARATOR);
            for (String curvalSplit : curVals) {
                // Duplicates are not added: recording 7 against "4,7" leaves "4,7" and returns 2.
                if (curvalSplit.equals(newVal)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                newVal = curVal + SEPARATOR + newVal;
            } else {
                newVal = curVal;
            }
        }

        DiamondPreferences.savePreference(context, key, newVal);

        String[] vals = newVal.split(SEPARATOR);
        return vals.length;
    }

    private static boolean checkTaskWindow(Context context, String oid) {
        long startTime = DiamondPreferences.loadPreference(context, timeKey(oid), Long.class, 0L);

        if (!TimeFormatter.isToday(startTime)) {
            resetTaskWindow(context, oid);
            return false;
        }

        return true;
    }

    private static void resetTaskWindow(Context context, String oid) {
        DiamondPreferences.savePreference(context, timeKey(oid), System.currentTimeMillis());
        DiamondPreferences.savePreference(context, playNumKey(oid), "");
    }

}
