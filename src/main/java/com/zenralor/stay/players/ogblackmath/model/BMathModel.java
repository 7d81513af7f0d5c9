package com.zenralor.stay.players.ogblackmath.model;

/**
 * 数学题，由 Gson 从题库 json 解析，字段名即 json 的键。
 */
public class BMathModel {
    public int id;
    private int index;
    /**
     * 题型：1-输入答案，其他-选择题（A-D）
     */
    private int qatype;
    private String subject;
    private String content;
    /**
     * 题目配图（assets 路径）
     */
    private String image;
    public String anwserA;
    public String anwserB;
    public String anwserC;
    public String anwserD;
    /**
     * 正确答案：选择题为选项字母，输入题为数字
     */
    private String rightAnswer;
    /**
     * 趣味数学、数学初练的数字答案
     */
    private double answer;
    private String tips;

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getQatype() {
        return qatype;
    }

    public void setQatype(int qatype) {
        this.qatype = qatype;
    }

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAnswerA() {
        return anwserA;
    }

    public void setAnswerA(String answerA) {
        this.anwserA = answerA;
    }

    public String getAnswerB() {
        return anwserB;
    }

    public void setAnswerB(String answerB) {
        this.anwserB = answerB;
    }

    public String getAnswerC() {
        return anwserC;
    }

    public void setAnswerC(String answerC) {
        this.anwserC = answerC;
    }

    public String getAnswerD() {
        return anwserD;
    }

    public void setAnswerD(String answerD) {
        this.anwserD = answerD;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public double getAnswer() {
        return answer;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        return "BMathModel{id=" + id + ", index=" + index + ", qatype=" + qatype + ", content=" + content
                + ", image=" + image + ", rightAnswer=" + rightAnswer + ", tips=" + tips + '}';
    }
}
