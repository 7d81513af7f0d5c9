/*
 * Runs one screen of a numeric quiz game. It loads the question for the chosen level, reads
 * numeric answers from a custom keypad, and on a correct answer shows a pass panel that pays gold
 * and can move on to the next level. Hints and full answers are bought with credits or unlocked by
 * a rewarded video; on the video path, hintMode remembers which one was asked for until
 * onRewardGranted reveals it. A Handler polls video readiness while the screen is started and,
 * when the pass panel is up, offers a double-reward button whose use is saved through
 * RewardDoubleDao and checked before the offer is shown again.
 */
package com.zenralor.stay.players.ogblackmath.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.players.config.FanBeiUtil;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.config.LevelConfig;
import com.zenralor.stay.players.dao.RewardDoubleDao;
import com.zenralor.stay.players.ogblackmath.loader.BMathLoader;
import com.zenralor.stay.players.ogblackmath.loader.PrimMathLoader;
import com.zenralor.stay.players.ogblackmath.model.BMathModel;
import com.zenralor.stay.players.ogblackmath.view.KeyBoradView;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.ui.dialog.CreditDialogs;
import com.zenralor.stay.ui.dialog.PayTipDialogs;
import com.zenralor.stay.ui.dialog2.DialogHolder;
import com.zenralor.stay.ui.view.DraftView;
import com.zenralor.stay.util.ShareUtil;
import com.zenralor.stay.util.aumeng.UmengGameStats;
import com.zenralor.stay.util.image.AssetLoader;
import com.zenralor.stay.util.appstore.AppStoreUtil;

public class OgBlackMathActivity extends AppBaseActivity {


    private static final int REQUEST_CODE = 103;
    ////////////////////params
    @BindView(id = R.id.tv_title)
    TextView titleView;
    @BindView(id = R.id.tv_gold)
    TextView goldView;
    @BindView(id = R.id.tv_level)
    TextView levelView;
    @BindView(id = R.id.key_borad_view)
    KeyBoradView keyBoardView;
    @BindView(id = R.id.tv_subject)
    TextView subjectView;
    @BindView(id = R.id.tv_content)
    TextView contentView;
    @BindView(id = R.id.iv_qa_image)
    ImageView imageView;

    @BindView(id = R.id.draft_view)
    DraftView draftView;
    @BindView(id = R.id.pass_dialog_view)
    PassTextContentView passDialogView;

    @BindView(id = R.id.rl_ad)
    RelativeLayout adRootLayout;
    @BindView(id = R.id.layout_ad)
    RelativeLayout adLayout;
    /**
     * The default is replaced in initIntentData by the value passed with the intent under
     * GAME_TYPE_KEY.
     */
    private GameType gameType = GameType.OgBMath;
    /**
     * The question currently on screen. loadModel replaces it, and checkAnswer, the hint dialogs,
     * the pass panel and onRewardGranted all read it.
     */
    private BMathModel model;

    private static final int HINT_MODE_TIP = 1;
    private static final int HINT_MODE_ANSWER = 2;

    /**
     * Records whether a pending rewarded video should reveal the hint or the full answer. It is 0
     * when no reveal is pending and is cleared after each reward.
     */
    private int hintMode = 0;

    /**
     * Set once the pass reward has been doubled so the double offer is withdrawn. It is cleared
     * for each new pass.
     */
    private boolean rewarded;

    public static final String GAME_TYPE_KEY = "key_gametype";

    private SoundPlayer soundPlayer;
    /**
     * One-based level number, taken from the intent's "key_select_level" extra with a default of
     * 1.
     */
    protected int currentLevel;

    /**
     * Time the current question was shown, in milliseconds since the epoch.
     */
    protected long startTime;


    @Override
    protected int getLayoutId() {
        return R.layout.ogactivity_bmath;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data must come first because initViews needs gameType for the title, and
        // startLevel needs currentLevel and the bound views.
        initIntentData();
        initViews();
        startLevel();
    }


    private void initIntentData() {
        // Enum.valueOf throws if the extra is missing (null) or does not name a GameType constant,
        // so the caller must always pass it.
        gameType = GameType.valueOf(getIntent().getStringExtra(GAME_TYPE_KEY));
        currentLevel = getIntent().getIntExtra("key_select_level", 1);
        // All three clips are preloaded so that the answer-right, answer-wrong and money sounds
        // can be played by resource id later.
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.answerwrong);
    }

    private void initViews() {
        bindKeyBoard();
        titleView.setText(GameType.getTitle(gameType));
    }


    @Override
    protected void onResume() {
        super.onResume();
        boolean isAdShow = AdManager.getInstance().showNativeExpressView(activity, adRootLayout);
        // The ad container is collapsed when no native ad was placed, so it takes up no space.
        adRootLayout.setVisibility(isAdShow ? View.VISIBLE : View.GONE);
        // Gold is refreshed on every resume, so credit changes made on other screens show up here.
        refreshGold();
        VideoAdManager.getInstance().resumeAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().cleanNativeExpressView(activity);
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(TAG + " onStart***********");
        // The listener is registered on each start, and the readiness poll is started here; the
        // poll reschedules itself from then on.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        handler.sendEmptyMessage(WHAT_CHECK_ADLOAD);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending checks stops the self-rescheduling poll from running after the screen
        // is gone.
        handler.removeMessages(WHAT_CHECK_ADLOAD);
    }


    private void startLevel() {
        startTime = System.currentTimeMillis();
        refreshGold();
        checkAndLoadLevel();
    }

    private void updateLevelText() {
        levelView.setText("第" + currentLevel + "题");
    }

    private void refreshGold() {
        goldView.setText(UserManager.getGoldText());
    }

    private void checkAndLoadLevel() {
        // Past the last level a toast is shown and no question is loaded.
        if (currentLevel > LevelConfig.getTotalGameLevel(activity, gameType)) {
            showToast("您已经达到了最大关卡，请等待新关卡更新");
            return;
        }
        loadQuestion();
    }

    private BMathModel loadModel() {
        // OgPrimMath reads from PrimMathLoader, and every other game type reads from BMathLoader.
        // The result is also stored in the model field.
        this.model = this.gameType == GameType.OgPrimMath ? PrimMathLoader.getModel(currentLevel) : BMathLoader.getModel(currentLevel);
        return model;
    }

    private void loadQuestion() {
        updateLevelText();
        BMathModel bMathModel = loadModel();
        // A level without a question shows a toast and closes the screen.
        if (bMathModel == null) {
            showToast("未获取到该等级题目");
            finish();
            return;
        }
        // The timer restarts for each question, including questions reached through onNext.
        startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(bMathModel.getSubject())) {
            // The leading four spaces indent the first line of the text. An empty subject hides
            // its view so it takes no space.
            subjectView.setText("    " + bMathModel.getSubject());
            subjectView.setVisibility(View.VISIBLE);
        } else {
            subjectView.setText("");
            subjectView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bMathModel.getContent())) {
            contentView.setText("    " + bMathModel.getContent());
        } else {
            contentView.setText("");
        }
        // The image is loaded from app assets. Setting null when there is no image clears the
        // picture left by the previous question.
        if (!TextUtils.isEmpty(bMathModel.getImage())) {
            Bitmap bitmap = AssetLoader.loadBitmap(context, bMathModel.getImage());
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageBitmap(null);
        }
        // Clears the keypad so input from the previous question does not carry over.
        keyBoardView.reset();
    }

    @OnClick(ids = {})
    public void onViewClicked(View view) {
        view.getId();
    }

    @Override
    public void backOnClick(View view) {
        closeActivity();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    public void closeActivity() {
        finish();
    }

    private void bindKeyBoard() {
        // Routes the keypad buttons: tip and answer go to the paid reveal flows, draft opens the
        // scratch pad, and submit checks the answer.
        keyBoardView.setCallBack(new KeyBoradView.KeyBoardListener() {
            @Override
            public void onTipClick() {
                showTips();
            }

            @Override
            public void onAnswerClick() {
                showAnswer();
            }

            @Override
            public void onDraftClick() {
                draftView.show(activity);
            }

            @Override
            public void onSubmitAnswer(double answer) {
                // A wrong answer only shows a toast and keeps the question. A right answer opens
                // the pass panel.
                boolean isRight = checkAnswer(answer);
                soundPlayer.play(isRight ? R.raw.answerright : R.raw.answerwrong);
                if (!isRight) {
                    showToast("答案错误，请重新作答");
                } else {
                    showPassDialog();
                }
            }
        });
    }

    private void showTips() {
        // The model is reloaded so the tip matches currentLevel even if the field is stale.
        model = loadModel();
        if (model == null || TextUtils.isEmpty(model.getTips())) {
            showWarning("本题暂无提示");
            return;
        }

        // VIP price for this level. It is offered next to the regular price and charged when the
        // user is a VIP.
        final int addVipMinusGold = GoldRules.calcMinusGold(gameType, currentLevel, true);
        // without VIP a hint costs 60% of the regular price
        final int addMinusGold = (GoldRules.calcMinusGold(gameType, currentLevel, false) * 60) / 100;
        final int payMinusGold = UserManager.isVipUser() ? addVipMinusGold : addMinusGold;
        // With a video ready, a choice dialog offers both the video and credits. Otherwise only a
        // credit payment is offered.
        boolean show = VideoAdManager.getInstance().isVideoReady();
        if (show) {
            CreditDialogs.showCreditDialogAction(activity, show, addVipMinusGold, addMinusGold, "提示",
                    new CreditDialogs.CreditDialogListener() {
                        @Override
                        public void onWatchVideo() {
                            hintMode = HINT_MODE_TIP;
                            VideoAdManager.getInstance().showAdDirect();
                            UmengGameStats.reportGameAdShowLevelTwo(gameType);
                        }

                        @Override
                        public void onUseCredits(int addGold) {
                            // The dialog passes the amount to charge, and changeGold negates it
                            // into a deduction.
                            changeGold(-addGold);
                            String tips = "解题思路：" + model.getTips();
                            AlertDialogs.showTip(activity, tips);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            // When the balance is below the price, the purchase is refused and the credit hint is
            // shown instead.
            if (UserManager.getScore() < payMinusGold) {
                String warn = "学分不足，本次提示需要 " + payMinusGold + "学分 ";
                showToast(warn);
                showCreditHint(warn);
                return;
            }
            String showMsg = "本次提示需要扣除【" + payMinusGold + "】学分" + "\n" + "点击确认继续？";
            String rewardVipTips = GoldRules.buildVipTip(addMinusGold, addVipMinusGold);
            String tips = showMsg + "\n" + rewardVipTips;
            PayTipDialogs.getInstance().showPayTip(activity, tips, new PayTipDialogs.PayTipListener() {
                @Override
                public void onSubmit(DialogHolder dialogHolder) {
                    // The price is captured before the dialog opens, so VIP status is not checked
                    // again at confirmation.
                    changeGold(-payMinusGold);
                    String tips = "解题思路：" + model.getTips();
                    AlertDialogs.showTip(activity, tips);
                }

                @Override
                public void onCancel(DialogHolder dialogHolder) {
                }
            });
        }
    }

    private void showAnswer() {

        // The answer reveal also shows the tip text, and a null model stops the flow before any
        // price is calculated.
        model = loadModel();
        if (model == null) {
            showWarning("题目异常");
            return;
        }

        final int addVipMinusGold = GoldRules.calcMinusGold(gameType, currentLevel, true);
        // Unlike the hint, the full answer is charged at the full regular price with no 60%
        // reduction.
        final int addMinusGold = GoldRules.calcMinusGold(gameType, currentLevel, false);
        final int payMinusGold = UserManager.isVipUser() ? addVipMinusGold : addMinusGold;
        boolean show = VideoAdManager.getInstance().isVideoReady();
        if (show) {
            CreditDialogs.showCreditDialogAction(activity, show, addVipMinusGold, addMinusGold, "答案", new CreditDialogs.CreditDialogListener() {
                @Override
                public void onWatchVideo() {
                    hintMode = HINT_MODE_ANSWER;
                    VideoAdManager.getInstance().showAdDirect();
                    UmengGameStats.reportGameAdShowLevelTwo(gameType);
                }

                @Override
                public void onUseCredits(int addGold) {
                    changeGold(-addGold);
                    String tips = "正确答案：" + model.getAnswer() + " \n解题思路：" + model.getTips();
                    AlertDialogs.showTip(activity, tips);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            // The same balance check as for hints, using the answer price.
            if (UserManager.getScore() < payMinusGold) {
                String warn = "学分不足，本次提示答案需要 " + payMinusGold + "学分 ";
                showToast(warn);
                showCreditHint(warn);
                return;
            }
            String showMsg = "本次提示需要扣除【" + payMinusGold + "】学分" + "\n" + "点击确认继续？";
            String tips = showMsg + "\n" + GoldRules.buildVipTip(addMinusGold, addVipMinusGold);
            PayTipDialogs.getInstance().showPayTip(activity, tips, new PayTipDialogs.PayTipListener() {
                @Override
                public void onSubmit(DialogHolder dialogHolder) {
                    changeGold(-payMinusGold);
                    String answerTips = "正确答案：" + model.getAnswer() + " \n解题思路：" + model.getTips();
                    AlertDialogs.showTip(activity, answerTips);
                }

                @Override
                public void onCancel(DialogHolder dialogHolder) {
                }
            });
        }
    }

    /**
     * Takes a signed amount, so pass a negative value to deduct. The money sound plays for any
     * non-zero change.
     */
    private void changeGold(int addGold) {
        UserManager.addGold(addGold);
        refreshGold();
        if (addGold != 0) {
            soundPlayer.play(R.raw.money);
        }
    }

    private boolean checkAnswer(final double inputAnswer) {
        // The model is loaded here only if it is absent, so the check runs against the question
        // already on screen.
        if (model == null) {
            model = loadModel();
        }
        if (model == null) {
            showWarning("题目异常");
            closeActivity();
            return false;
        }
        // Exact double equality: a typed 2.5 matches a stored 2.5, while 2.49 does not. The keypad
        // must produce the exact stored value.
        boolean isRight = model.getAnswer() == inputAnswer;
        Logger.debug(TAG + "  isRight =" + isRight + "  userAnswer=" + inputAnswer + "  getAnswer=" + model.getAnswer());
        return isRight;
    }

    /**
     * Gold paid for the current pass, reset to 0 in showPassDialog. onRewardGranted adds it to the
     * bonus for the displayed total.
     */
    private int addGold = 0;

    /**
     * Handles the pass panel's buttons: share, leave, go to the next level, or watch a video to
     * double the reward.
     */
    PassTextContentView.ActionListener passListener = new PassTextContentView.ActionListener() {
        @Override
        public void onShare() {
            String shareText = "我通过了" + GameType.getTitle(gameType) + "第" + currentLevel + "关，一起来'" + getStringRes(R.string.app_name) + "'答题吧";
            ShareUtil.shareApp(activity, shareText);
        }

        @Override
        public void onBack() {
            finish();
        }

        @Override
        public void onNext() {
            // On the last level, next closes the screen: with 100 levels, level 100 finishes
            // instead of loading level 101.
            final int totalLev = LevelConfig.getTotalGameLevel(activity, gameType);
            if (currentLevel >= totalLev) {
                finish();
                return;
            }
            currentLevel += 1;
            // loadQuestion is called directly because the bound was just checked.
            loadQuestion();
        }

        @Override
        public void onDouble() {
            // The double reward itself is paid later, through videoAdListener.onReward and
            // onRewardGranted.
            VideoAdManager.getInstance().showAdDirect();
            UmengGameStats.reportGameAdShowLevelThree(gameType);
        }
    };

    private void showPassDialog() {
        // Both fields are cleared before any gold is paid, so a previous pass's doubling cannot
        // carry over.
        rewarded = false;
        addGold = 0;
        long curTime = System.currentTimeMillis();
        final int passTime = (int) (curTime - startTime) / 1000;
        startTime = curTime;

        final int maxLevel = UserManager.getPassLevel(gameType);
        // Gold is paid only at or beyond the saved pass level. With a saved level of 5, passing
        // level 5 pays and saves 6, while replaying level 3 pays 0.
        if (currentLevel >= maxLevel) {
            addGold = GoldRules.calcGoldReward(gameType, this.currentLevel, false);
            UserManager.saveProgress(gameType, addGold, currentLevel + 1, 0);
            refreshGold();
            soundPlayer.play(R.raw.money);
        }
        Logger.info(TAG + " showPassDialog addGold=" + addGold);

        String passType = "恭喜答对第 " + currentLevel + "题，不要骄傲后面还有更难的题，加油哟。" + "\n";
        // The tip is appended as an explanation when the question has one. On the final level the
        // whole message is replaced by the completion text.
        if (!TextUtils.isEmpty(model.getTips())) {
            passType = passType + " 解释：" + model.getTips();
        }
        int totalLevelMax = LevelConfig.getTotalGameLevel(activity, gameType);
        if (currentLevel >= totalLevelMax) {
            passType = "您已经答对了我们的所有数学题，恭喜您成为数学学霸";
        }
        passDialogView.showIdiom(activity, gameType, currentLevel, passType, addGold, true, passListener);

        boolean shouldShow = shouldShowVideoAd();
        if (shouldShow && VideoAdManager.getInstance().isVideoReady()) {
            // The short delay lets the pass panel finish showing before shouldShowVideoAd checks
            // it again in the handler.
            handler.sendEmptyMessageDelayed(WHAT_SHOW_ADDOUBLE_IMMEDIATELY, 500);
        }
    }

    private static final int WHAT_CHECK_ADLOAD = 919;

    private static final int WHAT_SHOW_ADDOUBLE_IMMEDIATELY = 917;
    private static final int WHAT_HIDE_ADDOUBLE = 918;
    /**
     * Runs on the main thread. It holds the ad-readiness poll and the show and hide actions for
     * the double-reward button, all posted as messages from the lifecycle, the pass panel and the
     * ad listener.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_CHECK_ADLOAD: {
                    // When a video is ready, each tick also tries to reveal the double button
                    // through sendAdReadyMessages.
                    boolean videoReady = VideoAdManager.getInstance().isVideoReady();
                    Logger.info(TAG + " WHAT_CHECK_ADLOAD isAdLoaded=" + videoReady);
                    if (videoReady) {
                        sendAdReadyMessages();
                    }
                    // Pending checks are removed before rescheduling, so extra starts from onStart
                    // still leave a single poll running.
                    handler.removeMessages(WHAT_CHECK_ADLOAD);
                    handler.sendEmptyMessageDelayed(WHAT_CHECK_ADLOAD, VideoAdConfig.successTimerMs);
                    break;
                }
                case WHAT_SHOW_ADDOUBLE_IMMEDIATELY: {
                    // Checked again here because the panel may have closed, or the reward may
                    // already have been doubled, since the message was posted.
                    boolean shouldShow = shouldShowVideoAd();
                    if (shouldShow) {
                        passDialogView.updateDoubleReward(true, true);
                    }
                    break;
                }
                case WHAT_HIDE_ADDOUBLE: {
                    // Nothing is hidden when the pass panel is absent or already closed.
                    if (passDialogView == null || !passDialogView.isShowing()) {
                        return;
                    }
                    passDialogView.hideDoubleButton();
                    break;
                }
            }
        }
    };

    private void sendAdReadyMessages() {
        handler.sendEmptyMessage(915);
        handler.sendEmptyMessage(WHAT_SHOW_ADDOUBLE_IMMEDIATELY);
    }

    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {
        @Override
        public void onAdShowReady() {
            Logger.info(TAG, "onAdShowReady");
            // A newly loaded video can reveal the double button while the pass panel is showing.
            handler.sendEmptyMessage(WHAT_SHOW_ADDOUBLE_IMMEDIATELY);
        }

        @Override
        public void onAdShow() {
            Logger.info(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Logger.info(TAG, "onAdClick");
        }

        @Override
        public void onAdClose() {
            Logger.info(TAG, "onAdClose");
            // Closing the video withdraws the double button, whether or not a reward was granted.
            handler.sendEmptyMessage(WHAT_HIDE_ADDOUBLE);
            handler.sendEmptyMessage(916);
        }

        @Override
        public void onReward() {
            Logger.info(TAG, "onReward");
            onRewardGranted();
        }
    };

    /**
     * The offer is shown only when the pass panel is open, this pass has not been doubled, ads are
     * enabled by configuration, and no doubling for this level is on record.
     */
    private boolean shouldShowVideoAd() {
        if (passDialogView == null || !passDialogView.isShowing()) {
            return false;
        }
        if (rewarded) {
            return false;
        }
        if (!AppStoreUtil.isAdShowByConfig()) {
            return false;
        }
        boolean hasReward = RewardDoubleDao.getInstance(activity).isReward(gameType, currentLevel, 0);
        return !hasReward;
    }

    protected void onRewardGranted() {
        String tipMsg = "";
        // The panel's visibility decides what the reward was for. With the panel open it is the
        // pass doubling; otherwise it is the hint or answer recorded in hintMode.
        if (passDialogView.isShowing()) {
            final int rewardGold = GoldRules.calcGoldReward(gameType, currentLevel, true);
            // The total shown is the gold paid for this pass plus the bonus. A paid base of 20 and a
            // bonus of 20 displays 40.
            final int totalGold = addGold + rewardGold;
            // Only the bonus is added here, because the base addGold was already saved in
            // showPassDialog.
            UserManager.addGold(rewardGold);
            refreshGold();
            handler.sendEmptyMessage(WHAT_HIDE_ADDOUBLE);
            handler.sendEmptyMessage(916);
            passDialogView.setTvGold(totalGold);
            tipMsg = "加倍成功获得：" + rewardGold + " 学分；" + "\n" + "本次过关总共获得：" + totalGold + "学分";
            showToast(tipMsg);
            rewarded = true;
            // Recording the doubling with level index 0 makes shouldShowVideoAd refuse the offer
            // for this level from now on.
            RewardDoubleDao.getInstance(activity).saveReward(gameType, currentLevel, 0);
            FanBeiUtil.addUsedTestNum();
        } else {
            // With the panel closed, the reveal is taken from the model, and the text is shown
            // both as a toast and in the dialog below.
            if (hintMode == HINT_MODE_TIP) {
                tipMsg = "解题思路：" + model.getTips();
                showToast(tipMsg);
            } else if (hintMode == HINT_MODE_ANSWER) {
                tipMsg = "正确答案：" + model.getAnswer() + " \n解题思路：" + model.getTips();
                showToast(tipMsg);
            }
        }
        AlertDialogs.showTip(activity, tipMsg);
        // Cleared so a later reward cannot reveal the same hint or answer again.
        hintMode = 0;
    }

}
