package com.zenralor.stay.model.response.appconfig;

/**
 * 广告信息
 */
public class Advertisement {
    //是否显示广告
    private boolean showAd;

    public boolean isShowAd() {
        return showAd;
    }

    @Override
    public String toString() {
        return "Advertisement{showAd=" + showAd + '}';
    }
}
