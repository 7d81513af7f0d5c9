package com.zenralor.stay.ad.interfaces;

/**
 * 开屏广告回调，参数为广告商名称(SupportAdvertiser.name())
 */
public interface SplashListener {

    void onAdShow(String advertiserName);

    void onAdClicked(String advertiserName);

    void onAdDismissed(String advertiserName);

    void onTimeout(String advertiserName);

    void onError(String advertiserName, int statusCode, String message);
}
