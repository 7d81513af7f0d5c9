package com.zenralor.stay.players.xieYinGeng.model;

/**
 * 谐音梗题目，由 content 列的 json 解析
 */
public class XYGModel {
    private int id;
    private String name;
    private String answer;
    private int categoryId;
    private String description;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getAnswer() {
        return answer;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return "XYGModel{id=" + id + ", name='" + name + "', answer='" + answer + "', categoryId=" + categoryId + ", imageUrl='" + imageUrl + "'}";
    }
}
