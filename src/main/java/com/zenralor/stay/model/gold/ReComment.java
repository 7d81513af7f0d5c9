package com.zenralor.stay.model.gold;

/**
 * 好评任务结果
 */
public class ReComment {
    public boolean success;
    public String detail;
    private int award;

    public int getAward() {
        return award;
    }

    @Override
    public String toString() {
        return "ReComment{success=" + success + ", detail='" + detail + "', award=" + award + '}';
    }
}
