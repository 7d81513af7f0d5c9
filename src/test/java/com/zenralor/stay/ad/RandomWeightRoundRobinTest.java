package com.zenralor.stay.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenralor.stay.ad.model.WeightModel;
import com.zenralor.stay.ad.weight.arithmetic.RandomWeightRoundRobin;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class RandomWeightRoundRobinTest {

    private final RandomWeightRoundRobin roundRobin = new RandomWeightRoundRobin();

    @Test
    public void picksFollowTheWeightsAndSkipWeightZero() {
        Map<String, WeightModel> map = new TreeMap<>();
        map.put("CSJ", new WeightModel<>("CSJ", 3, 3));
        map.put("GDT", new WeightModel<>("GDT", 1, 1));
        map.put("OFF", new WeightModel<>("OFF", 0, 0));

        Map<Object, Integer> counts = new HashMap<>();
        int total = 8000;
        for (int i = 0; i < total; i++) {
            Object picked = roundRobin.roundRobinWeightModel(map).getT();
            counts.merge(picked, 1, Integer::sum);
        }
        assertEquals(null, counts.get("OFF"));
        double csjShare = counts.get("CSJ") / (double) total;
        assertTrue("CSJ share " + csjShare, csjShare > 0.70 && csjShare < 0.80);
    }

    @Test
    public void noAdvertiserWhenEveryWeightIsZeroOrNoConfig() {
        Map<String, WeightModel> map = new TreeMap<>();
        map.put("CSJ", new WeightModel<>("CSJ", 0, 0));
        assertNull(roundRobin.roundRobinWeightModel(map));
        assertNull(roundRobin.roundRobinWeightModel(null));
    }
}
