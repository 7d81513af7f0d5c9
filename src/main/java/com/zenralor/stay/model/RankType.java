package com.zenralor.stay.model;

/**
 * 排行榜类型
 */
public enum RankType {
    WEEK_GOLD("week"),
    MONTH_GOLD("month"),
    TREASURE("treasure");

    private final String type;

    RankType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
