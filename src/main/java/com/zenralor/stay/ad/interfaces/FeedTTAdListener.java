package com.zenralor.stay.ad.interfaces;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 穿山甲信息流广告回调，adType为广告商名称
 */
public interface FeedTTAdListener {

    void onFeedAdLoad(String adType, List<TTNativeExpressAd> list);

    void onError(String adType, int code, String message);

    void onCloseFeedAd(String adType, TTNativeExpressAd ad);
}
