/*
 * Drives the earn-points screen. It loads task data from the server and draws rows for daily
 * sign-in, sharing, a store comment, rewarded videos and partner apps, then credits points through
 * UserManager. loadMakeGoldData fills makeGold, selfApp and taskAppList, and its callback runs
 * refreshShareState and refreshCommentState, which in turn refresh the task list, the recommend
 * row and the balance. The video row follows a static adLoaded flag, which the ad listener and a
 * self-repeating handler poll started in onStart keep up to date. The sign-in streak and today's
 * video count live in preferences; server-backed tasks add the returned award locally only after
 * success.
 */
package com.zenralor.stay.activity.userinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.app.AppState;
import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.callback.PackageInstallCallback;
import com.lanrivel.pub.model.AppInfo;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.lanrivel.pub.device.AppInfoUtil;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.TimeFormatter;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.util.network.DeviceStateUtil;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.lanrivel.pub.util.view.TextStyleUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.control.name.UserInfoDao;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.model.gold.AppComment;
import com.zenralor.stay.model.gold.AppModel;
import com.zenralor.stay.model.gold.InstallResponse;
import com.zenralor.stay.model.gold.MakeGold;
import com.zenralor.stay.model.gold.ReComment;
import com.zenralor.stay.model.gold.ShareResponse;
import com.zenralor.stay.model.response.appconfig.AppConfigResponse;
import com.zenralor.stay.server.ErrorMessages;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.ui.adapter.MoneyTaskListAdapter;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.ui.view.widget.MyListView;
import com.zenralor.stay.util.ShareUtil;
import com.zenralor.stay.util.TimeUtil;
import com.zenralor.stay.util.appstore.AppStoreUtil;
import com.zenralor.stay.util.image2.RewardNotifier;
import com.zenralor.stay.util.app.AppInstallChecker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 赚钱
 */
public class GoldActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Message code for redrawing the video row. The ad listener, the poll and the video click all
     * post it, so the redraw always runs in the handler.
     */
    private static final int WHAT_REFRESH_UI = 103;

    /**
     * Last task payload from the server. It is null after a failed load or a null response, and
     * refreshCommentState and postComment read it.
     */
    private MakeGold makeGold;
    /**
     * Partner-app tasks from the payload, possibly null. It is the same list the adapter shows, so
     * list positions index it directly.
     */
    private ArrayList<AppModel> taskAppList;
    /**
     * Share limits and today's share counts for this app. A null value makes shareApp refuse with
     * a toast, and refreshShareState hides the share row.
     */
    private AppModel selfApp;
    private RelativeLayout dailyLayout;
    private RelativeLayout shareLayout;
    private TextView signState;
    private TextView shareState;
    private TextView suggestText;
    private TextView goldText;
    /**
     * Created lazily by refreshSignState on the first onResume. It is handed to rewardHelper when
     * a share reward arrives.
     */
    private UserInfoDao signControl;
    private RelativeLayout adLayout;

    private RelativeLayout watchVideoLayout;
    private RelativeLayout goodCommentLayout;

    private TextView commentState;
    private SoundPlayer soundPlayer;
    public static final int AD_REWARD_SCORE = 10;

    @BindView(R.id.tv_videotask_state)
    TextView videoTaskState;
    @BindView(R.id.tv_video_numbers)
    TextView videoNumbers;
    @BindView(R.id.tv_video_load)
    TextView videoLoad;
    @BindView(R.id.tv_goodcomment_msg)
    TextView goodCommentMsg;
    @BindView(R.id.rl_mm_buy1)
    RelativeLayout buyLayout;

    @BindView(R.id.tv_buygold)
    TextView buyGoldText;

    @BindView(R.id.tv_buygold_state)
    TextView buyGoldState;

    @BindView(R.id.lv_tasks)
    MyListView taskList;

    @BindView(R.id.rl_set_recommend)
    RelativeLayout recommendLayout;

    @BindView(R.id.iv_state_isshow_recommend)
    ImageView recommendIcon;

    /**
     * Style codes for setButtonState; any other value changes only the text.
     */
    private static final int STATE_GREEN = 1;
    private static final int STATE_GRAY = 2;

    /**
     * Copied from VideoAdConfig in initBuyGoldState. While either value is zero,
     * updateVideoTaskView leaves the video row as initViews set it, which is hidden.
     */
    private int videoReward = 0;
    private int videoMaxCount = 0;

    private RewardNotifier rewardHelper = new RewardNotifier();

    /**
     * Shared by both share targets. On success the award goes to rewardHelper and the task data is
     * reloaded, so the share counts and button come back from the server's new totals. A null
     * response, or a failure with an empty detail, shows the generic network warning.
     */
    private HttpCallback<ShareResponse> shareCallback = new HttpCallback<ShareResponse>() {
        @Override
        public void onSuccess(ShareResponse response) {
            Logger.log("shareCallBack  response=" + response);
            dismissProgress();
            if (response == null) {
                ToastUtil.showWarning(activity, "网络服务访问异常");
                return;
            }

            if (response.success) {
                rewardHelper.addGold(activity, response.getAward(), signControl);
                loadMakeGoldData();
            } else {
                if (!TextUtils.isEmpty(response.detail)) {
                    ToastUtil.showWarning(GoldActivity.this.activity, response.detail);
                } else {
                    ToastUtil.showWarning(activity, "网络服务访问异常");
                }
            }
        }

        @Override
        public void onFailed(String code, String detail) {
            dismissProgress();
            // ErrorMessages builds the text from code and detail, falling back to the given
            // default.
            ToastUtil.showWarning(activity,
                    ErrorMessages.buildErrorMessage(code, detail, "网络服务访问异常"));
        }
    };

    /**
     * Registered in onStart. Ready and close post WHAT_REFRESH_UI instead of redrawing inline.
     */
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {
        @Override
        public void onAdShowReady() {
            Logger.log(tag, "onAdShowReady");
            // Lets updateVideoTaskView switch the button from "加载中" to the claim state.
            adLoaded = true;
            handler.sendEmptyMessage(WHAT_REFRESH_UI);
        }

        @Override
        public void onAdShow() {
            Logger.log(tag, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Logger.log(tag, "onAdClick");
        }

        @Override
        public void onAdClose() {
            Logger.log(tag, "onAdClose");
            // Restores the page background after the full-screen ad. The null check covers a close
            // arriving when no activity reference is set.
            if (activity != null)
                activity.getWindow().getDecorView().setBackgroundResource(R.drawable.bg_page);
            handler.sendEmptyMessage(WHAT_REFRESH_UI);
        }

        @Override
        public void onReward() {
            Logger.log(tag, "onReward");
            // Points are credited only on this callback, not on close, so an ad closed before its
            // reward gives nothing.
            onVideoRewarded();
        }
    };

    /**
     * Static, so its value is shared by every instance of this screen and outlives it. A video
     * click sets it to false; onAdShowReady or a poll that finds the manager ready sets it to
     * true.
     */
    public static boolean adLoaded = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so its
     * cases touch views on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_REFRESH_UI:
                    refreshVideoState();
                    break;

                // Polling case. It compares the manager's readiness with the flag and posts a
                // redraw only when they differ; for example, flag false and manager ready gives
                // one redraw and flag true. It then reschedules itself after
                // VideoAdConfig.failTimerMs. removeMessages first keeps at most one poll pending
                // even when onStart sends another.
                case 919:
                    boolean loaded = VideoAdManager.getInstance().isVideoReady();
                    Logger.log(tag + " WHAT_CHECK_ADLOAD adLoaded=" + adLoaded + " nowLoaded=" + loaded);
                    if (loaded != adLoaded) {
                        handler.sendEmptyMessage(WHAT_REFRESH_UI);
                    }
                    adLoaded = loaded;
                    handler.removeMessages(919);
                    handler.sendEmptyMessageDelayed(919, VideoAdConfig.failTimerMs);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run first because the load callback and initBuyGoldState write into the
        // views it looks up.
        super.onCreate(savedInstanceState);
        initViews();
        loadMakeGoldData();
        initBuyGoldState();
    }

    private void initBuyGoldState() {
        // The per-video reward and the daily cap both come from VideoAdConfig.
        videoReward = VideoAdConfig.videoGapCount;
        videoMaxCount = VideoAdConfig.videoCountLimit;
        refreshVideoState();
        AppConfigResponse configResponse = AppConfigManager.getInstance().getAppConfig();
        // The buy row becomes visible only when the config carries non-empty text; otherwise its
        // visibility is left as the layout sets it.
        if (configResponse != null && configResponse.getExtraProperty() != null && !TextUtils.isEmpty(configResponse.getExtraProperty().bugGoldText)) {
            buyGoldText.setText(configResponse.getExtraProperty().bugGoldText);
            buyLayout.setVisibility(View.VISIBLE);
            setButtonState(buyGoldState, STATE_GREEN, "去购买");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log(tag + " onStart***********");
        // Runs on every return to the foreground, so the listener is registered again and the poll
        // restarts each time.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        handler.sendEmptyMessage(919);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(tag + " onResume***********");
        refreshSignState();
        // The native ad is placed on each resume and removed in onStop.
        AdManager.getInstance().showNativeExpressView(activity, adLayout);
        VideoAdManager.getInstance().resumeAd();

        refreshGoldCount();
        // Pushes the current list again, possibly null, to the adapter after the user returns from
        // another app.
        taskAdapter.setItems(taskAppList);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log(tag + " onStop***********");
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(tag + " onPause***********");
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-rescheduling poll so it does not keep firing after the screen is gone.
        handler.removeMessages(919);
        Logger.log(tag + " ***********onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(tag + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        // Passes the result to the share SDK so it can finish its share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // 101 is the request code gotoMarketComment uses. Any return from the store triggers a
        // claim, whatever resultCode is.
        if (requestCode == 101 ) {
            postComment();
        }
    }

    private void initViews() {
        dailyLayout = (RelativeLayout) findView(R.id.rl_mm_daily);
        shareLayout = (RelativeLayout) findView(R.id.rl_mm_share);
        watchVideoLayout = (RelativeLayout) findView(R.id.rl_watchvideo);
        goodCommentLayout = (RelativeLayout) findView(R.id.rl_goodcomment);
        signState = (TextView) findView(R.id.tv_makemoney_state1);
        shareState = (TextView) findView(R.id.tv_makemoney_state2);
        commentState = (TextView) findView(R.id.tv_makemoney_state4);
        dailyLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        watchVideoLayout.setOnClickListener(this);
        goodCommentLayout.setOnClickListener(this);
        // The video row stays hidden until updateVideoTaskView decides to show it.
        watchVideoLayout.setVisibility(View.GONE);
        // On that channel with ads off, the share row is made invisible but keeps its space.
        // refreshShareState later sets its visibility again.
        if (AppState.getChannel().equals("huawei") && !AdManager.isShowADView()) {
            shareLayout.setVisibility(View.INVISIBLE);
        } else {
            shareLayout.setVisibility(View.VISIBLE);
        }
        suggestText = (TextView) findView(R.id.tv_suggest);
        goldText = (TextView) findView(R.id.tv_gold);
        adLayout = (RelativeLayout) findView(R.id.rl_ad);
        TextStyleUtil.apply(goldText, suggestText);
        TextStyleUtil.apply(signState, commentState, shareState);
        this.soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.click);
        // The adapter starts empty; checkAdAndPermission and onResume fill it.
        taskAdapter = new MoneyTaskListAdapter(activity, null);
        taskList.setAdapter(taskAdapter);
        taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes taskAppList directly, which works only while the
                // adapter holds that same list.
                handleAppTask(taskAppList.get(position));
            }
        });
    }

    private MoneyTaskListAdapter taskAdapter;

    private void setButtonState(TextView btn, int state, String text) {
        btn.setText(text);
        if (state == STATE_GREEN) {
            btn.setBackgroundResource(R.drawable.selector_btn_green);
        } else if (state == STATE_GRAY) {
            btn.setBackgroundResource(R.drawable.selector_btn_gray);
        }
    }

    /**
     * The path depends on the server flag isInstalled. If the flag is off and the package is on
     * the device, the install is reported and the server award is added; if the package is absent,
     * its download page opens. If the flag is on, the task can be done once a day: installPackage
     * is called, and its onInstalled callback adds 10 points and marks the package done for today.
     */
    private void handleAppTask(AppModel appModel) {
        final String packageName = appModel.getPackageName();
        if (!appModel.isInstalled()) {
            // 如果app已经安装，则上报服务器
            if (AppInfoUtil.isAppInstalled(activity, appModel.getPackageName())) {
                showProgress();
                ServerUtil.postInstallApp(activity, packageName, new HttpCallback<InstallResponse>() {
                    @Override
                    public void onSuccess(InstallResponse installResponse) {
                        dismissProgress();
                        Logger.log("postInstallApp onSuccess installResponse=" + installResponse);
                        if (installResponse == null) {
                            showToast("任务完成失败");
                        } else if (installResponse.success) {
                            // The award is added locally, then the data reload refreshes the rows
                            // from the server.
                            UserManager.addGold(installResponse.getAward());
                            showToast("恭喜您获得任务奖励 " + installResponse.getAward() + "学分");
                            loadMakeGoldData();
                        } else if (!TextUtils.isEmpty(installResponse.detail)) {
                            showToast(installResponse.detail);
                        } else {
                            showToast("任务完成失败");
                        }
                    }

                    @Override
                    public void onFailed(String code, String detail) {
                        showToast("任务完成失败，错误码：" + code);
                        dismissProgress();
                    }
                });
            } else {
                AppInfoUtil.openDownloadPage(activity, packageName);
            }
        } else {
            if (AppInstallChecker.isTaskDoneToday(appModel.getPackageName())) {
                showToast("今天已完成该任务，明天再来吧");
                return;
            }
            if (AppInfoUtil.isAppInstalled(activity, appModel.getPackageName())) {
                AppInfoUtil.installPackage(activity, packageName, appModel.getAppName(),
                        new PackageInstallCallback() {
                            @Override
                            public void onInstalled(Object extra, String appName) {
                                // A fixed 10 points, not a server award. markTaskDone makes
                                // isTaskDoneToday stop repeats until the next day.
                                UserManager.addGold(10);
                                AppInstallChecker.markTaskDone(packageName);
                                AlertDialogs.showTip(activity,
                                        "获得任务奖励：10学分");
                            }

                            @Override
                            public void onInstallFailed(Object extra, boolean canceled, String packageName, String desc) {

                            }
                        });
            } else {
                AppInfoUtil.openDownloadPage(activity, packageName);
                showToast("您需要安装该app才能完成此任务哦");
            }
        }
    }

    // ------------- 每日签到 -------------
    private void refreshSignState() {
        if (signControl == null) {
            signControl = new UserInfoDao(activity);
        }
        // -1 means the user already signed today; otherwise the index picks today's reward from
        // AppSetup.fontSizes.
        int signIndex = getSignDayIndex();
        if (signIndex < 0) {
            setButtonState(signState, STATE_GRAY, "已签到");
        } else {
            setButtonState(signState, STATE_GREEN, "签到+" + AppSetup.fontSizes[signIndex]);
        }
    }

    // ------------- 好评 -------------
    private void refreshCommentState() {
        // The comment row needs the payload's comment info, isCanComment and ads allowed; anything
        // else hides it.
        if (makeGold != null && makeGold.getAppCommentInfo() != null) {
            AppComment comment = makeGold.getAppCommentInfo();
            if (comment.isCanComment() && AdManager.isShowADView()) {
                // When store comments are blocked or restricted, a user with 48 hours of use, or
                // normal use, returns early and the row keeps its current visibility. Any other
                // user has the row hidden.
                if (AppStoreUtil.isAppStoreCommentBlocked() || AppStoreUtil.isCommentRestricted()) {
                    if (TimeUtil.isUsedForHours(48) || AppStoreUtil.isUserUsedAppNormal()) {
                        return;
                    }
                    goodCommentLayout.setVisibility(View.GONE);
                    return;
                }
                goodCommentLayout.setVisibility(View.VISIBLE);
                if (comment.isCommented()) {
                    setButtonState(commentState, STATE_GRAY, "已完成");
                } else {
                    setButtonState(commentState, STATE_GREEN, "好评+" + comment.getCommentAward());
                }
            } else {
                goodCommentLayout.setVisibility(View.GONE);
            }
        } else {
            goodCommentLayout.setVisibility(View.GONE);
        }
    }

    // ------------ 分享 ------------
    private void refreshShareState() {
        Logger.log(tag + " initAppTaskData selfApp=" + selfApp);
        // The row is shown only when selfApp exists, the ad switch is on, and at least one daily
        // maximum is nonzero.
        if (selfApp != null && AppStoreUtil.isAdSwitchOn() && (selfApp.getMaxShareFriendNum() != 0 || selfApp.getMaxShareZooNum() != 0)) {
            shareLayout.setVisibility(View.VISIBLE);
            // "已完成" needs both limits reached. For example, friends 3/3 and space 1/2 still shows
            // "去分享" with both counts.
            if (selfApp.getMaxShareFriendNum() <= selfApp.getShareFriendDayNum() && selfApp.getMaxShareZooNum() <= selfApp.getShareZooDayNum()) {
                setButtonState(shareState, STATE_GRAY, "已完成");
                suggestText.setText("");
            } else {
                setButtonState(shareState, STATE_GREEN, "去分享");
                suggestText.setText("空间(" + selfApp.getShareZooDayNum() + "/" + selfApp.getMaxShareZooNum() + ")"
                        + "好友(" + selfApp.getShareFriendDayNum() + "/" + selfApp.getMaxShareFriendNum() + ")");
                selfApp.shareZoomLeft();
                selfApp.shareFriendLeft();
            }
        } else {
            shareLayout.setVisibility(View.GONE);
        }
        Logger.log(tag + " initAppTaskData taskAppList=" + taskAppList);
        // Runs on both load success and load failure, so a failed load also clears the task list
        // and the recommend rows.
        checkAdAndPermission();
        refreshGoldCount();
    }

    public void checkAdAndPermission() {
        // Device install flags are computed only when ads are shown and the list is non-empty;
        // otherwise the adapter gets the list unchanged.
        if (AdManager.isShowADView() && !CollectionUtils.isEmpty(taskAppList)) {
            Logger.log(tag + " initAppTaskData taskAppList=" + taskAppList);
            List<AppInfo> installedApps = AppInfoUtil.getInstalledApps(context);
            String packageName;
            for (AppModel appModel : taskAppList) {
                packageName = appModel.getPackageName();
                boolean isInstalledb = false;
                // A linear scan of installed apps for each task. An empty package name, or no
                // installed-app data, leaves the flag false.
                if (installedApps != null && installedApps.size() > 0&&!TextUtils.isEmpty(packageName)) {
                    for (int i = 0; i < installedApps.size(); i++) {
                        if (packageName.equals(installedApps.get(i).getPackageName())) {
                            isInstalledb = true;
                            break;
                        }
                    }
                }
                // A device-side flag, kept apart from the server's isInstalled.
                appModel.isInstalledNative = isInstalledb;
            }
        }
        taskAdapter.setItems(taskAppList);
        refreshRecommendView();
    }

    /**
     * open2 gates both rows, and the list also needs the user toggle openDialog. For example,
     * open2 true, openDialog false and a non-empty list show the recommend row but hide the list.
     * The icon reflects the toggle alone.
     */
    private void refreshRecommendView() {
        boolean open2 = AppStoreUtil.isShowRecomApp2();
        boolean openDialog = AppStoreUtil.isShowRecomApp();
        boolean showList = open2 && openDialog && !CollectionUtils.isEmpty(taskAppList);
        taskList.setVisibility(showList ? View.VISIBLE : View.GONE);
        boolean showRecommend = open2&&!CollectionUtils.isEmpty(taskAppList);
        recommendLayout.setVisibility(showRecommend ? View.VISIBLE : View.GONE);
        recommendIcon.setBackgroundResource(openDialog ? R.drawable.icon_isrecommen_open : R.drawable.icon_isrecommen_close);
    }

    private void refreshVideoState() {
        WatchVideoInfo watchVideoInfo = loadWatchVideoInfo();
        updateVideoTaskView(watchVideoInfo);
    }

    /**
     * Reads today's record, which resets on a new day, then increments it and saves it before
     * crediting. For example, a count of 2 becomes 3 and persists across restarts.
     */
    private void onVideoRewarded() {
        WatchVideoInfo watchVideoInfo = loadWatchVideoInfo();
        watchVideoInfo.watchCount++;
        saveWatchVideoInfo(watchVideoInfo);
        updateVideoTaskView(watchVideoInfo);
        UserManager.addGold(videoReward);
        AlertDialogs.showTipScaled(activity, "观看视频获得" + videoReward + "学分~", 0f);
        refreshGoldCount();
    }

    private void updateVideoTaskView(WatchVideoInfo watchVideoInfo) {
        // With zero config values, or ads disabled by config, nothing here changes.
        if (videoReward > 0 && videoMaxCount > 0 && AppStoreUtil.isAdShowByConfig()) {
            watchVideoLayout.setVisibility(View.VISIBLE);
            // For example, with a cap of 5 and a count of 5, the row shows "已完成" and "明日再来".
            if (watchVideoInfo.watchCount >= videoMaxCount) {
                setButtonState(videoTaskState, STATE_GRAY, "已完成");
                videoNumbers.setText("明日再来");
            } else {
                if (isAdLoaded()) {
                    setButtonState(videoTaskState, STATE_GREEN, "去领取");
                } else {
                    setButtonState(videoTaskState, STATE_GRAY, "加载中");
                }
                videoNumbers.setText("看次可领" + videoReward + "学分");
            }
        }
    }

    /**
     * The stored form is date, underscore, count. A value that does not split into exactly two
     * parts keeps the defaults, and a count that fails to parse stays 0. If the date differs from
     * today, the count resets to 0 and is written back, so yesterday's 4 reads as 0 today.
     */
    private WatchVideoInfo loadWatchVideoInfo() {
        WatchVideoInfo info = new WatchVideoInfo();
        String str = PrefsStore.get(this, "key_watch_video_info", String.class, "");
        String[] arr = str.split("_");
        if (arr.length == 2) {
            info.watchDate = arr[0];
            try {
                info.watchCount = Integer.valueOf(arr[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.log(tag, "getWatchVideoInfo " + info);
        String todayStr = TimeFormatter.format(new Date());
        if (!todayStr.equals(info.watchDate)) {
            info.watchDate = todayStr;
            info.watchCount = 0;
            saveWatchVideoInfo(info);
        }
        return info;
    }

    private void saveWatchVideoInfo(WatchVideoInfo watchVideoInfo) {
        Logger.log(tag, "saveWatchVideoInfo " + watchVideoInfo);
        // The underscore joins the two fields, so loadWatchVideoInfo can read the record back only
        // while the formatted date contains no underscore.
        String str = watchVideoInfo.watchDate + "_" + watchVideoInfo.watchCount;
        PrefsStore.put(this, "key_watch_video_info", str);
    }

    private void refreshGoldCount() {
        goldText.setText("" + UserManager.getGold());
    }

    /**
     * Both outcomes dismiss the progress view and run refreshShareState. A failure also clears all
     * three task fields.
     */
    private void loadMakeGoldData() {
        showProgress();
        ServerUtil.getMakeMoneyData(activity, new HttpCallback<MakeGold>() {
            @Override
            public void onSuccess(MakeGold response) {
                dismissProgress();
                handleMakeGold(response);
            }

            @Override
            public void onFailed(String code, String detail) {
                dismissProgress();
                makeGold = null;
                selfApp = null;
                taskAppList = null;
                refreshShareState();
            }

            // A null payload clears the fields like a failure does, and refreshCommentState then
            // hides the comment row.
            public void handleMakeGold(MakeGold entity) {
                makeGold = entity;
                if (makeGold == null) {
                    selfApp = null;
                    taskAppList = null;
                } else {
                    selfApp = makeGold.getSelfAppInfo();
                    taskAppList = makeGold.getOtherAppInfoList();
                }
                refreshShareState();
                refreshCommentState();
            }
        });
    }

    @OnClick({R.id.rl_mm_daily, R.id.rl_mm_share})
    @Override
    public void onClick(View v) {
        // One handler for every row. Each case checks its own daily limit or precondition before
        // crediting points or starting a flow.
        switch (v.getId()) {
            case R.id.rl_mm_buy1:
                showBuyGoldDialog();
                break;
            case R.id.rl_mm_daily: {
                // 计算及更新签到数值状态
                final int signIndex = getSignDayIndex();
                if (signIndex < 0) {
                    ToastUtil.show(this, "明天再来签到吧", Toast.LENGTH_SHORT);
                    break;
                }
                // The last-sign time is saved on every sign-in. At index 0 the first-day time is
                // saved too, which restarts the streak that getSignDayIndex measures.
                PrefsStore.put(activity, "key_daily_lastDay", System.currentTimeMillis());
                if (signIndex == 0) {
                    PrefsStore.put(activity, "key_daily_firstday", System.currentTimeMillis());
                }
                UserManager.addGold(AppSetup.fontSizes[signIndex]);
                // The coin sound plays only when the base flag isAppStoreChannel is set.
                if (isAppStoreChannel)
                    soundPlayer.play(R.raw.money);
                String tip = "获得签到奖励学分：" + AppSetup.fontSizes[signIndex];
                AlertDialogs.showTipScaled(activity, tip, 0f);
                setButtonState(signState, STATE_GRAY, "已签到");
            }
            break;

            case R.id.rl_watchvideo: {
                WatchVideoInfo watchVideoInfo = loadWatchVideoInfo();
                Logger.log(tag, "onClick rl_watchvideo " + watchVideoInfo);
                // A video starts only under the daily cap and when the flag says an ad is ready.
                // Showing it clears the flag and redraws the button as loading until the next
                // ready signal.
                if (watchVideoInfo.watchCount < videoMaxCount) {
                    if (!isAdLoaded()) {
                        AlertDialogs.showTipScaled(activity, "加载中，稍后再试", 0f);
                    } else {
                        VideoAdManager.getInstance().showAdDirect();
                        adLoaded = false;
                        handler.sendEmptyMessage(WHAT_REFRESH_UI);
                    }
                } else {
                    ToastUtil.show(this, "明天再来哟!");
                }
            }
            break;

            case R.id.rl_goodcomment:
                // If an earlier claim failed, the claim is retried directly instead of opening the
                // store again.
                boolean hasFailed = PrefsStore.get(activity, "key_hascomment_commitfailed", Boolean.class, false);
                if (hasFailed) {
                    postComment();
                } else {
                    gotoMarketComment();
                }
                break;

            case R.id.iv_state_isshow_recommend:
                boolean newRecommendState = !AppStoreUtil.isShowRecomApp();
                AppStoreUtil.saveShowRecomApp(newRecommendState);
                showHint(newRecommendState ? "已开启" : "已隐藏");
                refreshRecommendView();
                break;
            case R.id.rl_mm_share: // 分享
                shareApp();
                break;
        }
    }

    /**
     * Opens this package's store page with request 101 so onActivityResult can claim the reward.
     * If the first start throws, it retries with FLAG_ACTIVITY_NEW_TASK, and if that also throws
     * it shows a toast.
     */
    private void gotoMarketComment() {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivityForResult(intent, 101);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 101);
            } catch (Exception e1) {
                Toast.makeText(context, "无法启动商城，请检查是否安装商城应用", Toast.LENGTH_LONG).show();
                e1.printStackTrace();
            }
        }
    }

    /**
     * Skips the request when the payload already marks the comment as done.
     */
    private void postComment() {
        if (makeGold != null && makeGold.getAppCommentInfo().isCommented()) {
            ToastUtil.showWarning(activity, "您已经获取了好评奖励");
            return;
        }
        showProgress();
        ServerUtil.postCommentApp(activity, new HttpCallback<ReComment>() {
            @Override
            public void onSuccess(ReComment response) {
                dismissProgress();
                handleComment(response);
            }

            @Override
            public void onFailed(String code, String detail) {
                dismissProgress();
                // Records the failure so the next tap on the comment row retries the claim without
                // opening the store.
                PrefsStore.put(activity, "key_hascomment_commitfailed", true);
                String content = "网络异常，奖金领取失败;\n错误码：" + code;
                AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(content, "", null, true, true, true, null);
                AlertDialogs.show(activity, params);
            }

            public void handleComment(ReComment response) {
                if (response == null || !response.success) {
                    String content;
                    if (response != null && !TextUtils.isEmpty(response.detail)) {
                        content = response.detail;
                    } else {
                        content = "网络异常，奖励领取失败，请检查网络后重试";
                    }
                    AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(content, "", null, true, true, true, null);
                    AlertDialogs.show(activity, params);
                } else {
                    // Success clears the retry flag and credits the award. Only the button text
                    // changes; its style stays as it was.
                    PrefsStore.put(activity, "key_hascomment_commitfailed", false);
                    UserManager.addGold(response.getAward());
                    refreshGoldCount();
                    commentState.setText("已赚取");
                    String content = "任务已完成，已为您添加：" + response.getAward() + "学分";
                    AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(content, "", null, true, true, true, null);
                    AlertDialogs.show(activity, params);
                }
            }
        });
    }

    /**
     * The dialog opens only when buy text is configured. That text becomes the title after the
     * params are built, and the positive button opens the contact screen.
     */
    private void showBuyGoldDialog() {
        AppConfigResponse configResponse = AppConfigManager.getInstance().getAppConfig();
        if (configResponse != null && configResponse.getExtraProperty() != null && !TextUtils.isEmpty(configResponse.getExtraProperty().bugGoldText)) {
            String desc = configResponse.getExtraProperty().bugGoldText;
            String content = "联系客服可以购买学分,客服QQ：" + AppSetup.channelCode;
            AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(content, "去购买", "返回", true, true, true, new DialogCallback() {
                @Override
                public void onPositive(Dialog2 dlg) {
                    AppInfoUtil.openCustomerQq(activity);
                }

                @Override
                public void onNegative(Dialog2 dlg) {
                }
            });
            params.title = desc;
            AlertDialogs.show(activity, params);
        }
    }

    /**
     * Needs selfApp and a network connection. A fixed fallback URL is used when the server gives
     * none. A reward is requested only in onResult, after checking the local daily limit for that
     * target group.
     */
    private void shareApp() {
        if (selfApp == null) {
            ToastUtil.show(context, "服务器连接异常");
            return;
        }
        if (!DeviceStateUtil.isNetworkConnected(activity)) {
            AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams("网络未连接", "", null, true, true, true, null);
            AlertDialogs.show(activity, params);
            return;
        }
        String urlStr = TextUtils.isEmpty(selfApp.getShareUrl()) ? "http://info.appstore.vivo.com.cn/detail/2893116" :
                selfApp.getShareUrl();
        ShareUtil.shareUrlWithDesc(this, urlStr,
                getResources().getString(R.string.share_default_content), false, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Logger.log(tag + "监听到分享onStart share_media=" + share_media);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Logger.log(tag + "监听到分享onResult share_media=" + share_media);
                        // Friend targets post "FRIEND" and circle or space targets post "ZOO"; any
                        // other target sends nothing.
                        if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.QQ) {
                            Logger.log(tag + "监听到分享好友 " + selfApp.getMaxShareFriendNum() + " " + selfApp.getShareFriendDayNum());
                            if (selfApp.getMaxShareFriendNum() <= selfApp.getShareFriendDayNum()) {
                                ToastUtil.show(activity, "今天分享好友获取学分次数已达上限，明天再来吧");
                            } else {
                                showProgress();
                                ServerUtil.postShareApp(activity, getPackageName(), "FRIEND", shareCallback);
                            }
                        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.QZONE) {
                            Logger.log(tag + "监听到分享朋友圈 " + selfApp.getMaxShareZooNum() + " " + selfApp.getShareZooDayNum());
                            if (selfApp.getMaxShareZooNum() <= selfApp.getShareZooDayNum()) {
                                ToastUtil.show(activity, "今天分享朋友圈或空间获取学分次数已达上限，明天再来吧");
                            } else {
                                showProgress();
                                ServerUtil.postShareApp(activity, getPackageName(), "ZOO", shareCallback);
                            }
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Logger.log(tag + "监听到分享onError share_media=" + share_media);
                        ToastUtil.showWarning(activity, "分享异常；" + throwable);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Logger.log(tag + "监听到分享onCancel share_media=" + share_media);
                        ToastUtil.showWarning(activity, "分享取消");
                    }
                });
    }

    private boolean hasTaskApps() {
        return taskAppList != null && !taskAppList.isEmpty();
    }

    /**
     * Returns -1 when the last sign-in is today and 0 when it was not yesterday, which restarts
     * the streak. Only a sign-in yesterday lets the index grow past 0.
     */
    private int getSignDayIndex() {
        long lastSignTime = PrefsStore.get(activity, "key_daily_lastDay", Long.class, 0L);
        boolean hasSignToday = TimeFormatter.isToday(lastSignTime);
        if (hasSignToday) {
            return -1;
        }
        boolean signYesterday = isSignedYesterday();
        if (!signYesterday) {
            return 0;
        }
        long firstSignDay = PrefsStore.get(activity, "key_daily_firstday", Long.class, 0L);
        // Each time is shifted by the default time zone's offset, so integer division by
        // 86 400 000 ms counts whole local days. For example, a first sign on local day N and
        // today on local day N+3 give index 3.
        // A negative gap clamps to 0, and anything past the table clamps to
        // AppSetup.fontSizes.length - 1.
        TimeZone timeZone = TimeZone.getDefault();
        long now = new Date().getTime();
        long dayNum = (now + timeZone.getOffset(now)) / 1000 / 3600 / 24
                - (firstSignDay + timeZone.getOffset(firstSignDay)) / 1000 / 3600 / 24;
        if (dayNum <= 0) {
            dayNum = 0;
        }
        if (dayNum >= AppSetup.fontSizes.length) {
            dayNum = AppSetup.fontSizes.length - 1;
        }
        return (int) dayNum;
    }

    /**
     * Compares the last sign-in with the date one day back. The stored default of 0 matches only
     * if that date is also day 0 of the epoch.
     */
    private boolean isSignedYesterday() {
        long lastSignTime = PrefsStore.get(activity, "key_daily_lastDay", Long.class, 0L);
        return TimeFormatter.isSameDay(new Date(lastSignTime), TimeFormatter.getDateOffset(1));
    }

    /**
     * Logs and returns the static flag; it does not ask the ad manager.
     */
    private boolean isAdLoaded() {
        Logger.log(tag + " isAdLoaded adLoaded=" + adLoaded);
        return adLoaded;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_gold;
    }

    /**
     * In-memory form of the record kept under "key_watch_video_info"; a new instance holds an
     * empty date and a count of 0.
     */
    private class WatchVideoInfo {
        private String watchDate = "";
        private int watchCount;

        @Override
        public String toString() {
            return "WatchVideoInfo{" +
                    "watchDate='" + watchDate + '\'' +
                    ", watchCount=" + watchCount +
                    '}';
        }
    }
}
