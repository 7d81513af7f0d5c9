/*
 * Message envelope passed between the team leader and members: dzMsgType selects the meaning from
 * the constants, and the room, question, sender and user-list fields carry the payload. The
 * constants come in groups of ten: 1x for entering the game and changing leader, 2x for questions
 * and answers, 3x for user states, 40 for leaving and 80 for a user-info update. getDzTypeString
 * turns a code into a log label. Accessor pairs overlap: the desk and table getters both read
 * dzRoomInfo, and the game and QA getters both read dzQaInfo.
 */
package com.zenralor.stay.control.duizhan.model;

import java.util.List;

public class DuiZhanModel {

    //对长->队员 通知-- 游戏开始
    public static final int typeLTMNoticeGoinGame    = 10;
    //队员->队长：队员已经进入游戏
    public static final int typeMTLGoedGame          = 11;
    //队长->队员：更换队长
    public static final int typeLTMUpdateLeader      = 12;
    // 对长->队员  这是新的题目
    public static final int typeLTMNewQuestion       = 20;
    // 队员->队长  队员答案
    public static final int typeMTLQaAnswer          = 21;
    // 队长->队员  所有答案
    public static final int typeLTMAllAnswers        = 22;
    //队员->队长：请求更新 整体人员 状态
    public static final int typeMTLreqUserStates     = 30;
    //     对长->other  更新所有人员的信息。
    public static final int typeLTMUpdUserInfos      = 31;
    public static final int typeTOTExistGame         = 40; //通知所有人  走了
    //通知更新用户信息：isLeader
    public static final int typeCheckAndUpdUserState = 80;
    public DZRoomInfo dzRoomInfo;
    public DZQaInfo   dzQaInfo;

    /**
     * Normally one of the type constants; any other value is still allowed and is shown as a bare
     * number.
     */
    public int dzMsgType;

    public DZUserInfo senderUserInfo;
    public List<DZUserInfo> allUserInfos;

    /**
     * Free-form text alongside the typed fields.
     */
    public String extraStringInfos; //附加信息，字符串


    @Override
    public String toString() {
        // Field labels here use the older names dzDeskInfo and dzGameInfo for dzRoomInfo and
        // dzQaInfo.
        return "DuiZhanModel{" +
                "dzMsgType=" + getDzTypeString() +
                ", dzDeskInfo=" + dzRoomInfo +
                ", dzGameInfo=" + dzQaInfo +
                ", senderUserInfo=" + senderUserInfo +
                ", allUserInfos=" + allUserInfos +
                ", extraStringInfos=" + extraStringInfos +
                '}';
    }

    public String getDzTypeString() {
        return getDzTypeString(dzMsgType);
    }

    /**
     * Static, so a bare code can be labelled without an instance. Example: 21 gives "21队员>队长答案",
     * and an unknown 99 gives just "99".
     */
    public static String getDzTypeString(int dzMsgType) {
        String typeString = "" + dzMsgType;
        switch (dzMsgType) {
            case typeLTMNoticeGoinGame:
                typeString = dzMsgType + "对长>队员进入游戏";
                break;
            case typeMTLGoedGame:
                typeString = dzMsgType + "对员>队长已经进入游戏";
                break;
            case typeLTMUpdateLeader:
                typeString = dzMsgType + "队长>队员更换队长";
                break;
            case typeLTMNewQuestion:
                typeString = dzMsgType + "对长>队员新题目";
                break;
            case typeMTLQaAnswer:
                typeString = dzMsgType + "队员>队长答案";
                break;
            case typeLTMAllAnswers:
                typeString = dzMsgType + "对长>队员全部答案";
                break;
            case typeMTLreqUserStates:
                typeString = dzMsgType + "队员>队长请求更新用户状态";
                break;
            case typeLTMUpdUserInfos:
                typeString = dzMsgType + "对长>队员告知用户的状态";
                break;
            case typeTOTExistGame:
                typeString = dzMsgType + "告诉其他人退出游戏";
                break;
            case typeCheckAndUpdUserState:
                typeString = dzMsgType + "通知—更新用户信息";
                break;
        }
        return typeString;
    }

    public DZQaInfo getDzGameInfo() {
        return dzQaInfo;
    }

    public void setDzGameInfo(DZQaInfo dzQaInfo) {
        this.dzQaInfo = dzQaInfo;
    }

    public DZRoomInfo getDzDeskInfo() {
        return dzRoomInfo;
    }

    public void setDzDeskInfo(DZRoomInfo dzRoomInfo) {
        this.dzRoomInfo = dzRoomInfo;
    }

    public int getDzMsgType() {
        return dzMsgType;
    }

    public void setDzMsgType(int dzMsgType) {
        this.dzMsgType = dzMsgType;
    }

    public DZUserInfo getSenderUserInfo() {
        return senderUserInfo;
    }

    public void setSenderUserInfo(DZUserInfo senderUserInfo) {
        this.senderUserInfo = senderUserInfo;
    }

    public List<DZUserInfo> getAllUserInfos() {
        return allUserInfos;
    }

    public void setAllUserInfos(List<DZUserInfo> allUserInfos) {
        this.allUserInfos = allUserInfos;
    }

    /**
     * Reads the same field as getDzDeskInfo.
     */
    public DZRoomInfo getDzTableInfo() {
        return dzRoomInfo;
    }

    /**
     * Writes the same field as setDzDeskInfo, so whichever setter runs last wins.
     */
    public void setDzTableInfo(DZRoomInfo dzDeskInfo) {
        this.dzRoomInfo = dzDeskInfo;
    }

    public DZQaInfo getDzQaInfo() {
        return dzQaInfo;
    }

    public void setDzQaInfo(DZQaInfo dzQaInfo) {
        this.dzQaInfo = dzQaInfo;
    }

    public String getExtraStringInfos() {
        return extraStringInfos;
    }

    public void setExtraStringInfos(String extraStringInfos) {
        this.extraStringInfos = extraStringInfos;
    }
}
