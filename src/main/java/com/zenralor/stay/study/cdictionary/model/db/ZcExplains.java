package com.zenralor.stay.study.cdictionary.model.db;

/**
 * 课文中的字词解释
 */
public class ZcExplains {
    public int id;
    public int bookId;
    public int kewenId;
    public String word;
    public String explain;
}
