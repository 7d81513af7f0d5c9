package com.zenralor.stay.classify.moreidiom.model;

/**
 * 三级类型，groupId 指向二级类型；idiomTypeLink.typeId 指向它
 */
public class MIdiomCat3 {

    private int id;
    private String name;
    private int groupId;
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

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
