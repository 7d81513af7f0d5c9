package com.zenralor.stay.study.cdictionary.model.db;

/**
 * 搜索历史，search_history表的一行
 */
public class ZcSearchHistory {
    public int id;
    public String searchString;
    public int searchType;
    public long searchTime;
}
