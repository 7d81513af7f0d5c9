/*
 * Shows the explanation for a pass-mode answer. The panel holds a title, an optional idiom heading
 * with pinyin and a collect button, a body rendered either as HTML with downloaded images or as
 * plain text, a signed score row, and a reward or refill button with tip text. showContent, or
 * showIdiom which passes the idiom as the body, stores the activity, game type, question index,
 * score, correctness and listener in fields. The update, animate and setTvGold methods branch on
 * that stored score and game type, so they belong after it. Button taps go to the ActionListener,
 * and back and next also hide the view.
 */
package com.zenralor.stay.players.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.Logger;
import com.github.a.a.e;
import com.zenralor.stay.R;
import com.zenralor.stay.classify.moreidiom.dao.IdiomDao;
import com.zenralor.stay.classify.moreidiom.view.MIBtnCollect;
import com.zenralor.stay.players.config.FanBeiUtil;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.ui.view.html.ImageTagHandler;
import com.zenralor.stay.util.appstore.AppStoreUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.FutureTask;

/**
 * 闯关-答案解析内容
 *
 */
public class PassTextContentView extends PercentRelativeLayout {

    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.tv_gold_num)
    TextView goldNumView;
    @BindView(R.id.btn_double_text)
    TextView doubleTextView;
    @BindView(R.id.tv_double_tip)
    TextView doubleTipView;
    @BindView(R.id.rl_btn_double)
    RelativeLayout doubleLayout;
    @BindView(R.id.rl_gold)
    RelativeLayout goldLayout;

    @BindView(R.id.tv_content)
    TextView contentView;
    @BindView(R.id.tv_idiom)
    TextView idiomView;
    @BindView(R.id.tv_pinyin)
    TextView pinyinView;
    @BindView(R.id.btn_back)
    Button backButton;
    @BindView(R.id.btn_share)
    Button shareButton;
    @BindView(R.id.btn_next)
    Button nextButton;

    @BindView(R.id.btn_idiom_collect)
    MIBtnCollect collectButton;

    private Context context;
    private Activity activity;
    private ActionListener listener;
    /**
     * This holds the argument exactly as passed, which may be null; only the local copy in
     * showContent is replaced by an empty string.
     */
    private String content;
    /**
     * Its sign selects every branch: positive for a reward, negative for a deduction and refill,
     * and zero to hide the score row and button.
     */
    private int score;
    private boolean correct;
    private GameType gameType;
    private int questionIndex;

    public PassTextContentView(Context context) {
        super(context);
        initView(context);
    }

    public PassTextContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PassTextContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * All three constructors share this method. It inflates the layout into this view and binds
     * the annotated fields that the other methods use.
     */
    @SuppressLint("WrongViewCast")
    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dia_gamepass_textcontent, this);
        ViewBinder.bind(this, view);
    }

    /**
     * The idiom becomes the body text and the title and pinyin are null, so the heading and pinyin
     * views are hidden.
     */
    public void showIdiom(Activity activity, GameType gameType, int questionIndex, String idiom,
                          int score, boolean correct, ActionListener listener) {
        this.showContent(activity, gameType, questionIndex, null, null, idiom, score, correct, listener);
    }

    /**
     * This fills every part of the panel from its arguments and makes it visible. When the score
     * is nonzero, the reward button and tip are reset to hidden, so callers show them again with
     * the update or animate methods.
     */
    public void showContent(Activity activity, GameType gameType, int questionIndex, String title, String pinyin,
                            String content, int score, boolean correct, ActionListener listener) {
        this.activity = activity;
        this.gameType = gameType;
        this.questionIndex = questionIndex;
        this.listener = listener;
        this.content = content;
        this.score = score;
        this.correct = correct;

        if (content == null) {
            content = "";
        }
        // A plain substring test chooses HTML rendering, so any text containing <img, <b, <p or
        // <div matches, including tags such as <br. Html.fromHtml calls imageGetter for each
        // image, which makes this call wait for those downloads. LinkMovementMethod makes links in
        // the result tappable.
        boolean containHtml = content.contains("<img") || content.contains("<b") || content.contains("<p")
                || content.contains("<div");
        if (containHtml) {
            contentView.setText(Html.fromHtml(content, imageGetter, new ImageTagHandler(activity, -1)));
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(title)) {
            idiomView.setText(title);
            idiomView.setVisibility(VISIBLE);
        } else {
            idiomView.setVisibility(GONE);
        }

        // The collect button appears only when IdiomDao finds an entry named by the title.
        if (IdiomDao.getInstance(context).getIdiomByName(title) != null) {
            collectButton.setVisibility(VISIBLE);
            collectButton.setIdiom(title);
        } else {
            collectButton.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(pinyin)) {
            pinyinView.setText(pinyin);
            pinyinView.setVisibility(VISIBLE);
        } else {
            pinyinView.setVisibility(GONE);
        }

        // INVISIBLE keeps the share button's space in the row when sharing is off.
        shareButton.setVisibility(AppStoreUtil.isShareEnabled() ? View.VISIBLE : INVISIBLE);

        // A zero score hides the score row and shows a correct or wrong title chosen by the
        // correct flag. A positive score shows the pass title, a plus-prefixed score and a tip
        // naming the VIP multiple. A negative score shows a red wrong title and a refill tip.
        if (score == 0) {
            titleView.setText(correct ? "恭喜答对" : "答错了哟");
            titleView.setTextColor(context.getResources().getColor(R.color.co_tx_passdia));
            goldLayout.setVisibility(GONE);
            doubleTipView.setVisibility(GONE);
        } else {
            goldLayout.setVisibility(VISIBLE);
            doubleLayout.setVisibility(GONE);
            doubleTipView.setVisibility(GONE);

            if (score > 0) {
                int vipMultiple = GoldRules.getVipBonus(gameType);
                titleView.setText("恭喜过关");
                goldNumView.setText("+" + score);
                titleView.setTextColor(Color.WHITE);
                goldNumView.setTextColor(context.getResources().getColor(R.color.themecolor_1));
                // For example, a VIP multiple of 2 produces the label 加2倍, and the tip quotes that
                // label in single quotes.
                String str1 = "加" + vipMultiple + "倍";
                doubleTextView.setText(str1);
                String str2 = "点击'" + str1 + "'观看小视频领取更多奖励";
                doubleTipView.setText(str2);
            } else if (score < 0) {
                titleView.setText("答错了哟");
                goldNumView.setText("" + score);
                int color = context.getResources().getColor(R.color.red_ff0000);
                titleView.setTextColor(color);
                goldNumView.setTextColor(color);
                String str1 = "补回";
                doubleTextView.setText(str1);
                String str2 = "点击'" + str1 + "'观看小视频补回扣除的金币";
                doubleTipView.setText(str2);
            }
        }

        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void hideDoubleButton() {
        doubleTipView.setVisibility(GONE);
        doubleLayout.setVisibility(GONE);
    }

    /**
     * With a nonzero stored score, the button and tip are shown and the chained e.a call runs on
     * the button with 300L and 1. Otherwise both are hidden.
     */
    public void animateDoubleButton() {
        if (doubleLayout != null && score != 0) {
            doubleLayout.setVisibility(VISIBLE);
            doubleTipView.setVisibility(VISIBLE);
            e.a(new View[]{doubleLayout})
                    .a(300L)
                    .n()
                    .a(1)
                    .g();
        } else {
            doubleLayout.setVisibility(GONE);
            doubleTipView.setVisibility(GONE);
        }
    }

    /**
     * If both arguments are empty, the button and tip are hidden. Otherwise each non-empty part is
     * shown and set on its own, leaving the other part as it was. Labels longer than three
     * characters drop to 11dip, so 补回学分 (four characters) uses 11 and 补回 (two) uses 14.
     */
    public void setDoubleText(String text, String tip) {
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(tip)) {
            hideDoubleButton();
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            doubleLayout.setVisibility(VISIBLE);
            doubleTextView.setText(text);
            if (text.length() > 3) {
                doubleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            } else {
                doubleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
        }

        if (!TextUtils.isEmpty(tip)) {
            doubleTipView.setVisibility(VISIBLE);
            doubleTipView.setText(tip);
        }

    }

    /**
     * 加倍奖励按钮更新
     *
     * @param equipped 广告是否已经加载
     */
    public void updateDoubleReward(boolean equipped, boolean ifAlreadyReward) {
        // The button is shown only when ifAlreadyReward is true and the score is nonzero. A
        // negative FanBeiUtil.getLeftCount shows just the daily-limit tip.
        if (!ifAlreadyReward || score == 0) {
            doubleLayout.setVisibility(GONE);
            doubleTipView.setVisibility(GONE);
        } else {
            if (FanBeiUtil.getLeftCount() < 0) {
                doubleLayout.setVisibility(GONE);
                doubleTipView.setVisibility(VISIBLE);
                String str = "今日视频奖励次数已达最大值，今日不可加倍了哟";
                doubleTipView.setText(str);
                return;
            }
            doubleTipView.setVisibility(VISIBLE);
            int multiple = GoldRules.getVipBonus(gameType);
            int reward = GoldRules.calcGoldReward(gameType, questionIndex, true);
            // Unlike the idiom list panel, this label shows the VIP multiple itself, so a multiple
            // of 2 reads 加2倍. The tip amount comes from GoldRules.calcGoldReward for the stored
            // game type and question index.
            doubleTextView.setText("加" + multiple + "倍");
            doubleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // Until the video is ready the button is INVISIBLE and the tip shows a loading
            // message. A later call with equipped true reveals the button.
            if (equipped) {
                doubleLayout.setVisibility(VISIBLE);
                String str = "点击奖励加倍观看完视频可再领" + reward + "学分";
                doubleTipView.setText(str);
            } else {
                String str = "奖励视频加载中，请稍后...";
                doubleTipView.setText(str);
                doubleLayout.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 回退加倍按钮更新
     *
     * @param equipped 广告已经加载完成
     */
    public void updateDoubleRefill(boolean equipped, boolean ifAlreadyReward) {
        if (!ifAlreadyReward || score == 0) {
            doubleLayout.setVisibility(GONE);
            doubleTipView.setVisibility(GONE);
        } else {
            if (FanBeiUtil.getLeftCount() < 0) {
                doubleLayout.setVisibility(GONE);
                doubleTipView.setVisibility(VISIBLE);
                String str = "今日视频奖励次数已达最大值，今日不可再补回了哟";
                doubleTipView.setText(str);
                return;
            }
            doubleTipView.setVisibility(VISIBLE);
            // The offered refill is the absolute score, so a score of -15 is offered back as 15.
            int temp = Math.abs(score);
            doubleTextView.setText("补回学分");
            doubleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            if (equipped) {
                doubleLayout.setVisibility(VISIBLE);
                String str = "点击补回观看完视频可补回" + temp + "学分";
                doubleTipView.setText(str);
            } else {
                String str = "视频加载中，请稍后...";
                doubleTipView.setText(str);
                doubleLayout.setVisibility(INVISIBLE);
            }

        }
    }

    /**
     * The prefix follows the stored score's sign, not the argument's. With score 8, setTvGold(16)
     * shows +16; with score 0 nothing changes.
     */
    public void setTvGold(int gold) {
        if (score > 0) {
            goldNumView.setText("+" + gold);
        } else if (score < 0) {
            goldNumView.setText("" + gold);
        }
    }

    @OnClick({2131297358, 2131296834, 2131296307, 2131296357, 2131296342})
    public void onClick(View v) {
        // Back and next notify the listener and then hide the view, while share and the reward
        // button leave it showing. Ids listed in the annotation without a case do nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                if (listener != null) {
                    listener.onBack();
                }
                hide();
                break;
            case R.id.btn_next:
                if (listener != null) {
                    listener.onNext();
                }
                hide();
                break;
            case R.id.btn_share:
                if (listener != null) {
                    listener.onShare();
                }
                break;
            case R.id.rl_btn_double:
                if (listener != null) {
                    listener.onDouble();
                }
                break;
        }
    }


    /**
     * These are the callbacks for the four buttons. When the listener is null, back and next only
     * hide the view and the other taps do nothing.
     */
    public interface ActionListener {
        void onShare();

        void onBack();

        void onNext();

        void onDouble();

    }


    /**
     * Html.fromHtml calls this for every img tag. Each source is opened as a URL stream on a worker
     * thread that the caller waits for, so images load synchronously while the content text is
     * built.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // Any failure in parsing the URL, opening the stream, decoding or waiting on the task
            // is printed and yields null, so that image is left out of the text.
            Drawable drawable = null;
            try {
                URL url = new URL(source);
                FutureTask<Drawable> fetch = new FutureTask<>(() -> {
                    try (InputStream in = url.openStream()) {
                        return Drawable.createFromStream(in, "");
                    }
                });
                new Thread(fetch).start();
                // An exception thrown inside the task comes out here wrapped by get and is caught
                // below.
                drawable = fetch.get();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Drawable.createFromStream can return null for data it cannot decode, and such an
            // image is skipped.
            if (drawable == null) {
                return null;
            }

            // The scaling target is the body's text size in pixels, and the intrinsic size is
            // first passed through ScreenUtil.dip2px.
            int size = (int) contentView.getTextSize();
            int w = ScreenUtil.dip2px(context, drawable.getIntrinsicWidth());
            int h = ScreenUtil.dip2px(context, drawable.getIntrinsicHeight());

            // 按文字大小缩放图片，至少放大1.3倍
            int newW = w;
            int newH = h;
            // The factor is text size over image height, but never below 1.3, so every image is
            // enlarged. With 40px text and a 100px high image the factor is 0.4, raised to 1.3, so
            // 80 by 100 becomes 104 by 130. With 200px text the factor is 2.0, giving 160 by 200.
            float degree = size / (float) h;
            if (degree < 1.3f) {
                degree = 1.3f;
            }

            if (degree > 1) {
                newW = (int) (w * degree);
                newH = (int) (h * degree);
            }

            Logger.debug("imgGetter width=" + w + "   height=" + h + " newWidth=" + newW + "  newHeight=" + newH + "  degree=" + degree);

            // These bounds set the drawn size of the image in the rendered text.
            drawable.setBounds(0, 0, newW, newH);
            return drawable;
        }
    };

}
