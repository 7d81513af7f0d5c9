package com.zenralor.stay.model.gold;

/**
 * 安装任务结果
 */
public class InstallResponse {
    public boolean success;
    public String detail;
    private int award;

    public int getAward() {
        return award;
    }

    @Override
    public String toString() {
        return "InstallResponse{success=" + success + ", detail='" + detail + "', award=" + award + '}';
    }
}
