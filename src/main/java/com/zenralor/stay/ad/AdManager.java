/*
 * Chooses and loads ads for the splash, feed and express-banner slots from a per-position list of
 * advertiser configs. init applies a config cached in preferences first, then, when online,
 * fetches a fresh list on a new thread. processAdConfig keeps only recognised positions and
 * advertisers, stores them in AdConfigMap, builds weight maps for reward video and native express,
 * and writes ad unit ids to preferences. Showing is gated by AppStoreUtil.isAdShowByConfig and the
 * static showADView flag. A 30-second timer started with the singleton reloads the express ad of
 * the last activity registered through showNativeExpressView.
 */
package com.zenralor.stay.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.network.DeviceStateUtil;
import com.lanrivel.pub.f.l.LogHelper;
import com.google.gson.reflect.TypeToken;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.ad.csj.CsjBannerExpress;
import com.zenralor.stay.ad.csj.CsjSplash;
import com.zenralor.stay.ad.csj.ScjFeedTTAd;
import com.zenralor.stay.ad.gdt.NativeExpress;
import com.zenralor.stay.ad.interfaces.FeedTTAdListener;
import com.zenralor.stay.ad.interfaces.NativeExpressListener;
import com.zenralor.stay.ad.interfaces.SplashListener;
import com.zenralor.stay.ad.model.AdConfig;
import com.zenralor.stay.ad.model.AdConfigMap;
import com.zenralor.stay.ad.model.AdPosition;
import com.zenralor.stay.ad.model.AdProperty;
import com.zenralor.stay.ad.model.SupportAdvertiser;
import com.zenralor.stay.ad.model.WeightModel;
import com.zenralor.stay.ad.weight.arithmetic.RandomRoundRobin;
import com.zenralor.stay.ad.weight.arithmetic.RandomWeightRoundRobin;
import com.zenralor.stay.ad.weight.arithmetic.RoundRobinInterface;
import com.zenralor.stay.ad.weight.manager.WeightModelManager;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.model.response.BaseResponse;
import com.zenralor.stay.model.response.appconfig.AppConfigResponse;
import com.zenralor.stay.server.json.MimcPayloadSerializer;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.util.appstore.AppStoreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class AdManager {

    private static final String tag = "ad-manager-" + AdManager.class.getSimpleName();

    private static AdManager adManager;

    /**
     * Global switch checked by showSplashView, loadFeedAd and showNativeExpressView; it starts
     * false, so nothing is shown until setShowADView(true) is called.
     */
    private static boolean showADView = false;

    /**
     * Set to true on the first isShowADView call, so that method's config lookup and log run at
     * most once in the process.
     */
    private static boolean isCacheExist = false;

    /**
     * Period in milliseconds of the reload timer; the constructor schedules it with zero delay, so
     * the first run fires right after the singleton is created.
     */
    private static final int TIMER_PERIOD = 30 * 1000;

    /**
     * Last activity passed to showNativeExpressView or loadFeedAd; the timer thread reads it to
     * find which registered express ad to reload.
     */
    private Activity activity;

    private ViewGroup containerView;

    /**
     * Passed to every express load; on close it runs showByVipDialog and then forwards to the
     * static adListener when one has been set.
     */
    private NativeExpressListener nativeExpressListener = new NativeExpressListener() {
        @Override
        public void onAdClose() {
            AdManager.this.showByVipDialog();
            if (adListener != null) {
                adListener.onAdClose();
            }
        }
    };

    /**
     * Weighted random picker that loadExpressAd applies to WeightModelManager.bannerNativeMap.
     */
    private RoundRobinInterface roundRobinInterface = new RandomWeightRoundRobin();

    /**
     * Keyed by the activity's simple class name, so two instances of the same activity class share
     * one entry and the later registration replaces the earlier one.
     */
    private Map<String,NativeExpress> nativeExpressMap = new HashMap<>();

    /**
     * Static, so a listener set through setAdListener is shared by the whole process.
     */
    private static ADListener adListener;

    private Timer timer = new Timer();

    /**
     * Creating the singleton starts the Timer thread, so runTimerSchedule runs on that background
     * thread every TIMER_PERIOD for the life of the process.
     */
    private AdManager() {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.logWithTag(tag, "timer " + " schedule");
                runTimerSchedule();
            }
        }, 0, TIMER_PERIOD);
    }

    /**
     * Lazy double-checked creation; the first call also starts the reload timer.
     */
    public static AdManager getInstance() {
        if (null == adManager) {
            synchronized (AdManager.class) {
                if (null == adManager) {
                    adManager = new AdManager();
                }
            }
        }
        return adManager;
    }

    /**
     * Returns this for chaining; the cached config makes positions available at once, and a later
     * successful fetch overwrites them through processAdConfig.
     */
    public AdManager init(Context context) {

        String adPropertyString = PrefsStore.getValue(context, "key_ad_property", String.class, "");
        if (!TextUtils.isEmpty(adPropertyString)) {
            // A malformed cached string is caught and printed, and the network refresh below is
            // still attempted.
            try {
                BaseResponse<List<AdProperty>> propertyResponse =
                        MimcPayloadSerializer.fromJson(adPropertyString, new TypeToken<BaseResponse<List<AdProperty>>>() {
                            }.getType());
                if (null != propertyResponse) {
                    processAdConfig(propertyResponse.getResult());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without a connection no fetch is made and only the cached config, if any, is in effect.
        if (DeviceStateUtil.isNetworkConnected(context)) {
            new Thread() {
                @Override
                public void run() {
                    ServerUtil.getAdProperty(context, new HttpCallback<List<AdProperty>>() {
                        // A failed fetch is ignored, leaving whatever the cached config already
                        // set up.
                        @Override
                        public void onFailed(String code, String msg) {
                        }

                        @Override
                        public void onSuccess(List<AdProperty> data) {
                            Logger.logWithTag(tag, "onSuccess********" + data);
                            processAdConfig(data);
                        }
                    });
                }
            }.start();
        }
        return this;
    }

    /**
     * Null or empty input skips the per-position and weight-map steps, but the splash and content
     * steps at the end still run against the current AdConfigMap.
     */
    private void processAdConfig(List<AdProperty> adPropertyList) {
        if (null != adPropertyList && adPropertyList.size() > 0) {
            for (AdProperty adProperty : adPropertyList) {
                String position = adProperty.getPosition();
                try {
                    // valueOf throws for a name that is not an AdPosition constant; the catch
                    // below skips that position and the loop moves on.
                    AdPosition adPosition = AdPosition.valueOf(position);
                    if (null != adPosition) {
                        List<AdConfig> adConfigList = adProperty.getConfig();
                        List<AdConfig> supportAdConfig = new ArrayList<>();
                        if (null != adConfigList && adConfigList.size() > 0) {
                            for (AdConfig adConfig : adConfigList) {
                                try {
                                    // Unrecognised advertisers are dropped one by one; for
                                    // example, a position listing CSJ and an unknown name stores
                                    // only the CSJ config.
                                    SupportAdvertiser supportAdvertiser = SupportAdvertiser.valueOf(adConfig.getAdvertiser());
                                    if (null != supportAdvertiser) {
                                        supportAdConfig.add(adConfig);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // A position with no recognised advertiser leaves its earlier AdConfigMap
                        // entry in place instead of clearing it.
                        if (supportAdConfig.size() > 0) {
                            AdConfigMap.getInstance().setAdConfigList(adPosition.name(), supportAdConfig);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            //激励
            List<AdConfig> rewardVideoList = AdConfigMap.getInstance().getAdConfigList(AdPosition.REWARD_VIDEO.name());
            // Reads back from AdConfigMap, so the weight map reflects everything stored so far,
            // including positions kept from earlier calls.
            if (!CollectionUtils.isEmpty(rewardVideoList)) {
                // TreeMap keyed by advertiser name: two configs with the same advertiser collapse
                // to the last one, and keys iterate in alphabetical order.
                Map<String, WeightModel> stringWeightModelMap = new TreeMap<>();
                for (AdConfig ac : rewardVideoList) {
                    stringWeightModelMap.put(ac.getAdvertiser(), new WeightModel<>(ac, ac.getWeight(), ac.getWeight()));

                    if (SupportAdvertiser.CSJ.name().equals(ac.getAdvertiser())) {
                        PrefsStore.putValue(MyApplication.getContext(), "key_csj_app_id", ac.getAppId());
                        PrefsStore.putValue(MyApplication.getContext(), "key_csj_reward_video_pos_id", ac.getPositionId());
                    }
                }
                // The static map is swapped in one assignment rather than edited in place.
                WeightModelManager.rewardVideoMap = stringWeightModelMap;
            }
            //信息流
            List<AdConfig> nativeExpressList = AdConfigMap.getInstance().getAdConfigList(AdPosition.NATIVE_EXPRESS.name());
            if (!CollectionUtils.isEmpty(nativeExpressList)) {
                Map<String, WeightModel> stringWeightModelMap = new TreeMap<>();
                for (AdConfig ac : nativeExpressList) {
                    stringWeightModelMap.put(ac.getAdvertiser(), new WeightModel<>(ac, ac.getWeight(), ac.getWeight()));

                    if (SupportAdvertiser.CSJ.name().equals(ac.getAdvertiser())) {
                        PrefsStore.putValue(MyApplication.getContext(), "key_csj_banner_express_pos_id", ac.getPositionId());
                    }
                }
                // This map is what loadExpressAd picks from on every load and timer reload.
                WeightModelManager.bannerNativeMap = stringWeightModelMap;
            }

        }

        // Sits outside the non-empty check, so the splash ad unit id is rewritten from AdConfigMap
        // even when the incoming list was empty.
        List<AdConfig> splashList = AdConfigMap.getInstance().getAdConfigList(AdPosition.SPLASH.name());
        if (!CollectionUtils.isEmpty(splashList)) {
            for (AdConfig ac : splashList) {
                if (SupportAdvertiser.CSJ.name().equals(ac.getAdvertiser())) {
                    PrefsStore.putValue(MyApplication.getContext(), "key_csj_splash_pos_id", ac.getPositionId());
                }
            }
        }

        // Only the CSJ entry's position id is persisted; entries for other advertisers in this
        // position are not stored.
        List<AdConfig> contentList = AdConfigMap.getInstance().getAdConfigList(AdPosition.CONTENT.name());
        if (!CollectionUtils.isEmpty(contentList)) {
            for (AdConfig ac : contentList) {
                if (SupportAdvertiser.CSJ.name().equals(ac.getAdvertiser())) {
                    PrefsStore.putValue(MyApplication.getContext(), "key_csj_feed_ad_pos_id", ac.getPositionId());
                }
            }
        }

    }


    /**
     * Returns the name of the advertiser used, or "" when gated off or given a null activity or
     * container.
     */
    public String showSplashView(final Activity activity, ViewGroup bannerContainer, SplashListener splashListener) {

        if (!AppStoreUtil.isAdShowByConfig()) {
            Logger.logWithTag(tag, "loadFeedAd showSplashView false");
            return "";
        }

        if (!showADView) {
            Logger.logWithTag(tag, "showSplashView showADView is false");
            return "";
        }
        if (null == activity || null == bannerContainer) {
            Logger.logWithTag(tag, "showSplashView activity or bannerContainer is null");
            return "";
        }

        AdConfig adConfig = null;
        List<AdConfig> adConfigList = AdConfigMap.getInstance().getAdConfigList(AdPosition.SPLASH.name());
        if (null != adConfigList && adConfigList.size() > 0) {
            // RandomRoundRobin.random is applied to the splash list directly; the weight maps are
            // not used here.
            adConfig = RandomRoundRobin.random(adConfigList);
        }

        // CSJ is the fallback when there is no config or the advertiser name is not a
        // SupportAdvertiser constant.
        SupportAdvertiser supportAdvertiser = SupportAdvertiser.CSJ;
        if (null != adConfig) {
            try {
                supportAdvertiser = SupportAdvertiser.valueOf(adConfig.getAdvertiser());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both branches call CsjSplash; the default branch resets the name so the return value and
        // log match the SDK actually used.
        switch (supportAdvertiser) {
            case CSJ:
                CsjSplash.getInstance().showSplash(activity, "", "", 3000, bannerContainer, splashListener);
                break;
            default:
                CsjSplash.getInstance().showSplash(activity, "", "", 3000, bannerContainer, splashListener);
                supportAdvertiser = SupportAdvertiser.CSJ;
                break;
        }

        Logger.logWithTag(tag, "splash 使用(" + supportAdvertiser.getDescription() + ")广告");

        return supportAdvertiser.name();
    }

    /**
     * The activity is stored before the gates, so the timer's target changes even when no feed ad
     * is loaded.
     */
    public void loadFeedAd(final Activity activity, final FeedTTAdListener feedTTAdListener) {
        this.activity = activity;

        if (!AppStoreUtil.isAdShowByConfig()) {
            Logger.logWithTag(tag, "loadFeedAd isNewUserShowAd false");
            return;
        }

        if (!showADView) {
            Logger.logWithTag(tag, "loadFeedAd showADView is false");
            return;
        }

        // Wraps the caller's listener so each callback checks it for null, and the close path runs
        // showByVipDialog first.
        ScjFeedTTAd.getInstance().loadFeedAd("", "", new FeedTTAdListener() {
            @Override
            public void onFeedAdLoad(String adType, List<TTNativeExpressAd> list) {
                if (null != feedTTAdListener) {
                    feedTTAdListener.onFeedAdLoad(adType, list);
                }
            }

            @Override
            public void onError(String adType, int code, String message) {
                if (null != feedTTAdListener) {
                    feedTTAdListener.onError(adType, code, message);
                }
            }

            @Override
            public void onCloseFeedAd(String adType, TTNativeExpressAd ad) {
                Logger.logWithTag(tag, "onCloseFeedAd");
                AdManager.this.showByVipDialog();

                if (null != feedTTAdListener) {
                    feedTTAdListener.onCloseFeedAd(adType, ad);
                }
            }
        });

    }

    /**
     * Returns true once a load has been started; registering the NativeExpress under the class
     * name lets the timer and cleanNativeExpressView find it later.
     */
    public boolean showNativeExpressView(final Activity activity, ViewGroup bannerContainer) {

        if (!AppStoreUtil.isAdShowByConfig()) {
            Logger.logWithTag(tag, "showNativeExpressView isNewUser");
            return false;
        }

        if (!showADView) {
            Logger.logWithTag(tag, "showNativeExpressView showADView is false");
            return false;
        }
        if (null == activity || null == bannerContainer) {
            Logger.logWithTag(tag, "showNativeExpressView activity or bannerContainer is null");
            return false;
        }

        Logger.logWithTag(tag, "showNativeExpressView " + activity.getClass().getSimpleName());
        this.activity = activity;
        this.containerView = bannerContainer;
        NativeExpress nativeExpress = new NativeExpress();
        nativeExpressMap.put(activity.getClass().getSimpleName(), nativeExpress);
        loadExpressAd(activity, bannerContainer, nativeExpress);

        return true;
    }

    /**
     * Removes and destroys the entry for this activity's class; once removed, the timer stops
     * reloading for it. A null activity throws at getClass.
     */
    public void cleanNativeExpressView(Activity activity){
        NativeExpress nativeExpress = nativeExpressMap.remove(activity.getClass().getSimpleName());
        if (null != nativeExpress) {
            nativeExpress.destroy();
        }
    }

    /**
     * Iterator.remove deletes entries during the loop without a ConcurrentModificationException,
     * leaving the map empty.
     */
    public void destroyNativeExpressView(Context context) {
        Iterator<Map.Entry<String, NativeExpress>> iterator = nativeExpressMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, NativeExpress> entry = iterator.next();
            entry.getValue().destroy();
            iterator.remove();
        }
    }

    /**
     * Reloads only when the current activity's class still has a registered NativeExpress, reusing
     * the last container passed to showNativeExpressView.
     */
    private void runTimerSchedule() {
        Logger.logWithTag(tag, "runTimerSchedule activity=" + (null != activity ? activity.getClass().getSimpleName() : null));
        if (null != activity) {
            NativeExpress nativeExpress = nativeExpressMap.get(activity.getClass().getSimpleName());
            if (null != nativeExpress) {
                loadExpressAd(activity, containerView, nativeExpress);
            }
        }
    }


    /**
     * A null pick from the weight map falls back to CSJ, as does an advertiser name that valueOf
     * rejects.
     */
    private void loadExpressAd(final Activity activity, ViewGroup bannerContainer, NativeExpress nativeExpress) {
        WeightModel weightModel = roundRobinInterface.roundRobinWeightModel(WeightModelManager.bannerNativeMap);
        Logger.logWithTag(tag, "loadExpressAd weightModel=" + weightModel);

        SupportAdvertiser supportAdvertiser = SupportAdvertiser.CSJ;
        if (null != weightModel) {
            // WeightModel is used raw, so the payload is cast back to the AdConfig stored by
            // processAdConfig.
            AdConfig adConfig = (AdConfig) weightModel.getT();
            try {
                supportAdvertiser = SupportAdvertiser.valueOf(adConfig.getAdvertiser());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both branches load through CsjBannerExpress with the shared nativeExpressListener.
        switch (supportAdvertiser) {
            case CSJ:
                CsjBannerExpress.getInstance().loadExpressAd(activity, bannerContainer, "", "", nativeExpressListener);
                break;
            default:
                CsjBannerExpress.getInstance().loadExpressAd(activity, bannerContainer, "", "", nativeExpressListener);
                break;
        }

        Logger.logWithTag(tag, "express 使用(" + supportAdvertiser.getDescription() + ")广告");
    }


    private void showByVipDialog() {
    }


    /**
     * Returns the flag unchanged; the config lookup only feeds the log line.
     */
    public static boolean isShowADView() {
        if (!showADView && !isCacheExist) {
            AppConfigResponse config = AppConfigManager.getInstance().getAppConfig();
            LogHelper.log("isShowADView","isShowADView 重置showADView="+showADView+"  response="+config);
        }
        isCacheExist = true;
        return showADView;
    }

    public static void setShowADView(boolean showADView) {
        AdManager.showADView = showADView;
    }




    public static interface ADListener {
        void onAdClose();
    }

    /**
     * getInstance runs first so the singleton and its timer exist before the static listener is
     * stored.
     */
    public void setAdListener(ADListener _adListener) {
        AdManager.getInstance();
        AdManager.adListener = _adListener;
    }


}
