/*
 * Shows the result of a pass-mode question as a panel. The panel holds a title, a signed gold
 * count, an optional reward or refill button with tip text, and a grid of idiom strings; tapping a
 * grid item opens IdiomDetailDialog for that idiom. The view is built once in its constructors.
 * After that, showResult stores the activity, game type, question index, idiom list, gold and
 * listener in fields. The update, animate and setTvGold methods branch on the stored gold sign and
 * game type, so they belong after showResult. Button taps go to the ResultListener, and back and
 * next also hide the panel.
 */
package com.zenralor.stay.players.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.github.a.a.e;
import com.zenralor.stay.R;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.players.config.FanBeiUtil;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.util.appstore.AppStoreUtil;

import java.util.List;

/**
 * 闯关-答案解析列表
 *
 */
public class PassIdiomListView extends PercentRelativeLayout {

    @BindView(R.id.rl_outcontent)
    RelativeLayout outContentLayout;
    @BindView(R.id.tv_title)
    TextView titleView;

    @BindView(R.id.rl_gold)
    RelativeLayout goldLayout;
    @BindView(R.id.tv_gold_num)
    TextView goldNumView;

    @BindView(R.id.btn_double_text)
    TextView doubleTextView;
    @BindView(R.id.tv_double_tip)
    TextView doubleTipView;
    @BindView(R.id.rl_btn_double)
    RelativeLayout doubleLayout;

    @BindView(R.id.btn_back)
    Button backButton;
    @BindView(R.id.btn_share)
    Button shareButton;
    @BindView(R.id.btn_next)
    Button nextButton;

    @BindView(R.id.gv_idioms)
    GridView idiomGrid;

    /**
     * The adapter reads the idioms field directly, so a new list appears only after showResult
     * calls refresh.
     */
    private ListAdapter adapter;
    private Context context;
    private Activity activity;
    private ResultListener listener;
    /**
     * This is null until showResult runs. While it is null the adapter reports zero items, so the
     * grid has nothing to click.
     */
    private List<String> idioms;
    /**
     * Its sign drives every branch below. Positive shows a plus-prefixed reward, negative shows a
     * deduction, and zero hides the gold row and the reward button.
     */
    private int gold;
    private GameType gameType;
    private int questionIndex;

    public PassIdiomListView(Context context) {
        super(context);
        initView(context);
    }

    public PassIdiomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PassIdiomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * All three constructors share this method. It inflates the layout into this view, binds the
     * annotated fields and then wires the grid, so no bound field may be touched before
     * ViewBinder.bind.
     */
    @SuppressLint("WrongViewCast")
    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dia_gamepass_idiomlist, this);
        ViewBinder.bind(this, view);

        // On tablets the content box is narrowed to 70 percent of the parent width, and
        // requestLayout makes the changed percent apply on the next layout pass.
        boolean isPad = ScreenUtil.isPad(context);
        if (isPad) {
            PercentRelativeLayout.LayoutParams para = (PercentRelativeLayout.LayoutParams) outContentLayout.getLayoutParams();
            para.getPercentLayoutInfo().widthPercent = 0.7f;
            outContentLayout.requestLayout();
        }

        adapter = new ListAdapter();
        idiomGrid.setAdapter(adapter);
        idiomGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String idiom = idioms.get(position);
                IdiomDetailDialog.show(activity, idiom);
            }
        });
    }

    /**
     * Call this before the other update methods. It also resets the reward button and tip to
     * hidden, so callers show them again through updateDoubleReward, updateDoubleRefill or
     * animateDoubleButton.
     */
    public void showResult(Activity activity, GameType gameType, int questionIndex, List<String> idioms, int gold, ResultListener listener) {
        this.listener = listener;
        this.idioms = idioms;
        this.gold = gold;
        this.activity = activity;
        this.gameType = gameType;
        this.questionIndex = questionIndex;

        // For a nonzero gold the gold row is shown only when AdManager.isShowADView returns true.
        // The block below hides the row again only for zero gold, so this choice stands in the
        // other cases.
        if (gold > 0) {
            goldNumView.setText("+" + gold);
            goldLayout.setVisibility(AdManager.isShowADView() ? VISIBLE : GONE);
        } else if (gold < 0) {
            goldNumView.setText("" + gold);
            goldLayout.setVisibility(AdManager.isShowADView() ? VISIBLE : GONE);
        } else {
            goldLayout.setVisibility(GONE);
            doubleTipView.setVisibility(GONE);
        }

        nextButton.setText("下一题");
        // Zero gold gets the repeat-correct title, and a positive value gets the correct title
        // with theme-colored gold. A negative value gets the wrong-answer title, with title and
        // gold both in red. questionIndex is inserted into the title exactly as passed.
        if (gold == 0) {
            titleView.setText("恭喜再次答对第" + questionIndex + "题");
            titleView.setTextColor(context.getResources().getColor(R.color.co_tx_passdia));
            goldLayout.setVisibility(GONE);
        } else if (gold > 0) {
            titleView.setText("恭喜答对第" + questionIndex + "题");
            goldNumView.setText("+" + gold);
            titleView.setTextColor(Color.WHITE);
            goldNumView.setTextColor(context.getResources().getColor(R.color.themecolor_1));

        } else if (gold < 0) {
            titleView.setText("很可惜，答错了");
            goldNumView.setText("" + gold);
            int color = context.getResources().getColor(R.color.red_ff0000);
            titleView.setTextColor(color);
            goldNumView.setTextColor(color);
        }
        // INVISIBLE rather than GONE keeps the share button's space in the row when sharing is
        // off.
        shareButton.setVisibility(AppStoreUtil.isShareEnabled() ? View.VISIBLE : INVISIBLE);
        doubleLayout.setVisibility(GONE);
        doubleTipView.setVisibility(GONE);
        setVisibility(VISIBLE);
        // This makes the grid redraw from the idiom list that was just stored.
        adapter.refresh();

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
     * With a nonzero stored gold, the button and tip are shown and the chained e.a call runs on
     * the button with 300L and 1 as arguments. With zero gold both are hidden.
     */
    public void animateDoubleButton() {
        if (doubleLayout != null && gold != 0) {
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
     * The prefix follows the sign of the stored gold, not of the argument. With stored gold 5,
     * setTvGold(10) shows +10; with stored gold 0 the text is left unchanged.
     */
    public void setTvGold(int gold) {
        if (this.gold > 0) {
            goldNumView.setText("+" + gold);
        } else if (this.gold < 0) {
            goldNumView.setText("" + gold);
        }
    }

    /**
     * 加倍奖励按钮更新
     *
     * @param equipped 广告是否已经加载
     */
    public void updateDoubleReward(boolean equipped, boolean ifAlreadyReward) {
        // The button stays hidden unless ifAlreadyReward is true and gold is nonzero. If
        // FanBeiUtil.getLeftCount is then negative, only the daily-limit message is shown in the
        // tip.
        if (!ifAlreadyReward || gold == 0) {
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
            // The label shows one more than the VIP multiple, so a multiple of 2 reads 翻3倍. The
            // tip amount comes from GoldRules.calcGoldReward for the stored game type and question
            // index.
            int multiple = GoldRules.getVipBonus(gameType);
            int reward = GoldRules.calcGoldReward(gameType, questionIndex, true);
            doubleTextView.setText("翻" + (multiple + 1) + "倍");
            doubleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // While the video is not ready, the button is INVISIBLE so its space is kept, and the
            // tip shows a loading message. A later call with equipped true reveals the button.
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
     * @param equipped 广告是否已经加载
     */
    public void updateDoubleRefill(boolean equipped, boolean ifAlreadyReward) {
        // The gating matches updateDoubleReward. The offered amount is the absolute gold, so a
        // gold of -20 is offered back as 20.
        if (!ifAlreadyReward || gold == 0) {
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
            int temp = Math.abs(gold);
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
     * The numeric ids are matched in the switch below through R.id constants, and ids with no case
     * do nothing.
     */
    @OnClick({2131297358, 2131296834, 2131296307, 2131296357, 2131296342})
    public void onClick(View v) {
        // Back and next notify the listener and then hide the panel, while share and the reward
        // button leave it showing. With a null listener, back and next still hide the panel.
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
     * These are the callbacks for the four panel buttons, one per case in onClick.
     */
    public interface ResultListener {
        void onShare();

        void onBack();

        void onNext();

        void onDouble();

    }


    public class ListAdapter extends BaseAdapter {
        public void refresh() {
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which keeps the grid blank before showResult.
            return idioms == null ? 0 : idioms.size();
        }

        @Override
        public Object getItem(int position) {
            return idioms == null ? null : idioms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the holder stored in its tag, so findViewById runs only once
            // for each inflated row.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dia_gamepass_idiomlist_item, parent, false);
                holder = new ViewHolder();
                holder.idiomText = convertView.findViewById(R.id.tv_idiom);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String item = idioms.get(position);
            holder.idiomText.setText(item);

            return convertView;
        }

        class ViewHolder {
            public TextView idiomText;
        }
    }

}
