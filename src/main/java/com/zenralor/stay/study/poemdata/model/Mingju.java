package com.zenralor.stay.study.poemdata.model;

/**
 * 名句
 */
public class Mingju {
    private int id;
    private int poemId;
    private String content;
    public String mingcheng;
    public String zuozhe;
    public String chaodai;

    public void setId(int id) {
        this.id = id;
    }

    public int getPoemId() {
        return poemId;
    }

    public void setPoemId(int poemId) {
        this.poemId = poemId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
