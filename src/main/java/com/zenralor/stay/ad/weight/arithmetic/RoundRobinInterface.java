package com.zenralor.stay.ad.weight.arithmetic;

import com.zenralor.stay.ad.model.WeightModel;

import java.util.Map;

/**
 * 按权重选择广告商
 */
public interface RoundRobinInterface {

    /** 没有可选项时返回null */
    WeightModel roundRobinWeightModel(Map<String, WeightModel> weightModelMap);
}
