/*
 * Serializable message payload for answer traffic, tagged with an int message type. One form
 * carries the local player's answer in myAnswer. The other form carries every player's answer plus
 * the user id judged best, which getBestAnswerInfo resolves back to an answer entry.
 */
package com.zenralor.stay.control.duizhan.model;

import android.text.TextUtils;

import com.lanrivel.pub.util.common.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class MimcDzUserAnswerInfos implements Serializable {
    public int curRoomId;
    public int dzMsgType;
    /**用户答案(答题)*/
    public MimcDzUserAnswer myAnswer;
    //哪个用户回答最佳
    public String bestAnswerUserId;
    //最终答案
    public List<MimcDzUserAnswer>  allAnswerList;

    public String getDzTypeString(){
        // The type-to-text mapping lives in DuiZhanModel; this only forwards dzMsgType.
        return DuiZhanModel.getDzTypeString(this.dzMsgType);
    }

    /**
     * Linear search that returns the first answer whose user id equals bestAnswerUserId. It
     * returns null when the list is null or empty, when the id is empty, or when nothing matches.
     * Entries without user info are skipped.
     */
    public MimcDzUserAnswer getBestAnswerInfo(){
        if(CollectionUtils.isEmpty(allAnswerList) || TextUtils.isEmpty(bestAnswerUserId)){
            return null;
        }
        for(MimcDzUserAnswer answer:allAnswerList){
            if(answer.getDzUserInfo()!=null && answer.getDzUserInfo().getUserId().equals(bestAnswerUserId)){
                return answer;
            }
        }
        return null;
    }

    public MimcDzUserAnswerInfos(){}

    /**
     * Own-answer form: allAnswerList and bestAnswerUserId stay null, so getBestAnswerInfo returns
     * null.
     */
    public MimcDzUserAnswerInfos(int dzMsgType, MimcDzUserAnswer myAnswer) {
        this.dzMsgType = dzMsgType;
        this.myAnswer = myAnswer;
    }

    /**
     * Result form: myAnswer stays null.
     */
    public MimcDzUserAnswerInfos(int dzMsgType, List<MimcDzUserAnswer> allAnswerList, String bestAnswerUserId) {
        this.dzMsgType = dzMsgType;
        this.allAnswerList = allAnswerList;
        this.bestAnswerUserId = bestAnswerUserId;
    }

    @Override
    public String toString() {
        return "MimcDzUserAnswerInfos{" +
                "dzMsgType="+dzMsgType+
                "myAnswer="+myAnswer+
                ", bestAnswerUserId=" + bestAnswerUserId +
                ", allAnswerList=" + allAnswerList +
                '}';
    }

    public int getDzMsgType() {
        return dzMsgType;
    }

    public void setDzMsgType(int dzMsgType) {
        this.dzMsgType = dzMsgType;
    }

    public MimcDzUserAnswer getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(MimcDzUserAnswer myAnswer) {
        this.myAnswer = myAnswer;
    }

    public List<MimcDzUserAnswer> getAllAnswerList() {
        return allAnswerList;
    }

    public void setAllAnswerList(List<MimcDzUserAnswer> allAnswerList) {
        this.allAnswerList = allAnswerList;
    }

    public String getBestAnswerUserId() {
        return bestAnswerUserId;
    }

    public void setBestAnswerUserId(String bestAnswerUserId) {
        this.bestAnswerUserId = bestAnswerUserId;
    }
}
