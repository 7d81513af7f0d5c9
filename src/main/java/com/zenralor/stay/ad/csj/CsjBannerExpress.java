package com.zenralor.stay.ad.csj;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lanrivel.pub.prefs.PrefsStore;
import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.ad.TTAdManagerHolder;
import com.zenralor.stay.ad.interfaces.NativeExpressListener;

import java.util.List;

/**
 * 穿山甲横幅(模板渲染)广告；同一时间只保留最后加载的一个
 */
public class CsjBannerExpress {

    private static final String tag = "ad-csj-banner";

    private static CsjBannerExpress csjBannerExpress;

    private TTNativeExpressAd expressAd;

    private CsjBannerExpress() {
    }

    public static CsjBannerExpress getInstance() {
        if (null == csjBannerExpress) {
            synchronized (CsjBannerExpress.class) {
                if (null == csjBannerExpress) {
                    csjBannerExpress = new CsjBannerExpress();
                }
            }
        }
        return csjBannerExpress;
    }

    /**
     * posId为空时用服务器配置的广告位(key_csj_banner_express_pos_id)。渲染成功后替换container中的内容；
     * 用户关闭(不感兴趣)时清空container并回调listener.onAdClose
     */
    public void loadExpressAd(final Activity activity, final ViewGroup container, String appId, String posId, final NativeExpressListener listener) {
        if (null == activity || null == container) {
            return;
        }
        String codeId = TextUtils.isEmpty(posId) ? PrefsStore.getValue(activity, "key_csj_banner_express_pos_id", String.class, "") : posId;

        TTAdNative adNative;
        try {
            adNative = TTAdManagerHolder.get().createAdNative(activity);
        } catch (RuntimeException e) {
            Logger.logWithTag(tag, "loadExpressAd " + e.getMessage());
            return;
        }

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(dm.widthPixels / dm.density, 0)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.logWithTag(tag, "onError code=" + code + " message=" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (null == ads || ads.isEmpty() || activity.isFinishing()) {
                    return;
                }
                if (null != expressAd) {
                    expressAd.destroy();
                }
                expressAd = ads.get(0);
                bindAd(activity, container, expressAd, listener);
                expressAd.render();
            }
        });
    }

    private void bindAd(Activity activity, final ViewGroup container, TTNativeExpressAd ad, final NativeExpressListener listener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.logWithTag(tag, "onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.logWithTag(tag, "onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.logWithTag(tag, "onRenderFail code=" + code + " msg=" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                container.removeAllViews();
                if (null != view.getParent()) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
            }
        });
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                container.removeAllViews();
                if (null != listener) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
