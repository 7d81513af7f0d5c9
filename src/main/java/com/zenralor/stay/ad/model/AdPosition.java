package com.zenralor.stay.ad.model;

/**
 * 广告位，名称与服务器配置的position一致
 */
public enum AdPosition {
    SPLASH,//开屏
    NATIVE_EXPRESS,//信息流横幅
    REWARD_VIDEO,//激励视频
    CONTENT//内容信息流
}
