package com.zenralor.stay.classify.diamond.model.response;

import com.zenralor.stay.classify.diamond.model.DMTaskExtra;

/**
 * 钻石任务
 */
public class DMEarnTaskInfo {
    private String oid;
    private String taskName;
    private String explain;
    private int minMasonry;
    private int maxMasonry;
    private int multiple;
    private int dailyNumber;//每日可完成次数
    private int completeNumber;//今日已完成次数
    private DMTaskExtra taskExtra;

    public String getOid() {
        return oid;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getExplain() {
        return explain;
    }

    public int getMinMasonry() {
        return minMasonry;
    }

    public int getMaxMasonry() {
        return maxMasonry;
    }

    public int getMultiple() {
        return multiple;
    }

    public int getDailyNumber() {
        return dailyNumber;
    }

    public int getCompleteNumber() {
        return completeNumber;
    }

    public DMTaskExtra getTaskExtra() {
        return taskExtra;
    }

    @Override
    public String toString() {
        return "DMEarnTaskInfo{oid='" + oid + '\'' + ", completeNumber=" + completeNumber + ", dailyNumber=" + dailyNumber + '}';
    }
}
