/*
 * Holds string tags that mark a message's type, plus static checks that compare a given string
 * with a tag. Each check returns false for null or empty input and otherwise needs an exact,
 * case-sensitive match. The online-check tag has no matching check here.
 */
package com.zenralor.stay.control.mimc.model;

import android.text.TextUtils;

// 消息的类型
public class MimcDataType {

    // 对战类型
    public static final String TYPE_DUI_ZHAN = "type_duizhan";

    /**
     * Whole-string match only: "type_duizhan_answer" returns false here even though it starts with
     * this tag.
     */
    public static boolean isDuiZhan(String payloadJsonStr) {
        return !TextUtils.isEmpty(payloadJsonStr) && payloadJsonStr.equals(TYPE_DUI_ZHAN);
    }

    // 对战类型，有答案的
    public static final String TYPE_DUI_ZHAN_QA = "type_duizhan_answer";


    public static boolean isDuiZhanAnswer(String payloadJsonStr) {
        return !TextUtils.isEmpty(payloadJsonStr) && payloadJsonStr.equals(TYPE_DUI_ZHAN_QA);
    }

    /**
     * 查看这个消息是不是 已收到回执
     */
    public static final String TYPE_BACK_RECIVED = "type_back_recived";

    public static boolean isBackRecived(String payloadJsonStr) {
        return !TextUtils.isEmpty(payloadJsonStr) && payloadJsonStr.equals(TYPE_BACK_RECIVED);
    }

    /**
     * 查看某个用户是否在线
     */
    public static final String TYPE_CHECK_ONLINE = "type_check_online";

}
