package com.zenralor.stay.ad.csj;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.lanrivel.pub.prefs.PrefsStore;
import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.ad.TTAdManagerHolder;
import com.zenralor.stay.ad.interfaces.SplashListener;
import com.zenralor.stay.ad.model.SupportAdvertiser;

/**
 * 穿山甲开屏广告
 */
public class CsjSplash {

    private static final String tag = "ad-csj-splash";

    private static CsjSplash csjSplash;

    private CsjSplash() {
    }

    public static CsjSplash getInstance() {
        if (null == csjSplash) {
            synchronized (CsjSplash.class) {
                if (null == csjSplash) {
                    csjSplash = new CsjSplash();
                }
            }
        }
        return csjSplash;
    }

    /**
     * posId为空时用服务器配置的开屏广告位(key_csj_splash_pos_id)；广告显示在container中，
     * 结果经splashListener回调
     */
    public void showSplash(Activity activity, String appId, String posId, int timeout, final ViewGroup container, final SplashListener splashListener) {
        final String advertiser = SupportAdvertiser.CSJ.name();
        String codeId = TextUtils.isEmpty(posId) ? PrefsStore.getValue(activity, "key_csj_splash_pos_id", String.class, "") : posId;

        TTAdNative adNative;
        try {
            adNative = TTAdManagerHolder.get().createAdNative(activity);
        } catch (RuntimeException e) {
            Logger.logWithTag(tag, "showSplash " + e.getMessage());
            if (null != splashListener) {
                splashListener.onError(advertiser, -1, e.getMessage());
            }
            return;
        }

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(dm.widthPixels, dm.heightPixels)
                .build();

        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                Logger.logWithTag(tag, "onSplashLoadSuccess");
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                if (null != splashListener) {
                    splashListener.onError(advertiser, error.getCode(), error.getMsg());
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        if (null != splashListener) {
                            splashListener.onAdShow(advertiser);
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        if (null != splashListener) {
                            splashListener.onAdClicked(advertiser);
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        if (null != splashListener) {
                            splashListener.onAdDismissed(advertiser);
                        }
                    }
                });
                container.removeAllViews();
                ad.showSplashView(container);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                if (null != splashListener) {
                    splashListener.onError(advertiser, error.getCode(), error.getMsg());
                }
            }
        }, timeout);
    }
}
