/*
 * Runs a poem fill-in puzzle screen. It loads the quote whose id equals the selected level and
 * hands it to the game view, together with distractor characters taken from two random quotes. A
 * correct answer posts a delayed message that opens the pass dialog; that dialog awards credits
 * for a newly reached level and can offer a reward video that doubles them. One Handler runs all
 * delayed and ad-driven work: ad polling, the double offer, the answer button and the next
 * question. A watched video either doubles the pass reward or reveals a character plus the full
 * text, depending on whether the pass dialog is showing.
 */
package com.zenralor.stay.players.poemjieju.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.RandomUtil;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.lanrivel.pub.utils.window.FloatWindowUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.config.LevelConfig;
import com.zenralor.stay.players.config.FanBeiUtil;
import com.zenralor.stay.players.dao.RewardDoubleDao;
import com.zenralor.stay.players.poemjieju.view.JieJuGameView;
import com.zenralor.stay.players.view.dialog.PoemGamePassView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.players.view.helper.ImgGuessWordAdapter;
import com.zenralor.stay.study.poemdata.dao.MingjuDao;
import com.zenralor.stay.study.poemdata.helper.PunctuationSplitter;
import com.zenralor.stay.study.poemdata.model.Mingju;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.ui.dialog.PayTipDialogs;
import com.zenralor.stay.ui.dialog2.DialogHolder;
import com.zenralor.stay.util.appstore.AppStoreUtil;
import com.zenralor.stay.util.aumeng.UmengGameStats;
import com.zenralor.stay.util.TimeUtil;
import com.zenralor.stay.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 诗词填字游戏画面
 */
public class PoemJieJuActivity extends AppBaseActivity {

    /**
     * Posted 600 ms after a correct answer; the handler turns it into showPassDialog, so the
     * right-answer sound is heard before the dialog appears.
     */
    private static final int MSG_NEXT_QUESTION = 0x67;

    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.tv_level)
    TextView levelView;
    @BindView(R.id.rl_gold)
    RelativeLayout goldLayout;
    @BindView(R.id.tv_gold)
    TextView goldView;
    @BindView(R.id.qa_view)
    JieJuGameView gameView;
    @BindView(R.id.pass_dialog_view)
    PoemGamePassView passDialogView;

    /**
     * Comes from the intent extra (default 1) and is raised by one in onNext. It also serves as
     * the quote id to load, the hint price level and the key for the double-reward record.
     */
    protected int selectLevel;//当前试玩的关数
    protected int maxLevel;//游戏最大关数
    @BindView(R.id.rl_ad)
    protected RelativeLayout adLayout;

    // 音效播放
    private SoundPlayer soundPlayer;

    // 当前的题目
    private Mingju currentPoem;

    private GameType gameType = GameType.PoemJieJu;

    /**
     * Bridges the game view to this screen: answer-state changes drive sounds and the pass flow,
     * while help, hint and free requests go to sharing, paid hints and the video ad.
     */
    JieJuGameView.GameListener gameCallBack = new JieJuGameView.GameListener() {
        @Override
        public void onAnswerStateChanged(boolean isRight) {
            Logger.debug(tag + " qaCallBack answerOneQues isRight=" + isRight);
            // A wrong answer only warns; the same question stays loaded and the user can keep
            // editing.
            if (!isRight) {
                playWrongSound();
                showToast("答案有错，请仔细检查");
            } else {
                playRightSound();
                // showPassDialog plays the right-answer sound again when the message arrives.
                handler.sendEmptyMessageDelayed(MSG_NEXT_QUESTION, 600);
            }
        }

        @Override
        public void onWordSelected(ImgGuessWordAdapter.WordItem2 item, View v, int position) {
            playClickSound();
        }

        @Override
        public void onAnswerClick(View v, int position) {
            soundPlayer.play(R.raw.click);
        }

        @Override
        public void onHelp() {
            // The page background is applied only around the share call and then cleared with
            // resource 0. The captured view gets a background while the screen keeps its normal
            // look.
            gameView.setBackgroundResource(R.drawable.bg_page);
            ShareUtil.shareQrCodeView(activity, gameView, true, null);
            gameView.setBackgroundResource(0);
        }

        @Override
        public void onHint() {
            showHint();
        }

        @Override
        public void onFree() {
            // Any reward from this video arrives through videoAdListener.onReward. If the pass
            // dialog is hidden, that reward reveals a character and the full text.
            VideoAdManager.getInstance().showAdDirect();
            UmengGameStats.reportGameAdShowLevelTwo(gameType);
        }
    };

    /**
     * Set after the free-hint toast is first shown, so repeated ad-ready polls show that toast at
     * most once per activity instance.
     */
    private boolean hintTipShown = false;

    // 本次过关实际获得的学分
    private int passAddGold = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_poem_jieju;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first so that the level, max level and sound player exist before
        // initContent loads the question. initViews attaches the callback before the first poem is
        // shown.
        initData();
        initViews();
        initContent();
    }

    private void initData() {
        selectLevel = getIntent().getIntExtra("key_select_level", 1);
        maxLevel = LevelConfig.getTotalGameLevel(activity, gameType);
        // 初始化音效
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.click, R.raw.answerright, R.raw.answerwrong);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(tag + " onStart***********");
        // 注册广告回调
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        // Starts the ad readiness poll; each delivery reposts itself after
        // VideoAdConfig.successTimerMs.
        handler.sendEmptyMessage(WHAT_CHECK_ADLOAD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().showNativeExpressView(activity, adLayout); // 显示原生广告
        VideoAdManager.getInstance().resumeAd();
        updateGoldText();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(tag + " onPause***********");
        VideoAdManager.getInstance().stopAd();
        AdManager.getInstance().cleanNativeExpressView(activity); // 原生广告资源回收
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(WHAT_CHECK_ADLOAD);
    }

    private void initViews() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy
                .Builder()
                .permitAll()
                .build());
        // The credit counter is visible only in the app-store channel, the same condition under
        // which playMoneySound plays.
        goldLayout.setVisibility(isAppStoreChannel ? View.VISIBLE : View.GONE);

        gameView.setGameCallBack(gameCallBack);
    }


    private void initContent() {
        titleView.setText(GameType.getTitle(gameType));
        updateGoldText();
        loadQuestion();
    }

    private void updateLevelText() {
        levelView.setText("第" + selectLevel + "题");
    }

    private void updateGoldText() {
        goldView.setText(UserManager.getGoldText());
    }

    /**
     * 加载当前关卡的题目
     */
    private void loadQuestion() {
        updateLevelText();

        // The level label is updated before this check, so it changes even when no question is
        // loaded. Past the last level, currentPoem keeps its previous value.
        if (selectLevel > maxLevel) {
            showToast("您已经达到了最大关卡，请等待新关卡更新");
            return;
        }

        // Quote ids are the level number as a string; for example, level 7 loads id "7".
        currentPoem = MingjuDao.getInstance(context).getMingjuById("" + selectLevel);

        showQuestion();
    }

    private void showQuestion() {
        // A missing quote closes the screen instead of leaving the game view without a question.
        if (currentPoem == null) {
            showToast("未获取到第" + selectLevel + "题题目，请重试或联系客服");
            finish();
            return;
        }
        gameView.showPoem(currentPoem, buildAnswerChoices());
    }

    @OnClick({})
    public void onViewClicked(View view) {
        switch (view.getId()) { }
    }

    @Override
    public void backOnClick(View v) {
        checkAdAndPermission();
    }

    @Override
    public void onBackPressed() {
        checkAdAndPermission();
    }

    public void checkAdAndPermission() {
        finish();
    }

    /**
     * 生成答案备选项
     */
    public List<String> buildAnswerChoices() {
        // Distractors come from two quotes picked with RandomUtil.nextInt(0, 500) as ids. When a
        // lookup returns null, a fixed line is used; with both fallbacks the list holds 10 + 14 =
        // 24 characters.
        Mingju answerPoem1 = MingjuDao.getInstance(activity).getMingjuById("" + RandomUtil.nextInt(0, 500));
        Mingju answerPoem2 = MingjuDao.getInstance(activity).getMingjuById("" + RandomUtil.nextInt(0, 500));
        List<String> choices = new ArrayList();
        String content = answerPoem1 != null ? answerPoem1.getContent() : "举头望明月低头思故乡";
        // Each non-punctuation character becomes one choice, in text order, with duplicates kept
        // and nothing shuffled here.
        for (int i = 0; i < content.length(); i++) {
            String ch = String.valueOf(content.charAt(i));
            if (!PunctuationSplitter.isPunctuation(ch)) {
                choices.add(ch);
            }
        }
        content = answerPoem2 != null ? answerPoem2.getContent() : "黄河之水天上来奔流到海不复回";
        for (int i = 0; i < content.length(); i++) {
            String ch = String.valueOf(content.charAt(i));
            if (!PunctuationSplitter.isPunctuation(ch)) {
                choices.add(ch);
            }
        }

        Logger.debug(tag + " getOtherAnswers=" + choices);
        return choices;
    }

    public void showHint() {
        int userGold = UserManager.getGold();
        // No credits are charged while the current fill is already correct.
        if (gameView.isAnswerCorrect()) {
            showToast("当前答案正确，不用提示");
            return;
        }
        int minusGold = GoldRules.calcMinusGold(gameType, selectLevel, false);
        int vipMinusGold = GoldRules.calcMinusGold(gameType, selectLevel, true);
        // VIP users pay the VIP price. The non-VIP price is only quoted for comparison, and only
        // after TimeUtil.isDisabled().
        int requireGold = UserManager.isVip() ? vipMinusGold : minusGold;
        // With too few credits, the message shows the required and current balance, and nothing is
        // revealed or charged.
        if (userGold < requireGold) {
            showCreditHint(String.format(getResString(R.string.text_gold_notenough), requireGold, UserManager.getGold()));
            return;
        }

        String tip = "本次提示需要消费：" + requireGold + "学分" + "\n" + "您确定更要提示吗？";
        if (TimeUtil.isDisabled()) {
            if (UserManager.isVip()) {
                tip += "（其他非VIP扣" + minusGold + "学分)";
            } else {
                tip += "（开通VIP只扣" + vipMinusGold + "学分)";
            }
        }

        // 不满足条件时直接显示答案，否则先弹出确认框
        if (!FloatWindowUtil.hasPermission(context)) {
            // Without the floating-window permission, the answer is revealed and charged at once
            // with no confirmation step.
            revealAnswer(requireGold);
        } else {
            int finalRequireGold = requireGold;
            // Credits change only on submit; cancelling leaves both the balance and the board
            // untouched.
            PayTipDialogs.getInstance().showPayTip(activity, tip, new PayTipDialogs.PayTipListener() {
                @Override
                public void onSubmit(DialogHolder dialog) {
                    revealAnswer(finalRequireGold);
                }

                @Override
                public void onCancel(DialogHolder dialog) {

                }
            });
        }
    }

    /**
     * 显示一个正确答案并扣分
     */
    private void revealAnswer(int requireGold) {
        // The charge is taken only when the view actually filled a character. Math.abs makes the
        // amount a deduction even if the price comes back negative.
        ImgGuessWordAdapter.WordItem2 item = gameView.autoFillOne();
        if (item != null) {
            UserManager.addGold(-Math.abs(requireGold));
            playMoneySound();
            updateGoldText();
            showToast("为您显示一个正确答案：" + item.text + "，扣除" + requireGold + "学分");
        } else {
            showToast("答案显示失败");
        }
    }

    /**
     * 通过当前关显示下一关的对话框
     */
    private void showPassDialog() {
        playRightSound();
        int userSmallLevel = UserManager.getSmallLevel(gameType);
        int userCurBigLevel = UserManager.getCurBigLevel(gameType);
        int addGold = 0;
        // Credits are awarded only when the level is at or beyond the user's current progress. For
        // example, with progress 5, level 5 awards credits and saves progress 6, while replaying
        // level 3 awards 0.
        if (selectLevel >= userCurBigLevel) {
            addGold = GoldRules.getGoldReward(gameType, false);
            UserManager.savePassProgress(gameType, addGold, selectLevel + 1, 0);
            updateGoldText();
            playMoneySound();
        }
        Logger.debug(tag + " showPassDialog selectLevel=" + selectLevel + " userCurBigLevel=" + userCurBigLevel + " userSmallLevel=" + userSmallLevel);
        Logger.debug(tag + " showPassDialog addGold=" + addGold);
        // Read later by the WHAT_SHOW_DOUBLE branch, so a zero award never shows the double offer.
        passAddGold = addGold;
        // 显示下一关对话框
        passDialogView.showById(activity, "恭喜答对", addGold, currentPoem.getPoemId(),
                selectLevel >= 50, new PoemGamePassView.PassButtonListener() {
                    @Override
                    public void onNext() {
                        passDialogView.hide();
                        // Finishing the last level closes the screen rather than loading past
                        // maxLevel.
                        if (selectLevel < maxLevel) {
                            selectLevel++;
                            loadQuestion();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                        passDialogView.hide();
                        finish();
                    }

                    @Override
                    public void onShare() {
                        String shareText = "我通过了" + GameType.getTitle(gameType) + "第" + selectLevel
                                + "题，一起来'" + getResString(R.string.app_name) + "'答题吧";
                        ShareUtil.shareApp(activity, shareText);
                    }

                    @Override
                    public void onDouble() {
                        VideoAdManager.getInstance().showAdDirect();
                        UmengGameStats.reportGameAdShowLevelThree(gameType);
                    }
                });

        // The double offer requires that canShowVideoAd passes and the award is non-zero. A ready
        // video shows it after 500 ms; otherwise updateDouble is called with false as its third
        // argument.
        if (canShowVideoAd() && addGold != 0) {
            if (VideoAdManager.getInstance().isVideoReady()) {
                handler.sendEmptyMessageDelayed(WHAT_SHOW_DOUBLE, 500);
            } else {
                passDialogView.updateDouble(gameType, selectLevel, false, true);
            }
        }
    }

    private void playClickSound() {
        soundPlayer.play(R.raw.click);
    }

    private void playRightSound() {
        soundPlayer.play(R.raw.answerright);
    }

    private void playWrongSound() {
        soundPlayer.play(R.raw.answerwrong);
    }

    private void playMoneySound() {
        if (isAppStoreChannel) {
            soundPlayer.play(R.raw.money);
        }
    }

    // ================================================================================================
    // 广告加载成功轮询

    private static final int WHAT_SHOW_DOUBLE = 917;
    private static final int WHAT_CHECK_ADLOAD = 919;
    private static final int WHAT_HIDE_DOUBLE = 918;
    private static final int WHAT_SHOW_ANSWER_TIMEOUT = 915;
    private static final int WHAT_HIDE_ANSWER = 916;

    /**
     * Built without an explicit Looper, so it uses the looper of the creating thread, the main
     * thread here. Timer work and ad callbacks touch views only through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_SHOW_DOUBLE:
                    // Rechecked at delivery, because the dialog may have closed or a double may
                    // have been recorded since the message was posted.
                    if (canShowVideoAd() && passAddGold != 0) {
                        passDialogView.updateDouble(gameType, selectLevel, true, true);
                    }
                    break;
                case WHAT_CHECK_ADLOAD:
                    boolean adLoadSuccess = VideoAdManager.getInstance().isVideoReady();
                    Logger.debug(tag + " WHAT_CHECK_ADLOAD isAdLoaded=" + adLoadSuccess);
                    if (adLoadSuccess) {
                        scheduleAdPrompt();
                    }
                    // Removing pending copies before reposting keeps a single poll queued, even
                    // though onStart sends another each time the screen starts.
                    handler.removeMessages(WHAT_CHECK_ADLOAD);
                    handler.sendEmptyMessageDelayed(WHAT_CHECK_ADLOAD, VideoAdConfig.successTimerMs);
                    break;
                case WHAT_HIDE_DOUBLE:
                    if (passDialogView != null && passDialogView.isShowing()) {
                        passDialogView.hideDouble();
                    }
                    break;
                case WHAT_HIDE_ANSWER:
                    gameView.getBtnAnswer().clearAnimation();
                    gameView.getBtnAnswer().setVisibility(View.GONE);
                    break;
                case WHAT_SHOW_ANSWER_TIMEOUT:
                    setViewVisible(gameView.getBtnAnswer(), false);
                    // The tip text is shown only on the first timeout; later polls skip it.
                    if (!hintTipShown) {
                        ToastUtil.showLong(activity, "有免扣学分提示机会啦，点击答案按钮可看视频后可提示正确答案和全文");
                    }
                    hintTipShown = true;
                    break;
                case MSG_NEXT_QUESTION:
                    showPassDialog();
                    break;
            }
        }
    };

    /**
     * Ad events only post handler messages or call onVideoReward. Closing the ad hides both the
     * double offer and the answer button.
     */
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {
        @Override
        public void onAdShowReady() {
            Logger.debug(tag, "onAdShowReady");
            handler.sendEmptyMessage(WHAT_SHOW_DOUBLE);
        }

        @Override
        public void onAdShow() {
            Logger.debug(tag, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Logger.debug(tag, "onAdClick");
        }

        @Override
        public void onAdClose() {
            Logger.debug(tag, "onAdClose");
            handler.sendEmptyMessage(WHAT_HIDE_DOUBLE);
            handler.sendEmptyMessage(WHAT_HIDE_ANSWER);
        }

        @Override
        public void onReward() {
            Logger.debug(tag, "onReward");
            onVideoReward();
        }
    };

    /**
     * Runs on every successful poll, so WHAT_SHOW_DOUBLE repeats each period. The handler's checks
     * make it do nothing while the pass dialog is hidden.
     */
    private void scheduleAdPrompt() {
        handler.sendEmptyMessage(WHAT_SHOW_ANSWER_TIMEOUT);
        handler.sendEmptyMessage(WHAT_SHOW_DOUBLE);
    }

    private void onVideoReward() {
        // 视频观看成功奖励：过关对话框显示时加倍学分，否则显示答案和全文
        if (passDialogView.isShowing()) {
            // Example: if the doubled reward is 20 and the base reward is 20, then 20 is added now
            // and the dialog shows 40. Only the doubled part is credited here.
            int addGold = GoldRules.getGoldReward(gameType, true);
            int total = GoldRules.getGoldReward(gameType, false) + addGold;
            UserManager.addGold(addGold);
            updateGoldText();
            handler.sendEmptyMessage(WHAT_HIDE_DOUBLE);
            handler.sendEmptyMessage(WHAT_HIDE_ANSWER);
            passDialogView.setTvGold(total);
            String tip = "加倍成功获得：" + addGold + " 学分；" + "\n" + "本次过关总共获得：" + total + "学分";
            showToast(tip);
            AlertDialogs.showTipScaled(activity, tip, 0);

            // Records this level as doubled, so canShowVideoAd returns false for it from then on.
            RewardDoubleDao.getInstance(activity).saveReward(gameType, selectLevel, 0);
            FanBeiUtil.addUsedTestNum();
        } else {
            activity.getWindow().getDecorView().setBackgroundResource(R.drawable.bg_page);
            handler.sendEmptyMessage(WHAT_HIDE_ANSWER);
            showFullText();
        }
    }

    private void showFullText() {
        // Fills one character the same way a hint does, but charges nothing. If nothing could be
        // filled, the dialog shows only the full text.
        ImgGuessWordAdapter.WordItem2 item = gameView.autoFillOne();
        String tip = (item != null ? "选中位置答案是：" + item.text + "\n" : "")
                + "全文：" + "\n" + currentPoem.getContent() + "\n";
        AlertDialogs.showTipScaled(activity, tip, 0.45f);
    }

    private boolean canShowVideoAd() {
        // Video offers are tied to the pass dialog. This returns false when the dialog is hidden,
        // when config disables ads, or when this level already got its double.
        if (passDialogView != null && passDialogView.isShowing()) {
            if (!AppStoreUtil.isAdShowByConfig()) {
                return false;
            }
            return !RewardDoubleDao.getInstance(activity).isReward(gameType, selectLevel, 0);
        }
        return false;
    }

}
