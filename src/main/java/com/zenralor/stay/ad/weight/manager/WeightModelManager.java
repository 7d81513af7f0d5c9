package com.zenralor.stay.ad.weight.manager;

import com.zenralor.stay.ad.model.WeightModel;

import java.util.Map;

/**
 * 服务器下发的各广告商权重，按广告商名称存放；AdManager收到配置后整体替换
 */
public class WeightModelManager {

    /** 激励视频 */
    public static Map<String, WeightModel> rewardVideoMap;

    /** 信息流横幅 */
    public static Map<String, WeightModel> bannerNativeMap;
}
