/*
 * Serializable, mutable record of one player's answer to one question in a room: the question
 * text, its index, the room id, either a single answer string or a list of answers, the submission
 * time and the answering user. Public fields and getters/setters expose the same state, so callers
 * may use either.
 */
package com.zenralor.stay.control.duizhan.model;

import com.lanrivel.pub.util.common.TimeFormatter;

import java.io.Serializable;
import java.util.List;

public class MimcDzUserAnswer implements Serializable {
    public String question;//题目
    public int qaIndex;//第几题
    public String roomId;
    public List<String> userAnswerList;
    public String userAnswer;
    //答题提交时间
    public long userAnswerTime;
    public DZUserInfo  dzUserInfo;
    public MimcDzUserAnswer(){}

    /**
     * A null list counts as zero, so callers get a size without a null check.
     */
    public int getUserAnswerSize(){
        return userAnswerList==null?0:userAnswerList.size();
    }

    /**
     * Fills the single-answer form only: userAnswerList stays null and userAnswerTime stays 0
     * until set.
     */
    public MimcDzUserAnswer(String question, int qaIndex, String roomId, String userAnswer, DZUserInfo dzUserInfo) {
        this.question = question;
        this.qaIndex = qaIndex;
        this.roomId = roomId;
        this.userAnswer = userAnswer;
        this.dzUserInfo = dzUserInfo;
    }

    @Override
    public String toString() {
        // userAnswerTime is passed through TimeFormatter.formatTime, so the log shows a formatted
        // time rather than the raw long.
        return "MimcDzUserAnswer{" +
                "question='" + question + '\'' +
                ", qaIndex=" + qaIndex +
                ", roomId='" + roomId + '\'' +
                ", userAnswer='" + userAnswer + '\'' +
                ", userAnswerList='" + userAnswerList + '\'' +
                "userAnswerTime='" + TimeFormatter.formatTime(userAnswerTime) +
                "', dzUserInfo=" + dzUserInfo +
                '}';
    }

    public long getUserAnswerTime() {
        return userAnswerTime;
    }

    public void setUserAnswerTime(long userAnswerTime) {
        this.userAnswerTime = userAnswerTime;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getQaIndex() {
        return qaIndex;
    }

    public void setQaIndex(int qaIndex) {
        this.qaIndex = qaIndex;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public DZUserInfo getDzUserInfo() {
        return dzUserInfo;
    }

    public void setDzUserInfo(DZUserInfo dzUserInfo) {
        this.dzUserInfo = dzUserInfo;
    }

    public List<String> getUserAnswerList() {
        return userAnswerList;
    }

    public void setUserAnswerList(List<String> userAnswerList) {
        this.userAnswerList = userAnswerList;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
