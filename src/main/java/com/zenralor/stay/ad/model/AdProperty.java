package com.zenralor.stay.ad.model;

import java.util.List;

/**
 * 服务器下发的广告位配置：广告位及其广告商列表
 */
public class AdProperty {

    private String position;

    private List<AdConfig> config;

    public String getPosition() {
        return position;
    }

    public List<AdConfig> getConfig() {
        return config;
    }

    @Override
    public String toString() {
        return "AdProperty{position=" + position + ", config=" + config + '}';
    }
}
