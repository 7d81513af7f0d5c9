package com.zenralor.stay.study.cdictionary.model.db;

/**
 * 离线包下载记录，download表的一行
 */
public class ZcDownload {
    public int id;
    public String resourceName;
    public int serviceVersion;
    public String serviceUseVersion;
    public int supportVersion;
    public String updateContent;
    public String downloadUrl;
    public int resourceSize;
    public String resourceMd5;
    public int localDownloadVersion;
    public int localDownloadedSize;
    public boolean unzipStatus;
}
