package com.zenralor.stay.study.cdictionary.model.db;

/**
 * 课文笔记
 */
public class ZcNote {
    public int id;
    public int bookId;
    public int unitId;
    public int kewenId;
    public String content;
}
