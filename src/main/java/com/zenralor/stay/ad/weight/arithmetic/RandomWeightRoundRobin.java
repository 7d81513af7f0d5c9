package com.zenralor.stay.ad.weight.arithmetic;

import com.zenralor.stay.ad.model.WeightModel;

import java.util.Map;
import java.util.Random;

/**
 * 加权随机：每项被选中的概率为 权重/权重总和，权重为0(或负数)的项不会被选中
 */
public class RandomWeightRoundRobin implements RoundRobinInterface {

    private Random random = new Random();

    @Override
    public WeightModel roundRobinWeightModel(Map<String, WeightModel> weightModelMap) {
        if (null == weightModelMap || weightModelMap.isEmpty()) {
            return null;
        }
        int totalWeight = 0;
        for (WeightModel weightModel : weightModelMap.values()) {
            totalWeight += Math.max(0, weightModel.getWeight());
        }
        if (totalWeight <= 0) {
            return null;
        }
        int offset = random.nextInt(totalWeight);
        for (WeightModel weightModel : weightModelMap.values()) {
            int weight = Math.max(0, weightModel.getWeight());
            if (offset < weight) {
                return weightModel;
            }
            offset -= weight;
        }
        return null;
    }
}
