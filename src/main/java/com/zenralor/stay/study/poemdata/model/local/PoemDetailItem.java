package com.zenralor.stay.study.poemdata.model.local;

/**
 * 古诗详情列表的一段：contentType 1 原文、2 赏析、3 译文、4 注解、5 作者；openType 12 收起、13 展开
 */
public class PoemDetailItem {
    public int contentType;
    public String typeName;
    public String textContent;
    public int openType = 12;

    public PoemDetailItem(int contentType, String typeName, String textContent) {
        this.contentType = contentType;
        this.typeName = typeName;
        this.textContent = textContent;
    }
}
