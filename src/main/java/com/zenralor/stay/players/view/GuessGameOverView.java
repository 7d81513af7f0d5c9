/*
 * Shows an end-of-round panel with an idiom's pinyin, name and explanation, an optional gold
 * change, and share, next and back buttons. initView inflates the layout, sizes the content box by
 * device type, and wires the three buttons to the GameOverListener stored by the latest showResult
 * or showMessage call. showResult fills every field, including the pass or fail image and colors.
 * showMessage sets only the texts and hides gold and share, so the other fields keep what the
 * previous call set.
 */
package com.zenralor.stay.players.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.lanrivel.pub.util.screen.ScreenUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.classify.moreidiom.view.MIBtnCollect;
import com.zenralor.stay.util.appstore.AppStoreUtil;

public class GuessGameOverView extends PercentRelativeLayout {

    private Button btnShare;
    private Button btnNext;
    private Button btnBack;
    private MIBtnCollect btnCollect;
    private TextView tvPinYin;
    private TextView tvName;
    private TextView tvContent;
    private TextView tvGold;
    private TextView tvGoldReward;
    private RelativeLayout rlGold;
    private RelativeLayout rlInnerContent;
    private RelativeLayout rlOutContent;
    private ImageView ivGameOver;
    private Context context;
    private GameOverListener listener;

    public GuessGameOverView(Context context) {
        super(context);
        initView(context);
    }

    public GuessGameOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuessGameOverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("WrongViewCast")
    private void initView(Context context) {
        this.context = context;
        // Inflated into this view, so the findViewById calls below search its children.
        LayoutInflater.from(context).inflate(R.layout.pldia_game_over, this);
        btnShare = findViewById(R.id.btn_share);
        btnNext = findViewById(R.id.btn_next);
        tvPinYin = findViewById(R.id.tv_pin_yin);
        tvName = findViewById(R.id.tv_name);
        tvContent = findViewById(R.id.tv_content);
        tvGold = findViewById(R.id.tv_gold);
        rlGold = findViewById(R.id.rl_gold);
        ivGameOver = findViewById(R.id.iv_gameover);
        tvGoldReward = findViewById(R.id.tv_gold_reward);
        btnBack = findViewById(R.id.btn_back);
        rlInnerContent = findViewById(R.id.rl_inner_content);
        rlOutContent = findViewById(R.id.rl_outcontent);
        btnCollect = findViewById(R.id.btn_idiom_collect);
        LayoutParams lp = (LayoutParams) rlOutContent.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = lp.getPercentLayoutInfo();
        // The content box takes half the width on tablets and 85% otherwise; requestLayout applies
        // the changed percent.
        if (ScreenUtil.isTablet(context)) {
            info.widthPercent = 0.5f;
        } else {
            info.widthPercent = 0.85f;
        }
        rlOutContent.requestLayout();
        // Taps reach a listener only after a show call has set one.
        btnShare.setOnClickListener(v -> onShareClick(v));
        btnNext.setOnClickListener(v -> onNextClick(v));
        btnBack.setOnClickListener(v -> onBackClick(v));
    }

    private void onShareClick(View v) {
        if (listener != null) {
            listener.onShare();
        }
    }

    private void onNextClick(View v) {
        if (listener != null) {
            listener.onNext();
        }
    }

    private void onBackClick(View v) {
        if (listener != null) {
            listener.onBack();
        }
    }

    public interface GameOverListener {
        void onShare();

        void onBack();

        void onNext();
    }

    public void setDoubleText(String text) {

    }

    /**
     * The shorter overloads pass empty pinyin and idiom and always show success.
     */
    public void showResult(String answer, int gold, GameOverListener listener) {
        showResult("", "", answer, gold, true, listener);
    }

    public void showResult(String pinYin, String idiom, String content, int gold, GameOverListener listener) {
        showResult(pinYin, idiom, content, gold, true, listener);
    }

    public void showResult(String pinYin, String idiom, String content, int gold, boolean isSuccess, GameOverListener listener) {
        this.listener = listener;
        // Gold 5 shows +5, while -5 shows -5 from the number's own sign; 0 hides the row with
        // INVISIBLE, which keeps its space.
        if (gold > 0) {
            tvGold.setText("+" + gold);
            rlGold.setVisibility(VISIBLE);
        } else if (gold < 0) {
            tvGold.setText("" + gold);
            rlGold.setVisibility(VISIBLE);
        } else {
            rlGold.setVisibility(INVISIBLE);
        }
        // isSuccess picks the passed or game-over image, the reward or penalty label, and the app
        // color or red for both the label and the amount.
        ivGameOver.setImageResource(isSuccess ? R.drawable.ic_game_passed : R.drawable.ic_game_over);
        tvGoldReward.setText(isSuccess ? "奖励：" : "惩罚扣除：");
        tvGoldReward.setTextColor(isSuccess ? context.getResources().getColor(R.color.co_tx_passdia) : Color.RED);
        tvGold.setTextColor(isSuccess ? context.getResources().getColor(R.color.co_tx_passdia) : Color.RED);

        // Null texts show as empty, but btnCollect still receives the idiom as passed, including
        // null.
        tvPinYin.setText(pinYin == null ? "" : pinYin);
        tvName.setText(idiom == null ? "" : idiom);
        tvContent.setText(content == null ? "" : content);
        btnCollect.setIdiom(idiom);
        tvContent.setGravity(Gravity.LEFT);
        // When the ad switch is off, share is made INVISIBLE and keeps its space; showMessage uses
        // GONE instead.
        btnShare.setVisibility(AppStoreUtil.isAdSwitchOn() ? VISIBLE : INVISIBLE);
        setVisibility(VISIBLE);
    }

    public void showMessage(String pinYin, String idiom, String content, GameOverListener listener) {
        this.listener = listener;
        // The result image, the reward label and the collect button are left as the last
        // showResult set them.
        rlGold.setVisibility(INVISIBLE);
        tvPinYin.setText(pinYin == null ? "" : pinYin);
        tvName.setText(idiom == null ? "" : idiom);
        tvContent.setText(content == null ? "" : content);
        tvContent.setGravity(Gravity.LEFT);
        btnShare.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * INVISIBLE counts as not showing, the same as GONE.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
