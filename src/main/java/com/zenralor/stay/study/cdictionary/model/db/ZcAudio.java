package com.zenralor.stay.study.cdictionary.model.db;

/**
 * 课文音频，book数据库audio表的一行
 */
public class ZcAudio {
    public int id;
    public byte[] data;
}
