package com.zenralor.stay.ad.csj;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lanrivel.pub.prefs.PrefsStore;
import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.ad.TTAdManagerHolder;
import com.zenralor.stay.ad.interfaces.FeedTTAdListener;
import com.zenralor.stay.ad.model.SupportAdvertiser;
import com.zenralor.stay.ui.dialog.DislikeDialog;

import java.util.List;

/**
 * 穿山甲信息流(模板渲染)广告：加载后交给调用方渲染和显示，用户在不感兴趣弹窗中选择后回调onCloseFeedAd
 */
public class ScjFeedTTAd {

    private static final String tag = "ad-csj-feed";

    private static ScjFeedTTAd scjFeedTTAd;

    private ScjFeedTTAd() {
    }

    public static ScjFeedTTAd getInstance() {
        if (null == scjFeedTTAd) {
            synchronized (ScjFeedTTAd.class) {
                if (null == scjFeedTTAd) {
                    scjFeedTTAd = new ScjFeedTTAd();
                }
            }
        }
        return scjFeedTTAd;
    }

    /**
     * posId为空时用服务器配置的内容广告位(key_csj_feed_ad_pos_id)
     */
    public void loadFeedAd(String appId, String posId, final FeedTTAdListener listener) {
        final String advertiser = SupportAdvertiser.CSJ.name();
        String codeId = TextUtils.isEmpty(posId) ? PrefsStore.getValue(MyApplication.getContext(), "key_csj_feed_ad_pos_id", String.class, "") : posId;

        TTAdNative adNative;
        try {
            adNative = TTAdManagerHolder.get().createAdNative(MyApplication.getContext());
        } catch (RuntimeException e) {
            Logger.logWithTag(tag, "loadFeedAd " + e.getMessage());
            if (null != listener) {
                listener.onError(advertiser, -1, e.getMessage());
            }
            return;
        }

        DisplayMetrics dm = MyApplication.getContext().getResources().getDisplayMetrics();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(dm.widthPixels / dm.density, 0)
                .build();

        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (null != listener) {
                    listener.onError(advertiser, code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (null == ads || ads.isEmpty()) {
                    if (null != listener) {
                        listener.onError(advertiser, -1, "no ad");
                    }
                    return;
                }
                for (final TTNativeExpressAd ad : ads) {
                    DislikeDialog dislikeDialog = new DislikeDialog(ad.getExpressAdView().getContext(), ad.getFilterWords());
                    dislikeDialog.setDislikeListener(new DislikeDialog.DislikeSelectListener() {
                        @Override
                        public void onSelected(FilterWord filterWord) {
                            if (null != listener) {
                                listener.onCloseFeedAd(advertiser, ad);
                            }
                        }
                    });
                    ad.setDislikeDialog(dislikeDialog);
                }
                if (null != listener) {
                    listener.onFeedAdLoad(advertiser, ads);
                }
            }
        });
    }
}
