package com.zenralor.stay.players.miyu.model;

/**
 * 谜语
 */
public class MiYuModel {
    private String id;
    private String question;
    private String answer;
    private String explain;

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

    @Override
    public String toString() {
        return "MiYuModel{id='" + id + "', question='" + question + "', answer='" + answer + "'}";
    }
}
