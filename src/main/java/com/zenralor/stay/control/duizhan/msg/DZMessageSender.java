/*
 * Sends and receives battle-room messages as JSON through SendOkTracker and turns each received
 * message into a local broadcast on the MimcChatMSG action, keyed by the itkey extras. Outgoing
 * models are serialized with Gson and tagged type_duizhan or type_duizhan_answer. Their delivery
 * callbacks feed DuiZhanStateRefresher: a delivery resets the peer's failure count, and a failure
 * raises it or marks the peer. Incoming payloads are parsed, checked against
 * DZInfosCenter.currentRoom and dispatched by dzMsgType. Several handlers update the shared room
 * and user list in DZInfosCenter before broadcasting, and some reply to the sender through the
 * same send path.
 */
package com.zenralor.stay.control.duizhan.msg;

import android.content.Intent;
import android.text.TextUtils;

import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.TimeFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.mimc.b_2;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.control.duizhan.model.DZUserInfo;
import com.zenralor.stay.control.duizhan.model.DuiZhanModel;
import com.zenralor.stay.control.duizhan.model.MimcDzUserAnswer;
import com.zenralor.stay.control.duizhan.model.MimcDzUserAnswerInfos;
import com.zenralor.stay.control.duizhan.util.DZInfosCenter;
import com.zenralor.stay.control.mimc.model.MimcPayload;
import com.zenralor.stay.control.mimc.model.mycontent.WaitCheckSendOkModel;
import com.zenralor.stay.control.mimc.util.SendOkTracker;

import java.lang.reflect.Type;

public class DZMessageSender {
    public static final String TAG = "mimc_SendDZUtil";


    /** Below Android 13 only senders holding this signature permission reach the battle receivers. */
    public static final String MSG_PERMISSION = "com.zenralor.stay.permission.DZ_MSG";
    /**
     * Extra keys for the broadcasts below. DuiZhanStateRefresher.sendRefresh writes the
     * KEY_DZ_MSG_TYPE string as a literal, so the two must change together.
     */
    public static final String KEY_DZ_MSG_TYPE = "itkey_dzmsgtype";
    public static final String KEY_START_DZ_ID = "itkey_start_dzid";
    public static final String KEY_ROOM_INFO = "itkey_roominfo";
    public static final String KEY_START_AGAME_INFO = "itkey_start_agameinfo";
    public static final String KEY_USER_QA_ANSWER = "itkey_user_qa_answer";
    public static final String KEY_ALL_ANSWER_LIST = "itkey_all_answerlist";
    public static final String KEY_SENDER_USER_INFO = "itkey_sender_userinfo";
    public static final String KEY_STRING_EXTRAS = "itkey_string_extras";


    /**
     * Sends a battle model to one user. A model with no room gets the current room, so the
     * receiver's room check can pass. needBack selects 2 or 0 for the tracker's count argument,
     * and the packet id is the current time in milliseconds. A delivery resets the peer's failure
     * count and broadcasts a refresh; a failure goes to handleSendFailure.
     */
    public static void sendDuiZhanModel(String toUserId, DuiZhanModel duiZhanModel, boolean needBack) {
        int sendCount = needBack ? 2 : 0;
        if (duiZhanModel.dzRoomInfo == null) {
            duiZhanModel.dzRoomInfo = DZInfosCenter.currentRoom;
        }
        String msgString = new Gson().toJson(duiZhanModel);
        SendOkTracker.sendMessage(toUserId
                , "" + System.currentTimeMillis()
                , msgString
                , "type_duizhan"
                , true
                , sendCount
                , 3
                , new SendOkTracker.SendCallback() {
                    @Override
                    public void onDelivered(String packetId, String appContent, String toAppAccount) {
                        DuiZhanStateRefresher.resetCount(toAppAccount);
                        DuiZhanStateRefresher.sendRefresh();
                        Logger.info(TAG + " sendDuiZhanModel onReceived=" + packetId + "  toUserId=" + toAppAccount);
                    }

                    @Override
                    public void onSendStatus(int errorCode, String errorMessage, WaitCheckSendOkModel model) {
                        handleSendFailure(errorCode, errorMessage, model);
                        Logger.info(TAG + " sendDuiZhanModel onFailed errorCode=" + errorCode + "  errorMessage=" + errorMessage + "  sendOkModel=" + model);
                    }
                }
        );
    }

    /**
     * Same flow as sendDuiZhanModel for answer payloads. The current room id always overwrites
     * curRoomId, which handleDZQaAnswerMsg compares on the receiving side, so
     * DZInfosCenter.currentRoom must be set before this is called.
     */
    public static void sendQaAnswerModel(String toUserId
            , MimcDzUserAnswerInfos duiZhanModel
            , boolean needBack) {
        int sendCount = needBack ? 2 : 0;
        duiZhanModel.curRoomId = DZInfosCenter.currentRoom.getId();
        String msgString = new Gson().toJson(duiZhanModel);
        SendOkTracker.sendMessage(toUserId
                , "" + System.currentTimeMillis()
                , msgString
                , "type_duizhan_answer"
                , true
                , sendCount
                , 3
                , new SendOkTracker.SendCallback() {
                    @Override
                    public void onDelivered(String packetId, String appContent, String toAppAccount) {
                        DuiZhanStateRefresher.resetCount(toAppAccount);
                        DuiZhanStateRefresher.sendRefresh();
                        Logger.info(TAG + " sendQaAnswerModel onReceived=" + packetId + "  toUserId=" + toAppAccount);
                    }

                    @Override
                    public void onSendStatus(int errorCode, String errorMessage, WaitCheckSendOkModel model) {
                        handleSendFailure(errorCode, errorMessage, model);
                        Logger.info(TAG + " sendQaAnswerModel onFailed errorCode=" + errorCode + "  errorMessage=" + errorMessage + "  sendOkModel=" + model);
                    }
                }
        );

    }

    /**
     * Acts only when the message's needBackType is nonzero. Code 0 marks the peer STATE_TWO at
     * once, codes 10 and 20 add one to the peer's failure count, and other codes are ignored. For
     * example, five code-10 failures with no delivery in between take the count from 0 to 5, and
     * addCount then marks the peer STATE_TWO and broadcasts a refresh.
     */
    private static void handleSendFailure(int errorCode, String errorMessage, WaitCheckSendOkModel model) {
        switch (errorCode) {
            case 0:
                if (model.needBackType != 0) {
                    DZInfosCenter.setUserGameState(model.toUserId, DuiZhanStateRefresher.STATE_TWO);
                }
                break;
            case 10:
                if (model.needBackType != 0) {
                    DuiZhanStateRefresher.addCount(model.toUserId, 1);
                }
                break;
            case 20:
                if (model.needBackType != 0) {
                    DuiZhanStateRefresher.addCount(model.toUserId, 1);
                }
                break;
            default:
        }

    }



    /**
     * Returns at once on a null or empty payload. Any exception thrown while parsing or handling
     * is caught and printed, so it does not reach the caller.
     */
    public static void handleDZMsg(MimcPayload payload, b_2 mimcUser) {
        if (null == payload || TextUtils.isEmpty(payload.getMsgContent())) {
            return;
        }
        String msgContent = payload.getMsgContent();
        try {
            Type type = new TypeToken<DuiZhanModel>() {
            }.getType();
            DuiZhanModel duiZhanModel = new Gson().fromJson(msgContent, type);
            Logger.info(TAG + " handleDZMsg **************dzMsgType=" + duiZhanModel.getDzTypeString());
            Logger.verbose(TAG + " handleDZMsg duiZhanModel=" + duiZhanModel);

            // Types 10 and 40 are accepted without matching the current room
            if (duiZhanModel.dzMsgType != 10 && duiZhanModel.dzMsgType != 40 && (null == duiZhanModel.dzRoomInfo || null == DZInfosCenter.currentRoom || duiZhanModel.dzRoomInfo.getId() != DZInfosCenter.currentRoom.getId())) {
                Logger.info(TAG + " handleDZMsg **************不是当前房间消息，忽略=" + duiZhanModel.getDzTypeString() + "  " + DZInfosCenter.currentRoom);
                // A message for another room, or one that arrives while no room is set locally, is
                // answered with a type-40 notice carrying this user's info, sent with needBack
                // false. Type 40 skips the room check, so a peer running this handler treats the
                // notice as an offline report and does not answer it, which keeps the exchange
                // from looping.
                DuiZhanModel noRoomModel = new DuiZhanModel();
                noRoomModel.dzMsgType = 40;
                noRoomModel.senderUserInfo = DZInfosCenter.getCurrentUserInfo();
                sendDuiZhanModel(duiZhanModel.senderUserInfo.getUserId(), noRoomModel, false);
                return;
            }

            // 10 starts a room, 11 reports a peer's state, 30 asks for user info, 31 carries the
            // user list, 20 carries game info, 40 reports a peer offline or outside the room, and
            // 12 carries extra text. Any other type is ignored.
            switch (duiZhanModel.dzMsgType) {
                case 10:
                    handleRoomStart(duiZhanModel);
                    break;
                case 11:
                    handleUserState(duiZhanModel);
                    break;
                case 30:
                    handleUserInfoRequest(duiZhanModel);
                    break;
                case 31:
                    handleUserList(duiZhanModel);
                    break;
                case 20:
                    handleGameInfo(duiZhanModel);
                    break;
                case 40:
                    handleOffline(duiZhanModel);
                    break;
                case 12:
                    handleExtraMessage(duiZhanModel);
                    break;
                default:
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles a message only when its curRoomId equals the current room id; 21 goes to
     * handleUserAnswer and 22 to handleAnswerList. Exceptions are caught and printed, as in
     * handleDZMsg.
     */
    public static void handleDZQaAnswerMsg(MimcPayload payload, b_2 mimcUser) {
        if (null == payload || TextUtils.isEmpty(payload.getMsgContent())) {
            return;
        }
        String msgContent = payload.getMsgContent();
        try {
            Type type = new TypeToken<MimcDzUserAnswerInfos>() {
            }.getType();
            MimcDzUserAnswerInfos userAnswerInfos = new Gson().fromJson(msgContent, type);
            Logger.info(TAG + " handleDZMsg **************dzMsgType=" + userAnswerInfos.getDzTypeString());
            Logger.verbose(TAG + " handleDZQaAnswerMsg userAnswerInfos=" + userAnswerInfos);
            if (userAnswerInfos.curRoomId != DZInfosCenter.currentRoom.getId()) {
                Logger.info(TAG + " handleDZQaAnswerMsg **************不是当前房间消息，忽略=" + userAnswerInfos);
                return;
            }
            switch (userAnswerInfos.dzMsgType) {
                case 21:
                    handleUserAnswer(userAnswerInfos, mimcUser.c());
                    break;
                case 22:
                    handleAnswerList(userAnswerInfos);
                    break;
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins the room offered by a type-10 message. The incoming room and user list replace the
     * local ones, and then the sender and this user are added. A type-11 reply with needBack true
     * goes to the sender, and the broadcast carries the room id and the room info.
     */
    private static void handleRoomStart(DuiZhanModel duiZhanModel) {
        // Set first, so that later sends default to this room and later messages pass the room
        // check.
        DZInfosCenter.currentRoom = duiZhanModel.dzRoomInfo;
        DZInfosCenter.allUserInfos = duiZhanModel.allUserInfos;
        DZInfosCenter.putUserInfo(duiZhanModel.getSenderUserInfo());
        DZInfosCenter.putUserInfo(DZInfosCenter.buildSelfUserInfo(false));
        DuiZhanModel userStateModel = new DuiZhanModel();
        userStateModel.senderUserInfo = DZInfosCenter.buildSelfUserInfo(false);
        userStateModel.dzMsgType = 11;
        userStateModel.dzRoomInfo = duiZhanModel.dzRoomInfo;
        sendDuiZhanModel(duiZhanModel.getSenderUserInfo().getUserId(), userStateModel, true);
        Intent intent = new Intent("com.zenralor.stay.MimcChatMSG");
        intent.putExtra(KEY_DZ_MSG_TYPE, duiZhanModel.getDzMsgType());
        intent.putExtra(KEY_START_DZ_ID, duiZhanModel.dzRoomInfo.getId());
        intent.putExtra(KEY_ROOM_INFO, duiZhanModel.dzRoomInfo);
        MyApplication.getInstance().sendBroadcast(intent);
        Logger.info(TAG + " doTypeLTMNoticeGoinGame **************sendedBroadcast");
    }

    /**
     * Stores the sender's info from a type-11 message and broadcasts only the type.
     */
    private static void handleUserState(DuiZhanModel duiZhanModel) {
        DZInfosCenter.putUserInfo(duiZhanModel.getSenderUserInfo());
        Intent intent = new Intent("com.zenralor.stay.MimcChatMSG");
        intent.putExtra(KEY_DZ_MSG_TYPE, duiZhanModel.getDzMsgType());
        MyApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Merges a type-31 user list but skips the entry with this user's own id, so a peer's copy
     * never replaces the local one. A null or empty list only triggers the broadcast.
     */
    private static void handleUserList(DuiZhanModel duiZhanModel) {
        if (!CollectionUtils.isEmpty(duiZhanModel.allUserInfos)) {
            for (DZUserInfo tDZUserInfo : duiZhanModel.allUserInfos) {
                if (!tDZUserInfo.getUserId().equals(DZInfosCenter.getDzUserId())) {
                    DZInfosCenter.putUserInfo(tDZUserInfo);
                }
            }
        }
        Intent intent = new Intent("com.zenralor.stay.MimcChatMSG");
        intent.putExtra(KEY_DZ_MSG_TYPE, duiZhanModel.getDzMsgType());
        MyApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Stores the requester's info, then answers the type-30 request with a type-31 reply that
     * holds this user's info, the current room and the full known user list. A request without
     * sender info is ignored.
     */
    private static void handleUserInfoRequest(DuiZhanModel duiZhanModel) {
        if (null == duiZhanModel || null == duiZhanModel.senderUserInfo) {
            return;
        }
        DZInfosCenter.putUserInfo(duiZhanModel.senderUserInfo);
        DuiZhanModel backLTMUserInfoModel = new DuiZhanModel();
        backLTMUserInfoModel.dzMsgType = 31;
        backLTMUserInfoModel.senderUserInfo = DZInfosCenter.getCurrentUserInfo();
        backLTMUserInfoModel.dzRoomInfo = DZInfosCenter.currentRoom;
        backLTMUserInfoModel.allUserInfos = DZInfosCenter.allUserInfos;

        sendDuiZhanModel(duiZhanModel.senderUserInfo.getUserId(), backLTMUserInfoModel, false);
    }

    /**
     * Merges users the same way as handleUserList, then broadcasts the game info of the type-20
     * message.
     */
    private static void handleGameInfo(DuiZhanModel duiZhanModel) {
        if (!CollectionUtils.isEmpty(duiZhanModel.allUserInfos)) {
            for (DZUserInfo tDZUserInfo : duiZhanModel.allUserInfos) {
                if (!tDZUserInfo.getUserId().equals(DZInfosCenter.getDzUserId())) {
                    DZInfosCenter.putUserInfo(tDZUserInfo);
                }
            }
        }
        Intent intent = new Intent("com.zenralor.stay.MimcChatMSG");
        intent.putExtra(KEY_DZ_MSG_TYPE, duiZhanModel.getDzMsgType());
        intent.putExtra(KEY_START_AGAME_INFO, duiZhanModel.getDzGameInfo());
        MyApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Overwrites the answer's time with this device's receipt time in milliseconds before
     * broadcasting the answer as type 21.
     */
    private static void handleUserAnswer(MimcDzUserAnswerInfos userAnswerInfos, long msgSendTime) {
        long curTimeMillis = System.currentTimeMillis();
        MimcDzUserAnswer userAnswer = userAnswerInfos.getMyAnswer();
        Logger.verbose(TAG + " C-2-2：收到队员的答案 msgSendTime=" + TimeFormatter.formatTime(curTimeMillis) + "  " + userAnswer.getDzUserInfo().getName());
        userAnswer.setUserAnswerTime(curTimeMillis);
        Intent intent = new Intent("com.zenralor.stay.MimcChatMSG");
        intent.putExtra(KEY_DZ_MSG_TYPE, 21);
        intent.putExtra(KEY_USER_QA_ANSWER, userAnswer);
        MyApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Passes the whole type-22 answer-list object to the broadcast unchanged.
     */
    private static void handleAnswerList(MimcDzUserAnswerInfos userAnswerInfos) {
        Logger.verbose(TAG + " C-2-2：收到队员的答案 =");
        Intent intent = new Intent("com.zenralor.stay.MimcChatMSG");
        intent.putExtra(KEY_DZ_MSG_TYPE, 22);
        intent.putExtra(KEY_ALL_ANSWER_LIST, userAnswerInfos);
        MyApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Marks the sender STATE_ONE. DuiZhanStateRefresher.addCount never moves a STATE_ONE user to
     * STATE_TWO, so this mark survives later send failures. Extra text is attached only when it is
     * non-empty.
     */
    private static void handleOffline(DuiZhanModel duiZhanModel) {
        DZInfosCenter.setUserGameState(duiZhanModel.senderUserInfo.getUserId(), DuiZhanStateRefresher.STATE_ONE);
        Intent intent = new Intent("com.zenralor.stay.MimcChatMSG");
        intent.putExtra(KEY_DZ_MSG_TYPE, 40);
        intent.putExtra(KEY_SENDER_USER_INFO, duiZhanModel.getSenderUserInfo());
        if (!TextUtils.isEmpty(duiZhanModel.getExtraStringInfos())) {
            intent.putExtra(KEY_STRING_EXTRAS, duiZhanModel.getExtraStringInfos());
        }
        MyApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Broadcasts the extra text of a type-12 message; when there is no text, the broadcast carries
     * only the type.
     */
    private static void handleExtraMessage(DuiZhanModel duiZhanModel) {
        Intent intent = new Intent("com.zenralor.stay.MimcChatMSG");
        intent.putExtra(KEY_DZ_MSG_TYPE, 12);
        if (!TextUtils.isEmpty(duiZhanModel.getExtraStringInfos())) {
            intent.putExtra(KEY_STRING_EXTRAS, duiZhanModel.getExtraStringInfos());
        }
        MyApplication.getInstance().sendBroadcast(intent);
    }
}
