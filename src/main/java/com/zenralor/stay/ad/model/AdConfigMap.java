package com.zenralor.stay.ad.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各广告位(AdPosition.name())当前使用的广告商配置
 */
public class AdConfigMap {

    private static AdConfigMap adConfigMap;

    private Map<String, List<AdConfig>> configMap = new HashMap<>();

    private AdConfigMap() {
    }

    public static AdConfigMap getInstance() {
        if (null == adConfigMap) {
            synchronized (AdConfigMap.class) {
                if (null == adConfigMap) {
                    adConfigMap = new AdConfigMap();
                }
            }
        }
        return adConfigMap;
    }

    public List<AdConfig> getAdConfigList(String position) {
        return configMap.get(position);
    }

    public void setAdConfigList(String position, List<AdConfig> adConfigList) {
        configMap.put(position, adConfigList);
    }
}
