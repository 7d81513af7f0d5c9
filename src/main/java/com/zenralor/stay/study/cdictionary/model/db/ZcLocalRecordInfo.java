package com.zenralor.stay.study.cdictionary.model.db;

/**
 * 本地录音，local_record表的一行
 */
public class ZcLocalRecordInfo {
    public int id;
    public int bookId;
    public int kewenId;
    public String rename;
    public String localFile;
    public int recordDuration;
    public String recordTime;
    public String vidValue;
    public String shaValue;
}
