package com.zenralor.stay.study.cdictionary.model.db;

/**
 * 课本离线包信息，download_book_info表的一行
 */
public class ZcDownloadBookInfo {
    public int id;
    public int bookId;
    public int supportVersion;
    public int serviceVersion;
    public int resourceSize;
}
