/*
 * Serializable record of one question-and-answer round. It holds the previous idiom, the character
 * the next answer must start with, the round index, one user's answer with its time, and the
 * correct answers so far. The fields are public and also have plain accessors, with no checks on
 * any value.
 */
package com.zenralor.stay.control.duizhan.model;

import com.lanrivel.pub.util.common.TimeFormatter;

import java.io.Serializable;
import java.util.List;

public class DZQaInfo implements Serializable {

    //前面问题的答案
    public String preIdiom;

    //用户给出的答案
    public String userAnswer;

    //用户给出答案的时间。
    public long   userAnswerTime;
    //本题目开头字符
    public String curStartFont;

    //标示 本一问答
    public int curQaIndex;
    //此时的 所有正确的答案
    public List<MimcDzUserAnswer> allRightAnswers;

    public DZQaInfo() {
    }

    /**
     * Starts a round; userAnswer, userAnswerTime and allRightAnswers keep their defaults of null,
     * 0 and null.
     */
    public DZQaInfo(String preIdiom, String curStartFont, int curQaIndex) {
        this.preIdiom = preIdiom;
        this.curStartFont = curStartFont;
        this.curQaIndex = curQaIndex;
    }

    @Override
    public String toString() {
        // Labelled DZGameInfo; the answer time goes through TimeFormatter.format, and
        // allRightAnswers is left out.
        return "DZGameInfo{" +
                "preIdiom='" + preIdiom + '\'' +
                ", curStartFont='" + curStartFont + '\'' +
                "userAnswer='" + userAnswer + '\'' +
                "userAnswerTime='" + TimeFormatter.format(userAnswerTime) + '\'' +
                ", curQaIndex='" + curQaIndex + '\'' +
                '}';
    }

    public String getPreIdiom() {
        return preIdiom;
    }

    public void setPreIdiom(String preIdiom) {
        this.preIdiom = preIdiom;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public long getUserAnswerTime() {
        return userAnswerTime;
    }

    public void setUserAnswerTime(long userAnswerTime) {
        this.userAnswerTime = userAnswerTime;
    }

    public String getCurStartFont() {
        return curStartFont;
    }

    public void setCurStartFont(String curStartFont) {
        this.curStartFont = curStartFont;
    }

    public int getCurQaIndex() {
        return curQaIndex;
    }

    public void setCurQaIndex(int curQaIndex) {
        this.curQaIndex = curQaIndex;
    }

    public List<MimcDzUserAnswer> getAllRightAnswers() {
        return allRightAnswers;
    }

    public void setAllRightAnswers(List<MimcDzUserAnswer> allRightAnswers) {
        this.allRightAnswers = allRightAnswers;
    }
}
