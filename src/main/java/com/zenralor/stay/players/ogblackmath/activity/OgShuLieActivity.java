/*
 * Shows one numbered math question at a time, either a free numeric input or up to four lettered
 * options, and settles credits when the question at the stored progress point is answered. Input
 * answers go through submitInputAnswer, and option taps go through onOptionClick and checkAnswer.
 * Both post delayed messages to the handler, which calls showPassDialog to award or deduct
 * credits, record progress through UserManager and open the pass view, whose listener moves on or
 * finishes. A rewarded video ad runs alongside: onStart registers a listener and starts a polling
 * message, and ad callbacks return through the same handler to offer, hide or apply doubled or
 * refunded credits. Fields such as level, currentModel, answeredRight, addedGold, rewardClaimed
 * and hintMode are shared by these paths.
 */
package com.zenralor.stay.players.ogblackmath.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.lanrivel.pub.util.image.BitmapUtil;
import com.lanrivel.pub.device.InputMethodUtil;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.config.FanBeiUtil;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.config.LevelConfig;
import com.zenralor.stay.players.dao.RewardDoubleDao;
import com.zenralor.stay.players.ogblackmath.loader.GameMathLoader;
import com.zenralor.stay.players.ogblackmath.model.BMathModel;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.ui.dialog.CreditDialogs;
import com.zenralor.stay.ui.dialog.PayTipDialogs;
import com.zenralor.stay.ui.view.DraftView;
import com.zenralor.stay.ui.dialog2.DialogHolder;
import com.zenralor.stay.util.ShareUtil;
import com.zenralor.stay.util.TimeUtil;
import com.zenralor.stay.util.appstore.AppStoreUtil;
import com.zenralor.stay.util.image.AssetLoader;
import com.zenralor.stay.util.aumeng.UmengGameStats;

public class OgShuLieActivity extends AppBaseActivity {

    /**
     * The message for this code carries ARG_RIGHT or ARG_WRONG in arg1 and the submitted answer
     * text in obj.
     */
    private static final int WHAT_ANSWER_RESULT = 103;      // 答题结果，延时弹出过关对话框
    /**
     * Values read by the handler from arg1 to open the pass view in right or wrong mode.
     */
    private static final int ARG_RIGHT = 1;
    private static final int ARG_WRONG = 2;
    /**
     * Option letters are compared with the model's right answer using equals, so the model must
     * store the same upper-case letter.
     */
    private static final String OPTION_A = "A";
    private static final String OPTION_B = "B";
    private static final String OPTION_C = "C";
    private static final String OPTION_D = "D";
    /**
     * Display states for setOptionViews; STATE_RIGHT is also sent as arg1 of
     * WHAT_SHOW_RIGHT_OPTION.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_RIGHT = 1;
    private static final int STATE_WRONG = 2;
    private static final int WHAT_SHOW_RIGHT_OPTION = 1101; // 答错后标出正确选项

    @BindView(value = R.id.rl_input_answers)
    RelativeLayout layoutInputAnswers;
    @BindView(value = R.id.edt_input_answer)
    EditText etInputAnswer;
    @BindView(value = R.id.btn_input_submit)
    Button btnInputSubmit;
    @BindView(value = R.id.pass_dialog_view)
    PassTextContentView passDialogView;
    @BindView(value = R.id.rl_ad)
    RelativeLayout adContainer;           // 信息流广告的容器
    @BindView(value = R.id.layout_ad)        // 信息流广告整个layout
    RelativeLayout layoutAd;
    @BindView(value = R.id.tv_index_a)
    TextView tvIndexA;
    @BindView(value = R.id.tv_answer_a)
    TextView tvAnswerA;
    @BindView(value = R.id.rl_answer_a)
    RelativeLayout rlAnswerA;
    @BindView(value = R.id.tv_index_b)
    TextView tvIndexB;
    @BindView(value = R.id.tv_answer_b)
    TextView tvAnswerB;
    @BindView(value = R.id.rl_answer_b)
    RelativeLayout rlAnswerB;
    @BindView(value = R.id.tv_index_c)
    TextView tvIndexC;
    @BindView(value = R.id.tv_answer_c)
    TextView tvAnswerC;
    @BindView(value = R.id.rl_answer_c)
    RelativeLayout rlAnswerC;
    @BindView(value = R.id.tv_index_d)
    TextView tvIndexD;
    @BindView(value = R.id.tv_answer_d)
    TextView tvAnswerD;
    @BindView(value = R.id.rl_answer_d)
    RelativeLayout rlAnswerD;
    @BindView(value = R.id.iv_state_a)
    ImageView ivStateA;            // 选项A的结果（对号或错号）
    @BindView(value = R.id.iv_state_b)
    ImageView ivStateB;            // 选项B的结果（对号或错号）
    @BindView(value = R.id.iv_state_c)
    ImageView ivStateC;            // 选项C的结果（对号或错号）
    @BindView(value = R.id.iv_state_d)
    ImageView ivStateD;            // 选项D的结果（对号或错号）
    @BindView(value = R.id.tv_title)
    TextView tvTitle;              // 标题
    @BindView(value = R.id.tv_gold)
    TextView tvGold;               // 当前学分
    @BindView(value = R.id.tv_level)
    TextView tvLevel;              // 当前题号，如：第1题
    @BindView(value = R.id.tv_jiexi)
    TextView tvAnalysis;           //解析展示
    @BindView(value = R.id.tv_videoad_tip)
    TextView tvVideoAdTip;           //视频广告提示
    @BindView(value = R.id.btn_jiexi)
    Button btnAnalysis;            //解析按钮
    @BindView(value = R.id.btn_free)
    Button btnFree;             //答案按钮
    @BindView(value = R.id.btn_help)
    Button btnHelp;             //帮助按钮
    @BindView(value = R.id.btn_next_qa)
    Button btnNextQa;           //下一题按钮
    @BindView(value = R.id.btn_pre_qa)
    Button btnPreQa;            //上一题按钮
    @BindView(value = R.id.tv_question)
    TextView tvQuestion;              // 题目内容
    @BindView(value = R.id.iv_qa_image)
    ImageView ivQaImage;               // 题目配图
    @BindView(value = R.id.draft_view)
    DraftView draftView;          //草稿纸
    @BindView(value = R.id.rl_choice_answers)
    RelativeLayout layoutChoiceAnswers;     // 选择题选项容器

    /**
     * Changed by the next and previous buttons and by the pass view's onNext, and each change is
     * followed by showQuestion so the loaded model matches it.
     */
    protected int level;   // 当前关卡，从1开始
    /**
     * Reset when a question is shown and again when it is settled in showPassDialog.
     */
    protected long startTime; // 本题开始时间
    /**
     * Written by both answer paths and read by handler message 917 to choose between the
     * double-reward and refill ad options.
     */
    protected boolean answeredRight; // 本题是否答对
    private SoundPlayer soundPlayer;
    /**
     * Cached by loadModel; showAnalysis and showAnswer reload it before use, and checkAnswer loads
     * it only when it is null.
     */
    private BMathModel currentModel;
    public static final String KEY_GAME_TYPE = "key_gametype";
    private GameType gameType = GameType.OgMathShuLie;

    /**
     * showAnswer sets this to 2 just before playing the ad, and onRewardVerified resets it to 0
     * after handling a reward.
     */
    private int hintMode = 0;  // 观看视频后的提示类型：0-无，1-解题思路，2-正确答案
    /**
     * Cleared each time showPassDialog runs and set after an ad reward is applied, so
     * canShowVideoAd offers the ad at most once per pass view.
     */
    private boolean rewardClaimed;
    /**
     * The sign tells onRewardVerified whether to refund a deduction (negative) or double a reward
     * (positive); 0 means nothing was settled and no ad is offered.
     */
    int addedGold = 0; // 本题结算的学分（负数为扣除）
    /**
     * Callbacks from the pass view: share text uses the current level, and onDouble starts the ad
     * whose reward later arrives through videoAdListener.onReward.
     */
    PassTextContentView.ActionListener passListener = new PassTextContentView.ActionListener() {
        @Override
        public void onShare() {
            String content = "我通过了" + GameType.getTitle(gameType) + "第" + level + "关，一起来'"
                    + getResString(R.string.app_name) + "'答题吧";
            ShareUtil.shareApp(activity, content);
        }

        @Override
        public void onBack() {
            finish();
        }

        @Override
        public void onNext() {
            // On the last level the screen closes instead of advancing, e.g. with 50 levels,
            // passing level 50 finishes the activity.
            int maxLevel = LevelConfig.getTotalGameLevel(activity, gameType);
            if (level >= maxLevel) {
                finish();
            } else {
                level++;
                showQuestion();
            }
        }

        @Override
        public void onDouble() {
            VideoAdManager.getInstance().showAdDirect();
            UmengGameStats.reportGameAdShowLevelThree(gameType);  //统计：在通关界面，领取奖励点击进入视频广告
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because initView sets the title from gameType; initGame then
        // loads and shows the first question.
        initData();
        initView();
        initGame();
    }

    /**
     * 要在 initView() 之前调用
     */
    private void initData() {
        // The game type name and the starting level (default 1) come from the launching intent.
        gameType = GameType.fromName(getIntent().getStringExtra(KEY_GAME_TYPE));
        level = getIntent().getIntExtra("key_select_level", 1);
        // Preloads the three raw sounds; play is later called only with one of these ids.
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.answerwrong);
    }

    private void initView() {
        tvTitle.setText(GameType.getTitle(gameType));
        rlAnswerA.setVisibility(View.GONE);
        rlAnswerB.setVisibility(View.GONE);
        rlAnswerC.setVisibility(View.GONE);
        rlAnswerD.setVisibility(View.GONE);
        // Signed decimal input lets answers such as "-2.5" reach Double.parseDouble in
        // submitInputAnswer.
        etInputAnswer.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED
                | InputType.TYPE_CLASS_NUMBER);
        etInputAnswer.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etInputAnswer.setSingleLine(true);
        // The keyboard's Done action submits the same way as the submit button; other actions are
        // left to the default handling.
        etInputAnswer.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitInputAnswer();
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 信息流广告
        boolean isLoadAdSuccess = AdManager.getInstance().showNativeExpressView(activity, adContainer);
        adContainer.setVisibility(isLoadAdSuccess ? View.VISIBLE : View.GONE);
        refreshGold();
        VideoAdManager.getInstance().resumeAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the native ad and pauses the video ad, undoing what onResume set up.
        AdManager.getInstance().cleanNativeExpressView(activity);
        VideoAdManager.getInstance().stopAd();
    }

    /**
     * All delayed UI steps of the answer flow and every ad callback are routed through this
     * handler so they run in order on the thread that created the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_ANSWER_RESULT:
                    // msg.obj is the answer text from submitInputAnswer or checkAnswer.
                    showPassDialog(msg.arg1 == ARG_RIGHT, (String) msg.obj);
                    break;
                case WHAT_SHOW_RIGHT_OPTION:
                    setOptionState(msg.arg1, (String) msg.obj);
                    break;
                case 915: // 显示视频广告提示
                    tvVideoAdTip.setVisibility(View.VISIBLE);
                    break;
                case 916: // 隐藏视频广告提示
                    tvVideoAdTip.setVisibility(View.GONE);
                    break;
                case 917: // 过关界面显示视频广告选项
                    // The ad option appears only when canShowVideoAd allows it; answeredRight
                    // decides between doubling a reward and refilling a deduction.
                    if (canShowVideoAd()) {
                        if (answeredRight) {
                            passDialogView.updateDoubleReward(true, true);
                        } else {
                            passDialogView.updateDoubleRefill(true, true);
                        }
                    }
                    break;
                case 918: // 广告关闭
                    // Hides the ad button only while the pass view is open; otherwise the message
                    // has no effect.
                    if (passDialogView != null && passDialogView.isShowing()) {
                        passDialogView.hideDoubleButton();
                    }
                    break;
                // Polls ad readiness: each run checks, notifies if ready, drops any queued poll so
                // only one stays pending, and schedules the next after
                // VideoAdConfig.successTimerMs.
                case 919://检查是否加载成功
                    boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                    Logger.info(TAG + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                    if (isAdLoaded) {
                        onVideoAdReady();
                    }
                    handler.removeMessages(919);
                    handler.sendEmptyMessageDelayed(919, VideoAdConfig.successTimerMs);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.ogactivity_shulie;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(TAG + " onStart***********");
        // Registers the ad listener and starts the 919 polling loop at once rather than waiting
        // for the first interval.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        handler.sendEmptyMessage(919);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending poll ends the self-rescheduling 919 loop once the activity is gone.
        handler.removeMessages(919);
    }

    private void initGame() {
        startTime = System.currentTimeMillis();
        refreshGold();
        startGame();
    }

    private void showLevel() {
        tvLevel.setText("第" + level + "题");
    }

    private void refreshGold() {
        tvGold.setText(UserManager.getGoldText());
    }

    private void startGame() {
        // Beyond the last configured level no question is shown and currentModel stays unset; the
        // user only gets a toast.
        if (level > LevelConfig.getTotalGameLevel(activity, gameType)) {
            btnNextQa.setVisibility(View.GONE);
            showToast("您已经达到了最大关卡，请等待新关卡更新");
            return;
        }
        showQuestion();
    }

    private BMathModel loadModel() {
        currentModel = GameMathLoader.getModel(gameType, level);
        return currentModel;
    }

    /**
     * Resets all per-question UI, loads the model for the current level and lays out either the
     * input box or the option list.
     */
    private void showQuestion() {
        showLevel();
        tvAnalysis.setText("");
        tvAnalysis.setVisibility(View.GONE);
        etInputAnswer.setText("");
        etInputAnswer.setHint("请输入您的答案");
        // The previous button is hidden on the first question.
        if (level <= 1) {
            btnPreQa.setVisibility(View.GONE);
        } else {
            btnPreQa.setVisibility(View.VISIBLE);
        }
        // The next button appears only when stored progress is past this level, e.g. progress 5 at
        // level 3 shows it while level 5 hides it, so unanswered questions cannot be skipped.
        if (UserManager.getCurrentLevel(gameType) <= level) {
            btnNextQa.setVisibility(View.GONE);
        } else {
            btnNextQa.setVisibility(View.VISIBLE);
        }

        BMathModel model = loadModel();
        // A missing model ends the activity rather than showing an empty question.
        if (model == null) {
            showToast("未获取到该等级题目");
            finish();
            return;
        }

        startTime = System.currentTimeMillis();
        // An image narrower than the screen is enlarged toward 96% of screen width, capped at
        // 1.5x. With a 1080-pixel screen, a 400-pixel image gets ratio 1036/400 = 2.59, capped to
        // 1.5, giving 600 pixels, and an 800-pixel image scales by 1.295 to 1036. Images as wide
        // as the screen keep their size.
        if (!TextUtils.isEmpty(model.getImage())) {
            Bitmap resBitmap = AssetLoader.loadBitmap(context, "tutui/" + model.getImage());
            int imgWidth = resBitmap.getWidth();
            int imgHeight = resBitmap.getHeight();
            Logger.debug("resBitmap **********************************imgWidth=" + imgWidth + "  imgHeight=" + imgHeight);
            int maxScreenWidth = ScreenUtil.getScreenWidth(activity);
            if (imgWidth > 0 && imgHeight > 0 && imgWidth < maxScreenWidth) {
                int viewWidth = (maxScreenWidth * 96) / 100;
                float maxWidthPercent = viewWidth / (float) imgWidth;
                final float maxScaleSize = 1.5f;    //设置最大放大比例
                float scalePercent = Math.min(maxWidthPercent, maxScaleSize);
                Logger.debug("resBitmap scalePercent=" + scalePercent + " maxWidthPercent=" + maxWidthPercent
                        + "  viewWidth=" + viewWidth);
                resBitmap = BitmapUtil.scale(resBitmap, (int) (imgWidth * scalePercent),
                        (int) (imgHeight * scalePercent));
                Logger.debug("resBitmap scalePercent=" + scalePercent + " imgWidthScale=" + resBitmap.getWidth()
                        + "  imgHeightScale=" + resBitmap.getHeight());
            }
            ivQaImage.setImageBitmap(resBitmap);
        } else {
            ivQaImage.setImageBitmap(null);
        }

        if (!TextUtils.isEmpty(model.getContent())) {
            // Four leading spaces indent the question text.
            tvQuestion.setText("    " + model.getContent());
        }
        // 根据题型显示输入框或选择题选项，并重置选项状态
        if (model.getQatype() == 1) {//输入框
            layoutInputAnswers.setVisibility(View.VISIBLE);
            layoutChoiceAnswers.setVisibility(View.GONE);
        } else {//选择题
            layoutInputAnswers.setVisibility(View.GONE);
            layoutChoiceAnswers.setVisibility(View.VISIBLE);
            // Options are reset to normal and made clickable again because checkAnswer colours
            // them and disables clicks after an answer.
            setOptionState(STATE_NORMAL, OPTION_A);//还原答案区域的选项状态
            setOptionState(STATE_NORMAL, OPTION_B);
            setOptionState(STATE_NORMAL, OPTION_C);
            setOptionState(STATE_NORMAL, OPTION_D);
            rlAnswerA.setClickable(true);
            rlAnswerB.setClickable(true);
            rlAnswerC.setClickable(true);
            rlAnswerD.setClickable(true);

            // An option with empty text is hidden, so questions with fewer than four choices show
            // only the filled ones.
            if (!TextUtils.isEmpty(model.getAnswerA())) {
                rlAnswerA.setVisibility(View.VISIBLE);
                tvAnswerA.setText(model.getAnswerA());
            } else {
                rlAnswerA.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(model.getAnswerB())) {
                rlAnswerB.setVisibility(View.VISIBLE);
                tvAnswerB.setText(model.getAnswerB());
            } else {
                rlAnswerB.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(model.getAnswerC())) {
                rlAnswerC.setVisibility(View.VISIBLE);
                tvAnswerC.setText(model.getAnswerC());
            } else {
                rlAnswerC.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(model.getAnswerD())) {
                rlAnswerD.setVisibility(View.VISIBLE);
                tvAnswerD.setText(model.getAnswerD());
            } else {
                rlAnswerD.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(value = {R.id.btn_caogao,
            R.id.btn_free,
            R.id.btn_help,
            R.id.btn_input_submit,
            R.id.btn_jiexi,
            R.id.btn_next_qa,
            R.id.btn_pre_qa,
            R.id.rl_answer_a,
            R.id.rl_answer_b,
            R.id.rl_answer_c,
            R.id.rl_answer_d,
    })
    public void onViewClicked(View view) {
        // Next and previous change level by one and reload; their visibility in showQuestion
        // limits which of them can be pressed.
        switch (view.getId()) {
            case R.id.btn_caogao:
                draftView.show(activity);
                break;
            case R.id.btn_next_qa:
                level++;
                showQuestion();
                break;
            case R.id.btn_pre_qa:
                level--;
                showQuestion();
                break;
            case R.id.btn_free:
                showAnswer();
                break;
            case R.id.btn_input_submit:
                submitInputAnswer();
                break;
            case R.id.btn_jiexi:
                showAnalysis();
                break;
            case R.id.rl_answer_a:
                onOptionClick(OPTION_A);
                break;
            case R.id.rl_answer_b:
                onOptionClick(OPTION_B);
                break;
            case R.id.rl_answer_c:
                onOptionClick(OPTION_C);
                break;
            case R.id.rl_answer_d:
                onOptionClick(OPTION_D);
                break;
            default:
                break;
        }
    }

    private void submitInputAnswer() {
        // The text is compared as a double, so "2", "2.0" and "02" all match a right answer of
        // "2".
        String sInputAnswer = etInputAnswer.getText().toString().trim();
        double inputAnswer = 0;
        if (TextUtils.isEmpty(sInputAnswer)) {
            showToast("您还没有输入答案");
            setInputAnswer("");
            return;
        } else {
            try {
                inputAnswer = Double.parseDouble(sInputAnswer);
            } catch (Exception e) {
                e.printStackTrace();
                setInputAnswer("");
                showToast("输入答案格式错误");
                return;
            }
        }
        double rightAnswer = Double.parseDouble(currentModel.getRightAnswer());
        answeredRight = rightAnswer == inputAnswer;
        soundPlayer.play(answeredRight ? R.raw.answerright : R.raw.answerwrong);
        // A wrong input only clears the field and shows a toast, with no pass view and no credit
        // change, so it can be retried. Only a right answer posts the result after 500 ms.
        if (!answeredRight) {
            showToast("输入答案错误");
            setInputAnswer("");
        } else {
            InputMethodUtil.hideKeyboard(activity);
            Message msg = new Message();
            msg.what = WHAT_ANSWER_RESULT;
            msg.arg1 = answeredRight ? ARG_RIGHT : ARG_WRONG;
            msg.obj = sInputAnswer;
            // Removing any queued result first keeps a double submit from opening the pass view
            // twice.
            handler.removeMessages(WHAT_ANSWER_RESULT);
            handler.sendMessageDelayed(msg, 500L);
        }
    }

    private void setInputAnswer(String answer) {
        etInputAnswer.setText(answer);
    }

    @Override
    public void backOnClick(View view) {
        checkAdAndPermission();
    }

    @Override
    public void onBackPressed() {
        checkAdAndPermission();
    }

    public void checkAdAndPermission() {
        // Both back paths end here, and it only closes the activity.
        finish();
    }

    private void onOptionClick(final String option) {
        // Questions already passed are checked at once with no confirmation or charge; only the
        // question at the stored progress point goes through the credit checks.
        boolean isFree = UserManager.getCurrentLevel(gameType) <= level;
        if (!isFree) {
            checkAnswer(option, true);
            return;
        }

        // With zero or negative credits no answer is accepted; the tip mentions the video option
        // only when AppStoreUtil.isAdShowByConfig is true.
        if (UserManager.getGold() <= 0) {
                String tip = AppStoreUtil.isAdShowByConfig() ?
                        "您学分不足，您可以点击'去赚取'或者在其他答题里赚取足够学分后再来作答"
                                + "\n或者也可以等广告加载后点击'答案'观看视频提示答案"
                        : "您学分不足，您可以点击'去赚取'或者在其他答题里赚取足够学分后再来作答";
                showCreditDialog(tip, false, null);
            return;
        }
        int needGold = GoldRules.getMinusGold(gameType, level);
        String tip = "确认提示：\n您确认答案是【" + option + "】吗？若答错将扣除【" + needGold + "】学分哟";
        // When TimeUtil.isDisabled is true, the tip also shows the other tier's deduction from
        // calcMinusGold, the non-VIP amount for VIPs and the VIP amount for others.
        tip = TimeUtil.isDisabled() ?
                (UserManager.isVip()
                        ? "确认提示：\n您确认答案是【" + option + "】吗？若答错将扣除【" + needGold + "】学分（非VIP用户扣"
                        + GoldRules.calcMinusGold(gameType, level, false) + "学分）"
                        : "确认提示：\n您确认答案是【" + option + "】吗？若答错将扣除【" + needGold + "】学分（开通VIP只扣"
                        + GoldRules.calcMinusGold(gameType, level, true) + "学分）")
                : tip;
        AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams
                (tip, true, true, true, true, new DialogCallback() {
                    @Override
                    public void onConfirm(Dialog2 dialog) {
                        checkAnswer(option, true);
                    }

                    @Override
                    public void onCancel(Dialog2 dialog) {

                    }
                });
        // The dialog is left-aligned, 90% of screen width and 38% of height, e.g. 972 by 729 on a
        // 1080 by 1920 screen.
        params.gravity = Gravity.LEFT;
        params.reserved = (ScreenUtil.getScreenWidth(activity) * 90) / 100;
        params.height = (ScreenUtil.getScreenHeight(activity) * 38) / 100;
        AlertDialogs.show(activity, params);
    }

    /**
     * 检查选择题答案
     *
     * @param answer 选中的选项
     */
    private void checkAnswer(String answer, boolean isSingle) {
        // Reloads the model when none is cached, and leaves the screen if the level still has no
        // model.
        if (currentModel == null) {
            currentModel = loadModel();
        }
        if (currentModel == null) {
            showTip("题目异常");
            checkAdAndPermission();
            return;
        }
        // Disabling all options allows one answer per shown question until showQuestion enables
        // them again.
        rlAnswerA.setClickable(false);
        rlAnswerB.setClickable(false);
        rlAnswerC.setClickable(false);
        rlAnswerD.setClickable(false);
        String rightAnswer = currentModel.getRightAnswer();
        answeredRight = rightAnswer.equals(answer);

        setOptionState(answeredRight ? STATE_RIGHT : STATE_WRONG, answer);
        soundPlayer.play(answeredRight ? R.raw.answerright : R.raw.answerwrong);
        // On a wrong pick the chosen option is marked at once, the right one after 200 ms, and the
        // pass view after 1000 ms, so both marks are visible before it opens.
        if (!answeredRight) {
            Message msg2 = new Message();
            msg2.what = WHAT_SHOW_RIGHT_OPTION;
            msg2.arg1 = STATE_RIGHT;
            msg2.obj = rightAnswer;
            handler.sendMessageDelayed(msg2, 200L);
            showToast("答错了哟");
        }
        Message msg = new Message();
        msg.what = WHAT_ANSWER_RESULT;
        msg.arg1 = answeredRight ? ARG_RIGHT : ARG_WRONG;
        msg.obj = answer;
        handler.sendMessageDelayed(msg, 1000L);
    }

    /**
     * 查看解析
     */
    private void showAnalysis() {
        // Reloads the model so the analysis matches the current level even after navigation.
        currentModel = loadModel();  //刷新currentModel
        if (currentModel == null || TextUtils.isEmpty(currentModel.getTips())) {
            showTip("本题暂无解析");
            return;
        }

        // The analysis appears only once stored progress is past this level; for an unanswered
        // question only a toast is shown.
        boolean isFree = UserManager.getCurrentLevel(gameType) <= level;
        if (isFree) {
            showToast("需要答过题后才能看解析哟。");
        } else {
            tvAnalysis.setText("【解析】\n        答案：" + currentModel.getRightAnswer() +
                    "；" + currentModel.getTips());
            tvAnalysis.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查看答案。
     */
    private void showAnswer() {
        // When a video ad is ready, a dialog offers either watching it or paying credits.
        // Otherwise the credits are checked against getMinusGold and, if enough, a pay dialog
        // deducts them before showing the answer.
        currentModel = loadModel();
        if (currentModel == null) {
            showTip("题目异常");
            return;
        }

        // VIP and non-VIP prices are both passed so the dialogs can show the difference between
        // them.
        int goldFzkj = GoldRules.calcMinusGold(gameType, level, true);  //VIP用户的学分
        int goldFzfk = GoldRules.calcMinusGold(gameType, level, false);   //非VIP用户的学分
        String title = "答案";
        boolean isVideoReady = VideoAdManager.getInstance().isVideoReady();
        if (isVideoReady) {     //有视频广告
            CreditDialogs.showCreditDialogAction(activity, isVideoReady, goldFzkj,
                    goldFzfk, title, new CreditDialogs.CreditDialogListener() {
                        @Override
                        public void onWatchVideo() {
                            // hintMode 2 makes onRewardVerified reveal the answer when the reward
                            // arrives, as long as the pass view is not showing.
                            hintMode = 2;
                            VideoAdManager.getInstance().showAdDirect();
                            UmengGameStats.reportGameAdShowLevelTwo(gameType);  //统计：在提示界面，点击进入视频广告
                        }

                        @Override
                        public void onUseCredits(int gold) {
                            // The amount comes from the dialog, and changeGold with a negative
                            // value deducts it and plays the money sound.
                            changeGold(-gold);
                            String answer = "正确答案：" + currentModel.getRightAnswer()
                                    + " \n解题思路：" +  currentModel.getTips();
                            showTextDialog(answer);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {            //无视频广告
            int creditNum = UserManager.getGold();  //已有学分
            int needGold = GoldRules.getMinusGold(gameType, level);   //本次提示需要扣除的学分
            // With too few credits the tip is shown both as a toast and through showCreditHint,
            // and nothing is charged.
            if (creditNum < needGold) {
                String tip = "学分不足，本次提示需要 " + needGold + "学分 ";
                showToast(tip);
                showCreditHint(tip);
            } else {
                final String tip = "本次提示需要扣除【" + needGold + "】学分\n点击确认继续？";
                String tips = GoldRules.buildVipTip(goldFzfk, goldFzkj);
                PayTipDialogs.getInstance().showPayTip(activity, tip + "\n" + tips, new PayTipDialogs.PayTipListener() {
                    @Override
                    public void onSubmit(DialogHolder holder) {
                        changeGold(-needGold);
                        String answer = "正确答案：" + currentModel.getRightAnswer()
                                + " \n解题思路：" +  currentModel.getTips();
                        showTextDialog(answer);
                    }

                    @Override
                    public void onCancel(DialogHolder holder) {

                    }
                });
            }
        }
    }

    private void setOptionState(int checkState, String answer) {
        // A string that is none of the four letters changes nothing, so an input-type answer
        // passed here has no effect.
        if (answer.equals(OPTION_A)) {
            setOptionViews(checkState, rlAnswerA, tvIndexA, tvAnswerA, ivStateA);
        } else if (answer.equals(OPTION_B)) {
            setOptionViews(checkState, rlAnswerB, tvIndexB, tvAnswerB, ivStateB);
        } else if (answer.equals(OPTION_C)) {
            setOptionViews(checkState, rlAnswerC, tvIndexC, tvAnswerC, ivStateC);
        } else if (answer.equals(OPTION_D)) {
            setOptionViews(checkState, rlAnswerD, tvIndexD, tvAnswerD, ivStateD);
        }
    }

    private void setOptionViews(int checkState, RelativeLayout rlAnswer, TextView tvIndex, TextView tvAnswer, ImageView iv) {
        // Text colours and the tick or cross icon follow the state; the normal state uses
        // INVISIBLE rather than GONE so the option row keeps its layout.
        if (checkState == STATE_WRONG) {//错误
            tvIndex.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_wrong));
            tvAnswer.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_wrong));
            iv.setImageResource(R.drawable.icon_choiceqa_wrong);
            iv.setVisibility(View.VISIBLE);
        } else if (checkState == STATE_RIGHT) {//正确
            tvIndex.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_right));
            tvAnswer.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_right));
            iv.setImageResource(R.drawable.icon_choiceqa_right);
            iv.setVisibility(View.VISIBLE);
        } else {//正常状态
            tvIndex.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_normal));
            tvAnswer.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_normal));
            iv.setImageResource(0);//清空
            iv.setVisibility(View.INVISIBLE);
        }
    }


    private void changeGold(int gold) {
        // Negative values deduct credits; the money sound plays only when the amount is non-zero.
        UserManager.addGold(gold);
        refreshGold();
        if (gold != 0) {
            soundPlayer.play(R.raw.money);
        }
    }

    /**
     * 结算本题学分并显示过关对话框
     */
    private void showPassDialog(boolean isRight, String answer) {
        // Clears the per-question reward state before settling, so ad handling in canShowVideoAd
        // and onRewardVerified sees this question's values.
        rewardClaimed = false;
        addedGold = 0;
        long currentTime = System.currentTimeMillis();
        long dura = currentTime - startTime;
        int duraSecond = (int) dura / 1000;
        startTime = currentTime;
        // Settles only at the stored progress point: a right answer earns calcGoldReward and a
        // wrong one loses calcMinusGold at the user's VIP rate. Either way passLevel stores level
        // + 1, e.g. finishing level 3 sets progress to 4. Replaying a passed level leaves
        // addedGold at 0.
        boolean isFree = UserManager.getCurrentLevel(gameType) <= level;
        if (isFree) {
            addedGold = isRight ? GoldRules.calcGoldReward(gameType, level, false) :
                    -GoldRules.calcMinusGold(gameType, level, UserManager.isVip());
            UserManager.passLevel(gameType, addedGold, level + 1, 0);
            refreshGold();
            soundPlayer.play(R.raw.money);
        }
        Logger.info(TAG + " showPassDialog addGold=" + addedGold);
        String answerM = "";
        if (!TextUtils.isEmpty(currentModel.getTips())) {
            answerM = " 解释：" + currentModel.getTips();
        }
        int maxLevel = LevelConfig.getTotalGameLevel(activity, gameType);
        String passTip = "";
        // On the last level a completion message replaces the explanation text.
        if (level >= maxLevel) {
            passTip = "您已经答完了" + GameType.getTitle(gameType) + "当前所有题目，请在关于我们页面"
                    + "联系我们添加新题目，或者也可以在意见反馈页面直接提交";
        } else {
            passTip = answerM;
        }

        passDialogView.showIdiom(activity, gameType, level, passTip, addedGold, isRight, passListener);
        // The ad option is offered only when credits changed and canShowVideoAd passes. If an ad
        // is ready, message 917 enables it after 500 ms; otherwise the view is updated with the ad
        // flag off.
        if (canShowVideoAd()
                && addedGold != 0) {
            //视频广告已加载时延迟显示广告选项，否则直接显示无广告状态
            boolean isAdReady = VideoAdManager.getInstance().isVideoReady();
            if (isAdReady) {
                handler.sendEmptyMessageDelayed(917, 500L);
            } else {
                if (isRight) {
                    passDialogView.updateDoubleReward(false, true);
                } else {
                    passDialogView.updateDoubleRefill(false, true);
                }
            }
        }
    }

    /**
     * Ad events are forwarded to the handler or to onRewardVerified so UI changes follow the same
     * path as the answer flow.
     */
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {

        @Override
        public void onAdShowReady() {
            Logger.info(TAG, "onAdShowReady");
            // A newly ready ad tries to enable the option in an open pass view; message 917 itself
            // checks whether that is allowed.
            handler.sendEmptyMessage(917);
        }

        @Override
        public void onAdShow() { // 广告曝光
            Logger.info(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {// 广告点击
            Logger.info(TAG, "onAdClick");
        }

        @Override
        public void onAdClose() { // 广告关闭
            Logger.info(TAG, "onAdClose");
            // Closing the ad hides both the pass view's ad button and the ad tip.
            handler.sendEmptyMessage(918);//取消“视频广告”单选按钮
            handler.sendEmptyMessage(916);
        }

        @Override
        public void onReward() { // 广告奖励
            Logger.info(TAG, "onReward");
            onRewardVerified();
        }
    };

    private void onVideoAdReady() {
        // Called from each polling cycle while an ad is ready: it shows the ad tip and retries
        // enabling the pass view option.
        handler.sendEmptyMessage(915);
        handler.sendEmptyMessage(917);
    }

    private boolean canShowVideoAd() {
        // The ad is allowed only while the pass view is open, before a reward was claimed for it,
        // when AdManager permits ads, and when RewardDoubleDao has no record for this game type
        // and level. That record makes the bonus once per level.
        if (passDialogView != null && passDialogView.isShowing()) {
            if (rewardClaimed) {
                return false;
            }
            if (!AdManager.isShowADView()) {
                return false;
            }
            boolean showed = RewardDoubleDao.getInstance(activity).isReward(gameType, level, 0);
            if (showed) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 视频广告奖励回调时调用
     */
    protected void onRewardVerified() {
        String tip = "";
        // With the pass view open, a deduction is refunded or a doubled reward added. If addedGold
        // is -5, passGold is 5 and the total shown is 0. If addedGold is 10 and calcGoldReward
        // with true gives 20, the total shown is 30.
        if (passDialogView.isShowing()) {
            boolean isWrong = addedGold < 0;
            int passGold = isWrong ? Math.abs(addedGold) : GoldRules.calcGoldReward(gameType, level, true);//补回或加倍的学分
            int hintGold = addedGold + passGold;
            UserManager.addGold(passGold);
            refreshGold();
            handler.sendEmptyMessage(918);//取消单选按钮
            handler.sendEmptyMessage(916);//隐藏广告提示
            passDialogView.setTvGold(hintGold);
            tip = isWrong ? "本次答错扣除的：" + addedGold + "学分已为您补回，最终扣除额为：" + passGold + " 学分"
                    : "成功获得加倍：学分" + passGold + " 学分；\n本次过关总共获得：" + hintGold + "学分";
            showToast(tip);
            rewardClaimed = true;
            // Saving the record makes canShowVideoAd refuse this level from then on.
            RewardDoubleDao.getInstance(activity).saveReward(gameType, level, 0);
            FanBeiUtil.addUsedTestNum();
        } else if (hintMode == 1) {
            tip = "解题思路：" + currentModel.getTips();
            showToast(tip);
        } else if (hintMode == 2) {
            tip = "正确答案：" + currentModel.getRightAnswer() + " \n解题思路："
                    + currentModel.getTips();
            showToast(tip);
            checkAnswer(currentModel.getRightAnswer(), false);
        }

        showTextDialog(tip);
        // Resetting the mode keeps a later reward from repeating this hint.
        hintMode = 0;
    }

    /**
     * 直接弹对话框显示
     */
    private void showTextDialog(String tip) {
        // Used for answers and ad-reward messages: a scrollable, left-aligned dialog with no
        // cancel button, 95% of screen width and 47% of height, which can be dismissed by touching
        // outside it.
        AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(tip, true, true, null);
        params.cancelText = null;
        params.scrollable = true;
        params.canceledOnTouchOutside = true;
        params.height = (ScreenUtil.getScreenHeight(activity) * 47) / 100;
        params.reserved = (ScreenUtil.getScreenWidth(activity) * 95) / 100;
        params.gravity = Gravity.LEFT;
        AlertDialogs.show(activity, params);
    }

}
