/*
 * Runs a level-by-level guessing game screen. Each level's question is read from XieHouYuDatabase
 * by level id and shown in XieHouYuGameView, with the answer pieces mixed among random
 * distractors. The view's callbacks drive sounds, hints and progress. A correct answer schedules
 * the pass dialog, which awards gold on a first clear, saves progress and offers next, share or
 * back. A Handler runs UI work by message code, including a recurring poll started in onStart that
 * checks whether a rewarded video is ready. A finished video either doubles the pass reward once
 * per level or shows the answer.
 */
package com.zenralor.stay.players.xiehouyu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.annotation.ViewInject;
import com.lanrivel.pub.util.common.CollectionUtil;
import com.lanrivel.pub.util.common.ConsoleLog;
import com.lanrivel.pub.util.common.LogUtil;
import com.lanrivel.pub.util.common.StringUtil;
import com.lanrivel.pub.util.pref.PrefUtil;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.model.response.BQuestionList;
import com.zenralor.stay.players.config.FanBeiUtil;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.config.LevelConfig;
import com.zenralor.stay.players.dao.RewardDoubleDao;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.players.view.helper.ImgGuessWordAdapter;
import com.zenralor.stay.players.xiehouyu.db.XieHouYuDatabase;
import com.zenralor.stay.players.xiehouyu.model.XieHouYuModel;
import com.zenralor.stay.players.xiehouyu.util.XieHouYuAnswerUtil;
import com.zenralor.stay.players.xiehouyu.view.XieHouYuGameView;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.ui.dialog.PayTipDialogs;
import com.zenralor.stay.ui.dialog2.DialogHolder;
import com.zenralor.stay.util.ShareUtil;
import com.zenralor.stay.util.appstore.AppStoreUtil;

import java.util.List;

public class XieHouYuActivity extends AppBaseActivity {

    /**
     * Handled in handler by opening the pass dialog; the other message codes are plain literals in
     * the switch.
     */
    private static final int WHAT_NEXT_QUESTION = 103;

    @ViewInject(id = R.id.tv_title)
    TextView tvTitle;
    @ViewInject(id = R.id.tv_level)
    TextView tvLevel;
    @ViewInject(id = R.id.tv_gold)
    TextView tvGold;
    @ViewInject(id = R.id.qa_view)
    XieHouYuGameView gameView;
    @ViewInject(id = R.id.pass_dialog_view)
    PassTextContentView passDialogView;
    protected int selectLevel;//当前关卡
    protected int maxLevel;//游戏关卡的总数
    @ViewInject(id = R.id.rl_ad)
    protected RelativeLayout adContainer;
    private SoundPlayer soundPlayer;
    private XieHouYuModel currentModel;
    private List<XieHouYuModel> modelList;
    /**
     * Set when a question loads and again when the pass dialog opens; showPassDialog subtracts it
     * from the current time to get the seconds used.
     */
    private long startTime;
    private GameType gameType = GameType.GuessXieHouYu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initGameView();
        initTitleAndGold();
    }

    private void initData() {
        // Defaults to level 1 when the caller passes no level.
        selectLevel = getIntent().getIntExtra("key_select_level", 1);
        maxLevel = LevelConfig.getTotalGameLevel(activity, gameType);
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.answerwrong);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_game_xiehouyu;
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.debug(tag + " onStart***********");
        // Registers adListener, so ad ready, close and reward events reach this screen's handler.
        VideoAdManager.getInstance().registerListener(this, adListener);
        // Starts the 919 poll, which reschedules itself until onDestroy removes it.
        handler.sendEmptyMessage(919);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().showNativeExpressView(activity, adContainer);
        VideoAdManager.getInstance().resumeAd();
        updateGoldText();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().cleanNativeExpressView(activity);
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both pending codes stops the self-rescheduling ad poll and any delayed pass
        // dialog from running after the activity is gone.
        handler.removeMessages(919);
        handler.removeMessages(WHAT_NEXT_QUESTION);
    }

    private void initGameView() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        gameView.setGameCallBack(gameCallback);
    }

    private void initTitleAndGold() {
        tvTitle.setText(GameType.getTitle(gameType));
        updateGoldText();
        loadQuestion();
    }

    private void updateLevelText() {
        tvLevel.setText("第" + selectLevel + "关");
    }

    private void updateGoldText() {
        tvGold.setText(UserManager.getGoldText());
    }

    /**
     * Resets the per-question timer, gold and hint counters before each level, including when
     * onNext advances.
     */
    private void loadQuestion() {
        startTime = System.currentTimeMillis();
        addedGold = 0;
        hintsUsed = 0;
        updateLevelText();
        // Past the last level only a toast appears; the screen stays open and currentModel is not
        // replaced.
        if (selectLevel > maxLevel) {
            showToast("您已经达到了最大关卡，请等待新关卡更新");
        } else {
            // Levels map directly to database ids, so level 7 loads the row with id 7.
            currentModel = XieHouYuDatabase.getInstance(context).getById(selectLevel);
            showQuestion();
        }
    }

    private void showQuestion() {
        // A missing row for the level ends the screen rather than leaving an empty game view.
        if (currentModel == null) {
            showToast("未获取到第" + selectLevel + "关题目，请重试或联系客服");
            finish();
            return;
        }
        List<String> allAnswers = getAllAnswers();
        gameView.setQuestion(currentModel, allAnswers);
    }

    private XieHouYuModel findModelById(int curLevel) {
        if (modelList == null) {
            return null;
        }
        for (XieHouYuModel m : modelList) {
            if (m.getId().equals(curLevel + "")) {
                return m;
            }
        }
        return null;
    }

    private void onQuestionListLoaded(BQuestionList<XieHouYuModel> result) {
        if (result != null && !CollectionUtil.isEmpty(result.getQuestionInfoList())) {
            modelList = result.getQuestionInfoList();
            showQuestion();
        } else {
            showToast("未获取到题目列表，请重试");
            finish();
        }
    }

    @OnClick(ids = {})
    public void onViewClicked(View view) {
        view.getId();
    }

    /**
     * Both the title back button and the system back key route here, and this currently just
     * closes the screen.
     */
    @Override
    public void backOnClick(View view) {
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
     * Builds the letter pool. The pieces from StringUtil.splitChars of the answer go in front of
     * the random words. Then each filter word that is not one of the answer words is removed.
     * List.remove(Object) drops only the first equal entry, so a duplicate distractor can stay.
     */
    public List<String> getAllAnswers() {
        List<String> answers = XieHouYuDatabase.getInstance(activity).getRandomAnswerWords();
        answers.addAll(0, StringUtil.splitChars(currentModel.getAnswer()));
        //去掉需要过滤的答案
        List<String> xhysAnswers = XieHouYuAnswerUtil.getAnswerWords(currentModel);
        List<String> filterList = XieHouYuAnswerUtil.getFilterWords(currentModel);
        if (!CollectionUtil.isEmpty(filterList)) {
            for (String str : filterList) {
                if (!xhysAnswers.contains(str)) {
                    answers.remove(str);
                    LogUtil.debug(tag + " getXHYAllAnswers remove " + str);
                }
            }
        }
        return answers;
    }

    /**
     * Checks run in order: an already-correct answer costs nothing, then the gold balance, then
     * the pay-confirm preference decides whether a dialog asks first.
     */
    public void showHint() {
        int curGold = UserManager.getGold();
        if (gameView.isAnswerRight()) {
            showToast("当前答案正确，不用提示");
            return;
        }
        // The cost depends on game type and level and is fixed for this call, so the confirm
        // dialog charges the amount it showed.
        final int hintCost = GoldRules.getMinusGold(gameType, selectLevel);
        if (curGold < hintCost) {
            showToast("金币不足，本次提示需要 " + hintCost + " ");
        } else {
            boolean showLoading = PrefUtil.needPayConfirm(context);
            if (!showLoading) {
                revealAnswer(hintCost);
            } else {
                String tip = "本次提示需要消费：" + hintCost + "金币\n点击确认继续？";
                PayTipDialogs.getInstance().showPayTip(activity, tip, new PayTipDialogs.PayTipListener() {
                    @Override
                    public void onSubmit(DialogHolder dialog) {
                        revealAnswer(hintCost);
                    }

                    @Override
                    public void onCancel(DialogHolder dialog) {

                    }
                });
            }
        }
    }

    /**
     * Gold is taken only after the view actually reveals a piece. A null item costs nothing.
     */
    private void revealAnswer(int hintCost) {
        ImgGuessWordAdapter.WordItem2 item = gameView.revealOneAnswer();
        if (item != null) {
            // Math.abs means a cost of 5 or -5 both deduct 5.
            UserManager.addGold(-Math.abs(hintCost));
            handler.sendEmptyMessage(912);
            updateGoldText();
            showToast("为您显示一个正确答案：" + item.text);
        } else {
            showToast("答案显示失败");
        }
    }

    XieHouYuGameView.GameCallBack gameCallback = new XieHouYuGameView.GameCallBack() {
        @Override
        public void onAnswerResult(boolean isRight) {
            LogUtil.debug(tag + " qaCallBack answerOneQues isRight=" + isRight);
            if (!isRight) {
                soundPlayer.play(R.raw.answerwrong);
                showToast("答案有错，请仔细检查");
            } else {
                soundPlayer.play(R.raw.answerright);
                // The 600 ms delay lets the right-answer sound play before the pass dialog covers
                // the board.
                handler.sendEmptyMessageDelayed(WHAT_NEXT_QUESTION, 600);
            }
        }

        @Override
        public void onWordClick(ImgGuessWordAdapter.WordItem2 item, View view, int position) {
            soundPlayer.play(R.raw.click);
        }

        @Override
        public void onAnswerSlotClick(View view, final int position) {
            soundPlayer.play(R.raw.click);
        }

        // Sets the page background so the captured view is not transparent, then clears it after
        // the share call.
        @Override
        public void onShare() {
            gameView.setBackgroundResource(R.drawable.bg_page);
            ShareUtil.shareQrCodeView(activity, gameView, true, null);
            gameView.setBackgroundResource(0);
        }

        @Override
        public void onHint() {
            showHint();
        }

        @Override
        public void onVideoAd() {
            VideoAdManager.getInstance().showAd(activity);
        }
    };

    /**
     * Shows the answer button and then, if the pass dialog allows it, the double-reward button.
     */
    private void showAdAfterAnswer() {
        handler.sendEmptyMessage(915);
        handler.sendEmptyMessage(917);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NEXT_QUESTION:
                    showPassDialog();
                    break;
                case 917:
                    if (canShowVideoAd()) {
                        passDialogView.updateDoubleReward(true, true);
                    }
                    break;
                // Each tick removes any queued 919 before posting the next one, so repeated
                // onStart calls leave a single poll running at the VideoAdConfig.successTimerMs
                // interval.
                case 919://检测广告的加载情况
                    boolean loaded = isVideoReady3();
                    LogUtil.debug(tag + " WHAT_CHECK_ADLOAD isAdLoaded=" + loaded);
                    if (loaded) {
                        showAdAfterAnswer();
                    }
                    handler.removeMessages(919);
                    handler.sendEmptyMessageDelayed(919, VideoAdConfig.successTimerMs);
                    break;
                // Also sent by revealAnswer after gold is deducted.
                case 912://答案显示成功
                    soundPlayer.play(R.raw.money);
                    break;
                case 913:
                    soundPlayer.play(R.raw.answerright);
                    break;
                case 914:
                    soundPlayer.play(R.raw.click);
                    break;
                // Codes 915 and 916 show and hide the game view's answer button; 916 also clears
                // its animation so a running one does not keep it visible.
                case 915:
                    setViewVisible(gameView.getBtnAnswer(), true);
                    break;
                case 916:
                    gameView.getBtnAnswer().clearAnimation();
                    gameView.getBtnAnswer().setVisibility(View.INVISIBLE);
                    break;
                case 918:
                    if (passDialogView != null && passDialogView.isShowing()) {
                        passDialogView.hideDoubleButton();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Gold paid for the current pass; onAdReward adds it to the doubled bonus for the dialog
     * total.
     */
    private int addedGold = 0;
    private int hintsUsed = 0;

    /**
     * Actions from the pass dialog; onNext is the only path that advances selectLevel.
     */
    PassTextContentView.ActionListener passCallback = new PassTextContentView.ActionListener() {
        @Override
        public void onShare() {
            String shareText = "我通过了" + GameType.getTitle(gameType)
                    + "第" + selectLevel + "关，一起来'" + getResString(R.string.app_name) + "'答题吧";
            ShareUtil.shareApp(activity, shareText);
        }

        @Override
        public void onBack() {
            finish();
        }

        @Override
        public void onNext() {
            LogUtil.debug(tag + " onNext selectLevel=" + selectLevel);
            // At the last level, Next closes the screen instead of loading a level that does not
            // exist.
            if (selectLevel < maxLevel) {
                selectLevel++;
                loadQuestion();
            } else {
                finish();
            }
        }

        @Override
        public void onDouble() {
            VideoAdManager.getInstance().showAdDirect();
        }
    };

    private void showPassDialog() {
        // A new pass dialog clears the flag, so each pass may be doubled once, subject to the
        // saved per-level record.
        rewardGranted = false;
        //correct voice
        soundPlayer.play(R.raw.answerright);

        long endTime = System.currentTimeMillis();
        // The cast applies to the millisecond difference before dividing, so 4500 ms gives 4
        // seconds.
        int usedSeconds = (int) (endTime - startTime) / 1000;
        startTime = endTime;
        // This is read only for the log line below.
        int smallLevel = UserManager.getSmallLevel(gameType);
        int curBigLevel = UserManager.getBigLevel(gameType);
        String ans = currentModel.getAnswer();
        // The dialog text is the question, a dash, a line break and the indented answer, plus an
        // explanation block when one exists.
        String ans2 = currentModel.getQuestion() + "——\n        " + ans;
        if (!TextUtils.isEmpty(currentModel.getExplain())) {
            ans2 += " \n\n【解释】" + currentModel.getExplain();
        }
        //获得金币
        addedGold = 0;
        // Gold is paid only when this level is at or beyond the saved progress. With saved level
        // 5, clearing 5 pays and saves 6 as progress; replaying 3 pays 0.
        if (selectLevel >= curBigLevel) {
            addedGold = GoldRules.calcGoldReward(gameType, selectLevel, false);
            //保存金币 记录用户进度
            UserManager.saveProgress(gameType, addedGold, selectLevel + 1, 0);
            updateGoldText();
            //金币入袋声
            soundPlayer.play(R.raw.money);
        }
        LogUtil.debug(tag + " showPassDialog selectLevel=" + selectLevel + " userCurBigLevel=" + curBigLevel + " userSmallLevel=" + smallLevel);
        LogUtil.debug(tag + " showPassDialog addGold=" + addedGold);

        passDialogView.showIdiom(activity, gameType, selectLevel, ans2, addedGold, true, passCallback);
        // The 500 ms delay lets the dialog appear before the double button is shown.
        if (canShowVideoAd() && isVideoReady3()) {
            handler.sendEmptyMessageDelayed(917, 500);
        }
    }

    private boolean isVideoReady3() {
        return VideoAdManager.getInstance().isVideoReady();
    }

    /**
     * Set once a doubling reward is granted for the dialog now showing.
     */
    private boolean rewardGranted;

    /**
     * The double offer needs a visible pass dialog, no reward yet in this dialog, ads enabled, and
     * no saved doubling record for this level.
     */
    private boolean canShowVideoAd() {
        if (passDialogView == null || !passDialogView.isShowing()) {
            return false;
        } else if (rewardGranted) {
            return false;
        } else if (!AppStoreUtil.isAdEnabled()) {
            return false;
        }
        boolean reward = RewardDoubleDao.getInstance(context).isReward(gameType, selectLevel, 0);
        return !reward;
    }

    private VideoAdManager.VideoAdListener adListener = new VideoAdManager.VideoAdListener() {
        @Override
        public void onAdShowReady() {
            LogUtil.debug(tag, "onAdShowReady");
            // Code 917 still runs through canShowVideoAd, so an ad that becomes ready during play
            // shows no double button until a pass dialog is up.
            handler.sendEmptyMessage(917);
        }

        @Override
        public void onAdShow() {
            LogUtil.debug(tag, "onAdShow");
        }

        @Override
        public void onAdClick() {
            LogUtil.debug(tag, "onAdClick");
        }

        @Override
        public void onAdClose() {
            ConsoleLog.debug(tag, "onAdClose");
            // Hides the answer button too, whether or not a reward was earned.
            handler.sendEmptyMessage(918);//视频播放完成隐藏加倍按钮
            handler.sendEmptyMessage(916);
        }

        @Override
        public void onReward() {
            ConsoleLog.debug(tag, "onReward");
            onAdReward();
        }
    };

    /**
     * Called from adListener.onReward; the result depends on whether the pass dialog is showing
     * when the reward arrives.
     */
    protected void onAdReward() {
        String tip = null;
        // With the pass dialog up, the reward doubles the gold. If this pass paid 10 and the bonus
        // is 20, 20 is added and the dialog shows 30; a replay that paid nothing shows 20.
        if (passDialogView.isShowing()) {
            int doubleGold = GoldRules.calcGoldReward(gameType, selectLevel, true);
            int rewardGold = addedGold + doubleGold;
            UserManager.addGold(doubleGold);
            soundPlayer.play(R.raw.money);
            updateGoldText();
            handler.sendEmptyMessage(918);
            handler.sendEmptyMessage(916);
            passDialogView.setTvGold(rewardGold);
            tip = "加倍成功获得：" + doubleGold + " 学分；\n本次过关总共获得：" + rewardGold + "学分";
            showToast(tip);
            rewardGranted = true;
            // Saving the record makes canShowVideoAd false for this level from now on, even on a
            // later replay.
            RewardDoubleDao.getInstance(activity).saveReward(gameType, selectLevel, 0);
            FanBeiUtil.addUsedTestNum();
        } else {
            // Outside the pass dialog the video's reward is the full answer of the current
            // question.
            handler.sendEmptyMessage(916);
            tip = "正确答案为：" + currentModel.getAnswer();
        }
        AlertDialogs.showTipScaled(activity, tip, 0f);
    }

}
