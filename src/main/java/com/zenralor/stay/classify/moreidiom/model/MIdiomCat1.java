package com.zenralor.stay.classify.moreidiom.model;

/**
 * 一级类型，由代码固定给出
 */
public class MIdiomCat1 {

    private int id;
    private String name;
    private int sort;

    public MIdiomCat1(int id, String name, int sort) {
        this.id = id;
        this.name = name;
        this.sort = sort;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
