/*
 * Runs a single-choice quiz screen for one game type, one question per level. It loads the
 * question from a bundled repository or from a server batch and hands it to ChoiceQAView. When the
 * view reports the answer, it scores the level, saves the result and shows the pass panel.
 * Video-ad callbacks and a self-repeating ad check share the rewardGold and answered fields with
 * the scoring code, and use them to offer either a doubled reward or a refund of lost credits, at
 * most once per pass. Hints spend credits, and rewarded ads can also reveal the answer.
 */
package com.zenralor.stay.players.choiceGame.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.Logger2;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.lanrivel.pub.utils.window.FloatWindowUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.model.response.BQuestionList;
import com.zenralor.stay.players.choiceGame.repo.GuessTwisterQuestionRepo;
import com.zenralor.stay.players.choiceGame.repo.NaoLiQuestionRepo;
import com.zenralor.stay.players.choiceGame.model.ChoiceQuestion;
import com.zenralor.stay.players.config.FanBeiUtil;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.config.LevelConfig;
import com.zenralor.stay.players.dao.RewardDoubleDao;
import com.zenralor.stay.players.view.ChoiceQAView;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.ui.dialog2.DialogHolder;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.ui.dialog.PayTipDialogs;
import com.zenralor.stay.util.ShareUtil;
import com.zenralor.stay.util.TimeUtil;
import com.zenralor.stay.util.appstore.ASUserValidFunction;
import com.zenralor.stay.util.appstore.AppStoreRules;
import com.zenralor.stay.util.aumeng.UmengGameStats;

import java.util.List;

/**
 * 选择题游戏
 */
@SuppressLint("NewApi")
public class ChoiceGameActivity extends AppBaseActivity {

    /**
     * Intent extra holding the game type name, which initParams parses with GameType.fromName.
     */
    public static final String KEY_GAME_TYPE = "key_gametype";

    private GameType gameType;
    /**
     * Last batch of questions fetched from the server; it stays null until the first server
     * response and is replaced by each new batch.
     */
    private List<ChoiceQuestion> questionList;
    /**
     * Time the current level began; onAnswerPassed measures the answer duration from it and then
     * resets it.
     */
    private long startTimeMillis;
    /**
     * Set once the pass-panel ad reward has been claimed; canShowPassAd returns false while it is
     * true, so the double or refill offer is not repeated for the same pass.
     */
    private boolean answered;
    @BindView(id = R.id.tv_title)
    TextView titleView;
    @BindView(id = R.id.tv_level)
    TextView levelView;
    @BindView(id = R.id.tv_gold)
    TextView goldView;
    @BindView(id = R.id.qa_view)
    ChoiceQAView qaView;
    @BindView(id = R.id.pass_dialog_view)
    PassTextContentView passView;
    /**
     * Question being played; showQuestion passes it to the view, and onAnswerPassed reads its
     * myAnswer and right answer.
     */
    private ChoiceQuestion currentQuestion;
    private SoundPlayer soundPlayer;
    protected boolean isCorrect;
    /**
     * Level being played, taken from the "key_select_level" extra (default 1) and increased by the
     * pass panel's next action.
     */
    protected int selectLevel;
    @BindView(id = R.id.rl_ad)
    protected RelativeLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parameters must be read before initViews, because the title and the first question both
        // depend on gameType and selectLevel.
        initParams();
        initStrictMode();
        initViews();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_choice_game;
    }

    private void initParams() {
        gameType = GameType.fromName(getIntent().getStringExtra(KEY_GAME_TYPE));
        selectLevel = getIntent().getIntExtra("key_select_level", 1);
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.answerwrong);
    }

    private void initStrictMode() {
        // Lifts every StrictMode thread restriction on the calling thread, so disk or network work
        // on the main thread is not flagged.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .permitAll().build());
    }

    private void initViews() {
        titleView.setText(GameType.getTitle(gameType));
        refreshGold();
        loadNextLevel();
    }

    private void refreshLevel() {
        levelView.setText("" + selectLevel + "");
    }

    private void refreshGold() {
        goldView.setText(UserManager.getGoldText());
    }

    /**
     * Chooses where the question for selectLevel comes from: levels up to 500 divided by the game
     * weight are read from local repositories, and later ones are fetched from the server. With a
     * weight of 5, levels 1 to 100 are local and level 101 goes to requestQuestion.
     */
    private void loadNextLevel() {
        refreshLevel();
        // Stops before any loading when the level exceeds the configured total; the level label
        // has already been refreshed.
        if (selectLevel > LevelConfig.getTotalGameLevel(context, gameType)) {
            showToast("您已经达到了最大关卡，请等待新关卡更新");
            return;
        }
        Logger2.log(tag + " qaCallBack nextGame selectLevel=" + selectLevel);
        // Timing restarts here so qaTime in onAnswerPassed covers only the new question.
        startTimeMillis = System.currentTimeMillis();
        int levelSize = 500 / gameType.getWeight();
        if (selectLevel <= levelSize) {
            if (gameType == GameType.GuessTwister) {
                currentQuestion = GuessTwisterQuestionRepo.getInstance(appContext).getQuestion(selectLevel);
            } else if (gameType == GameType.QANaoLi) {
                currentQuestion = NaoLiQuestionRepo.getInstance(appContext).getQuestion(selectLevel);
            }
            showQuestion();
        } else {
            requestQuestion();
        }
    }

    private void showQuestion() {
        // The view reports progress through qaCallback, and its onResult is what eventually
        // triggers scoring.
        qaView.showQuestion(context, currentQuestion, qaCallback);
        qaView.getBtnTiShi().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad work is resumed here and paused in onPause, so ads only run while the screen is in
        // the foreground.
        VideoAdManager.getInstance().resumeAd();
        AdManager.getInstance().showNativeExpressView(context, adContainer);
        refreshGold();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().cleanNativeExpressView(context);
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger2.log(tag + " onStart***********");
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        // Starts the WHAT_CHECK_ADLOAD cycle, which reschedules itself in adHandler until
        // onDestroy removes it.
        adHandler.sendEmptyMessage(WHAT_CHECK_ADLOAD);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adHandler.removeMessages(WHAT_CHECK_ADLOAD);
    }

    int rewardGold = 0;

    /**
     * Scans the last server batch for a question whose id string equals the given number; returns
     * null when no batch has loaded yet or nothing matches.
     */
    private ChoiceQuestion findQuestionById(int id) {
        if (questionList == null) {
            return null;
        }
        for (ChoiceQuestion qa : questionList) {
            if (qa.getId().equals("" + id)) {
                return qa;
            }
        }
        return null;
    }

    /**
     * 从服务器请求题
     */
    private void requestQuestion() {
        // A question already present in the current batch is shown without another request.
        ChoiceQuestion question = findQuestionById(selectLevel);
        if (question != null) {
            currentQuestion = question;
            showQuestion();
            return;
        }
        int levelSize = gameType.getWeight();
        // The request range is ten ids starting at level times weight. With weight 5 and level 120
        // that is ids 600 to 609.
        int startId = selectLevel * levelSize;
        int endId = startId + 10 - 1;
        int totalDataSize = LevelConfig.getLevelScore(gameType);
        Logger2.log(tag + " getServerQuestion selectLevel=" + selectLevel + " startId=" + startId + " subLevelSize=" + levelSize + " totalDataSize=" + totalDataSize);
        // If the range runs past the total data size, it is moved back to the last ten ids. With a
        // total of 605, the range 600 to 609 becomes 596 to 605.
        if (endId > totalDataSize) {
            startId = totalDataSize - 10 + 1;
            endId = totalDataSize;
        }
        Logger2.log(tag + " getServerQuestion selectLevel=" + selectLevel + " startId=" + startId + " endId=" + endId);
        // The loading indicator is dismissed in both questionCallback branches.
        showLoading();
        if (gameType == GameType.GuessTwister) {
            ServerUtil.reqNjjzwList(startId, endId, questionCallback);
        } else {
            ServerUtil.reqNlxlList(startId, endId, questionCallback);
        }
    }

    /**
     * An empty or missing batch, or a batch without a question for the current level, ends the
     * screen after a toast instead of leaving it without a question.
     */
    private void onQuestionsLoaded(BQuestionList<ChoiceQuestion> result) {
        if (result == null || CollectionUtils.isEmpty(result.getQuestionInfoList())) {
            showToast("");
            finish();
            return;
        }
        questionList = result.getQuestionInfoList();
        ChoiceQuestion question = findQuestionById(selectLevel);
        if (question != null) {
            currentQuestion = question;
            showQuestion();
        } else {
            showToast("");
            finish();
        }
    }

    HttpCallback questionCallback = new HttpCallback() {
        @Override
        public void onSuccess(Object result) {
            dismissLoading();
            // The result is cast to a list of ChoiceQuestion; which server call produced it is not
            // checked here.
            onQuestionsLoaded((BQuestionList<ChoiceQuestion>) result);
        }

        @Override
        public void onFailed(String errorCode, String errorDesc) {
            dismissLoading();
            // A failed request shows the error code and closes the screen, so no retry is
            // attempted.
            showToast("" + errorCode);
            finish();
        }
    };

    @OnClick(id = {})
    public void onViewClicked(View view) {
        view.getId();
    }

    @Override
    public void backOnClick(View v) {
        // The title-bar back button and the hardware back key both route through
        // checkAdAndPermission, which currently just closes the screen.
        checkAdAndPermission();
    }

    @Override
    public void onBackPressed() {
        checkAdAndPermission();
    }

    public void checkAdAndPermission() {
        finish();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // TiShi
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private void showHint() {
        // Checks, in order, that the view has a question, that the user has enough credits, and
        // then whether to confirm. The cost is the absolute value of the level's wrong-answer
        // deduction, so a hint costs the same as a wrong answer.
        final int cost;
        // 该题不可提示
        if (qaView.getCurQuestionInfo() == null) {
            showTip("本题暂时不可提示");
            return;
        }
        cost = Math.abs(GoldRules.calcMinusGold(gameType, selectLevel, TimeUtil.isDisabled()));

        // When credits are short, a toast and a credit dialog carry the same message, and nothing
        // is deducted.
        if (UserManager.getGold() < cost) {//总学分小于所需学分，不足
            String errorMsg = "提示需要扣除" + cost + "学分，您的学分不足";
            showToast(errorMsg);
            showCreditHint(errorMsg);
            return;
        }

        // Without the overlay permission the hint is charged and shown at once; with it, a pay
        // confirmation dialog comes first and only onSubmit charges.
        if (!FloatWindowUtil.hasPermission(appContext)) {
            showRightAnswerAndDeduct(cost);
        } else {
            String tip = "本次提示需要扣除：" + cost + "";
            PayTipDialogs.getInstance().showPayTip(context, tip, new PayTipDialogs.PayTipListener() {
                @Override
                public void onSubmit(DialogHolder holder) {
                    showRightAnswerAndDeduct(cost);
                }

                @Override
                public void onCancel(DialogHolder holder) {
                }
            });
        }

    }

    /**
     * Shows the right answer followed by the explanation, if there is one, in a dialog sized to
     * half the screen height and 88 percent of the width. It then deducts the cost as a negative
     * amount, plays the coin sound and refreshes the balance.
     */
    private void showRightAnswerAndDeduct(int cost) {

        ChoiceQuestion infoData = qaView.getCurQuestionInfo();
        StringBuilder sb = new StringBuilder();
        sb.append("").append(infoData.getRightAnswer());
        if (!TextUtils.isEmpty(infoData.getExplain())) {
            sb.append("").append(infoData.getExplain());
        }
        final AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(sb.toString(), false, false, true, true, null);
        params.cancelText = null;
        params.gravity = 3;
        params.height = ScreenUtil.getScreenHeight(context) * 50 / 100;
        params.reserved = ScreenUtil.getScreenWidth((Context) context) * 88 / 100;
        AlertDialogs.show(context, params);
        UserManager.addGold(-Math.abs(cost));
        soundPlayer.play(R.raw.money);
        refreshGold();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Pass
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private void onAnswerPassed() {
        // Clearing answered reopens the double or refill offer for this new pass.
        answered = false;
        String explain = currentQuestion.getExplain();
        isCorrect = currentQuestion.myAnswer.equals(currentQuestion.getRightAnswer());
        int userLevel = UserManager.getUserLevel(gameType);
        // Only counts as a first pass when the stored user level has not yet moved beyond this
        // level, so replays give no credits and save nothing.
        boolean isFirstPass = userLevel <= selectLevel;
        rewardGold = 0;
        long endTimeMillis = System.currentTimeMillis();
        // Answer time in whole seconds, used to decide whether the answer counts as normal play.
        int qaTime = (int) (endTimeMillis - startTimeMillis) / 1000;
        startTimeMillis = endTimeMillis;
        if (isFirstPass) {
            int addGold = GoldRules.calcGoldReward(gameType, selectLevel, false);
            int reduceGold = GoldRules.calcMinusGold(gameType, selectLevel, TimeUtil.isDisabled());
            rewardGold = Math.abs(addGold);
            int minus = -Math.abs(reduceGold);
            // A correct answer earns the absolute reward, and a wrong one costs the absolute
            // deduction. For example, with a reward of 10 and a deduction of 20, rewardGold
            // becomes 10 or -20. The sign is later read by the ad code to pick the double or
            // refill button.
            rewardGold = isCorrect ? rewardGold : minus;
            // Stores the credit change and unlocks the next level by saving selectLevel + 1.
            UserManager.saveLevelResult(gameType, rewardGold, selectLevel + 1, 0, false);
            refreshGold();
            soundPlayer.play(R.raw.money);
            // 判断是否正常答题
            boolean isGameNormal = isCorrect && qaTime >= 5;
            if (isGameNormal) {
                AppStoreRules.addFunctionUse(ASUserValidFunction.TYPE_USE_GOLD, rewardGold);
                AppStoreRules.addFuncUseNum(gameType.getName(), "" + GameType.getTitle(gameType), 1);
            }
            UmengGameStats.reportFunctionUseTime("" + GameType.getTitle(gameType) + "_" + (isCorrect ? "" : ""), 0);
            UmengGameStats.reportGamePass(gameType, selectLevel);
        }
        Logger2.log(tag + " pass gameType=" + gameType + " qaTime=" + qaTime + " isRight=" + isCorrect+" userLevel="+userLevel+" selectLevel="+selectLevel+
                " addGold="+rewardGold);
        // The pass panel shows the signed reward, and its actions come back through passCallback.
        passView.showIdiom(context, gameType, selectLevel, explain, rewardGold, isCorrect, passCallback);
        if (canShowPassAd() && VideoAdManager.getInstance().isVideoReady()) {
            // The offer is posted half a second after the panel appears, and WHAT_SHOW_GUIDANCE
            // checks canShowPassAd again before showing it.
            adHandler.sendEmptyMessageDelayed(WHAT_SHOW_GUIDANCE, 500);
        }
    }


    ChoiceQAView.AnswerListener qaCallback = new ChoiceQAView.AnswerListener() {
        @Override
        public void onAnswer(ChoiceQuestion qa, boolean isRight) {
            Logger2.log(tag + " qaCallBack answerOneQues isRight=" + isRight);
        }

        @Override
        public void onResult(int rightNum, List<ChoiceQuestion> qaList) {
            Logger2.log(tag + " qaCallBack answerAllQues rightNum=" + rightNum);
            // The delay lets the view show the answer feedback before the pass panel replaces it.
            nextHandler.sendEmptyMessageDelayed(WHAT_NEXT_QUESTION, 400);
        }

        @Override
        public void onFree() {
            // Watching this ad to the end leads to onRewardEarned; with the pass panel hidden, it
            // reveals the answer.
            VideoAdManager.getInstance().showAd(context);
        }

        @Override
        public void onHelp() {
            // A page background is set only for the capture, so the shared image of the question
            // view is not transparent; it is then cleared again.
            qaView.setBackgroundResource(R.drawable.bg_page);
            ShareUtil.shareQrCodeView(context, qaView, true, null);
            qaView.setBackgroundResource(0);
        }

        @Override
        public void onHint() {
            showHint();
        }
    };


    private static final int WHAT_NEXT_QUESTION = 103;

    /**
     * Delivers the delayed scoring message on the main looper; this is the only path that reaches
     * onAnswerPassed.
     */
    Handler nextHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NEXT_QUESTION:
                    onAnswerPassed();
                    break;
            }
        }
    };

    private static final int WHAT_SHOW_ADVIDEO = 915;
    private static final int WHAT_SHOW_GUIDANCE = 917;
    private static final int WHAT_DISMISS_ACTTIP = 918;
    private static final int WHAT_CHECK_ADLOAD = 919;
    /**
     * Handles all ad-related UI changes through message codes, so ad callbacks and timers update
     * views on the main looper.
     */
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_SHOW_GUIDANCE: {//显示引导对话框
                    if (canShowPassAd()) {
                        // A negative rewardGold means the answer was wrong, so the panel offers a
                        // refund instead of a doubled reward.
                        if (rewardGold < 0) {
                            passView.updateDoubleRefill(true, true);
                        } else {
                            passView.updateDoubleReward(true, true);
                        }
                    }
                }
                break;
                case WHAT_DISMISS_ACTTIP: {//消失引导对话框
                    if (passView != null && passView.isShowing()) {
                        passView.hideDoubleButton();
                    }
                }
                break;
                case WHAT_SHOW_ADVIDEO: {
                    // Shows the free-answer button once a video ad is ready.
                    setViewVisible(qaView.getBtnFree(), true);
                }
                break;
                case WHAT_DISMISS_FREE_ACTTIP: {
                    // The animation is cleared before hiding, because a running animation can keep
                    // drawing a view set to INVISIBLE.
                    qaView.getBtnFree().clearAnimation();
                    qaView.getBtnFree().setVisibility(View.INVISIBLE);
                }
                break;
                case WHAT_CHECK_ADLOAD: {
                    boolean videoReady = VideoAdManager.getInstance().isVideoReady();
                    Logger2.log(tag + " WHAT_CHECK_ADLOAD isAdLoaded=" + videoReady);
                    if (videoReady) {
                        onAdReady();
                    }
                    // Any queued check is removed before rescheduling, so repeated onStart calls
                    // still leave a single polling chain.
                    adHandler.removeMessages(WHAT_CHECK_ADLOAD);
                    // Checks again after VideoAdConfig.successTimerMs.
                    adHandler.sendEmptyMessageDelayed(WHAT_CHECK_ADLOAD, VideoAdConfig.successTimerMs);
                }
                break;
            }
        }
    };

    private void onAdReady() {
        // A ready video enables both the free-answer button and, if the pass panel qualifies, the
        // reward offer.
        adHandler.sendEmptyMessage(WHAT_SHOW_ADVIDEO);
        adHandler.sendEmptyMessage(WHAT_SHOW_GUIDANCE);
    }

    /**
     * The offer needs a visible pass panel, no reward already claimed for this pass, and the ad
     * configuration's permission for this game type and level.
     */
    private boolean canShowPassAd() {
        if (passView == null || !passView.isShowing()) {
            return false;
        }
        if (answered) {
            return false;
        }
        return VideoAdConfig.canShowVideoAd(context, gameType, selectLevel, 0);
    }

    PassTextContentView.ActionListener passCallback = new PassTextContentView.ActionListener() {
        @Override
        public void onShare() {
            String idiom = GameType.getTitle(gameType) + ""+selectLevel+""+getStringRes(R.string.app_name)+"";
            ShareUtil.shareApp(context, idiom);
        }

        @Override
        public void onBack() {
            finish();
        }

        @Override
        public void onNext() {
            // Advances only within the configured total, so loadNextLevel's own limit check is not
            // reached from this path.
            if (selectLevel < LevelConfig.getTotalGameLevel(context, gameType)) {
                selectLevel++;
                loadNextLevel();
            } else {
                showToast("您已通关该玩法目前所有关卡，我们正在抓紧准备关卡中，您可以联系客服提醒一下。");
            }
        }

        @Override
        public void onDouble() {
            // Shows the video directly; the credit change happens only in onReward, through
            // onRewardEarned.
            VideoAdManager.getInstance().showAdDirect();
        }
    };

    private static final int WHAT_DISMISS_FREE_ACTTIP = 916;
    /**
     * Registered in onStart. Closing an ad hides both offers, and a full view grants the reward.
     */
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {

        @Override
        public void onAdShowReady() {
            Logger2.log(tag, "onAdShowReady");
            adHandler.sendEmptyMessage(WHAT_SHOW_GUIDANCE);
        }

        @Override
        public void onAdShow() {
            Logger2.log(tag, "");
        }

        @Override
        public void onAdClick() {
            Logger2.log(tag, "");
        }

        @Override
        public void onAdClose() {
            Logger.log(tag, "");
            adHandler.sendEmptyMessage(WHAT_DISMISS_ACTTIP);
            adHandler.sendEmptyMessage(WHAT_DISMISS_FREE_ACTTIP);
        }

        @Override
        public void onReward() {
            Logger.log(tag, "onReward");
            onRewardEarned();
        }
    };


    /**
     * Decides what the ad reward is for by whether the pass panel is showing. With the panel
     * showing, a wrong answer gets back exactly what it lost, so rewardGold -20 gives addGold 20
     * and a total of 0. A correct answer gets an extra doubled reward: a rewardGold of 10 plus a
     * doubled amount of 10 totals 20. Without the panel, the reward only reveals the current
     * question's answer.
     */
    protected void onRewardEarned() {
        String msg;
        if (passView.isShowing()) {
            boolean isFailAd;
            isFailAd = rewardGold < 0;
            int addGold;
            if (isFailAd) {
                addGold = Math.abs(rewardGold);
            } else {
                addGold = GoldRules.calcGoldReward(gameType, selectLevel, true);
            }
            // The total shown on the panel is the pass result plus the ad bonus, while only
            // addGold is added to the balance here.
            int sumReward = rewardGold + addGold;
            UserManager.addGold(addGold);
            soundPlayer.play(R.raw.money);
            refreshGold();
            adHandler.sendEmptyMessage(WHAT_DISMISS_ACTTIP);
            adHandler.sendEmptyMessage(WHAT_DISMISS_FREE_ACTTIP);
            passView.setTvGold(sumReward);
            if (isFailAd) {
                msg = "本次答错扣除的："+rewardGold + "学分已为您补回，最终扣除额为：" + addGold + "";
            } else {
                msg = "成功获得加倍：学分" + addGold + " 学分；\n本次过关总共获得：" + sumReward + "";
            }
            showToast(msg);
            // Marks the pass as claimed so canShowPassAd blocks a second offer, and records the
            // doubling.
            answered = true;
            RewardDoubleDao.getInstance(context).saveReward(gameType, selectLevel, 0);
            FanBeiUtil.addUsedTestNum();
        } else {
            adHandler.sendEmptyMessage(WHAT_DISMISS_FREE_ACTTIP);
            // Answer reveal for the free button during play; credits are not changed in this
            // branch.
            msg = "" + qaView.getCurQuestionInfo().getRightAnswer() + "  ";
        }
        // Both branches end by showing their message in a tip dialog.
        AlertDialogs.showTipScaled(context, msg, 0.0F);
    }


}
