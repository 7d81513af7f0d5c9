package com.zenralor.stay.ad.gdt;

/**
 * 一个页面的信息流广告占位，由AdManager按页面保存。
 * 广告实际都经穿山甲(CsjBannerExpress)加载，这里不持有SDK对象，销毁时没有要释放的内容。
 */
public class NativeExpress {

    public void destroy() {
    }
}
