package com.zenralor.stay.study.cdictionary.model.db;

/**
 * 笔顺动画，movie数据库movie表的一行；_id为单字的字符编码，data为GIF动画
 */
public class ZcMovie {
    public int id;
    public byte[] data;
}
