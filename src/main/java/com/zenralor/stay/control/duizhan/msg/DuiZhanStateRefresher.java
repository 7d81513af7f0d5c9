/*
 * Keeps a per-user count of send failures in a static map created on first use, and broadcasts
 * type-80 refresh notices. Reaching 5 failures marks the user STATE_TWO unless the user is
 * STATE_ONE, and resetCount clears both the count and the user's state.
 */
package com.zenralor.stay.control.duizhan.msg;

import android.content.Intent;

import com.zenralor.stay.MyApplication;
import com.zenralor.stay.control.duizhan.util.DZInfosCenter;

import java.util.HashMap;
import java.util.Map;

public class DuiZhanStateRefresher {
    public static final String TAG = "mimc_SendStateUtil ";
    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;


    public static Map<String, Integer> counts;

    // Broadcasts message type 80 so listeners refresh user states
    public static void sendRefresh() {
        Intent intent = new Intent("com.zenralor.stay.MimcChatMSG");
        intent.putExtra("itkey_dzmsgtype", 80);
        MyApplication.getInstance().sendBroadcast(intent);
    }


    /**
     * Adds data to the user's count and returns the new total. At 5 or more, every call marks the
     * user and broadcasts again.
     */
    public static int addCount(String toUserId, int data) {
        if (counts == null) {
            counts = new HashMap<>();
        }
        int tmpCount = getCount(toUserId);
        tmpCount = tmpCount + data;
        counts.put(toUserId, tmpCount);
        if (tmpCount >= 5) {
            if (DZInfosCenter.getUserGameState(toUserId) != STATE_ONE) {
                DZInfosCenter.setUserGameState(toUserId, STATE_TWO);
            }
            sendRefresh();
        }
        return tmpCount;
    }

    /**
     * Does nothing for a user who was never counted, so resetUserState runs only for users with a
     * recorded failure.
     */
    public static void resetCount(String toUserId) {
        if (null == counts) {
            return;
        }
        if (counts.containsKey(toUserId)) {
            counts.put(toUserId, 0);
            DZInfosCenter.resetUserState(toUserId);
        }
    }

    public static int getCount(String toUserId) {
        if (null == counts || !counts.containsKey(toUserId)) {
            return 0;
        }
        return counts.get(toUserId);
    }
}
