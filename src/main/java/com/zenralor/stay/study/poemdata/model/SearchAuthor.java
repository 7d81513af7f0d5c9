package com.zenralor.stay.study.poemdata.model;

/**
 * 诗人，按姓名拼音排序
 */
public class SearchAuthor implements Comparable<SearchAuthor> {
    private int id;
    private String xingming;
    private String xingpy;
    private int renpin;
    private String chenghao;
    private String jianjie;
    private String jieshao;
    private String shengping;
    private String nianpu;
    private String niandai;
    private String guoji;

    public void setId(int id) {
        this.id = id;
    }

    public String getXingming() {
        return xingming;
    }

    public void setXingming(String xingming) {
        this.xingming = xingming;
    }

    public void setXingpy(String xingpy) {
        this.xingpy = xingpy;
    }

    public void setRenpin(int renpin) {
        this.renpin = renpin;
    }

    public void setChenghao(String chenghao) {
        this.chenghao = chenghao;
    }

    public void setJianjie(String jianjie) {
        this.jianjie = jianjie;
    }

    public void setJieshao(String jieshao) {
        this.jieshao = jieshao;
    }

    public void setShengping(String shengping) {
        this.shengping = shengping;
    }

    public void setNianpu(String nianpu) {
        this.nianpu = nianpu;
    }

    public void setNiandai(String niandai) {
        this.niandai = niandai;
    }

    public void setGuoji(String guoji) {
        this.guoji = guoji;
    }

    @Override
    public int compareTo(SearchAuthor o) {
        return String.valueOf(xingpy).compareTo(String.valueOf(o.xingpy));
    }
}
