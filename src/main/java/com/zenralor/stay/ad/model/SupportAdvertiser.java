package com.zenralor.stay.ad.model;

/**
 * 支持的广告商，名称与服务器配置的advertiser一致
 */
public enum SupportAdvertiser {
    CSJ("穿山甲"),
    GDT("优量汇");

    private String description;

    SupportAdvertiser(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
