/*
 * Renders a sequence of multiple-choice questions with up to five options, A to E, and parses each
 * question's text and options from HTML with remotely fetched images. showQuestions stores the
 * list and listener. bindCurrentQuestion then resets option styles and texts and staggers the
 * options' reappearance through hideHandler. A tap on an option goes through onAnswerClick to
 * submitAnswer, which locks the options, marks the choice, reports it to the listener and posts to
 * handler either the next bind after one second or the final result. curIndex, currentQuestion and
 * each question's myAnswer carry the state across these steps, and getRightAnswerNum reads the
 * recorded answers at the end.
 */
package com.zenralor.stay.players.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger2;
import com.zenralor.stay.R;
import com.zenralor.stay.players.choiceGame.model.ChoiceQuestion;
import com.zenralor.stay.ui.view.html.ImageTagHandler;
import com.zenralor.stay.util.appstore.AppStoreUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

public class ChoiceQAView extends RelativeLayout {
    /**
     * Each option letter has a row layout, a letter label, an answer text and a state icon, bound
     * by id from view_choiceqa through ViewBinder in initView.
     */
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_index_a)
    TextView tvIndexA;
    @BindView(R.id.tv_answer_a)
    TextView tvAnswerA;
    @BindView(R.id.rl_answer_a)
    RelativeLayout rlAnswerA;
    @BindView(R.id.tv_index_b)
    TextView tvIndexB;
    @BindView(R.id.tv_answer_b)
    TextView tvAnswerB;
    @BindView(R.id.rl_answer_b)
    RelativeLayout rlAnswerB;
    @BindView(R.id.tv_index_c)
    TextView tvIndexC;
    @BindView(R.id.tv_answer_c)
    TextView tvAnswerC;
    @BindView(R.id.rl_answer_c)
    RelativeLayout rlAnswerC;
    @BindView(R.id.tv_index_d)
    TextView tvIndexD;
    @BindView(R.id.tv_answer_d)
    TextView tvAnswerD;
    @BindView(R.id.rl_answer_d)
    RelativeLayout rlAnswerD;
    @BindView(R.id.tv_index_e)
    TextView tvIndexE;
    @BindView(R.id.tv_answer_e)
    TextView tvAnswerE;
    @BindView(R.id.rl_answer_e)
    RelativeLayout rlAnswerE;

    @BindView(R.id.iv_state_a)
    ImageView ivStateA;
    @BindView(R.id.iv_state_b)
    ImageView ivStateB;
    @BindView(R.id.iv_state_c)
    ImageView ivStateC;
    @BindView(R.id.iv_state_d)
    ImageView ivStateD;
    @BindView(R.id.iv_state_e)
    ImageView ivStateE;

    /**
     * Shown and hidden together with btnFree in toggleFreeButton.
     */
    @BindView(R.id.tv_videoad_tip)
    TextView tvVideoAdTip;
    @BindView(R.id.btn_help)
    Button btnHelp;
    @BindView(R.id.btn_free)
    Button btnFree;
    @BindView(R.id.btn_tishi)
    Button btnHint;

    /**
     * Letters stored in myAnswer and compared with getRightAnswer, so the right answer must use
     * these same uppercase letters to match.
     */
    private static final String OPTION_A = "A";
    private static final String OPTION_B = "B";
    private static final String OPTION_C = "C";
    private static final String OPTION_D = "D";
    private static final String OPTION_E = "E";
    /**
     * Style codes for applyOptionStyle; any value other than RIGHT or WRONG falls back to the
     * normal style, and bindCurrentQuestion passes the literal 0 for it.
     */
    private static final int ANSWER_STATE_NORMAL = 0;
    private static final int ANSWER_STATE_RIGHT = 1;
    private static final int ANSWER_STATE_WRONG = 2;

    /**
     * What codes for handler; hideHandler uses 101 to 105 as its own codes, but it is a separate
     * Handler, so the two sets never reach each other.
     */
    private static final int MSG_SHOW_ANSWER = 101;
    private static final int MSG_NEXT_QUESTION = 102;
    private static final int MSG_SHOW_RESULT = 103;
    /**
     * Passed to ImageTagHandler when the question text is parsed; set by showQuestions.
     */
    public Activity activity;

    public List<ChoiceQuestion> questionInfos;
    /**
     * Index of the question shown; submitAnswer advances it before the next bind, so after the
     * last answer it equals the list size.
     */
    public int curIndex = 0;
    /**
     * The question that option taps are scored against; only bindCurrentQuestion replaces it, so
     * it stays the just-answered question during the one-second delay.
     */
    private ChoiceQuestion currentQuestion;
    private Context context;
    private AnswerListener listener;

    /**
     * Fetches each image from its URL on a worker thread, which the caller waits for, and sizes it
     * against the question text size; any failure to load yields null.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String s) {
            Drawable drawable = null;
            try {
                URL url = new URL(s);
                // The stream is closed by try-with-resources; any exception inside surfaces from
                // get() as an ExecutionException and is caught below.
                FutureTask<Drawable> fetch = new FutureTask<>(() -> {
                    try (InputStream in = url.openStream()) {
                        return Drawable.createFromStream(in, "");
                    }
                });
                new Thread(fetch).start();
                // get() blocks the calling thread until the download finishes, so Html.fromHtml
                // returns only after every image in the text has been fetched.
                drawable = fetch.get();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (drawable == null) {
                return null;
            }

            // Holds the question's text size in pixels, not a width; images are scaled against it.
            int measureWidth = (int) tvQuestion.getTextSize();
            Logger2.log("imgGetter tvQuestion width=" + tvQuestion.getMeasuredWidth() + " tvAnswerAW="
                    + tvAnswerA.getMeasuredWidth() + " height=" + tvAnswerA.getMeasuredHeight()
                    + " textSizePx=" + measureWidth);

            int width = ScreenUtil.dp2px(context, drawable.getIntrinsicWidth());
            int height = ScreenUtil.dp2px(context, drawable.getIntrinsicHeight());
            // Ratio of text size to image height, floored at 1.3, so the branch below always runs
            // and every image grows by at least 30%. Example: text size 42 with a 100x60 image
            // gives 0.7, raised to 1.3, for bounds of 130x78; text size 120 gives 2.0, for bounds
            // of 200x120.
            float degree = measureWidth / (float) height;
            if (degree < 1.3f) {
                degree = 1.3f;
            }
            int newWidth = width;
            int newHeight = height;
            if (degree > 1) {
                newWidth = (int) (width * degree);
                newHeight = (int) (height * degree);
            }
            Logger2.log("imgGetter width=" + width + "   height=" + height + " newWidth=" + newWidth
                    + "  newHeight=" + newHeight + "  degree=" + degree);
            // Html.fromHtml lays the image out at these bounds, so they set its on-screen size.
            drawable.setBounds(0, 0, newWidth, newHeight);

            return drawable;
        }
    };

    public ChoiceQAView(Context context) {
        super(context);
        initView(context);

    }

    public ChoiceQAView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public ChoiceQAView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout attached to this view, binds the annotated fields, and keeps all five
     * option rows GONE until a question is bound; the help button appears only when AppStoreUtil's
     * ad switch is on.
     */
    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_choiceqa, this, true);
        ViewBinder.bind(this, rootView);
        rlAnswerA.setVisibility(View.GONE);
        rlAnswerB.setVisibility(View.GONE);
        rlAnswerC.setVisibility(View.GONE);
        rlAnswerD.setVisibility(View.GONE);
        rlAnswerE.setVisibility(View.GONE);
        // Each button forwards to the listener only if one has been set, so taps before
        // showQuestions are ignored.
        btnHelp.setOnClickListener(v -> onHelpClick(v));
        btnFree.setOnClickListener(v -> onFreeClick(v));
        btnHint.setOnClickListener(v -> onTiShiClick(v));
        btnHelp.setVisibility(AppStoreUtil.isAdSwitchOn() ? VISIBLE : GONE);
    }

    private void onHelpClick(View v) {
        if (listener != null) {
            listener.onHelp();
        }
    }

    private void onFreeClick(View v) {
        if (listener != null) {
            listener.onFree();
        }
    }

    private void onTiShiClick(View v) {
        if (listener != null) {
            listener.onHint();
        }
    }

    /**
     * Wraps the single question in a one-element list so that the same flow, including the result
     * callback, applies to it.
     */
    public void showQuestion(Activity activity, ChoiceQuestion questionInfo, AnswerListener l) {
        List<ChoiceQuestion> list = new ArrayList<>();
        list.add(questionInfo);
        showQuestions(activity, list, l);
    }

    /**
     * Resets curIndex to 0 and replaces the list and the listener; an empty or null list binds
     * nothing and leaves the previous question on screen.
     */
    public void showQuestions(Activity activity, List<ChoiceQuestion> questions, AnswerListener answerListener) {
        this.activity = activity;
        this.listener = answerListener;
        questionInfos = questions;
        curIndex = 0;
        if (CollectionUtils.isEmpty(questions)) {
            return;
        }
        bindCurrentQuestion();
    }

    public List<ChoiceQuestion> getQuestionInfos() {
        return questionInfos;
    }

    public int getCurIndex() {
        return curIndex;
    }

    /**
     * Shows or hides the free button and its video tip together, and returns the button so the
     * caller can adjust it further.
     */
    public Button toggleFreeButton(boolean show) {
        btnFree.setVisibility(show ? VISIBLE : GONE);
        tvVideoAdTip.setVisibility(show ? VISIBLE : GONE);
        return btnFree;
    }

    public Button getBtnFree() {
        return btnFree;
    }

    public Button getBtnHelp() {
        return btnHelp;
    }

    public Button getBtnTiShi() {
        return btnHint;
    }

    /**
     * Requires a non-empty questionInfos, which showQuestions checks before calling.
     */
    private void bindCurrentQuestion() {
        // Clamps an index past the end to the last question; for example, index 3 on a three-item
        // list rebinds question 2.
        if (curIndex >= questionInfos.size()) {
            curIndex = questionInfos.size() - 1;
        }
        currentQuestion = questionInfos.get(curIndex);
        // Clears the previous question's right and wrong colors and icons, and re-enables the taps
        // that submitAnswer turned off.
        setOptionState(0, OPTION_A);
        setOptionState(0, OPTION_B);
        setOptionState(0, OPTION_C);
        setOptionState(0, OPTION_D);
        setOptionState(0, OPTION_E);
        rlAnswerA.setClickable(true);
        rlAnswerB.setClickable(true);
        rlAnswerC.setClickable(true);
        rlAnswerD.setClickable(true);
        rlAnswerE.setClickable(true);
        // Question text may contain images fetched by imageGetter and tags handled by
        // ImageTagHandler; LinkMovementMethod makes the links in it tappable.
        tvQuestion.setText(Html.fromHtml(currentQuestion.getQuestion(), imageGetter, new ImageTagHandler(activity, -1)));
        tvQuestion.setMovementMethod(LinkMovementMethod.getInstance());
        Logger2.log("getAnswerA==" + currentQuestion.getAnswerA());
        Logger2.log("getAnswerA==" + currentQuestion.toString());
        // For A and B only the text is hidden when the answer is empty; the row keeps its current
        // visibility, and hideOptionsAnimated later makes both rows reappear regardless.
        if (!TextUtils.isEmpty(currentQuestion.getAnswerA())) {
            rlAnswerA.setVisibility(View.VISIBLE);
            tvAnswerA.setVisibility(View.VISIBLE);
            tvAnswerA.setText(Html.fromHtml(currentQuestion.getAnswerA(), imageGetter, null));
        } else {
            tvAnswerA.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(currentQuestion.getAnswerB())) {
            rlAnswerB.setVisibility(View.VISIBLE);
            tvAnswerB.setVisibility(View.VISIBLE);
            tvAnswerB.setText(Html.fromHtml(currentQuestion.getAnswerB(), imageGetter, null));
        } else {
            tvAnswerB.setVisibility(INVISIBLE);
        }
        // For C to E an empty answer hides the whole row, and since hideOptionsAnimated schedules
        // only visible rows, that row stays hidden.
        if (!TextUtils.isEmpty(currentQuestion.getAnswerC())) {
            rlAnswerC.setVisibility(View.VISIBLE);
            tvAnswerC.setText(Html.fromHtml(currentQuestion.getAnswerC(), imageGetter, null));
        } else {
            rlAnswerC.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(currentQuestion.getAnswerD())) {
            rlAnswerD.setVisibility(View.VISIBLE);
            tvAnswerD.setText(Html.fromHtml(currentQuestion.getAnswerD(), imageGetter, null));
        } else {
            rlAnswerD.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(currentQuestion.getAnswerE())) {
            rlAnswerE.setVisibility(View.VISIBLE);
            tvAnswerE.setText(Html.fromHtml(currentQuestion.getAnswerE(), imageGetter, null));
        } else {
            rlAnswerE.setVisibility(INVISIBLE);
        }

        // Must run after the visibility choices above, because it reads them to decide which rows
        // to schedule.
        hideOptionsAnimated();
    }

    public ChoiceQuestion getCurQuestionInfo() {
        return currentQuestion;
    }

    /**
     * Maps an option letter to its row's views; letters other than A to E change nothing.
     */
    private void setOptionState(int answerState, String optionNum) {

        if (optionNum.equals(OPTION_A)) {
            applyOptionStyle(answerState, rlAnswerA, tvIndexA, tvAnswerA, ivStateA);
        } else if (optionNum.equals(OPTION_B)) {
            applyOptionStyle(answerState, rlAnswerB, tvIndexB, tvAnswerB, ivStateB);
        } else if (optionNum.equals(OPTION_C)) {
            applyOptionStyle(answerState, rlAnswerC, tvIndexC, tvAnswerC, ivStateC);
        } else if (optionNum.equals(OPTION_D)) {
            applyOptionStyle(answerState, rlAnswerD, tvIndexD, tvAnswerD, ivStateD);
        } else if (optionNum.equals(OPTION_E)) {
            applyOptionStyle(answerState, rlAnswerE, tvIndexE, tvAnswerE, ivStateE);
        }
    }

    /**
     * Sets the background, the text colors and the state icon; the normal state clears the icon
     * and makes it INVISIBLE, so the row keeps its layout.
     */
    private void applyOptionStyle(int answerState, RelativeLayout rlContent, TextView tvIndex, TextView tvAnswer, ImageView ivState) {
        if (answerState == ANSWER_STATE_WRONG) {
            rlContent.setBackgroundResource(R.drawable.shape_choice_ans_wrong);
            tvIndex.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_wrong));
            tvAnswer.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_wrong));
            ivState.setImageResource(R.drawable.icon_choiceqa_wrong);
            ivState.setVisibility(VISIBLE);
        } else if (answerState == ANSWER_STATE_RIGHT) {
            rlContent.setBackgroundResource(R.drawable.shape_choice_ans_right);
            tvIndex.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_right));
            tvAnswer.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_right));
            ivState.setImageResource(R.drawable.icon_choiceqa_right);
            ivState.setVisibility(VISIBLE);
        } else {
            rlContent.setBackgroundResource(R.drawable.shape_choice_ans_normal);
            tvIndex.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_normal));
            tvAnswer.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_normal));
            ivState.setImageResource(0);
            ivState.setVisibility(INVISIBLE);
        }
    }


    /**
     * The annotation lists the five option rows, and the switch turns the tapped row's id into its
     * letter.
     */
    @OnClick({R.id.rl_answer_a, R.id.rl_answer_b, R.id.rl_answer_c, R.id.rl_answer_d, R.id.rl_answer_e})
    public void onAnswerClick(View view) {
        switch (view.getId()) {
            case R.id.rl_answer_a:
                submitAnswer(OPTION_A);
                break;
            case R.id.rl_answer_b:
                submitAnswer(OPTION_B);
                break;
            case R.id.rl_answer_c:
                submitAnswer(OPTION_C);
                break;
            case R.id.rl_answer_d:
                submitAnswer(OPTION_D);
                break;
            case R.id.rl_answer_e:
                submitAnswer(OPTION_E);
                break;
            default:
                break;
        }
    }

    /**
     * Rows are made unclickable first so a second tap cannot score the same question twice;
     * bindCurrentQuestion re-enables them.
     */
    private void submitAnswer(String option) {
        rlAnswerA.setClickable(false);
        rlAnswerB.setClickable(false);
        rlAnswerC.setClickable(false);
        rlAnswerD.setClickable(false);
        rlAnswerE.setClickable(false);
        String rightOption = currentQuestion.getRightAnswer();
        currentQuestion.myAnswer = option;
        // Compares the letters exactly, so a different case or extra spaces in the stored right
        // answer make every choice wrong.
        boolean isRight = rightOption.equals(option);//当前题目是否答对
        setOptionState(isRight ? ANSWER_STATE_RIGHT : ANSWER_STATE_WRONG, option);
        // On a wrong answer the chosen row turns to the wrong style at once, and the correct row
        // turns to the right style 400 ms later via MSG_SHOW_ANSWER, which carries the state in
        // arg1 and the letter in obj.
        if (!isRight) {
            Message message = new Message();
            message.what = MSG_SHOW_ANSWER;
            message.arg1 = ANSWER_STATE_RIGHT;
            message.obj = rightOption;
            handler.sendMessageDelayed(message, 400);
        }
        // Advanced before the listener runs, so getCurIndex inside onAnswer already points at the
        // next question. Example: with three questions, answering the third makes curIndex 3,
        // which is not below 3, so the result is posted after 10 ms instead of a next question
        // after one second.
        curIndex++;
        Logger2.log("ChoiceQAView onAnsClick ansIndex=" + option + " isRight=" + isRight + " curIndex=" + curIndex + "  size=" + getQuestionSize());
        // Needs the listener passed to showQuestions; it is called here and in MSG_SHOW_RESULT
        // with no null check.
        listener.onAnswer(currentQuestion, isRight);
        if (curIndex < getQuestionSize()) {
            handler.sendEmptyMessageDelayed(MSG_NEXT_QUESTION, 1000);//下一题
        } else {
            handler.sendEmptyMessageDelayed(MSG_SHOW_RESULT, 10);//最后答完结果
        }
    }

    private int getQuestionSize() {
        return CollectionUtils.isEmpty(questionInfos) ? 0 : questionInfos.size();
    }

    /**
     * Counts the questions whose recorded myAnswer equals their right answer; unanswered
     * questions, with an empty myAnswer, count as not right.
     */
    public int getRightAnswerNum() {
        int count = 0;
        for (ChoiceQuestion questionInfo : questionInfos) {
            if (!TextUtils.isEmpty(questionInfo.myAnswer) && questionInfo.myAnswer.equals(questionInfo.getRightAnswer())) {
                count++;
            }
        }
        return count;
    }

    /**
     * onHelp, onFree and onHint come from the three buttons; onAnswer fires once per tapped
     * answer, and onResult fires after the last question is answered.
     */
    public interface AnswerListener {
        void onHelp();

        void onFree();

        void onHint();

        void onAnswer(ChoiceQuestion questionInfo, boolean isToRight);

        void onResult(int rightNum, List<ChoiceQuestion> questionInfos);
    }

    /**
     * Created without a Looper, it runs messages on the thread that built the view; its pending
     * messages are removed in onDetachedFromWindow.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_ANSWER:
                    setOptionState(msg.arg1, (String) msg.obj);
                    break;
                case MSG_NEXT_QUESTION:
                    // Binds the question at curIndex, which submitAnswer has already advanced.
                    bindCurrentQuestion();
                    break;
                case MSG_SHOW_RESULT:
                    listener.onResult(getRightAnswerNum(), questionInfos);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each code makes one option row reappear, from row A for 101 through row E for 105.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    fadeInView(rlAnswerA);
                    break;
                case 102:
                    fadeInView(rlAnswerB);
                    break;
                case 103:
                    fadeInView(rlAnswerC);
                    break;
                case 104:
                    fadeInView(rlAnswerD);
                    break;
                case 105:
                    fadeInView(rlAnswerE);
                    break;
                default:
                    break;
            }
        }
    };

    // Hides the options and lets them reappear one after another
    private void hideOptionsAnimated() {
        // A and B are always scheduled, at 0 and 100 ms; C, D and E are scheduled at 200, 300 and
        // 400 ms only if bindCurrentQuestion left them VISIBLE, so rows hidden there stay hidden.
        rlAnswerA.setVisibility(INVISIBLE);
        hideHandler.sendEmptyMessageDelayed(101, 0);
        rlAnswerB.setVisibility(INVISIBLE);
        hideHandler.sendEmptyMessageDelayed(102, 100);
        if (rlAnswerC.getVisibility() == VISIBLE) {
            rlAnswerC.setVisibility(INVISIBLE);
            hideHandler.sendEmptyMessageDelayed(103, 200);
        }
        if (rlAnswerD.getVisibility() == VISIBLE) {
            rlAnswerD.setVisibility(INVISIBLE);
            hideHandler.sendEmptyMessageDelayed(104, 300);
        }
        if (rlAnswerE.getVisibility() == VISIBLE) {
            rlAnswerE.setVisibility(INVISIBLE);
            hideHandler.sendEmptyMessageDelayed(105, 400);
        }
    }

    private void fadeInView(View v) {
        // The row is made VISIBLE before the chained call with 700L receives it.
        v.setVisibility(View.VISIBLE);
        com.github.a.a.e.a(new View[]{v}).a(700L).l().g();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending reveal, next-question and result messages, so none of them runs or
        // calls the listener after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
