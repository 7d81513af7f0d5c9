package com.zenralor.stay.study.cdictionary.model.db;

/**
 * 拼音读音，voice数据库voice表的一行
 */
public class ZcVoice {
    public int id;
    public String pinyin;
    public byte[] data;
}
