package com.zenralor.stay.players.idiomQA.model;

import java.util.List;

/**
 * 成语答题的一道题
 */
public class IdiomQA {
    private int id;
    private QAType qaType;
    private String title;//题目文字：谜面、错字成语或要注音的成语
    private String idiom;//题目对应的成语
    private String answer;//选字作答的答案
    private String right;//选项作答的正确选项
    private String path;//表情图片文件名
    private List<String> options;//选项

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public QAType getQAType() {
        return qaType;
    }

    public void setQAType(QAType qaType) {
        this.qaType = qaType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIdiom() {
        return idiom;
    }

    public void setIdiom(String idiom) {
        this.idiom = idiom;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }
}
