/*
 * Shows the diamond-earning task list from DiamondManager's menu result and routes each tapped
 * task by its oid to a game level, an installed-app task, the invite screens or a rewarded video
 * ad. A Handler serialises UI work. MSG_REFRESH_LIST reloads the adapter and refreshes an open
 * reward dialog's buttons. Message 919 polls VideoAdManager for readiness, rescheduling itself
 * from onStart until onDestroy. The ad listener, registered with the host in onStart, updates the
 * static isAdLoaded flag and, on reward, claims diamonds for pendingTask. Every claim goes through
 * claimDiamond, which posts to DiamondServer, merges the reply into DiamondManager and rebuilds
 * the list through refreshData.
 */
package com.zenralor.stay.classify.diamond.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.callback.PackageInstallCallback;
import com.lanrivel.pub.ui.dialog.BaseDialog;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.device.AppInfoUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.classify.diamond.adapter.DiamondEarnListAdapter;
import com.zenralor.stay.classify.diamond.config.DiamondManager;
import com.zenralor.stay.classify.diamond.config.limit.DiamondTaskTracker;
import com.zenralor.stay.classify.diamond.model.DMEarnTaskType;
import com.zenralor.stay.classify.diamond.model.DMTaskExtra;
import com.zenralor.stay.classify.diamond.model.response.DMEarnTaskInfo;
import com.zenralor.stay.classify.diamond.model.response.DiamondMenuResult;
import com.zenralor.stay.classify.diamond.server.DiamondServer;
import com.zenralor.stay.classify.diamond.server.HttpResultMsg;
import com.zenralor.stay.classify.diamond.view.DiamondEarnItemView;
import com.zenralor.stay.classify.diamond.view.RewardDialogManager;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.control.name.UserInfoDao;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.model.response.appconfig.AppConfig;
import com.zenralor.stay.players.base.LevelActivity;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.util.appstore.ASUserValidFunction;
import com.zenralor.stay.util.appstore.AppStoreRules;
import com.zenralor.stay.util.appstore.AppStoreUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DiamondEarnFragment extends BaseFragment {

    ListView listView;
    TextView noDataView;
    TextView noticeView;

    private DiamondEarnListAdapter adapter;
    private UserInfoDao loadingDialog;
    /**
     * Tasks shown in the list, taken from the menu result and pruned by refreshData; null until
     * the first successful refresh.
     */
    private List<DMEarnTaskInfo> taskInfos;
    /**
     * Task waiting for a video-ad reward. It is set just before an ad is shown, read by
     * onRewardGranted and cleared when the ad closes.
     */
    private DMEarnTaskInfo pendingTask;

    /**
     * Static, so cached install results survive recreation of the fragment; both maps are keyed by
     * package name and read by checkAppInstalled.
     */
    private static Map<String, Boolean> installedCache = new HashMap<>();
    private static Map<String, Long> installCheckTime = new HashMap<>();
    private static final int MSG_REFRESH_LIST = 103;

    /**
     * Static and shared by all instances; it is written by the ad listener, by the 919 poll, after
     * an ad is shown and in onCreateView.
     */
    public static boolean isAdLoaded = false;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DMEarnTaskInfo taskInfo = taskInfos.get(position);
            // The order of the checks matters: the four game oids are matched first, then app,
            // invite, invite-code and video-ad tasks; an oid matching none of them does nothing.
            if (taskInfo.getOid().equals(DMEarnTaskType.taskBigidiom.getTaskOid())
                || taskInfo.getOid().equals(DMEarnTaskType.taskIdiomJieLong.getTaskOid())
                || taskInfo.getOid().equals(DMEarnTaskType.taskImgidiom.getTaskOid()) ||
                    taskInfo.getOid().equals(DMEarnTaskType.taskIdiomclear.getTaskOid())) {
                startGameTask(taskInfo, view);
            } else if (DMEarnTaskType.isTaskAboutApp(taskInfo.getOid())) {
                handleAppTask(taskInfo, view);
            } else if (DMEarnTaskType.isTaskInvite(taskInfo.getOid())) {
                startActivity(new Intent(activity, DiamondInviteeActivity.class));
            } else if (DMEarnTaskType.isTaskCode(taskInfo.getOid())) {
                DiamondMenuResult menuResult = DiamondManager.getInstance().getMenuResult();
                if(menuResult.getMasonryInfo() != null) {
                    // A user who already has an inviter only gets a toast; missing masonry info
                    // gives an error toast instead of opening the code screen.
                    if (!TextUtils.isEmpty(menuResult.getMasonryInfo().getInviterCode())) {
                        ToastUtil.show(activity, "您已经有邀请者了");
                    } else {
                        startActivity(new Intent(activity, DiamondInPutCodeActivity.class));
                    }
                } else {
                    ToastUtil.show(activity, "用户信息异常，请检查网络重试或联系客服");
                }
            } else if (DMEarnTaskType.isTaskVideoAd(taskInfo.getOid())) {
                if (isVideoAdLoaded()) {
                    pendingTask = taskInfo;
                    VideoAdManager.getInstance().showAdDirect();
                    // The flag is cleared as soon as an ad is shown, so a second tap cannot replay
                    // it until the listener or the poll reports readiness again.
                    isAdLoaded = false;
                    handler.sendEmptyMessage(MSG_REFRESH_LIST);
                } else {
                    AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams("目前视频还在加载中，暂时无法完成此任务，" +
                            "请您稍等1分钟再尝试", true, true, true, true, null);
                    // With no submit text the dialog offers only the back button.
                    params.submitText = null;
                    params.cancelText = "返回";
                    AlertDialogs.show(activity, params);
                }
            }
        }
    };

    /**
     * Taps on a row's own task button skip the routing above and go straight to the reward dialog.
     */
    private DiamondEarnItemView.TaskClickListener itemListener = new DiamondEarnItemView.TaskClickListener() {
        @Override
        public void onTaskClick(DMEarnTaskInfo taskInfo, DiamondEarnItemView itemView) {
            showRewardDialog(taskInfo);
        }
    };

    private VideoAdManager.VideoAdListener adListener = new VideoAdManager.VideoAdListener() {
        @Override
        public void onAdShowReady() {
            // While a 919 poll is queued, readiness is left to the poll, which sets the flag
            // itself and refreshes only on a change.
            boolean hasMsgChecking = handler.hasMessages(919);
            Logger.infoWithTag(logTag, "videoAdListener***********onAdShowReady hasMsgChecking=" + hasMsgChecking);
            if (!hasMsgChecking) {
                isAdLoaded = true;
                handler.sendEmptyMessage(MSG_REFRESH_LIST);
            }
        }

        @Override
        public void onAdShow() {
            Logger.infoWithTag(logTag, "onAdShow");
            if (pendingTask != null) {
                DMEarnTaskType.isTaskVideoAd(pendingTask.getOid());
            }
        }

        @Override
        public void onAdClick() {
            Logger.infoWithTag(logTag, "onAdClick");
        }

        @Override
        public void onAdClose() {
            Logger.infoWithTag(logTag, "onAdClose");
            if (activity != null) {
                activity.getWindow().getDecorView().setBackgroundResource(R.drawable.bg_page);
            }
            // The reward is claimed only if onReward arrives before this close, because
            // onRewardGranted returns early once pendingTask is null.
            pendingTask = null;
            handler.sendEmptyMessage(MSG_REFRESH_LIST);
        }

        @Override
        public void onReward() {
            onRewardGranted();
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so its
     * messages run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_LIST:
                    refreshAdapter();
                    RewardDialogManager.RewardDialog dialog = RewardDialogManager.getInstance().getDialog();
                    if(dialog != null && dialog.isShowing()){
                        dialog.updateButtons(true);
                    }
                    break;
                case 919:
                    // The previous value is kept so the list refreshes only when readiness
                    // changes. For example, false then ready gives one refresh, and later polls
                    // that still read true give none.
                    boolean lastLoaded = isAdLoaded;
                    isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                    Logger.info(logTag + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                    if (lastLoaded != isAdLoaded) {
                        handler.sendEmptyMessage(MSG_REFRESH_LIST);
                    }
                    // Removing first keeps a single pending poll, even if onStart queued another
                    // one.
                    handler.removeMessages(919);
                    handler.sendEmptyMessageDelayed(919, VideoAdConfig.failTimerMs);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.info(logTag + " ***********onCreateView");
        View view = inflater.inflate(R.layout.fragment_diamond_earn, container, false);
        initViews(view);
        // Resets the shared flag so a new view does not show an ad as ready until the listener or
        // the poll confirms it.
        isAdLoaded = false;
        refreshData(true);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host must be a DiamondMenuActivity or this cast throws. The poll started here is
        // removed only in onDestroy, so it also keeps running while the fragment is stopped.
        DiamondMenuActivity menuActivity = (DiamondMenuActivity) activity;
        menuActivity.registerVideoListener(adListener);
        handler.sendEmptyMessage(919);
        Logger.info(logTag + " ***********onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(logTag + " ***********onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(logTag + " ***********onDestroy");
        handler.removeMessages(919);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(logTag + " ***********onResume");
    }

    private void initViews(View view) {
        listView = view.findViewById(R.id.lv_masonry_earn);
        noDataView = view.findViewById(R.id.tv_nodata);
        noticeView = view.findViewById(R.id.tv_notice);
        loadingDialog = new UserInfoDao(activity);
        // taskInfos is still null on first creation; refreshData, called right after, supplies the
        // list through refreshAdapter.
        adapter = new DiamondEarnListAdapter(activity, taskInfos, itemListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    public void refreshData(boolean isFirst) {
        // Returns when detached, since this is also called from the claim callback after the
        // server answers.
        if (activity == null) {
            return;
        }
        // Without menu data, only the empty view is shown and the list keeps its previous
        // contents.
        if (DiamondManager.getInstance().getMenuResult() == null ||
                DiamondManager.getInstance().getMenuResult().getTaskInfos() == null) {
            if (noDataView != null) {
                noDataView.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            if (adapter == null) {
                adapter = new DiamondEarnListAdapter(activity, taskInfos, itemListener);
            }
            taskInfos = DiamondManager.getInstance().getMenuResult().getTaskInfos();
            if (!AppStoreUtil.isAdShowByConfig()) {
                for (DMEarnTaskInfo taskInfo : taskInfos) {
                    if (DMEarnTaskType.isTaskVideoAd(taskInfo.getOid())) {
                        // Only the first video-ad task is removed; the break stops the for-each
                        // right after the removal, before the iterator could throw
                        // ConcurrentModificationException.
                        taskInfos.remove(taskInfo);
                        break;
                    }
                }
            }
            int versionCode = AppInfoUtil.getVersionCode(activity, activity.getPackageName());
            for (Iterator<DMEarnTaskInfo> it = taskInfos.iterator(); it.hasNext(); ) {
                DMEarnTaskInfo taskInfo = it.next();
                // Drops tasks that need a newer app build. For example, minVsn 120 with installed
                // version code 115 removes the task, so it is never offered.
                if (taskInfo.getTaskExtra() != null && taskInfo.getTaskExtra().minVsn > versionCode) {
                    it.remove();
                }
            }
            refreshAdapter();
            AppConfig config = AppConfigManager.getInstance().getConfig();
            if (config != null) {
                String notice = config.diamondNotice;
                // While diamonds are still locked, a notice mentioning red envelopes, cash,
                // withdrawal or WeChat is replaced by empty text.
                if (!DiamondManager.getInstance().isUnlocked() && !TextUtils.isEmpty(notice) && (notice.contains("红包") || notice.contains("现金") || notice.contains
                        ("提现") || notice.contains("微信"))) {
                    noticeView.setText("");
                } else {
                    noticeView.setText(notice);
                }
            }
        }
    }

    private void refreshAdapter() {
        if (adapter == null && activity == null) {
            return;
        }
        adapter.setData(taskInfos);
    }

    /**
     * 开始任务弹框
     **/
    private void showRewardDialog(DMEarnTaskInfo taskInfo) {
        Logger.info(logTag + " showMasnoryRewardDialog taskInfo=" + taskInfo);
        // The dialog ends one of two ways. The video path stores the task and shows an ad, with
        // the claim following later through adListener.onReward. The direct path claims the given
        // amount at once.
        RewardDialogManager.getInstance().show(activity, taskInfo, new RewardDialogManager.RewardListener() {
            @Override
            public void onVideoReward(DMEarnTaskInfo taskInfo) {
                pendingTask = taskInfo;
                RewardDialogManager.getInstance().dismiss2();
                VideoAdManager.getInstance().showAdDirect();
            }

            @Override
            public void onReward(DMEarnTaskInfo taskInfo, int masonry) {
                claimDiamond(taskInfo.getOid(), masonry);
                RewardDialogManager.getInstance().dismiss2();
            }
        });
    }

    private void startGameTask(final DMEarnTaskInfo taskInfo, View view) {
        GameType gameType = null;
        String tips = "";
        // Maps the oid to a GameType; this method gets a type only for the four game oids that the
        // click listener sends here.
        if (taskInfo.getOid().equals(DMEarnTaskType.taskBigidiom.getTaskOid()) || taskInfo.getOid().equals(DMEarnTaskType.taskIdiomJieLong.getTaskOid()) ||
                taskInfo.getOid().equals(DMEarnTaskType.taskImgidiom.getTaskOid()) || taskInfo.getOid().equals(DMEarnTaskType.taskIdiomclear.getTaskOid())) {
            if (taskInfo.getOid().equals(DMEarnTaskType.taskImgidiom.getTaskOid())) {
                gameType = GameType.IdiomImgGuess;
            } else if (taskInfo.getOid().equals(DMEarnTaskType.taskBigidiom.getTaskOid())) {
                gameType = GameType.BigIdiom;
            } else if (taskInfo.getOid().equals(DMEarnTaskType.taskIdiomJieLong.getTaskOid())) {
                gameType = GameType.IdiomJieLong;
            } else if (taskInfo.getOid().equals(DMEarnTaskType.taskIdiomclear.getTaskOid())) {
                gameType = GameType.IdiomClear;
            }
            // A task is done for today once completeNumber reaches dailyNumber. For example, 3 of
            // 3 fills tips, and the dialog below then offers to keep playing.
            if (taskInfo.getCompleteNumber() >= taskInfo.getDailyNumber()) {
                //如果任务完成了则提示
                tips = GameType.getTitle(gameType) + "日任务已完成，明天再来吧\n您也可以继续挑战。";
            } else {
                // A visible state button means a reward can be claimed, so the reward dialog opens
                // instead of the level screen.
                if (((DiamondEarnItemView) view).taskStateButton.getVisibility() == View.VISIBLE) {
                    showRewardDialog(taskInfo);
                } else {
                    Intent levelIntent = new Intent(getActivity(), LevelActivity.class);
                    levelIntent.putExtra("key_gametype", gameType.getName());
                    startActivity(levelIntent);
                }
            }
        }
        if (taskInfo.getCompleteNumber() >= taskInfo.getDailyNumber()) {
            final GameType finalGameType = gameType;
            AlertDialogs.AlertDialogParams clearParams = new AlertDialogs.AlertDialogParams(tips, true,
                    true, true, true, new DialogCallback() {
                @Override
                public void onSubmit(BaseDialog dialog) {
                    Intent levelIntent = new Intent(getActivity(), LevelActivity.class);
                    levelIntent.putExtra("key_gametype", finalGameType.getName());
                    startActivity(levelIntent);
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                }
            });
            clearParams.submitText = "继续答题";
            clearParams.cancelText = "其它任务";
            AlertDialogs.show(activity, clearParams);
        }
    }

    /**
     * A cached answer is used for 300 s when the app was found and for 40 s when it was not;
     * otherwise the system is asked again and the time is re-stamped. The window counts from the
     * last real query, because cache hits do not update the time. For example, "not installed"
     * checked 100 s ago is older than 40 s, so it is queried again.
     */
    private boolean checkAppInstalled(String pkgName) {
        long lastCheckMs = installCheckTime.get(pkgName) == null ? 0 : installCheckTime.get(pkgName);
        long nowMs = System.currentTimeMillis();
        long deltaS = lastCheckMs == 0 ? 0 : (nowMs - lastCheckMs) / 1000;
        boolean hasTimer = installedCache.containsKey(pkgName) && installCheckTime.containsKey(pkgName);
        boolean hasInstalled = false;
        boolean isUseCache = false;
        if (hasTimer) {
            hasInstalled = installedCache.get(pkgName) == null ? false : installedCache.get(pkgName);
            if (hasInstalled && deltaS < 300) {
                isUseCache = true;
            }
            if (!hasInstalled && deltaS < 40) {
                isUseCache = true;//2次点击一定要等待间隔
            }
        }
        if (!isUseCache) {
            hasInstalled = AppInfoUtil.isAppInstalled(activity, pkgName);
            installCheckTime.put(pkgName, nowMs);
        }
        installedCache.put(pkgName, hasInstalled);
        Logger.info(logTag + " checkAppInstallDelay isUseCache=" + isUseCache + " hasInstalled=" + hasInstalled + " pkgName=" + pkgName);
        return hasInstalled;
    }

    private void handleAppTask(final DMEarnTaskInfo taskInfo, View view) {
        DMTaskExtra taskExtra = taskInfo.getTaskExtra();
        // App tasks without extra data are ignored silently.
        if (taskExtra == null) {
            return;
        }
        final String pkgName = taskExtra.pkgName;
        final String appName = taskExtra.appName;
        if (taskInfo.getCompleteNumber() >= taskInfo.getDailyNumber()) {
            //如果任务完成了则提示
            ToastUtil.show(activity, "本任务今日已完成，请明天再来吧。");
        } else {
            if (((DiamondEarnItemView) view).taskStateButton.getVisibility() == View.VISIBLE) {
                showRewardDialog(taskInfo);
            } else {
                // This one app task cannot be done on the Huawei channel, so it stops here with an
                // explanatory toast.
                if (taskInfo.getOid().equals(DMEarnTaskType.AppSeyyqm.getTaskOid()) && AppStoreUtil.isHuaweiChannel()) {
                    ToastUtil.show(activity, "因华为市场规则限制，该app暂未上架华为市场，非常抱歉本任务在本手机暂不可完成");
                    return;
                }
                boolean hasInstalled = checkAppInstalled(pkgName);
                // A missing app sends the user to the market with a toast. An installed one is
                // launched, and only a successful launch records one play with DiamondTaskTracker.
                if (!hasInstalled) {
                    AppInfoUtil.openMarket(activity, pkgName);
                    String message = "请先在应用市场下载安装'" + appName + "'后再来完成任务哟。安装时候注意应用图标是否和任务图标一致。";
                    ToastUtil.show(activity, message);
                } else {
                    AppInfoUtil.launchApp(activity, pkgName, appName, new PackageInstallCallback() {
                        @Override
                        public void onInstallSuccess(Object appInfo, String pkgName) {
                            DiamondTaskTracker.recordTaskPlay(activity, taskInfo.getOid(), 1);
                        }

                        @Override
                        public void onInstallFailed(Object appInfo, boolean isInstalled, String pkgName, String failToast) {
                            ToastUtil.show(activity, failToast);
                        }
                    });
                }
            }
        }
    }

    private boolean isVideoAdLoaded() {
        Logger.info(logTag + " isAdLoaded adLoaded=" + isAdLoaded);
        return isAdLoaded;
    }

    private void onRewardGranted() {
        if (pendingTask == null) {
            return;
        }
        // A video-ad task pays its maximum. Other tasks, rewarded through the dialog's video
        // button, pay the dialog's random amount times the task multiple; for example, 20 × 2
        // claims 40.
        if (DMEarnTaskType.isTaskVideoAd(pendingTask.getOid())) {
            claimDiamond(pendingTask.getOid(), pendingTask.getMaxMasonry());
        } else {
            claimDiamond(pendingTask.getOid(), RewardDialogManager.getInstance().getRandomMasonry() * pendingTask.getMultiple());
            RewardDialogManager.getInstance().dismiss2();
        }
    }

    /**
     * The host must be an AppBaseActivity; after detach the loading state is left as it is.
     */
    private void setLoadingVisible(boolean visible) {
        if (activity != null) {
            if(visible) {
                ((AppBaseActivity) activity).showLoading();
            } else {
                ((AppBaseActivity) activity).hideLoading();
            }
        }
    }

    public void claimDiamond(final String oid, final int masonry) {
        setLoadingVisible(true);
        DiamondServer.postMasonryTask(oid, masonry, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                DiamondMenuResult response = (DiamondMenuResult) o;
                setLoadingVisible(false);
                // Only a reply whose msg equals the SUCCESS code counts. Then the reply is merged,
                // the list is rebuilt and the host's diamond count is refreshed.
                if (response != null && response.getMsg().equals(HttpResultMsg.SUCCESS.getCode())) {
                    DiamondManager.getInstance().mergeMenuResult(response);
                    String message = "恭喜您领取到 " + masonry + " 钻石\n当前剩余钻石：" + DiamondManager.getInstance().getMasonry2();
                    showResultDialog(message, false, true, true);
                    refreshData(false);
                    if (activity != null) {
                        ((DiamondMenuActivity) activity).refreshMasonryCount();
                    }
                    // Claims of 50 diamonds or fewer are also counted as a use of the diamond
                    // function for app-store rules.
                    if(masonry <= 50) {
                        AppStoreRules.addFunctionUse(ASUserValidFunction.TYPE_USE_DIAMOND);
                    }
                } else {
                    String result;
                    boolean close = false;
                    if (response == null) {
                        result = "钻石领取失败，请检查网络稍后重试或联系客服";
                    } else {
                        result = "钻石领取失败，错误码：" + response.getMsg() + "\n错误信息：" + response.getMsgDetail() + "\n若有疑问可联系客服QQ:" +
                                AppSetup.channelCode;
                        // These two codes mean the account is unusable, so the dialog closes the
                        // host when dismissed.
                        if (response.getMsg().equals(HttpResultMsg.CAN_NOT_FIND_MASONRY_USER.getCode()) || response.getMsg().equals(HttpResultMsg.USER_IS_INVALID.getCode())) {
                            close = true;
                        }
                    }
                    showResultDialog(result, close, true, true);
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                // Network or transport failures never close the host; they only report the code
                // and message.
                setLoadingVisible(false);
                Logger.info(logTag + " postMasonryTask failCode " + code + " message=" + errorMsg);
                String result = "钻石领取失败，错误码：" + code + "\n错误信息：" + errorMsg + "\n若有疑问可联系客服QQ:" +
                        AppSetup.channelCode;
                showResultDialog(result, false, true, true);
            }
        });
    }

    /**
     * With finishActivity set, either button finishes the host. showMsg also toasts the same text,
     * and cancelText set removes the cancel label.
     */
    private void showResultDialog(String message, final boolean finishActivity, boolean showMsg, boolean cancelText) {
        if (showMsg) {
            ToastUtil.show(activity, message);
        }
        AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(message, !finishActivity, !finishActivity,
                true, true, new DialogCallback() {
            @Override
            public void onSubmit(BaseDialog dir) {
                if (finishActivity) {
                    activity.finish();
                }
            }

            @Override
            public void onCancel(BaseDialog dir) {
                if (finishActivity) {
                    activity.finish();
                }
            }
        });
        if (cancelText) {
            params.cancelText = null;
        }
        AlertDialogs.show(activity, params);
    }

}
