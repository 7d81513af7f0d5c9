/*
 * Runs one level of an idiom quiz. On create it reads the chosen level and loads that level's
 * questions from IdiomQADao. If the level is at or past the unlocked level it resumes at the saved
 * question index, then shows the current question in one of two game views chosen by its QAType.
 * Both views report back through callbacks that post messages to one shared Handler, which shows a
 * result panel, saves credit and progress through UserManager, and moves questionIndex forward.
 * Hints either spend credit or, after a rewarded video ad, reveal the answer without charge. A
 * self-reposting handler message polls video-ad readiness from onStart until onDestroy removes it.
 */
package com.zenralor.stay.players.idiomQA.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.lanrivel.pub.utils.window.FloatWindowUtil;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.LogUtil;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.StringUtils;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.classify.moreidiom.dao.IdiomDao;
import com.zenralor.stay.classify.moreidiom.model.MoreIdiomInfo;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.config.LevelConfig;
import com.zenralor.stay.players.idiomQA.dao.IdiomQADao;
import com.zenralor.stay.players.idiomQA.model.IdiomQA;
import com.zenralor.stay.players.idiomQA.model.QAType;
import com.zenralor.stay.players.idiomQA.view.IdiomQAView;
import com.zenralor.stay.players.view.GuessGameOverView;
import com.zenralor.stay.players.view.ImgGuessGameView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.players.view.helper.ImgGuessModel;
import com.zenralor.stay.players.view.helper.ImgGuessWordAdapter;
import com.zenralor.stay.ui.dialog2.DialogHolder;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.ui.dialog.PayTipDialogs;
import com.zenralor.stay.util.ShareUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IdiomQAActivity extends AppBaseActivity {

    /**
     * Intent extra holding the starting level; when the extra is absent, initData falls back to
     * level 1.
     */
    public static final String KEY_SELECT_LEVEL = "key_select_level";
    protected int level;
    protected int maxLevel;
    /**
     * Zero-based position in qaList of the question on screen; the level label shows it plus one.
     */
    protected int questionIndex;

    /**
     * Questions of the current level in DAO order, loaded in loadQuestions; a null or too-short
     * list makes getCurrentQA return null.
     */
    protected List<IdiomQA> qaList;

    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.rl_gold) RelativeLayout goldLayout;
    @BindView(R.id.tv_gold) TextView goldText;
    @BindView(R.id.tv_level) TextView levelText;
    @BindView(R.id.tv_type) TextView typeText;
    @BindView(R.id.rl_type) RelativeLayout typeLayout;
    @BindView(R.id.guess_game_view) ImgGuessGameView guessGameView;
    @BindView(R.id.qa_game_view) IdiomQAView qaGameView;

    @BindView(R.id.rl_ad) RelativeLayout adLayout;
    @BindView(R.id.layout_ad) RelativeLayout adContainer;

    @BindView(R.id.rl_content) RelativeLayout contentLayout;
    @BindView(R.id.result_view) GuessGameOverView resultView;

    private SoundPlayer soundPlayer;

    /**
     * Handler message codes; nextQuestionWhat is posted 600 ms after a correct image-guess answer,
     * and answerResultWhat carries correctness in arg1 as 1 or 0.
     */
    public final int nextQuestionWhat = 101;
    public final int answerResultWhat = 102;
    /**
     * gameType keys the stored level, question index and progress in UserManager, while
     * gameTypeName keys the unlocked-level lookup.
     */
    private final GameType gameType = GameType.IdiomQA;
    private final String gameTypeName = GameType.IdiomQA.getName();

    @Override
    protected int getLayoutId() {
        return R.layout.act_idiom_qa;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first: loadQuestions builds options that compare level against
        // maxLevel, and the callbacks wired in initGameViews play sounds through soundPlayer.
        initData();
        initGameViews();
        loadQuestions();
    }

    private void initData() {
        level = getIntent().getIntExtra(KEY_SELECT_LEVEL, 1);
        maxLevel = LevelConfig.getTotalGameLevel(activity, GameType.IdiomQA);
        qaGameView.setActivity(activity);
        // Preloads the four clips that every later play call in this class selects by raw resource
        // id.
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.answerwrong, R.raw.click);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The 919 case reposts itself, so this single message starts a polling loop that keeps
        // running until onDestroy removes it.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        handler.sendEmptyMessage(919);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause undoes both of these steps, stopping the video ad and clearing the native ad
        // view.
        VideoAdManager.getInstance().resumeAd();
        AdManager.getInstance().showNativeExpressView(activity, adLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.debug(logTag + " onPause***********");
        VideoAdManager.getInstance().stopAd();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending 919 message breaks the polling loop; without it the handler would
        // keep reposting after the activity is destroyed.
        handler.removeMessages(919);
    }

    private void initGameViews() {
        // The credit display row is shown only when isAppStoreChannel is true.
        goldLayout.setVisibility(isAppStoreChannel ? View.VISIBLE : View.GONE);

        // A wrong image-guess answer only plays a sound and shows a toast, leaving the question
        // open. A right one waits 600 ms so the sound can play before the pass result appears.
        guessGameView.setGameCallBack(new ImgGuessGameView.GameListener() {
            @Override
            public void onAnswerComplete(boolean isRight) {
                if (!isRight) {
                    soundPlayer.play(R.raw.answerwrong);
                    showToast("答案有错，请仔细检查");
                } else {
                    soundPlayer.play(R.raw.answerright);
                    handler.sendEmptyMessageDelayed(nextQuestionWhat, 600);
                }
            }

            @Override
            public void onWordSelected(ImgGuessWordAdapter.WordItem2 item, View view, int position) {
                soundPlayer.play(R.raw.click);
            }

            @Override
            public void onAnswerViewClick(View view, int position) {
                soundPlayer.play(R.raw.click);
            }

            @Override
            public void onHelpClick() {
                // The page background is set only for the snapshot that ShareUtil shares, then
                // cleared again with resource id 0.
                contentLayout.setBackgroundResource(R.drawable.bg_page);
                ShareUtil.shareQrCodeView(activity, contentLayout, true, null);
                contentLayout.setBackgroundResource(0);
            }

            @Override
            public void onTipClick() {
                showHint();
            }

            @Override
            public void onAnswerClick() {
                // Shows the video ad and immediately hides the watch-ad answer button through
                // message 916.
                VideoAdManager.getInstance().showAd(activity);
                handler.sendEmptyMessage(916);
            }
        });

        // Unlike the image-guess view, this view reports both outcomes. Both go to
        // answerResultWhat after 600 ms, so showAnswerResult decides the credit change and the
        // panel for right and wrong answers alike.
        qaGameView.setGameCallBack(new IdiomQAView.GameCallBack(){
            @Override
            public void onAnswerResult(boolean isRight, IdiomQA qa) {
                Message msg = handler.obtainMessage(answerResultWhat);
                msg.arg1 = isRight ? 1 : 0;
                handler.sendMessageDelayed(msg, 600);
                soundPlayer.play(isRight ? R.raw.answerright : R.raw.answerwrong);
            }

            @Override
            public void onHelpClick() {
                contentLayout.setBackgroundResource(R.drawable.bg_page);
                ShareUtil.shareQrCodeView(activity, contentLayout, true, null);
                contentLayout.setBackgroundResource(0);
            }

            @Override
            public void onTipClick() {
                Logger.debug(logTag + " qaGameView btnTiShiOnClick");
                showHint();
            }

            @Override
            public void onAnswerClick() {
                VideoAdManager.getInstance().showAd(activity);
                handler.sendEmptyMessage(916);
            }
        });

    }

    //加载题目
    private void loadQuestions() {
        titleView.setText("成语答题");
        // Example: with unlocked level 5 and saved index 3, opening level 5 or higher resumes at
        // index 3, shown as question 4. Opening level 2 starts at index 0.
        qaList = IdiomQADao.getInstance(activity).listByLevel(level);
        int minLevel = checkAdAndPermission();
        int dailyIndex = getProgressIndex();
        if (level >= minLevel) {
            questionIndex = dailyIndex;
        } else {
            questionIndex = 0;
        }
        refreshGold();
        showCurrentQuestion();
    }

    //当前已解锁到的关卡
    protected int checkAdAndPermission(){
        // Returns the highest unlocked level stored in UserManager for this game; no ad or
        // permission state is read here.
        return UserManager.getUnlockedLevel(gameTypeName);
    }

    //当前关卡内的答题进度
    protected int getProgressIndex(){
        return UserManager.getQuestionIndex(gameType);
    }

    //显示当前题目
    protected void showCurrentQuestion() {
        // An out-of-range index yields null, and the screen is left unchanged.
        IdiomQA qa = getCurrentQA();
        if (qa == null) {
            return;
        }
        QAType qaType = qa.getQAType();
        // Emoji and riddle questions use the character-picking guess view, and error and pinyin
        // questions use qaGameView. Any other type leaves both views as they were.
        if (qaType == QAType.biaoqing || qaType == QAType.miyu) {
            guessGameView.setVisibility(View.VISIBLE);
            qaGameView.setVisibility(View.GONE);
            // Example: level 3 at index 0 is labelled "第3关1题".
            levelText.setText("第" + level + "关" + (questionIndex + 1) + "题");

            if (qaType == QAType.biaoqing) {
                typeText.setText("表情成语");
                // Emoji questions load their picture from the img_biaoqing assets folder, using
                // the file name from qa.getPath().
                String filePath = "sign:assets://img_biaoqing/" + qa.getPath();
                ImgGuessModel model = new ImgGuessModel(qa.getId() + "", filePath, null, qa.getAnswer(), "");
                guessGameView.bindQuestion(model, buildOptions());

            } else if (qaType == QAType.miyu) {
                typeText.setText("成语谜语");
                // Riddles pass no image path; the question title is passed as the clue text.
                ImgGuessModel model = new ImgGuessModel(qa.getId() + "", "", qa.getTitle(), qa.getAnswer(), "");
                guessGameView.bindQuestion(model, buildOptions());
            }

        } else if (qaType == QAType.error || qaType == QAType.pinyin) {
            guessGameView.setVisibility(View.GONE);
            qaGameView.setVisibility(View.VISIBLE);
            levelText.setText("第" + level + "关");
            typeText.setText(qaType == QAType.error ? "成语错字" : "成语拼音");

            qaGameView.showQuestion(qa, questionIndex);
        }
    }

    private IdiomQA getCurrentQA() {
        if (qaList != null && qaList.size() > questionIndex) {
            return qaList.get(questionIndex);
        }
        return null;
    }

    /**
     * Builds distractor characters for the guess view. It pools every character of the answers,
     * idioms and titles of the current level plus a neighbouring level, shuffles the pool, and
     * keeps each distinct character that is non-empty, not a symbol and not in the current answer.
     * The result therefore holds only wrong characters. It returns null when qaList is empty.
     */
    public List<String> buildOptions() {
        if (CollectionUtils.isEmpty(qaList)) {
            return null;
        }
        IdiomQA model = getCurrentQA();
        List<String> rightList = StringUtils.toCharList(model.getAnswer());

        List<String> options = new ArrayList<>();
        options.addAll(this.collectChars(qaList));

        // The next level supplies extra characters, except at the top level, where the previous
        // level does so that the pool still grows.
        if (level < maxLevel) {
            options.addAll(this.collectChars(IdiomQADao.getInstance(activity).listByLevel(level + 1)));
        } else {//最高关卡
            options.addAll(this.collectChars(IdiomQADao.getInstance(activity).listByLevel(level - 1)));
        }

        // Shuffling before removing duplicates makes both the order and the first kept occurrence
        // random on each call.
        Collections.shuffle(options);
        List<String> result = new ArrayList<>();
        for (String option : options) {
            if (TextUtils.isEmpty(option) || result.contains(option)
                    || rightList.contains(option) || StringUtils.isSymbol(option.charAt(0))) {
                continue;
            }
            result.add(option);
        }
        return result;
    }

    //取所有语句的文字
    private List<String> collectChars(List<IdiomQA> qaList) {
        // Returns an empty list for null or empty input. Every string is split into single
        // characters, and duplicates are kept for buildOptions to filter.
        List<String> chars = new ArrayList<>();
        if (CollectionUtils.isEmpty(qaList)) {
            return chars;
        }
        for (IdiomQA qa : qaList) {
            if (!TextUtils.isEmpty(qa.getAnswer())) {
                chars.addAll(StringUtils.toCharList(qa.getAnswer()));
            }
            if (!TextUtils.isEmpty(qa.getIdiom())) {
                chars.addAll(StringUtils.toCharList(qa.getIdiom()));
            }
            if (!TextUtils.isEmpty(qa.getTitle())) {
                chars.addAll(StringUtils.toCharList(qa.getTitle()));
            }
        }
        return chars;
    }

    //显示提示--需要消耗学分
    public void showHint() {

        // A hint costs 30 credits in the guess view and 50 in the QA view. Example: with 40
        // credits a hint in the QA view is blocked because 40 < 50, while in the guess view it
        // goes ahead. When every guess-view answer is already correct, nothing is charged.
        int credit = UserManager.getCredit();
        if (guessGameView.getVisibility() == View.VISIBLE && guessGameView.isAllAnswersCorrect()) {
            showToast("当前答案正确，不用提示");
            return;
        }
        int needCredit = guessGameView.getVisibility() == View.VISIBLE ? 30 : 50;
        if (credit < needCredit) {
            showCreditHint(getResString(R.string.tip_gold_notenough));
            showToast("学分不足，本次提示需要 " + needCredit + " ");
            return;
        }
       // When FloatWindowUtil reports disabled, the charge happens at once. Otherwise a pay dialog
       // asks first, and cancelling it does nothing.
       if (!FloatWindowUtil.isEnabled(context)) {
            revealAnswer(needCredit);
        } else {
            String tip = "本次提示需要消耗 " + needCredit + "学分" + "\n" + "点击确认继续？";
           final int finalNeedCredit = needCredit;
           PayTipDialogs.getInstance().showPayTip(activity, tip, new PayTipDialogs.PayTipListener() {
                @Override
                public void onSubmit(DialogHolder holder) {
                    revealAnswer(finalNeedCredit);
                }
                @Override
                public void onCancel(DialogHolder holder) {
                }
            });
        }
    }

    private void revealAnswer(int credit) {
        // The guess view fills one answer slot itself and shows that character instead of the
        // whole answer. The QA view shows the full answer from getCurrentAnswer.
        String answer = getCurrentAnswer();
        if (guessGameView.getVisibility() == View.VISIBLE) {
            ImgGuessWordAdapter.WordItem2 item = guessGameView.autoFillAnswer();
            if (item != null) {
                answer = item.text;
            }
        }
        // Credit is deducted and the coin sound (912) played only when there is an answer to show;
        // otherwise only a failure toast appears.
        if (!TextUtils.isEmpty(answer)) {
            UserManager.addCredit(-credit);
            handler.sendEmptyMessage(912);
            refreshGold();
            // The remaining credit is read after the deduction, so the message shows the new
            // balance.
            String msg = "为您显示一个正确答案【" + answer + "】请记住答案自行作答，已扣除" + credit +
                    "学分，当前剩余" + UserManager.getCredit() + "学分";
            AlertDialogs.showTip(activity, msg);
            showToast(msg);
        } else {
            showToast("答案显示失败");
        }
    }

    private void onVideoAdReady() {
        // Message 915 shows the watch-ad answer button if the current question has an answer; 917
        // is also posted.
        handler.sendEmptyMessage(915);
        handler.sendEmptyMessage(917);
    }

    protected void refreshGold() {
        goldText.setText(UserManager.getCreditText());
    }

    /**
     * Every delayed step from the view callbacks and the ad listener runs here, in message order,
     * on the thread that created the handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case nextQuestionWhat:
                    // Reads qaList.get(questionIndex) when the message is delivered, 600 ms after
                    // the answer.
                    showPassResult(qaList.get(questionIndex));
                    break;
                case answerResultWhat:
                    boolean isRight = msg.arg1 == 1;
                    showAnswerResult(qaList.get(questionIndex), isRight);
                    break;
                case 916: // 隐藏看广告得答案按钮
                    // Only the button of the view currently visible is hidden.
                    if (guessGameView.getVisibility() == View.VISIBLE) {
                        guessGameView.getBtnAnswer().clearAnimation();
                        guessGameView.getBtnAnswer().setVisibility(View.INVISIBLE);
                    } else if (qaGameView.getVisibility() == View.VISIBLE) {
                        qaGameView.getBtnAnswer().clearAnimation();
                        qaGameView.getBtnAnswer().setVisibility(View.INVISIBLE);
                    }
                    break;
                case 912: // 金币音效
                    soundPlayer.play(R.raw.money);
                    break;
                case 913: // 答对音效
                    soundPlayer.play(R.raw.answerright);
                    break;
                case 914: // 点击音效
                    soundPlayer.play(R.raw.click);
                    break;
                case 915: // 视频广告就绪，显示看广告得答案按钮
                    IdiomQA qa = getCurrentQA();
                    if (qa == null) {
                        break;
                    }
                    // The QA view's answer comes from getRight, while the guess view uses
                    // getAnswer. The button appears only when that value is non-empty.
                    String answer = qa.getAnswer();
                    if (qaGameView.getVisibility() == View.VISIBLE) {
                        answer = qa.getRight();
                    }
                    if (!TextUtils.isEmpty(answer)) {
                        if (guessGameView.getVisibility() == View.VISIBLE) {
                            setViewVisible(guessGameView.getBtnAnswer(), true);
                        } else if (qaGameView.getVisibility() == View.VISIBLE) {
                            setViewVisible(qaGameView.getBtnAnswer(), true);
                        }
                    }
                    break;
                case 919: // 定时检查视频广告是否加载完成
                    boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                    Logger.debug(logTag + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                    if (isAdLoaded) {
                        onVideoAdReady();
                    }
                    // Removing any queued copy before reposting keeps at most one 919 pending,
                    // even if onStart posts another. The check repeats every
                    // VideoAdConfig.successTimerMs whether or not the ad was ready.
                    handler.removeMessages(919);
                    handler.sendEmptyMessageDelayed(919, VideoAdConfig.successTimerMs);
                    break;
            }
        }
    };

    /**
     * When the ad becomes ready it posts 917. Closing it posts 918 and hides the answer button
     * through 916. A reward grants a free answer through onRewardReceived.
     */
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {

        @Override
        public void onAdShowReady() {
            Logger.debug(logTag, "onAdShowReady");
            handler.sendEmptyMessage(917);
        }

        @Override
        public void onAdShow() {
            Logger.debug(logTag, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Logger.debug(logTag, "onAdClick");
        }

        @Override
        public void onAdClose() {
            Logger.debug(logTag, "onAdClose");
            handler.sendEmptyMessage(918);
            handler.sendEmptyMessage(916);
        }

        @Override
        public void onReward() {
            Logger.debug(logTag, "onReward");
            onRewardReceived();
        }

    };

    //答对后计算学分变化，并显示成语解析
    private void showPassResult(IdiomQA qa) {
        // Credit and progress change only when playing at or beyond the unlocked level and
        // AdManager.isShowADView is true; a correct answer gains 5.
        int gold = 0;
        boolean unlockNextLevel = level >= UserManager.getUnlockedLevel(gameTypeName);
        if (unlockNextLevel && (AdManager.isShowADView())) {
            gold = 5;
            // Example: with 10 questions at index 9, progress moves to the next level at index 0.
            // At index 4 it stays on the stored level with index 5.
            if (questionIndex >= qaList.size() - 1) {//到达尾数
                UserManager.saveProgress(gameType, gold, level + 1, 0);
            } else {
                UserManager.saveProgress(gameType, gold, UserManager.getLevel(gameType), questionIndex + 1);
            }
            refreshGold();
        }
        // The answer falls back to the idiom when empty and is used to look up details in
        // IdiomDao. Without a match, idiom and explain stay empty.
        String answer = !TextUtils.isEmpty(qa.getAnswer()) ? qa.getAnswer() : qa.getIdiom();
        String idiom = "";
        String explain = "";
        MoreIdiomInfo idiomInfo = IdiomDao.getInstance(activity).getIdiomByName(answer);
        if (idiomInfo != null) {
            if (!TextUtils.isEmpty(idiomInfo.getPronounce())) {
                idiom += idiomInfo.getPronounce();
            }
            // The explanation comes first, followed by the provenance on a new line when one
            // exists.
            explain = "【解释】" + idiomInfo.getExplain();
            if (!TextUtils.isEmpty(idiomInfo.getProvenance())) {
                explain += "\n【出处】" + idiomInfo.getProvenance();
            }
        }
        showOverDialog(idiom, answer, explain, gold, true);
    }

    //显示答题结果，由gameView回调回来
    private void showAnswerResult(IdiomQA qa, boolean isRight) {
        int gold = 0;
        // Same flow as showPassResult without the ad condition. A wrong answer costs 50 credits,
        // and progress still advances to the next question.
        boolean unlockNextLevel = level >= UserManager.getUnlockedLevel(gameTypeName);
        if (unlockNextLevel) {
            gold = isRight ? 5 : -50;
            if (questionIndex >= qaList.size() - 1) {
                UserManager.saveProgress(gameType, gold, level + 1, 0);
            } else {
                UserManager.saveProgress(gameType, gold, UserManager.getLevel(gameType), questionIndex + 1);
            }
            refreshGold();
        }
        String answer = !TextUtils.isEmpty(qa.getAnswer()) ? qa.getAnswer() : qa.getIdiom();
        String idiom = "";
        String explain = "";
        MoreIdiomInfo idiomInfo = IdiomDao.getInstance(activity).getIdiomByName(answer);
        if (idiomInfo != null) {
            if (!TextUtils.isEmpty(idiomInfo.getPronounce())) {
                idiom += idiomInfo.getPronounce();
            }
            explain = "【解释】" + idiomInfo.getExplain();
            if (!TextUtils.isEmpty(idiomInfo.getProvenance())) {
                explain += "\n【出处】" + idiomInfo.getProvenance();
            }
        }
        showOverDialog(idiom, answer, explain, gold, isRight);
    }

    protected void showOverDialog(String idiom, String answer, String explain, int gold, boolean isRight) {
        // Next hides the panel and either exits after the last question or moves on. Back exits,
        // and Share shares a web page naming the level.
        resultView.showResult(idiom, answer, explain, gold, isRight, new GuessGameOverView.GameOverListener() {
            @Override
            public void onShare() {
                ShareUtil.shareWebPage(activity, "我已通过" + level + "关!",
                        "我是穿越到现代来的，在古代我是状元。", true, null);
            }

            @Override
            public void onBack() {
                exitActivity();
            }

            @Override
            public void onNext() {
                resultView.hide();
                //没有下一题则退出
                if (!hasNextQuestion()) {
                    exitActivity();
                    return;
                }
                nextQuestion();
            }
        });
    }

    //去往下一题
    protected void nextQuestion() {
        // Example: with 10 questions, index 9 wraps to 0 and level goes up by one; any lower index
        // just increases by one.
        if (questionIndex >= qaList.size() - 1) {
            questionIndex = 0;
            level++;
        } else {
            questionIndex++;
        }
        showCurrentQuestion();
    }

    public boolean hasNextQuestion(){
        // Example: with 10 questions, indices 0 to 8 give true and 9 gives false; an empty list
        // compares against -1 and gives false.
        return questionIndex < qaList.size() - 1;
    }

    protected void exitActivity() {
        activity.finish();
    }

    //看完广告获得奖励
    private void onRewardReceived() {
        // The ad reward charges no credit. It sets the window background, hides the answer button
        // through 916, and shows the answer in a dialog.
        activity.getWindow().getDecorView().setBackgroundResource(R.drawable.bg_page);
        handler.sendEmptyMessage(916);

        showFreeHintToast();
    }

    private String getCurrentAnswer() {
        // Returns an empty string when there is no current question. The QA view's answer comes
        // from getRight, every other case from getAnswer.
        IdiomQA qa = getCurrentQA();
        if (qa == null) {
            return "";
        }
        String answer = qa.getAnswer();
        if (qaGameView.getVisibility() == View.VISIBLE) {
            answer = qa.getRight();
        }
        return answer;
    }

    //免扣学分提示答案
    private void showFreeHintToast() {
        String answer = getCurrentAnswer();
        // The answer from getCurrentAnswer is shown in a scaled tip dialog, with 0.0F passed as
        // the scale argument.
        String msg = "为您免扣学分提示一个答案，答案为：【" + answer + "】请记住答案自行作答";
        AlertDialogs.showTipScaled(activity, msg, 0.0F);
    }
}
