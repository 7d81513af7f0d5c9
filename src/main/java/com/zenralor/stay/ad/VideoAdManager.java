package com.zenralor.stay.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lanrivel.pub.prefs.PrefsStore;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.ad.model.AdConfig;
import com.zenralor.stay.ad.model.SupportAdvertiser;
import com.zenralor.stay.ad.model.WeightModel;
import com.zenralor.stay.ad.weight.arithmetic.RandomWeightRoundRobin;
import com.zenralor.stay.ad.weight.arithmetic.RoundRobinInterface;
import com.zenralor.stay.ad.weight.manager.WeightModelManager;
import com.zenralor.stay.util.appstore.AppStoreUtil;

/**
 * 激励视频：预加载一个视频，页面在onStart注册监听，看完视频后回调onReward。
 * 加载失败后隔failTimerPeriod重试，视频关闭后隔successTimerPeriod加载下一个。
 */
public class VideoAdManager {

    private static final String tag = "ad-video-" + VideoAdManager.class.getSimpleName();

    /** 视频关闭后加载下一个的间隔(毫秒)，可由VideoAdConfig(stp)修改 */
    public static int successTimerPeriod = 10 * 1000;

    /** 加载失败后重试的间隔(毫秒)，可由VideoAdConfig(ftp)修改 */
    public static int failTimerPeriod = 3 * 1000;

    private static VideoAdManager videoAdManager;

    private Handler handler = new Handler(Looper.getMainLooper());

    private RoundRobinInterface roundRobinInterface = new RandomWeightRoundRobin();

    private TTAdNative adNative;

    private TTRewardVideoAd rewardVideoAd;

    private boolean isVideoCached = false;

    private boolean isLoading = false;

    private boolean isWatchVideo = false;

    private boolean isStop = false;

    private Activity activity;

    private VideoAdListener videoAdListener;

    private boolean isLifecycleRegistered = false;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                activity = null;
                videoAdListener = null;
            }
        }
    };

    private Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    private VideoAdManager() {
    }

    public static VideoAdManager getInstance() {
        if (null == videoAdManager) {
            synchronized (VideoAdManager.class) {
                if (null == videoAdManager) {
                    videoAdManager = new VideoAdManager();
                }
            }
        }
        return videoAdManager;
    }

    /**
     * 同意隐私政策后才初始化广告SDK并开始预加载
     */
    public void init() {
        if (!AppStoreUtil.shouldInitSdk()) {
            Logger.logWithTag(tag, "init privacy not agreed");
            return;
        }
        Context context = MyApplication.getContext();
        TTAdManagerHolder.init(context);
        adNative = TTAdManagerHolder.get().createAdNative(context);
        isStop = false;
        loadAd();
    }

    /**
     * 只保留最后注册的页面和监听，视频在该页面上播放
     */
    public void registerListener(Activity activity, VideoAdListener videoAdListener) {
        this.activity = activity;
        this.videoAdListener = videoAdListener;
        if (!isLifecycleRegistered && null != activity) {
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            isLifecycleRegistered = true;
        }
    }

    private void scheduleLoad(int delay) {
        handler.removeCallbacks(loadTask);
        if (!isStop) {
            handler.postDelayed(loadTask, delay);
        }
    }

    /**
     * 广告配置关闭(或免广告版本)时不加载，稍后再查
     */
    private void loadAd() {
        if (null == adNative || isLoading || null != rewardVideoAd) {
            return;
        }
        if (!AppStoreUtil.isAdShowByConfig()) {
            Logger.logWithTag(tag, "loadAd isAdShowByConfig false");
            scheduleLoad(failTimerPeriod);
            return;
        }

        // 按服务器权重选择广告商，未配置或不支持的都使用穿山甲
        WeightModel weightModel = roundRobinInterface.roundRobinWeightModel(WeightModelManager.rewardVideoMap);
        SupportAdvertiser supportAdvertiser = SupportAdvertiser.CSJ;
        String posId = "";
        if (null != weightModel) {
            AdConfig adConfig = (AdConfig) weightModel.getT();
            try {
                supportAdvertiser = SupportAdvertiser.valueOf(adConfig.getAdvertiser());
                posId = adConfig.getPositionId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (supportAdvertiser != SupportAdvertiser.CSJ || TextUtils.isEmpty(posId)) {
            supportAdvertiser = SupportAdvertiser.CSJ;
            posId = PrefsStore.getValue(MyApplication.getContext(), "key_csj_reward_video_pos_id", String.class, "");
        }
        Logger.logWithTag(tag, "reward video 使用(" + supportAdvertiser.getDescription() + ")广告");

        isLoading = true;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(posId).build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.logWithTag(tag, "onError code=" + code + " message=" + message);
                isLoading = false;
                scheduleLoad(failTimerPeriod);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                rewardVideoAd = ad;
                isVideoCached = false;
            }

            @Override
            public void onRewardVideoCached() {
                isLoading = false;
                isVideoCached = true;
                if (null != videoAdListener) {
                    videoAdListener.onAdShowReady();
                }
            }
        });
    }

    public boolean isVideoReady() {
        return null != rewardVideoAd && isVideoCached && !isWatchVideo;
    }

    /** 正在播放视频 */
    public boolean isWatchVideo() {
        return isWatchVideo;
    }

    /**
     * 视频未就绪时提示稍后再试
     */
    public void showAd(Context context) {
        if (!isVideoReady()) {
            ToastUtil.show(context, "视频正在加载中，请稍后再试");
            return;
        }
        showAdDirect();
    }

    /**
     * 在最后注册的页面上播放已就绪的视频，未就绪时不做任何事
     */
    public void showAdDirect() {
        if (!isVideoReady() || null == activity) {
            Logger.logWithTag(tag, "showAdDirect video not ready");
            return;
        }
        TTRewardVideoAd ad = rewardVideoAd;
        rewardVideoAd = null;
        isVideoCached = false;
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                isWatchVideo = true;
                if (null != videoAdListener) {
                    videoAdListener.onAdShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (null != videoAdListener) {
                    videoAdListener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                isWatchVideo = false;
                if (null != videoAdListener) {
                    videoAdListener.onAdClose();
                }
                scheduleLoad(successTimerPeriod);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                Logger.logWithTag(tag, "onVideoError");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                Logger.logWithTag(tag, "onRewardArrived isRewardValid=" + isRewardValid);
                if (isRewardValid && null != videoAdListener) {
                    videoAdListener.onReward();
                }
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        ad.showRewardVideoAd(activity);
    }

    /** 页面onResume：恢复预加载 */
    public void resumeAd() {
        isStop = false;
        scheduleLoad(0);
    }

    /** 页面onPause：暂停预加载 */
    public void stopAd() {
        isStop = true;
        handler.removeCallbacks(loadTask);
    }

    /** 退出应用时释放 */
    public void destroy() {
        isStop = true;
        handler.removeCallbacks(loadTask);
        rewardVideoAd = null;
        isVideoCached = false;
        activity = null;
        videoAdListener = null;
    }

    public interface VideoAdListener {

        /** 视频已加载可播放 */
        void onAdShowReady();

        void onAdShow();

        void onAdClick();

        void onAdClose();

        /** 看完视频，发放奖励 */
        void onReward();
    }
}
