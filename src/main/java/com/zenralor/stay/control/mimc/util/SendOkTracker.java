/*
 * Sends payloads through MimcManager with optional retries and tracks each sent message in the
 * static waitingList until its outcome is known, reporting results through a SendCallback. A
 * message is tracked only when sending produced a packet id and needBackType is non-zero. Tracking
 * ends in one of three ways: a service ack matched by packet id in onOnlineMessageAck, a receipt
 * from the peer naming the sender's myMsgId in handleBackReceived, or checkTimeouts run through
 * timeoutHandler. Lookups and removals by myMsgId act on the first matching entry in list order.
 */
package com.zenralor.stay.control.mimc.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.mimc.b_2;
import com.xiaomi.mimc.d_2;
import com.zenralor.stay.control.mimc.model.MimcPayload;
import com.zenralor.stay.control.mimc.model.MimcPayloadUser;
import com.zenralor.stay.control.mimc.model.mycontent.BackRecived;
import com.zenralor.stay.control.mimc.model.mycontent.WaitCheckSendOkModel;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.model.userinfo.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SendOkTracker {
    public static final String TAG = "mimc_SendOkUtil  ";

    /**
     * Compared in whole seconds in checkTimeouts, so an entry is dropped only once elapsed time
     * reaches 6 seconds; 5.9 s truncates to 5 and is kept.
     */
    public static final int TIMEOUT_SECONDS = 5; //发送完 5秒后 还 没有收到回执，就判断为超时未回复

    /**
     * STATUS_OFFLINE and STATUS_ONLINE are compared with the status read from the service ack;
     * status 2 is handled there as a timeout.
     */
    public static final int STATUS_OFFLINE = 0; //离线
    /**
     * 发送状态：发送成功，在线
     */
    public static final int STATUS_ONLINE = STATUS_OFFLINE + 1;

    /**
     * Reported synchronously from sendMessage when no packet id was obtained after all retries.
     */
    public static final int CODE_SEND_FAILED = 10;

    /**
     * 发送状态：发送失败，超时未回复
     */
    public static final int CODE_TIMEOUT = 20;

    /**
     * Pending messages in send order; null until addToWaiting first runs.
     */
    public static List<WaitCheckSendOkModel> waitingList;

    /**
     * 发送消息，返回 packetId，发送失败时为空
     */
    public static String sendMessage(String toUserId, String myMsgId, String msgContent, String dataType, boolean isSendOnline, int needBackType, int maxReTryNum, SendCallback sendCallBack) {
        // The sender's uuid, name and head image go into every payload, so UserManager must
        // already have a user.
        UserInfo myUserInfo = UserManager.getMyUserInfo();
        MimcPayloadUser mimcPayloadUser = new MimcPayloadUser(myUserInfo.getUuid(), false, myUserInfo.getName(), myUserInfo.getHeadImgUrl());
        MimcPayload mimcPayload = new MimcPayload(msgContent, mimcPayloadUser);
        mimcPayload.setNeedRecivedBackType(needBackType);//回执类型
        mimcPayload.setMyMsgId(myMsgId);
        int reTryedNum = 0;
        String packetId = MimcManager.sendPayload(toUserId, mimcPayload, dataType, isSendOnline);
        if (TextUtils.isEmpty(packetId)) { //发送失败，进行重试
            // Retry count trace with maxReTryNum 2 and every send failing: attempts run with
            // reTryedNum 0, 1 and 2, and the loop stops after the third, so four sends in all. If
            // the first retry succeeds, reTryedNum stays 0.
            if (maxReTryNum > 0) {
                while (true) {
                    packetId = MimcManager.sendPayload(toUserId, mimcPayload, dataType, isSendOnline);
                    if (!TextUtils.isEmpty(packetId) || reTryedNum >= maxReTryNum) { //重试成功或次数用完
                        break;
                    }
                    reTryedNum++;
                }
            }
        }
        // sendTime is taken after the retries, and checkTimeouts measures from it.
        WaitCheckSendOkModel model = new WaitCheckSendOkModel(sendCallBack, packetId, -1, toUserId, System.currentTimeMillis(), reTryedNum, maxReTryNum, dataType, needBackType, isSendOnline, msgContent);
        model.myMsgId = myMsgId;
        Logger.info(TAG + "sendMessage packetId=" + packetId + "  model=" + model);
        // A failed send goes only to the callback and is never added to waitingList.
        if (TextUtils.isEmpty(packetId)) { //重试失败
            if (sendCallBack != null) {
                sendCallBack.onSendStatus(CODE_SEND_FAILED, "发送失败", model);
            }
        } else {
            // needBackType 0 means no tracking; the packet id is returned either way.
            if (needBackType != 0) {
                addToWaiting(model);
            }
        }
        return packetId;
    }

    /**
     * 重新发送消息
     */
    public static String resendByModel(WaitCheckSendOkModel model) {
        // Rebuilds the payload from the stored fields with the same myMsgId, so peer receipts
        // still match; it makes one attempt and leaves waitingList and sendTime untouched.
        UserInfo myUserInfo = UserManager.getMyUserInfo();
        MimcPayloadUser mimcPayloadUser = new MimcPayloadUser(myUserInfo.getUuid(), false, myUserInfo.getName(), myUserInfo.getHeadImgUrl());
        MimcPayload mimcPayload = new MimcPayload(model.msgContent, mimcPayloadUser);
        mimcPayload.setNeedRecivedBackType(model.needBackType);//回执类型
        mimcPayload.setMyMsgId(model.myMsgId);
        String packetId = MimcManager.sendPayload(model.toUserId, mimcPayload, model.dataType, model.isSendOnline);
        Logger.info(TAG + "重试 reSendByModel packetId=" + packetId + "  model=" + model);
        return packetId;
    }

    /**
     * onSendStatus receives CODE_SEND_FAILED, CODE_TIMEOUT or STATUS_OFFLINE; onDelivered is
     * called on an online ack or a peer receipt.
     */
    public interface SendCallback {
        /**
         * 发送状态回执
         */
        void onSendStatus(int code, String info, WaitCheckSendOkModel model);

        /**
         * 消息送达回执
         *
         * @param packetId 包ID
         * @param myMsgId  payload 中携带的 msgID
         */
        void onDelivered(String packetId, String myMsgId, String toUserId);
    }

    /**
     * Appends without checking for an existing entry with the same myMsgId.
     */
    public static void addToWaiting(WaitCheckSendOkModel model) {
        if (waitingList == null) {
            waitingList = new ArrayList<>();
        }
        waitingList.add(model);
        Logger.info(TAG + " *********************putSend 添加一条发送等待  model=" + model);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class;
     * MSG_CHECK_TIMEOUT is the only message it acts on.
     */
    public static Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == MSG_CHECK_TIMEOUT) {
                checkTimeouts();
            }
        }
    };

    /**
     * Notifies delivery before removal; an unknown id only triggers a removal that finds nothing.
     */
    private static void onSendSuccess(String myMsgId) {
        WaitCheckSendOkModel modelByMsgId = findByMyMsgId(myMsgId);
        if (modelByMsgId != null && modelByMsgId.sendCallBack != null) {
            modelByMsgId.sendCallBack.onDelivered(modelByMsgId.packetId, modelByMsgId.myMsgId, modelByMsgId.toUserId);
        }
        removeWaiting(myMsgId);
    }

    private static void onPeerOffline(String myMsgId) {
        WaitCheckSendOkModel modelByMsgId = findByMyMsgId(myMsgId);
        if (modelByMsgId != null && modelByMsgId.sendCallBack != null) {
            modelByMsgId.sendCallBack.onSendStatus(STATUS_OFFLINE, "对方已离线", modelByMsgId);
        }
        removeWaiting(myMsgId);
    }

    /**
     * Matches the ack by packet id, then looks the entry up again by its myMsgId, so the entry
     * acted on is the first one carrying that message id.
     */
    public static void onOnlineMessageAck(d_2 ackModel) {
        int status = ackModel.b();
        String packetId = ackModel.a();
        if (CollectionUtils.isEmpty(waitingList)) {
            return;
        }
        WaitCheckSendOkModel modelByPacketId = findByPacketId(packetId);
        if (modelByPacketId == null) return;
        WaitCheckSendOkModel modelByMsgId = findByMyMsgId(modelByPacketId.myMsgId);
        if (modelByMsgId == null) return;
        String myMsgId = modelByMsgId.myMsgId;

        Logger.debug(TAG + " onlineMessageAck ackModel=" + ackModel);
        if (status == SendOkTracker.STATUS_ONLINE) {
            Logger.debug(TAG + " onlineMessageAck 设置为在线  modelByMsgId=" + modelByMsgId);
            onSendSuccess(myMsgId);
        } else if (status == SendOkTracker.STATUS_OFFLINE) {
            Logger.info(TAG + " onlineMessageAck 设置为离线  modelByMsgId=" + modelByMsgId);
            onPeerOffline(myMsgId);
        } else if (status == 2) { //超时
            boolean isRetry = modelByMsgId.reTryedNum < modelByMsgId.maxReTryNum ? true : false;
            Logger.info(TAG + " onlineMessageAck 超时  model isRetry=" + isRetry + "  model=" + modelByMsgId);
            if (isRetry) {
                modelByMsgId.reTryedNum++;
                String newPacketId = resendByModel(modelByMsgId);
                modelByMsgId.packetId = newPacketId;
                // Writes the new count and packet id into every entry with this myMsgId, unlike
                // the lookups, which stop at the first.
                updateRetry(myMsgId, modelByMsgId.reTryedNum, newPacketId);
                // Without a packet id, a later ack cannot find this entry, so a sweep is scheduled
                // to clear it once it is old enough.
                if (TextUtils.isEmpty(newPacketId)) {
                    timeoutHandler.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, 6 * 1000);
                }
            } else {
                timeoutHandler.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, 6 * 1000);
            }
        } else {
            // The sweep runs 6 seconds later and checks every waiting entry, not only this one.
            timeoutHandler.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, 6 * 1000);
            // 6秒后尝试移除
        }
    }

    private static void updateRetry(String myMsgId, int reTryedNum, String newPacketId) {
        if (TextUtils.isEmpty(myMsgId)) return;
        if (waitingList != null && waitingList.size() > 0) {
            for (WaitCheckSendOkModel _model : waitingList) {
                if (_model.myMsgId.equals(myMsgId)) {
                    _model.reTryedNum = reTryedNum;
                    _model.packetId = newPacketId;
                }
            }
        }
    }

    /**
     * 处理对方回复的已收到回执
     */
    public static void handleBackReceived(MimcPayload payload, b_2 msg) {
        if (payload == null || TextUtils.isEmpty(payload.getMsgContent())) {
            return;
        }
        String msgContent = payload.getMsgContent();
        Logger.debug(TAG + " handleBackReceived msgContent=" + msgContent);

        try {
            Type type = new TypeToken<BackRecived>() {
            }.getType();
            // The peer's receipt names the sender's myMsgId, so matching works even after a resend
            // has replaced the packet id.
            BackRecived backRecived = new Gson().fromJson(msgContent, type);
            Logger.info(TAG + " handleBackReceived **************backRecived=" + backRecived);
            onSendSuccess(backRecived.senderMyMsgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final int MSG_CHECK_TIMEOUT = 101;

    /**
     * Expired entries are collected first and removed afterwards, so waitingList is not modified
     * while the for-each loop walks it.
     */
    public static void checkTimeouts() {
        long currentTime = System.currentTimeMillis();
        if (waitingList != null && waitingList.size() > 0) {
            List<WaitCheckSendOkModel> willRem = new ArrayList<>();
            for (WaitCheckSendOkModel model : waitingList) {
                long sentTime = model.sendTime;
                // Example: sent at 1000 ms and checked at 7500 ms gives 6500 ms, which is 6
                // seconds, above TIMEOUT_SECONDS, so the entry times out.
                int distenceTime = (int) (currentTime - sentTime) / 1000;

                if (distenceTime <= TIMEOUT_SECONDS) {
                    continue;
                } else {
                    willRem.add(model);
                    Logger.info(TAG + "  checkIsBackMsg 超时未回复 distenceTime=" + distenceTime + " model=" + model);
                }
            }
            if (!CollectionUtils.isEmpty(willRem)) {
                Logger.debug(TAG + "  checkIsBackMsg delete pre size=" + waitingList.size());
                for (WaitCheckSendOkModel model : willRem) {
                    if (model.sendCallBack != null) {
                        model.sendCallBack.onSendStatus(CODE_TIMEOUT, "超时未收到对方回复", model);
                    }
                    // Removal by myMsgId takes the first entry with that id, which is this model
                    // unless an earlier entry shares the id.
                    removeWaiting(model.myMsgId);
                    Logger.debug(TAG + "  checkIsBackMsg delete size=" + waitingList.size());
                }
            }
        }
    }


    public static void removeWaiting(String myMsgId) {
        if (TextUtils.isEmpty(myMsgId)) {
            return;
        }
        if (waitingList != null && waitingList.size() > 0) {
            Iterator<WaitCheckSendOkModel> iterator = waitingList.iterator();
            while (iterator.hasNext()) {
                WaitCheckSendOkModel _model = iterator.next();
                if (_model.myMsgId.equals(myMsgId)) {
                    // The break is needed because removing through the list while its iterator is
                    // active would make the next call to next() throw
                    // ConcurrentModificationException.
                    waitingList.remove(_model);
                    break;
                }
            }
        }

    }

    /**
     * Returns the first entry with this packet id, or null for a null or empty argument; entries
     * whose packetId is null never match.
     */
    public static WaitCheckSendOkModel findByPacketId(String packetId) {
        if (TextUtils.isEmpty(packetId)) {
            return null;
        }
        if (waitingList != null && waitingList.size() > 0) {
            for (WaitCheckSendOkModel _model : waitingList) {
                if (packetId.equals(_model.packetId)) {
                    return _model;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first entry whose myMsgId equals the argument, or null when the argument is null
     * or empty or nothing matches.
     */
    public static WaitCheckSendOkModel findByMyMsgId(String myMsgId) {
        if (TextUtils.isEmpty(myMsgId)) {
            return null;
        }
        if (waitingList != null && waitingList.size() > 0) {
            for (WaitCheckSendOkModel _model : waitingList) {
                if (_model.myMsgId.equals(myMsgId)) {
                    return _model;
                }
            }
        }
        return null;
    }
}
