package com.zenralor.stay.study.cdictionary.model.db;

/**
 * 教材出版社
 */
public class ZcPress {
    public int id;
    public int gradeId;
    public String name;
}
