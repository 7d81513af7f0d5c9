package com.zenralor.stay.study.poemdata.model.local;

/**
 * 查看记录或收藏的一首诗
 */
public class PoemHistory {
    private int id;
    private String poemId;
    private String poemName;
    private String author;
    public String chaodai;
    private String zhaiyao;

    public PoemHistory() {
    }

    public PoemHistory(String poemId, String poemName, String author, String chaodai, String zhaiyao) {
        this.poemId = poemId;
        this.poemName = poemName;
        this.author = author;
        this.chaodai = chaodai;
        this.zhaiyao = zhaiyao;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPoemId() {
        return poemId;
    }

    public void setPoemId(String poemId) {
        this.poemId = poemId;
    }

    public String getPoemName() {
        return poemName;
    }

    public void setPoemName(String poemName) {
        this.poemName = poemName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getChaodai() {
        return chaodai;
    }

    public void setChaodai(String chaodai) {
        this.chaodai = chaodai;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public void setZhaiyao(String zhaiyao) {
        this.zhaiyao = zhaiyao;
    }
}
