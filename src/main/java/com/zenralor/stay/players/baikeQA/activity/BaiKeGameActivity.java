/*
 * Runs one quiz level as a sequence of four-option questions and turns each answer into gold,
 * saved progress and an optional rewarded-video bonus. onCreate reads the level, then loads its
 * questions from the local database or from the server. setupQuestionList picks the starting
 * index, and showNextQuestion feeds ChoiceQAView. Each answer comes back through qaCallback and is
 * handled 500 ms later in onAnswerResult, which opens the pass dialog; its onNext moves subLevel
 * forward. The fields questionList, subLevel, currentQa, addedGold and rewarded are shared across
 * these steps. A handler loop started in onStart polls video readiness and offers the double or
 * refill button.
 */
package com.zenralor.stay.players.baikeQA.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.Logger2;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.lanrivel.pub.utils.window.FloatWindowUtil;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.model.response.BQuestionList;
import com.zenralor.stay.players.baikeQA.db.BaikeQaDatabase;
import com.zenralor.stay.players.baikeQA.model.QaBaiKe;
import com.zenralor.stay.players.choiceGame.model.ChoiceQuestion;
import com.zenralor.stay.players.config.FanBeiUtil;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.config.LevelConfig;
import com.zenralor.stay.players.dao.RewardDoubleDao;
import com.zenralor.stay.players.view.ChoiceQAView;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.ui.dialog.PayTipDialogs;
import com.zenralor.stay.ui.dialog2.DialogHolder;
import com.zenralor.stay.util.appstore.ASUserValidFunction;
import com.zenralor.stay.util.appstore.AppStoreRules;
import com.zenralor.stay.util.appstore.AppStoreUtil;
import com.zenralor.stay.util.aumeng.UmengGameStats;
import com.zenralor.stay.util.ShareUtil;

import java.util.List;

public class BaiKeGameActivity extends AppBaseActivity {

    public static final String GAME_TYPE_KEY = "key_gametype";
    /**
     * Message code for the delayed answer result; its value is kept apart from the 915–919 codes
     * declared near the end of the class.
     */
    private static final int WHAT_ANSWER =103;
    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.tv_level)
    TextView levelView;
    @BindView(R.id.tv_gold)
    TextView goldView;
    @BindView(R.id.qa_view)
    ChoiceQAView qaView;
    @BindView(R.id.pass_dialog_view)
    PassTextContentView passDialogView;

    @BindView(R.id.rl_ad)
    protected RelativeLayout adContainer;

    /**
     * Stays null until the database or the server fills it; getCurrentQa checks for null before
     * indexing.
     */
    private List<QaBaiKe> questionList;
    /**
     * Level chosen by the caller, read from the intent extra with a default of 1.
     */
    protected int selectLevel;
    /**
     * Zero-based index into questionList; updateLevelText shows it plus one.
     */
    protected int subLevel;

    private SoundPlayer soundPlayer;

    private QaBaiKe currentQa;

    /**
     * Set each time a question is shown; onAnswerResult turns the difference into whole seconds.
     */
    private long answerStartTime;

    /**
     * Gold change from the last answer: positive when it is a reward, negative when it is a
     * penalty, 0 when the answer did not advance saved progress. WHAT_SHOW_REWARD and
     * onRewardGranted read its sign.
     */
    int addedGold = 0;
    /**
     * Reset on every answer and set once the video reward is paid; while true, canShowAd refuses
     * further offers.
     */
    private boolean rewarded;


    private GameType gameType = GameType.QABaiKe;

    ChoiceQAView.AnswerListener qaCallback = new ChoiceQAView.AnswerListener() {
        @Override
        public void onAnswer(ChoiceQuestion quesInfo, boolean isRight) {
            Logger2.log(tag + " qaCallBack answerOneQues isRight=" + isRight);

            // 延时刷新
            Message msg = handler.obtainMessage(WHAT_ANSWER);
            msg.obj = quesInfo;
            msg.arg1 = isRight?1:0;
            handler.sendMessageDelayed(msg, 500);

        }

        @Override
        public void onResult(int rightCount, List<ChoiceQuestion> answerQuestions) {
            Logger2.log(tag + " qaCallBack answerAllQues rightNum=" + rightCount);
        }

        @Override
        public void onFree() {
            // Only starts the video; any payout arrives later through adListener.onReward.
            VideoAdManager.getInstance().showAd(context);
        }

        @Override
        public void onHelp() {
            // The page background is applied only around the share call and then cleared back to
            // none.
            qaView.setBackgroundResource(R.drawable.bg_page);
            ShareUtil.shareQrCodeView(context, qaView, true, null);
            qaView.setBackgroundResource(0);
        }

        @Override
        public void onHint() {
            // The hint button takes the same paid path as help: onHelpClicked.
            onHelpClicked();
        }
    };

    PassTextContentView.ActionListener passCallback = new PassTextContentView.ActionListener() {
        @Override
        public void onShare() {
            String wxContent = "" + selectLevel + "" + getResString(R.string.app_name) + "";
            ShareUtil.shareApp(context, wxContent);
        }

        @Override
        public void onBack() {
            finish();
        }

        @Override
        public void onNext() {

            Logger2.log(tag + " onNext curSmallLevel=" + subLevel+" size="+questionList.size());

            // Advances while subLevel is below the last index. With 10 questions, subLevel 8
            // becomes 9 and shows the tenth; at 9 the activity finishes.
            if(subLevel<questionList.size()-1){
                // 显示下一题
                subLevel++;
                showNextQuestion();
            }else{
                finish();
            }
        }

        @Override
        public void onDouble() {
            // The reward for the double button is also paid in onRewardGranted.
            VideoAdManager.getInstance().showAdDirect();
        }
    };

    /**
     * True when the selected level is at or beyond the user's stored big level.
     */
    protected boolean isLevelUnlocked() {
        int userCurBigLevel = UserManager.getUserBigLevel(gameType);
        return selectLevel >= userCurBigLevel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData sets selectLevel and the sound player before initLevel loads
        // questions for that level.
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        initLevel();
    }

    private void initData() {
        selectLevel = getIntent().getIntExtra("key_select_level", 1);
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.answerwrong);
    }

    private void initViews() {
        // Relaxes the thread policy for this thread, so the synchronous database load in
        // loadQuestions runs under permitAll.
        StrictMode.ThreadPolicy.Builder builder2 = new StrictMode.ThreadPolicy.Builder();
        StrictMode.setThreadPolicy(builder2.permitAll().build());

        // The help button appears only when the ad switch is on.
        qaView.getBtnHelp().setVisibility(AppStoreUtil.isAdSwitchOn() ? View.VISIBLE : View.GONE);
    }

    private void initLevel() {
        titleView.setText(GameType.getTitle(gameType));
        updateGoldText();
        loadQuestions();
        // The check runs after loading has already started. A negative balance opens a dialog that
        // finishes the activity on either button; a balance of exactly 0 passes.
        if(UserManager.getBalance() < 0) {
            showCreditDialog("此类答题需要学分>0才能答，您的学分不足，请先赚取后再来答题。",false,new DialogCallback(){
                @Override
                public void onSubmit(Dialog2 dialog) {
                    finish();
                }
                @Override
                public void onCancel(Dialog2 dialog) {
                    finish();
                }
            });
        }
    }

    private void updateLevelText() {
        // For example, selectLevel 3 with subLevel 0 shows 3-1.
        levelView.setText("" + selectLevel + "-" + (subLevel + 1) + "");
    }

    private void updateGoldText() {
        goldView.setText(UserManager.getGoldText());
    }

    private void loadQuestions() {

        int totalLevel = LevelConfig.getTotalGameLevel(context, gameType);

        // Past the last level it only shows a hint and returns; the activity stays open with no
        // question.
        if(selectLevel>totalLevel){
            showCreditHint("您已经达到了最大关卡，请等待新关卡更新");
            return;
        }

        // Integer division sets the local/server boundary. With weight 10, levels 1–50 come from
        // the database and level 51 upward from the server.
        int gameLevel = 500 / gameType.getWeight();
        if (selectLevel <= gameLevel) {
            //从本地加载题目
            questionList = BaikeQaDatabase.getInstance(appContext).loadQuestions(selectLevel);
            if (CollectionUtils.isEmpty(questionList)) {
                showCreditHint("");
                finish();
                return;
            }

            setupQuestionList();
        }
        else {
            //从服务器下载题目
            requestServerQuestions();
        }
    }

    /**
     * Always asks for ten consecutive ids starting at selectLevel × weight. If that window runs
     * past the data size, it shifts back to the last ten. For example, total 1000, weight 10 and
     * level 100 give 1000–1009, which becomes 991–1000.
     */
    private void requestServerQuestions() {

        int subLevelSize = gameType.getWeight();
        int startId = selectLevel * subLevelSize;
        int endId = startId + 10 - 1;

        int totalDataSize = LevelConfig.getLevelScore(gameType);
        Logger2.log(tag+" getServerQuestion selectLevel="+selectLevel+" startId="+startId+" subLevelSize="+subLevelSize+" totalDataSize="+totalDataSize);
        if(endId > totalDataSize) {
            startId = totalDataSize - 10 + 1;
            endId = totalDataSize;
        }
        Logger2.log(tag+" getServerQuestion selectLevel="+selectLevel+" startId="+startId+" endId="+endId);

        // The loading indicator is hidden on both the success path and the failure path.
        showLoading();
        ServerUtil.reqBaiKeList(startId, endId, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // Unchecked cast; the callback assumes reqBaiKeList delivers a BQuestionList of
                // QaBaiKe.
                onQuestionsResult((BQuestionList<QaBaiKe>) data);
            }

            public void onQuestionsResult(BQuestionList<QaBaiKe> questionList) {
                hideLoading();
                onQuestionsLoaded(questionList);
            }

            @Override
            public void onFailed(String code, String text) {
                hideLoading();
                showCreditHint("" + code);
                finish();
            }
        });
    }

    private void onQuestionsLoaded(BQuestionList<QaBaiKe> questionList) {
        // A null response and an empty list are treated alike: a hint, then finish.
        if(questionList == null || CollectionUtils.isEmpty(questionList.getQuestionInfoList())) {
            showCreditHint("");
            finish();
            return;
        }

        this.questionList = questionList.getQuestionInfoList();
        setupQuestionList();
    }

    /**
     * Resumes at the stored sub level when the selected level is at or past the stored big level,
     * and otherwise replays from the first question. With stored progress 5 and 3, choosing level
     * 5 starts at index 3 and choosing level 4 starts at index 0.
     */
    private void setupQuestionList() {
        int userCurBigLevel = UserManager.getUserBigLevel(gameType);
        int userCurSubLevel = UserManager.getUserSmallLevel(gameType);
        if(selectLevel >= userCurBigLevel)
            subLevel = userCurSubLevel;
        else
            subLevel = 0;

        showNextQuestion();
    }

    private void showNextQuestion() {
        updateLevelText();

        currentQa = getCurrentQa();
        // Null when subLevel lies outside the list, for example a stored sub level not smaller
        // than the list size; the activity then finishes.
        if (currentQa == null) {
            showCreditHint("");
            finish();
            return;
        }

        Logger2.log(tag + " qaCallBack nextGame selectLevel=" + selectLevel);

        answerStartTime = System.currentTimeMillis();

        ChoiceQuestion questionInfo = new ChoiceQuestion();
        questionInfo.setId(currentQa.getId());
        questionInfo.setQuestion(currentQa.getQuestionName());
        questionInfo.setAnswerA(currentQa.getAnswerA());
        questionInfo.setAnswerB(currentQa.getAnswerB());
        questionInfo.setAnswerC(currentQa.getAnswerC());
        questionInfo.setAnswerD(currentQa.getAnswerD());

        // Maps 1, 2 and 3 to A, B and C; any other value, 4 or otherwise, becomes D.
        int answer = currentQa.getRight();
        questionInfo.setRightAnswer(answer == 1 ? "A" : (answer == 2 ? "B" : (answer == 3 ? "C" : "D")));

        qaView.showQuestion(context,questionInfo, qaCallback);
        // The hint button is forced visible after showQuestion has set up the view.
        qaView.getBtnTiShi().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause pair up: the native ad and the video are shown or resumed here and
        // cleaned or stopped there.
        AdManager.getInstance().showNativeExpressView(context, adContainer);
        updateGoldText();
        VideoAdManager.getInstance().resumeAd();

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
        Logger2.log(tag+" onStart***********");
        VideoAdManager.getInstance().registerListener(this, adListener);
        // Starts the readiness poll. Each WHAT_CHECK_ADLOAD reschedules itself until onDestroy
        // removes it.
        handler.sendEmptyMessage(WHAT_CHECK_ADLOAD);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(WHAT_CHECK_ADLOAD);
    }

    private QaBaiKe getCurrentQa() {
        // Returns null rather than throwing when the list is missing or too short.
        return (questionList != null && questionList.size() > subLevel)  ? questionList.get(subLevel) : null;
    }

    /**
     * Created during field setup with no looper argument, so it runs on the activity's main
     * looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case WHAT_CHECK_ADLOAD: {
                    boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                    Logger2.log(tag+" WHAT_CHECK_ADLOAD isAdLoaded="+isAdLoaded);
                    if (isAdLoaded) {
                        onAdReady();
                    }

                    // Removing before reposting collapses duplicates into one pending check, for
                    // example when onStart posts again after a restart.
                    handler.removeMessages(WHAT_CHECK_ADLOAD);
                    handler.sendEmptyMessageDelayed(WHAT_CHECK_ADLOAD, VideoAdConfig.successTimerMs);
                }break;

                case WHAT_ANIMATION_ADBTN: {
                    startBtnAnimation(qaView.getBtnFree(), true);
                }
                break;
                case WHAT_CANCEL_AD_BTN: {
                    qaView.getBtnFree().clearAnimation();
                    qaView.getBtnFree().setVisibility(View.INVISIBLE);
                }
                break;

                case WHAT_SHOW_REWARD: {
                    // Posted by several sources, so every path rechecks canShowAd. A penalty shows
                    // the refill button; otherwise the double button appears.
                    if(!canShowAd()) return;
                    if(addedGold < 0)
                        passDialogView.updateDoubleRefill(true, true);
                    else
                        passDialogView.updateDoubleReward(true, true);
                }
                break;

                case WHAT_HIDE_REWARD_DIALOG: {
                    if(passDialogView != null) {
                        if (passDialogView.isShowing()) {
                            passDialogView.hideDoubleButton();
                        }
                    }
                }
                break;

                case WHAT_ANSWER:{
                    onAnswerResult((ChoiceQuestion)msg.obj, msg.arg1==1);
                }break;
            }
        }
    };

    private VideoAdManager.VideoAdListener adListener = new VideoAdManager.VideoAdListener() {
        @Override
        public void onAdShowReady() {
            Logger2.log(tag, "onAdShowReady");
            handler.sendEmptyMessage(WHAT_SHOW_REWARD);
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
            // Closing the video hides the double button and the free-answer button alike.
            Logger.log(tag, "");
            handler.sendEmptyMessage(WHAT_HIDE_REWARD_DIALOG);
            handler.sendEmptyMessage(WHAT_CANCEL_AD_BTN);
        }

        @Override
        public void onReward() {
            Logger.log(tag, "onReward");
            onRewardGranted();
        }
    };

    @OnClick(value = {})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * The back button and the system back key both go through checkAdAndPermission, which only
     * finishes.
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
     * Cost is the absolute penalty for this level. Too little balance only shows a hint. Without
     * the float-window permission the gold is taken at once; with it, a confirmation dialog comes
     * first, and cancelling it does nothing.
     */
    private void onHelpClicked() {
        ChoiceQuestion curQuestionInfo = qaView.getCurQuestionInfo();
        if (curQuestionInfo == null) {
            showToast("本题暂时不可提示");
            return;
        }
        final int cost = Math.abs(GoldRules.getMinusGold(gameType, selectLevel));
        if(UserManager.getBalance() < cost) {
            showCreditHint("" + cost + "金币，您的金币不足");
        }
        else {
            if(!FloatWindowUtil.hasFloatPermission(appContext)) {
                deductGoldAndShowAnswer(cost);
            }
            else {
                String tip = "" + cost + "";
                PayTipDialogs.getInstance().showPayTip(context, tip, new PayTipDialogs.PayTipListener() {
                    @Override
                    public void onSubmit(DialogHolder holder) {
                        deductGoldAndShowAnswer(cost);
                    }
                    @Override
                    public void onCancel(DialogHolder holder) {
                    }
                });
            }
        }
    }

    /**
     * Expects a current question, which onHelpClicked has checked. The dialog is 35% of screen
     * height (700 px on a 2000 px screen), and reserved gets 80% of the width. The deduction uses
     * the absolute value, so it always lowers the balance.
     */
    private void deductGoldAndShowAnswer(int gold) {

        // 先获取正确答案
        ChoiceQuestion curQuestionInfo = qaView.getCurQuestionInfo();

        // 减学分并显示答案
        String tip = "" + curQuestionInfo.getRightAnswer();
        if (!TextUtils.isEmpty(curQuestionInfo.getExplain())) {
            tip = tip + "" + curQuestionInfo.getExplain();
        }

        AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(tip, false, false, true, true, null);
        params.cancelText = null;
        params.gravity = Gravity.LEFT;
        params.height = ScreenUtil.getScreenHeight(context) * 35 / 100;
        params.reserved = ScreenUtil.getScreenWidth(context) * 80 / 100;
        AlertDialogs.show(context, params);

        UserManager.changeGold(-Math.abs(gold));
        soundPlayer.play(R.raw.money);
        updateGoldText();
    }

    /**
     * Runs from the handler, so getCurrentQa must still match the answered question; subLevel only
     * changes later through onNext.
     */
    private void onAnswerResult(ChoiceQuestion quesInfo, boolean isRight) {
        rewarded = false;
        soundPlayer.play(isRight ? R.raw.answerright : R.raw.answerwrong);

        int curSubLevel = UserManager.getUserSmallLevel(gameType);
        int userCurBigLevel = UserManager.getUserBigLevel(gameType);
        QaBaiKe qa = getCurrentQa();
        String answer = "" + qa.getQuestionName() + "" + qa.getRightAnswer();

        addedGold = 0;

        long now = System.currentTimeMillis();
        // The cast applies before the division, and whole seconds are truncated: 4999 ms counts as
        // 4 and misses the 5-second rule below.
        int curQaTime = (int) (now - answerStartTime)/1000;
        answerStartTime = now;
        Logger2.log(tag + " showPassDialog selectLevel=" + selectLevel + " userCurBigLevel=" + userCurBigLevel + "  curSmallLevel=" + subLevel+" userSmallLevel="+curSubLevel);
        // Only answers at or beyond the stored position change gold and progress. With stored
        // progress 5 and 3, answering level 5 index 3 counts, but level 5 index 2 leaves addedGold
        // at 0 and saves nothing.
        if ((selectLevel >= userCurBigLevel) && (subLevel >= curSubLevel)) {

            addedGold = isRight ? GoldRules.calcGoldReward(gameType, selectLevel, false) : -Math.abs(GoldRules.getMinusGold(gameType, selectLevel));
            // 保存进度
            if (subLevel>=questionList.size()-1) {
                // 最后一小题
                UserManager.saveProgress(gameType, addedGold, selectLevel+1, 0, false);
            } else {
                // 进入下一小题
                UserManager.saveProgress(gameType, addedGold, userCurBigLevel, subLevel + 1, false);
            }

            updateGoldText();
            soundPlayer.play(R.raw.money);

            // 答对且用时5秒以上才加工具使用次数
            boolean addEffectNum = isRight && (curQaTime >= 5);
            if(addEffectNum) {
                AppStoreRules.addFunctionUse(ASUserValidFunction.TYPE_USE_GOLD, addedGold);
                // 答对题目数量
                AppStoreRules.addFuncUseNum(gameType.getName(), "" + GameType.getTitle(gameType), 1);
            }

            // 统计答题次数
            UmengGameStats.reportFunctionUseTime("" + GameType.getTitle(gameType) + "_" + (isRight ? "" : ""), 0);
        }

        Logger2.log(tag + " showPassDialog addGold=" + addedGold+"  curQaTime="+curQaTime);

        // The pass dialog opens for every answer, replays included, showing an addedGold of 0 on
        // replays.
        passDialogView.showIdiom(context, gameType, selectLevel, answer, addedGold, isRight, passCallback);

        // Asks for the double or refill button half a second later, only if the dialog allows it
        // and a video is ready now.
        if(canShowAd() && VideoAdManager.getInstance().isVideoReady()) {
            handler.sendEmptyMessageDelayed(WHAT_SHOW_REWARD, 500);
        }
    }

    /**
     * False if the pass dialog is not showing, if this pass was already rewarded, if the config
     * disables ads, or if this exact level and sub level already has a saved reward.
     */
    private boolean canShowAd() {
        if(passDialogView != null && passDialogView.isShowing()) {
            if(rewarded) return false;

            if(!AppStoreUtil.isAdShowByConfig()) return false;

            // 如果已经领取过该关卡奖励，不在重复显示
            return !RewardDoubleDao.getInstance(appContext).isReward(gameType, selectLevel, subLevel);
        }
        else
            return false;
    }

    /**
     * With the pass dialog open, a penalty is fully refunded: addedGold −20 pays 20 for a total of
     * 0. Otherwise the doubled reward is added; for example, addedGold 10 plus a reward of 20
     * gives 30. The reward is recorded per level and sub level so it is not offered again. Without
     * the dialog, as after the free button, the tip reveals the correct answer instead.
     */
    protected void onRewardGranted() {
        String tip;
        if(passDialogView.isShowing()) {
            boolean deficitGold = addedGold < 0;
            // 先拿到奖励在弹框提示
            int rewardGold = deficitGold ? Math.abs(addedGold) : GoldRules.calcGoldReward(gameType, selectLevel, true);

            int total = addedGold + rewardGold;
            UserManager.changeGold(rewardGold);
            soundPlayer.play(R.raw.money);
            updateGoldText();
            handler.sendEmptyMessage(WHAT_HIDE_REWARD_DIALOG);
            handler.sendEmptyMessage(WHAT_CANCEL_AD_BTN);

            passDialogView.setTvGold(total);

            if(deficitGold) {
                tip = "" + addedGold + "" + "学分已为您补回，最终扣除额为：" + total + "";
            } else {
                tip = "" + rewardGold + " 学分；\n本次过关总共获得：" + total + "";
            }

            showCreditHint(tip);
            // Set before saving, so a handler message arriving later sees canShowAd return false.
            rewarded = true;
            // 保存到本地
            RewardDoubleDao.getInstance(context).saveReward(gameType, selectLevel, subLevel);
            FanBeiUtil.addUsedTestNum();
        }
        else {
            handler.sendEmptyMessage(WHAT_CANCEL_AD_BTN);
            tip = "" + qaView.getCurQuestionInfo().getRightAnswer() + "  " + currentQa.getRightAnswer();
        }
        AlertDialogs.showTipScaled(context, tip, 0);
    }

    /**
     * Handler codes declared after use, which is legal for static final fields; all are distinct
     * from WHAT_ANSWER.
     */
    private static final int WHAT_ANIMATION_ADBTN = 915;
    private static final int WHAT_CANCEL_AD_BTN = 916;
    private static final int WHAT_SHOW_REWARD = 917;
    private static final int WHAT_HIDE_REWARD_DIALOG = 918;
    private static final int WHAT_CHECK_ADLOAD = 919;

    /**
     * Animates the free button and posts the reward offer, which makes its own canShowAd check
     * before showing anything.
     */
    private void onAdReady() {
        // 如果广告综合显示规则为可显示的情况下要显示
        handler.sendEmptyMessage(WHAT_ANIMATION_ADBTN);
        handler.sendEmptyMessage(WHAT_SHOW_REWARD);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every view bound by @BindView above.
        return R.layout.act_choice_game;
    }
}
