package com.zenralor.stay.study.poemdata.model;

/**
 * 分类表（chaodai、fenlei、congshu、keben）的一行：id、排序、名称，按 sort 排序
 */
public class ClassifyItem implements Comparable<ClassifyItem> {
    private int id;
    private int sort;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int compareTo(ClassifyItem o) {
        return sort - o.sort;
    }
}
