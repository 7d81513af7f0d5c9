package com.zenralor.stay.study.cdictionary.model.download;

/**
 * 一次离线包下载任务的状态。stop、abort由界面线程设置，下载线程读取
 */
public class ZcDownloadInfo {
    public String app;
    public String salt;
    public String resource;
    public int versionCode;
    public int supportVersion;
    public int downloadSize;        // 已下载的字节数
    public String downloadPath;     // 压缩包路径
    public String tmpPath;          // 解压出的临时数据库路径
    public String dbPath;           // 数据库路径
    public Object obj;              // DownloadHelper.DownloadFlags
    public volatile boolean stop;
    public volatile boolean abort;
}
