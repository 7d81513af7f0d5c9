package com.zenralor.stay.ad.model;

/**
 * 某个广告位上一个广告商的配置
 */
public class AdConfig {

    private String advertiser;

    private String appId;

    private String positionId;

    /** 权重，0表示不参与选择 */
    private int weight;

    public String getAdvertiser() {
        return advertiser;
    }

    public String getAppId() {
        return appId;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return "AdConfig{advertiser=" + advertiser + ", positionId=" + positionId + ", weight=" + weight + '}';
    }
}
