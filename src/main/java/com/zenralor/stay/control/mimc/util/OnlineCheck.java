/*
 * Probes whether peers are online and answers such probes when they arrive. Each probe is a
 * timestamped model sent through MimcManager with data type "type_check_online". handleOnLineMsg
 * treats a model with onLineType above 0 as a reply and anything else as a request. Requests
 * younger than one hour are echoed back to the requester with onLineType set to 1. Replies count
 * as online only if the round trip took under 20 seconds; the result is recorded in
 * onlineTimestamps through markOnline and broadcast as an Intent. isRecentlyOnline later reads
 * that map with a 30-second window.
 */
package com.zenralor.stay.control.mimc.util;

import android.content.Intent;
import android.text.TextUtils;

import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.control.duizhan.util.DZInfosCenter;
import com.zenralor.stay.control.mimc.model.MimcPayload;
import com.zenralor.stay.control.mimc.model.mycontent.OnLineModle;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 检查在线状态
public class OnlineCheck {
    public static final String TAG = "a";


    //////////////////////////对外方法///////////////////////////////////////////////////////////////

    public static final String EXTRA_RESPONSE_USER_ID = "online_respons_userid";
    public static final String EXTRA_IS_ONLINE = "online_is_online";


    /**
     * Varargs convenience; a null or empty argument sends nothing.
     */
    public static void sendCheckOnLine(String... userIds) {
        if (userIds == null || userIds.length <= 0) return;
        sendCheckOnLine(Arrays.asList(userIds));
    }

    public static void sendCheckOnLine(List<String> userIds) {
        if (CollectionUtils.isEmpty(userIds)) return;
        Logger.debug(TAG + " sendCheckOnLine **************************************************=");
        // One request time is shared by every probe in the batch, so all replies are measured from
        // the same start.
        long reqTime = System.currentTimeMillis();
        for (String _userId : userIds) {
            OnLineModle lineModle = new OnLineModle(DZInfosCenter.getDzUserId(), _userId, reqTime);
            String modelStr = new Gson().toJson(lineModle);

            // The current time in millis, as a string, serves as the message id.
            String packetId = MimcManager.sendMessage(_userId, System.currentTimeMillis() + "", modelStr, "type_check_online", true);
            Logger.debug(TAG + " sendCheckOnLine userId=" + _userId + "  pkgId=" + packetId);
        }
    }

    public static void handleOnLineMsg(MimcPayload payload) {
        if (payload == null || TextUtils.isEmpty(payload.getMsgContent())) {
            return;
        }
        Logger.debug(TAG + " handleOnLineMsg **************************************************=");
        String msgContent = payload.getMsgContent();
        Logger.debug(TAG + " handleOnLineMsg msgContent=" + msgContent);

        try {
            Type type = new TypeToken<OnLineModle>() {
            }.getType();
            OnLineModle modle = new Gson().fromJson(msgContent, type);

            long responseTime = System.currentTimeMillis();
            // reqTime was set by the original requester, so distence is the probe's age measured
            // against this device's clock.
            long distence = responseTime - modle.reqTime;
            if (modle.onLineType > 0) { //返回结果
                boolean isOnLine = true;
                // Example: a reply handled 25000 ms after reqTime gives distence 25000, which is
                // at least 20000, so the peer is reported offline and its map entry is dropped.
                if (distence >= 20000) {
                    isOnLine = false;
                }
                Logger.debug(TAG + " handleOnLineMsg isOnline=" + isOnLine + "  distence=" + distence + "  ");
                markOnline(modle.reposUserId, isOnLine);

                Intent intent = new Intent("com.zenralor.stay.MimcChatMSG");
                intent.putExtra(EXTRA_RESPONSE_USER_ID, modle.reposUserId);
                intent.putExtra(EXTRA_IS_ONLINE, isOnLine);
                MyApplication.getInstance().sendBroadcast(intent);
                return;
            }
            Logger.debug(TAG + " handleOnLineMsg response  distence=" + distence);
            // Requests older than one hour get no answer, so the requester hears nothing back.
            if (distence < 60 * 60 * 1000) {  //小于1小时发还回去
                // Flipping onLineType to 1 makes the echoed model take the reply branch when the
                // requester handles it.
                modle.onLineType = 1;
                String modelStr = new Gson().toJson(modle);
                MimcManager.sendMessage(modle.reqUserId, System.currentTimeMillis() + "", modelStr, "type_check_online", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a user id to the millis time of the last positive reply; it is null until markOnline
     * first runs.
     */
    public static Map<String, Long> onlineTimestamps;

    /**
     * Net effect of both branches: an online result stores the current time, and an offline result
     * removes any entry, which does nothing if none exists.
     */
    public static void markOnline(String reposUserId, boolean isOnLine) {
        if (onlineTimestamps == null) {
            onlineTimestamps = new HashMap<>();
        }
        if (onlineTimestamps.containsKey(reposUserId)) {
            if (isOnLine) {
                onlineTimestamps.put(reposUserId, System.currentTimeMillis());
            } else {
                onlineTimestamps.remove(reposUserId);
            }
        } else {
            if (isOnLine) {
                onlineTimestamps.put(reposUserId, System.currentTimeMillis());
            }
        }
    }

    /**
     * Example: an entry stored at time t gives true when checked at t+29999 and false from t+30000
     * on; unknown users and an empty map give false.
     */
    public static boolean isRecentlyOnline(String userId) {
        /**
         * 根据 map 中最喜那个一次上线的时间，如果间隔小于 30 秒，则认为在线。
         */
        if (onlineTimestamps != null && onlineTimestamps.size() != 0 && onlineTimestamps.containsKey(userId)) {
            long lastOnlineTime = onlineTimestamps.get(userId);
            if (System.currentTimeMillis() - lastOnlineTime < 30000) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
