package com.zenralor.stay.players.idiomQA.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.players.idiomQA.model.IdiomQA;
import com.zenralor.stay.players.idiomQA.model.QAType;
import com.zenralor.stay.util.appstore.AppStoreUtil;

/**
 * 成语错字、成语拼音题：显示题目和选项，点选一个选项即作答，每题只能作答一次
 */
public class IdiomQAView extends RelativeLayout {

    @BindView(R.id.tv_question)
    TextView questionText;
    @BindView(R.id.ll_options)
    LinearLayout optionLayout;
    @BindView(R.id.btn_help)
    Button helpButton;
    @BindView(R.id.btn_answer)
    Button answerButton;
    @BindView(R.id.btn_tishi)
    Button tipButton;

    private Activity activity;
    private GameCallBack gameCallBack;
    private IdiomQA qa;
    private boolean answered;

    public interface GameCallBack {
        void onAnswerResult(boolean isRight, IdiomQA qa);

        void onHelpClick();

        void onTipClick();

        void onAnswerClick();
    }

    public IdiomQAView(Context context) {
        super(context);
        initView(context);
    }

    public IdiomQAView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IdiomQAView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.plview_idiomqa_game, this, true);
        ViewBinder.bind(this, rootView);
        helpButton.setVisibility(AppStoreUtil.isHelpEnabled() ? VISIBLE : INVISIBLE);
        tipButton.setVisibility(AppStoreUtil.isTipEnabled() ? VISIBLE : GONE);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setGameCallBack(GameCallBack gameCallBack) {
        this.gameCallBack = gameCallBack;
    }

    public Button getBtnAnswer() {
        return answerButton;
    }

    //显示题目：index 为关内第几题（0开始）
    public void showQuestion(IdiomQA qa, int index) {
        this.qa = qa;
        answered = false;
        String tip = qa.getQAType() == QAType.error ? "找出成语中的错别字" : "选出成语的正确读音";
        questionText.setText("第" + (index + 1) + "题：" + tip + "\n\n" + qa.getTitle());

        optionLayout.removeAllViews();
        if (qa.getOptions() == null) {
            return;
        }
        int margin = ScreenUtil.dp2px(getContext(), 6);
        for (String option : qa.getOptions()) {
            TextView optionView = new TextView(getContext());
            optionView.setText(option);
            optionView.setTextSize(18);
            optionView.setGravity(Gravity.CENTER);
            optionView.setPadding(margin, margin, margin, margin);
            optionView.setBackgroundResource(R.drawable.shape_choice_ans_normal);
            optionView.setOnClickListener(v -> onOptionClick((TextView) v));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = margin;
            optionLayout.addView(optionView, params);
        }
    }

    //选项与 getRight 相同即答对
    private void onOptionClick(TextView optionView) {
        if (answered) {
            return;
        }
        answered = true;
        boolean isRight = optionView.getText().toString().equals(qa.getRight());
        optionView.setBackgroundResource(isRight ? R.drawable.shape_choice_ans_right : R.drawable.shape_choice_ans_wrong);
        if (gameCallBack != null) {
            gameCallBack.onAnswerResult(isRight, qa);
        }
    }

    @OnClick(ids = {R.id.btn_help, R.id.btn_answer, R.id.btn_tishi})
    public void onButtonClick(View view) {
        if (gameCallBack == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_help:
                gameCallBack.onHelpClick();
                break;
            case R.id.btn_answer:
                gameCallBack.onAnswerClick();
                break;
            case R.id.btn_tishi:
                gameCallBack.onTipClick();
                break;
        }
    }
}
