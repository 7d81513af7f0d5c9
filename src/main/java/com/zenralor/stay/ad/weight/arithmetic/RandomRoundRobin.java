package com.zenralor.stay.ad.weight.arithmetic;

import com.zenralor.stay.ad.model.AdConfig;

import java.util.List;
import java.util.Random;

/**
 * 等概率随机选择一个广告商配置
 */
public class RandomRoundRobin {

    private static Random random = new Random();

    /** 列表为空时返回null */
    public static AdConfig random(List<AdConfig> adConfigList) {
        if (null == adConfigList || adConfigList.isEmpty()) {
            return null;
        }
        return adConfigList.get(random.nextInt(adConfigList.size()));
    }
}
