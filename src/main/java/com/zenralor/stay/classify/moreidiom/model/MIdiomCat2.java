package com.zenralor.stay.classify.moreidiom.model;

/**
 * 二级类型，categoryId 指向一级类型
 */
public class MIdiomCat2 {

    private int id;
    private String name;
    private int categoryId;
    private int sort;
    // 收藏成语数，页面自己填写
    public int idiomNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
