package com.zenralor.stay.classify.diamond.model;

/**
 * 体验app任务的附加信息
 */
public class DMTaskExtra {
    public String appName;
    public String pkgName;
    /**
     * 支持该任务的最低版本号
     */
    public int minVsn;
}
