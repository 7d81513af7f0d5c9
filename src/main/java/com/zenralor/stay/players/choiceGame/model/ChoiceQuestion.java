package com.zenralor.stay.players.choiceGame.model;

/**
 * 选择题（脑筋急转弯、脑力训练、百科），rightAnswer 为 "A"-"E"
 */
public class ChoiceQuestion {
    private String id;
    private String question;
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;
    private String answerE;
    private String rightAnswer;
    private String explain;
    private String images;
    private String explainImages;
    /** 用户的选择，本地使用 */
    public transient String myAnswer;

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

    public String getAnswerA() {
        return answerA;
    }

    public void setAnswerA(String answerA) {
        this.answerA = answerA;
    }

    public String getAnswerB() {
        return answerB;
    }

    public void setAnswerB(String answerB) {
        this.answerB = answerB;
    }

    public String getAnswerC() {
        return answerC;
    }

    public void setAnswerC(String answerC) {
        this.answerC = answerC;
    }

    public String getAnswerD() {
        return answerD;
    }

    public void setAnswerD(String answerD) {
        this.answerD = answerD;
    }

    public String getAnswerE() {
        return answerE;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getImages() {
        return images;
    }

    public String getExplainImages() {
        return explainImages;
    }

    @Override
    public String toString() {
        return "ChoiceQuestion{id='" + id + "', question='" + question + "', rightAnswer='" + rightAnswer + "'}";
    }
}
