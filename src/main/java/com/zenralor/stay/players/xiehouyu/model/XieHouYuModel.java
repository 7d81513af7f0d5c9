package com.zenralor.stay.players.xiehouyu.model;

/**
 * 歇后语：question 为前半句，answer 为后半句；hide 为答案中需要玩家填出的字（为空时填全部文字）
 */
public class XieHouYuModel {
    private String id;
    private String question;
    private String answer;
    private String explain;
    private String hide;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getHide() {
        return hide;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    @Override
    public String toString() {
        return "XieHouYuModel{id='" + id + "', question='" + question + "', answer='" + answer + "', hide='" + hide + "'}";
    }
}
