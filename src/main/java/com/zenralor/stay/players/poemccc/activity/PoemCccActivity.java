/*
 * Runs one level of a poem guessing game and rewards the player for it. The poem for currentLevel
 * is read from a local store, and its detail comes from a second local database or, if that text
 * is empty, from the server. The data then goes to the game view, whose completion callback awards
 * credits, saves progress, advances the level and opens the pass dialog. A rewarded video either
 * doubles the pass reward, when the pass dialog is open, or reveals the selected answer and the
 * full poem. A Handler carries every ad-driven UI change, and message 919 keeps checking whether a
 * video is ready from onStart until onDestroy.
 */
package com.zenralor.stay.players.poemccc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.lanrivel.pub.utils.window.FloatWindowUtil;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.players.config.FanBeiUtil;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.dao.RewardDoubleDao;
import com.zenralor.stay.players.poemccc.database.PoemCccDatabase;
import com.zenralor.stay.players.poemccc.model.PoemCCC;
import com.zenralor.stay.players.poemccc.view.PoemCccGameView;
import com.zenralor.stay.players.view.dialog.PoemGamePassView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.study.poemdata.dao.PoemDatabase;
import com.zenralor.stay.study.poemdata.model.PoemDetailInfo;
import com.zenralor.stay.ui.dialog2.DialogHolder;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.ui.dialog.PayTipDialogs;
import com.zenralor.stay.util.appstore.AppStoreUtil;
import com.zenralor.stay.util.aumeng.UmengGameStats;
import com.zenralor.stay.util.FeatureConfig;
import com.zenralor.stay.util.ShareUtil;

public class PoemCccActivity extends AppBaseActivity {
    /**
     * Posted 100 ms after the pass dialog's next button is pressed, so the handler calls loadLevel
     * for the level number that was already advanced.
     */
    protected static final int NEXT_LEVEL_MSG = 199;
    private GameType gameType = GameType.PoemCCC;
    /**
     * One-based poem id taken from the launching intent, default 1. It is incremented as soon as a
     * level is passed, so while the pass dialog is open it already names the next level.
     */
    private int currentLevel;
    /**
     * Read once from the poem store in initData; any currentLevel above it shows the all-passed
     * dialog instead of a lookup.
     */
    private int levelCount;
    private PoemCCC currentPoem;

    private PoemDetailInfo poemDetail;

    /**
     * Reward granted for the latest pass, zero for a replay or a non app store channel; message
     * 917 offers doubling only when it is positive.
     */
    private int passGold;

    private PoemCccDatabase poemStore;

    @BindView(R.id.tv_level)
    TextView levelText;

    /**
     * Limits the free hint toast to once per activity instance, however often an ad becomes ready.
     */
    private boolean hintShown = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so every case below runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 919:// 检查广告是否加载
                    boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                    Logger.debug(TAG + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                    if (isAdLoaded) {// 广告加载成功才显示免费提示和双倍
                        onAdReady();
                    }
                    // Removing before reposting keeps at most one pending poll, so the extra 919
                    // sent by each onStart does not start a second loop.
                    handler.removeMessages(919);
                    handler.sendEmptyMessageDelayed(919, VideoAdConfig.successTimerMs);
                    break;
                case 915:// 显示免费视频按钮
                    setViewVisible(freeButton, false);
                    if (!hintShown) {
                        ToastUtil.showText(activity, "有免扣学分提示机会啦，点击答案按钮可看视频后可提示正确答案和全文");
                    }
                    hintShown = true;
                    break;
                case 916:// 隐藏免费视频按钮
                    freeButton.clearAnimation();
                    freeButton.setVisibility(View.GONE);
                    break;
                case 917:// 显示双倍
                    // Doubling needs an open pass dialog that allows it and a nonzero reward;
                    // canShowPassAd and the saved double record both use the already advanced
                    // currentLevel.
                    if (canShowPassAd() && passGold > 0) {
                        passDialogView.updateDouble(gameType, currentLevel, true, true);
                    }
                    break;
                case 918:// 隐藏双倍
                    // Guards against the dialog being absent or already hidden when the ad closes.
                    if (passDialogView != null && passDialogView.isShowing()) {
                        passDialogView.hideDouble();
                    }
                    break;
                case NEXT_LEVEL_MSG:// 进入新关卡
                    loadLevel();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Registered in onStart; each callback only posts handler messages or delegates, so the UI
     * changes run through the handler.
     */
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {
        @Override
        public void onAdShowReady() {
            Logger.debug(TAG, "onAdShowReady");
            handler.sendEmptyMessage(917);
        }

        @Override
        public void onAdShow() {
            Logger.debug(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Logger.debug(TAG, "onAdClick");
        }

        @Override
        public void onAdClose() {
            Logger.debug(TAG, "onAdClose");
            // After any close, rewarded or not, both the double offer and the free button are
            // hidden.
            handler.sendEmptyMessage(918);
            handler.sendEmptyMessage(916);
        }

        @Override
        public void onReward() {
            Logger.debug(TAG, "onReward");
            // onRewardEarned decides between doubling and a free hint by whether the pass dialog
            // is showing.
            onRewardEarned();
        }
    };
    @BindView(R.id.layout_ad)
    RelativeLayout adContainer;
    @BindView(R.id.tv_gold)
    TextView goldText;
    @BindView(R.id.ccc_game_view)
    PoemCccGameView gameView;
    @BindView(R.id.passDialogView)
    PoemGamePassView passDialogView;
    @BindView(R.id.rl_btn_tishi)
    RelativeLayout hintButton;
    @BindView(R.id.rl_btn_help)
    RelativeLayout helpButton;
    @BindView(R.id.rl_btn_free)
    RelativeLayout freeButton;
    @BindView(R.id.rl_game)
    RelativeLayout gameLayout;
    @BindView(R.id.rl_gold)
    RelativeLayout goldLayout;
    @BindView(R.id.rl_ad)
    protected RelativeLayout adLayout;
    private SoundPlayer soundPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_poemccc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The level picked by the caller; without the extra, play starts from the first poem.
        currentLevel = getIntent().getIntExtra("key_select_level", 1);
        // Must run before initData because loadLevel can finish synchronously and fire callbacks
        // that need the sound player and the game listener.
        checkAdAndPermission();
        initData();
    }

    private void checkAdAndPermission() {
        helpButton.setVisibility(FeatureConfig.isHelpOpen() ? View.VISIBLE : View.GONE);
        // Credit display and the paid hint button appear only in the app store channel, matching
        // the channel check on pass rewards.
        goldLayout.setVisibility(isAppStoreChannel?View.VISIBLE:View.GONE);
        hintButton.setVisibility(isAppStoreChannel?View.VISIBLE:View.GONE);
        soundPlayer = new SoundPlayer(context, R.raw.money);

        // Progress updates are ignored; only completion matters, and it leads to onLevelPassed.
        gameView.setGameListener(new PoemCccGameView.GameListener() {
            @Override
            public void onProgress(int remained) {

            }

            @Override
            public void onCompleted() {
                onLevelPassed();
            }
        });
    }

    private void initData() {
        poemStore = PoemCccDatabase.getInstance(activity);
        levelCount = poemStore.getCount();
        loadLevel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(TAG + " onStart***********");
        // The listener is registered on every start, then the readiness poll is started.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        handler.sendEmptyMessage(919);

    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().showNativeExpressView(activity, adLayout);
        VideoAdManager.getInstance().resumeAd();
        // Only the credit text is refreshed, because the level label does not change while paused.
        refreshLabels(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(TAG + " onPause***********");
        VideoAdManager.getInstance().stopAd();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the readiness poll; other pending messages are not removed here.
        handler.removeMessages(919);
    }

    private void loadLevel() {
        // For example, with 100 stored poems, passing level 100 makes currentLevel 101, and the
        // next load shows the all-passed dialog.
        if (currentLevel > levelCount) {
            showAllPassedDialog();
            return;
        }
        refreshLabels(true);
        currentPoem = poemStore.getPoemById(currentLevel);
        // On a missing or empty poem the game view keeps its old contents; only a toast is shown.
        if (currentPoem == null || TextUtils.isEmpty(currentPoem.getContent())) {
            ToastUtil.show(this, "数据异常", Toast.LENGTH_LONG);
            return;
        }
        poemDetail = PoemDatabase.getInstance(activity).getPoemDetail(currentPoem.getPoemId());
        // Local detail is used when its original text is non-empty. Otherwise the server is asked,
        // and success and failure both end in showPoemInfo, so the level is always displayed.
        if (!TextUtils.isEmpty(poemDetail.getYuanwen())) {
            showPoemInfo();
        } else {
            ServerUtil.reqPoemDetail(currentPoem.getPoemId(), new HttpCallback() {
                @Override
                public void onSuccess(Object obj) {
                    onDetailLoaded((PoemDetailInfo) obj);

                }

                public void onDetailLoaded(PoemDetailInfo detail) {
                    // A null result keeps the local detail.
                    if (detail != null) {
                        poemDetail = detail;
                    }
                    showPoemInfo();
                }

                @Override
                public void onFailed(String res, String desc) {
                    showPoemInfo();
                }
            });
        }
    }

    private void showPoemInfo() {
        // Without a detail the title and author line are empty strings.
        if (poemDetail != null) {
            String title = poemDetail.getSimpleMingcheng();
            // The author and dynasty are joined as author[dynasty], for example X and Y give
            // "X[Y]".
            String desc = poemDetail.getZuozhe() + "[" + poemDetail.getChaodai() + "]";
            gameView.setPoemData(currentPoem, title, desc, currentLevel);
        } else {
            gameView.setPoemData(currentPoem, "", "", currentLevel);
        }

    }

    /**
     * 通过回调
     */
    private void onLevelPassed() {
        // The saved level comes from earlier savePass calls, which receive the passed level plus
        // one. For example, with a saved level of 5, replaying level 3 gives "再次过关" and no reward,
        // while passing level 5 rewards the player and saves 6.
        int poemUserLevel = UserManager.getLevel(GameType.PoemCCC);
        Logger.debug(TAG + "回调过关****" + currentLevel + "  用户的关卡：" + poemUserLevel + " 学币=" + UserManager.getGoldText());
        int passReward = 0;
        if (isAppStoreChannel && currentLevel >= poemUserLevel) {
            passReward = GoldRules.getGoldReward(gameType, false);
            playRewardSound();
            ToastUtil.show(context, "恭喜您获得过关奖励 " + passReward + " 学分", Toast.LENGTH_LONG);
            UserManager
                    .savePass(GameType.PoemCCC,
                            passReward,
                            currentLevel + 1, 0);
            refreshLabels(true);
        } else {
            ToastUtil.show(context, "恭喜您再次过关", Toast.LENGTH_LONG);
        }
        // Advancing after saving means the dialog, the share text and the double checks all see
        // the next level; passing level 50 opens the dialog with currentLevel 51.
        currentLevel++;
        showPassDialog(passReward);
    }

    private void playRewardSound() {
        if (isAppStoreChannel) {
            soundPlayer.play(R.raw.money);
        }
    }

    private void showPassDialog(int gold) {
        passGold = gold;
        // The boolean argument becomes true once the advanced level counter reaches 50.
        passDialogView.showById(activity, "恭喜过关", gold, poemDetail.getId(),currentLevel>=50, new PoemGamePassView.PassButtonListener() {
            @Override
            public void onNext() {
                // The dialog is hidden right away, and the next level loads after the 100 ms
                // delay.
                handler.sendEmptyMessageDelayed(NEXT_LEVEL_MSG, 100);
                passDialogView.hide();
            }

            @Override
            public void onCancel() {
                passDialogView.hide();
                finish();
            }

            @Override
            public void onShare() {
                String desc = "轻松过诗词猜猜猜" + currentLevel + "关!";
                String content = "想不到在这里还能秒杀古诗词关卡";
                ShareUtil.shareWebPage(activity, desc,
                        content, true, null);
            }

            @Override
            public void onDouble() {
                VideoAdManager.getInstance().showAdDirect();
                UmengGameStats.reportGameAdShowLevelThree(GameType.PoemCCC);
            }
        });

        // No double offer is made when there is no reward or canShowPassAd refuses. If a video is
        // ready, 917 runs 500 ms later; otherwise updateDouble receives false for its first flag.
        if (!canShowPassAd() || gold == 0) {
            return;
        }
        if (VideoAdManager.getInstance().isVideoReady()) {
            handler.sendEmptyMessageDelayed(917, 500);
        } else {
            passDialogView.updateDouble(gameType, currentLevel, false,true);
        }
    }

    /**
     * 更新用户信息： 学币 等级 并显示
     *
     * @param refreshLevel 是否要刷新为当前选择关卡
     */
    private void refreshLabels(boolean refreshLevel) {
        goldText.setText(UserManager.getGoldText());
        if (refreshLevel) {
            // Level 7, for example, is shown as "第 7 题".
            String levelName = "第 " + currentLevel + " 题";
            levelText.setText(levelName);
        }

    }

    @OnClick({R.id.rl_btn_free,R.id.rl_btn_help,R.id.rl_btn_tishi})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_btn_free:
                // Plays the video directly; the reward later takes the free hint branch of
                // onRewardEarned because no pass dialog is showing.
                VideoAdManager.getInstance().showAdDirect();
                UmengGameStats.reportGameAdShowLevelTwo(GameType.PoemCCC);
                handler.sendEmptyMessage(916);
                break;
            case R.id.rl_btn_tishi:
                onHintClicked();
                break;
            case R.id.rl_btn_help:
                ShareUtil.shareQrCodeView(activity, gameLayout, true, null);
                break;
            default:
                break;
        }
    }

    /**
     * 提示
     */
    private void onHintClicked() {
        // The cost depends on the game type and the current level and is checked against the
        // balance before any hint is given.
        final int hintCost = GoldRules.getMinusGold(gameType, currentLevel);
        if (UserManager.getGold() < hintCost) {
            showToast("学分不足，本次提示需要 " + hintCost + " ");
            showCreditHint(String.format(getResString(R.string.text_gold_notenough), hintCost, UserManager.getGold()));
        } else {
            // If FloatWindowUtil.isOpen is false the hint is charged without a dialog; otherwise
            // the player must confirm in the pay tip dialog.
            if (!FloatWindowUtil.isOpen(context)) {
                applyHint(hintCost);
            } else {
                String payTitle = "扣除" + hintCost + "学分为您提示选中位置答案，";
                // With VIP enabled, the note shows the price of the other tier: VIP players see
                // the non-VIP cost, and others see the VIP cost.
                if (FeatureConfig.isVipOpen()) {
                    if (UserManager.isVip()) {
                        payTitle += "（其他非VIP扣" + GoldRules.calcMinusGold(gameType, currentLevel, false) + "学分)";
                    } else {
                        payTitle += "（钻石兑换VIP只扣" + GoldRules.calcMinusGold(gameType, currentLevel, true) + "学分)";
                    }
                }
                PayTipDialogs.getInstance().showPayTip(activity, payTitle, new PayTipDialogs.PayTipListener() {
                    @Override
                    public void onSubmit(DialogHolder dialog) {
                        applyHint(hintCost);
                    }

                    @Override
                    public void onCancel(DialogHolder dialog) {

                    }
                });
            }
        }
    }

    private void applyHint(int hintCost) {
        String hintAnswer = gameView.showHint();
        // Credits are deducted only after the game view returns a non-empty answer, so a failed
        // hint costs nothing.
        if (TextUtils.isEmpty(hintAnswer)) {
            showErrorToast("提示失败");
        } else {
            // Math.abs makes this a subtraction whatever the sign of the cost.
            UserManager.addGold(-Math.abs(hintCost));
            refreshLabels(false);
            showToast("已为您提示<" + hintAnswer + ">消费" + hintCost + "学分");
        }
    }

    private void showAllPassedDialog() {
        String currentAppName = getResources().getString(R.string.app_name);
        final String shareText = "我在<" + currentAppName +">的诗词猜猜猜中通过了所有关卡，坐等新关卡更新，我只想问：还有谁？能来挑战我？！";
        AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(
                "我们正在抓紧准备新关卡，敬请期待\n也可以在关于我们加意见反馈群反馈哟！", false, false, true,
                true, new DialogCallback() {
            @Override
            public void onSubmit(Dialog2 dialog2) {
                ShareUtil.shareWebPage(activity, getResString(R.string.app_name),
                        shareText, true, null);
            }

            @Override
            public void onCancel(Dialog2 dialog2) {
                finish();
            }
        });
        // Submit shares the boast text; cancel closes the activity.
        params.submitText = "炫耀一下";
        params.cancelText = "其他玩法";
        AlertDialogs.show(activity, params);
    }

    private void onAdReady() {
        // 915 gives the one-time hint toast; 917 has no effect unless a rewarded pass dialog is
        // open.
        handler.sendEmptyMessage(915);
        handler.sendEmptyMessage(917);
    }

    private void onRewardEarned() {
        if (passDialogView.isShowing()) {// 双倍成功
            // The bonus is added on top of the base pass reward. If these calls returned 10 and
            // 15, for example, the player would gain 15 and the dialog would show 25.
            int reward = GoldRules.getGoldReward(gameType, true);
            int total = GoldRules.getGoldReward(gameType, false) + reward;
            UserManager.addGold(reward);
            refreshLabels(false);
            handler.sendEmptyMessage(918);
            handler.sendEmptyMessage(916);

            passDialogView.setTvGold(total);
            String result = "加倍成功获得：" + reward + " 学分；\n本次过关总共获得：" + total + "学分";
            showToast(result);
            AlertDialogs.showTipScaled(activity, result, 0);
            // Recording the level makes canShowPassAd refuse a second doubling for the same level
            // number.
            RewardDoubleDao.getInstance(activity).saveReward(gameType, currentLevel,
                    0);
            FanBeiUtil.addUsedTestNum();
        } else {// 免费提示
            // The free hint branch changes the window background and hides the free button before
            // revealing the answer.
            activity.getWindow().getDecorView().setBackgroundResource(R.drawable.bg_page);
            handler.sendEmptyMessage(916);
            showFullPoem();
        }
    }

    private void showFullPoem() {
        // showHint is called again here, so the game view reveals the selected answer as it does
        // for a paid hint. The dialog then lists that answer, the full title and each poem
        // sentence on its own line.
        String hint = gameView.showHint();
        String content = "选中位置答案是：" + hint + "\n古诗全文：\n";
        content += poemDetail.getMingcheng() + "\n";
        for (String str : currentPoem.getPoemSentences()) {
            content += str + "\n";
        }

        AlertDialogs.showTipScaled(activity, content, 0.6f);

    }

    /**
     * 判断能否显示双倍奖励
     */
    private boolean canShowPassAd() {
        // The checks run from cheapest to the stored reward lookup; any one failing refuses the
        // double offer.
        if (passDialogView == null || !passDialogView.isShowing()) {
            return false;
        }
        if (!AppStoreUtil.isAdShowByConfig()) {
            return false;
        }
        if (RewardDoubleDao.getInstance(activity).isReward(gameType, currentLevel, 0)) {
            return false;
        }
        return true;
    }

}
