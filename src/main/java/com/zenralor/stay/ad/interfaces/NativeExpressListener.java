package com.zenralor.stay.ad.interfaces;

/**
 * 信息流(横幅)广告回调
 */
public interface NativeExpressListener {

    /** 用户关闭了广告，广告已从容器中移除 */
    void onAdClose();
}
