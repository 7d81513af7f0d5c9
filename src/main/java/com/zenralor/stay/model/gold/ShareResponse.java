package com.zenralor.stay.model.gold;

/**
 * 分享任务结果
 */
public class ShareResponse {
    public boolean success;
    public String detail;
    private int award;

    public int getAward() {
        return award;
    }

    @Override
    public String toString() {
        return "ShareResponse{success=" + success + ", detail='" + detail + "', award=" + award + '}';
    }
}
