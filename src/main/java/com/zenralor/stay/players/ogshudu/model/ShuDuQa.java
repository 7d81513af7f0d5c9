package com.zenralor.stay.players.ogshudu.model;

/**
 * 一道数独题：题目和答案各 81 位数字，按行排列，题目中 0 为空格。
 */
public class ShuDuQa {
    private int level;
    /**
     * 难度：0全部 1初级 2中级 3高级 4困难
     */
    private int hardType;
    private String question;
    private String rightAnswer;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setHardType(int hardType) {
        this.hardType = hardType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }
}
