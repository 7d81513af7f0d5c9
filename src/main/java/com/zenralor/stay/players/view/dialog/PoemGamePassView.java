/*
 * Acts as the pass-level result panel, inflated into itself and shown or hidden through its own
 * visibility. Its four buttons forward clicks to a PassButtonListener set by the show calls. The
 * panel is filled in one of two ways. showById resolves a poem by id from the local database,
 * falling back to the server. showContent writes caller-supplied text directly. updateDouble then
 * decides whether the double-reward button and tip appear, based on the stored gold, the remaining
 * count and GoldRules.
 */
package com.zenralor.stay.players.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.device.AppInfoUtil;
import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.players.config.FanBeiUtil;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.study.poemdata.dao.PoemDatabase;
import com.zenralor.stay.study.poemdata.activity.PoemDetailActivity;
import com.zenralor.stay.study.poemdata.model.PoemDetailInfo;
import com.zenralor.stay.util.TimeUtil;

/**
 * isShowing reports the panel's own visibility, which showById, showContent and hide set.
 */
@SuppressWarnings("unused")
public class PoemGamePassView extends PercentRelativeLayout {
	private Context context;
	public Button btnNext;
	public Button btnCancel;
	public Button btnShare;
	public Button btnDouble;
    public TextView tvGold;
	public TextView tvDoubleTip;
	public TextView tvDialogTitle;
	public TextView tvPoemTitle;
	public TextView tvPoemAuthor;
	public TextView tvPoemContent;
	public TextView tvPoemExplain;
	public TextView tvPoemDetail;
	public TextView tvRecomText;
	private ImageView iconView;
	private RelativeLayout recomLayout;
	/**
	 * Set by showById and showContent and used for the loading indicator and the store link; it
	 * stays null until one of them runs.
	 */
	private Activity activity;

	private PassButtonListener listener;

    /**
     * Holds the reward from the last show call; updateDouble checks this stored value, not its own
     * gold parameter, to decide whether doubling is offered.
     */
    private int gold;
    private PoemDetailInfo poemDetail;

	public PoemGamePassView(Context context) {
		super(context);
		init(context);
	}

	public PoemGamePassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PoemGamePassView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.viewdialog_poemgame_pass, this);
		btnNext = findViewById(R.id.btn_next);
		btnCancel = findViewById(R.id.btn_cancel);
		btnDouble = findViewById(R.id.btn_doubule);
		btnShare = findViewById(R.id.btn_share);
		tvGold = findViewById(R.id.tv_gold);
		tvDoubleTip = findViewById(R.id.tv_double_tip);
		tvDialogTitle = findViewById(R.id.tv_dialog_title);
		tvPoemTitle = findViewById(R.id.tv_poem_title);
		tvPoemAuthor = findViewById(R.id.tv_poem_author);
		tvPoemContent = findViewById(R.id.tv_poem_content);
		tvPoemExplain = findViewById(R.id.tv_poem_explain);
		tvPoemDetail = findViewById(R.id.tv_poem_detail);
		iconView = findViewById(R.id.iv_icon_poemccc);

		// setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
		// turned back on afterwards.
		tvPoemDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvPoemDetail.getPaint().setAntiAlias(true);

		recomLayout = findViewById(R.id.rl_recom_poemccc);
		tvRecomText = findViewById(R.id.tv_recom_poemccc_text);
		tvRecomText.setText("系统检测到您富有古文天赋，点这里下载\"诗词猜猜猜\"APP，继续您这种古文写作天才加入");

		btnNext.setOnClickListener(this::onNextClick);
		btnCancel.setOnClickListener(this::onCancelClick);
		btnShare.setOnClickListener(this::onShareClick);
		// INVISIBLE keeps the share button's space in the layout when the feature is off, unlike
		// GONE.
		btnShare.setVisibility(TimeUtil.isFeatureOn() ? VISIBLE : INVISIBLE);
		btnDouble.setOnClickListener(this::onDoubleClick);


		tvPoemDetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// poemDetail is null until setDetailData receives a record; a missing record or a
				// non-positive id shows a toast instead of opening the detail screen.
				if (poemDetail == null || poemDetail.getId() <= 0) {
					ToastUtil.show(getContext(), "未收纳该古诗");
				} else {
				    PoemDetailActivity.start(getContext(), poemDetail.getId() + "");
                }
			}
		});

		recomLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page for a fixed package id, using the activity from the last
                // show call.
                AppInfoUtil.openAppStore(activity, "com.poem.qaguess");
            }
        });
	}

	/**
	 * Each click handler forwards to the listener and does nothing when none is set.
	 */
	private void onNextClick(View view) {
		if (listener != null) {
			listener.onNext();
		}
	}

	private void onCancelClick(View view) {
		if (listener != null) {
			listener.onCancel();
		}
	}

	private void onShareClick(View view) {
		if (listener != null) {
			listener.onShare();
		}
	}

	private void onDoubleClick(View view) {
		if (listener != null) {
			listener.onDouble();
		}
	}

    /**
     * A non-positive fid shows the not-recorded text without any lookup. Otherwise the local
     * database is tried first, and only a missing record or one with empty yuanwen goes to the
     * server.
     */
    public void showById(final Activity activity, String title, int gold, int fid, boolean showRecom, PoemGamePassView.PassButtonListener listener) {
        this.activity = activity;
        this.gold = gold;
		setTvGold(gold);
		if (!TextUtils.isEmpty(title)) {
			tvDialogTitle.setText(title);
		}
		setDialogBtnOnClickListener(listener);
		setVisibility(VISIBLE);
		recomLayout.setVisibility(showRecom ? VISIBLE : GONE);

		if (fid <= 0) {
			showUnrecorded();
			return;
		}
		// The loading indicator shown here is hidden by setDetailData on every path that follows,
		// including the local hit.
		setLoading(activity, true);
        final PoemDetailInfo detail = PoemDatabase.getInstance(getContext()).getPoemDetail("" + fid);
        if (detail != null && !TextUtils.isEmpty(detail.getYuanwen())) {
            setDetailData(detail);
            return;
        }

		// fall back to the local record if the request fails
		ServerUtil.reqPoemDetail("" + fid, new HttpCallback<PoemDetailInfo>() {
			@Override
			public void onSuccess(PoemDetailInfo data) {
				setDetailData(data);
			}

			@Override
			public void onFailed(String code, String message) {
                // On failure the local record is used even if it is null or has empty yuanwen; a
                // null leaves the text views as they were and clears poemDetail.
                setDetailData(detail);
			}
		});
	}

	private void setDetailData(PoemDetailInfo poemModel) {
        // Loading is hidden before the null check, so it clears even when poemModel is null.
        setLoading(activity, false);
        this.poemDetail = poemModel;
		if (poemDetail != null) {
			tvPoemTitle.setText(poemDetail.getSimpleMingcheng());

			String authorCd = "[" + poemDetail.getChaodai() + "]" + poemDetail.getZuozhe();
			tvPoemAuthor.setText(authorCd);

			// Falls back to zhaiyao when yuanwen is empty.
			String content = TextUtils.isEmpty(poemDetail.getYuanwen()) ? poemDetail.getZhaiyao() : poemDetail.getYuanwen();
			tvPoemContent.setText(content);
			// Only non-empty sections get a header and their text. With yiwen and shangxi set but
			// zhujie empty, the yiwen block is followed directly by the shangxi block.
			StringBuilder str = new StringBuilder();
			if (!TextUtils.isEmpty(poemDetail.getYiwen())) {
				str.append("译文\n" + poemDetail.getYiwen() + "\n");
			}
			if (!TextUtils.isEmpty(poemDetail.getZhujie())) {
				str.append("注解\n" + poemDetail.getZhujie() + "\n");
			}
			if (!TextUtils.isEmpty(poemDetail.getShangxi())) {
				str.append("赏析\n" + poemDetail.getShangxi());
			}
			tvPoemExplain.setText(str.toString());
		}
	}

    private void showUnrecorded() {
        tvPoemTitle.setText("未收录");
        tvPoemAuthor.setText("未收录");
        tvPoemContent.setText("未收录");
        tvPoemExplain.setText("未收录");
    }

	/**
	 * Fills the panel from caller text instead of a lookup. The detail link is hidden, and each
	 * text view is shown with its value or hidden when the value is empty. poemDetail is left
	 * unchanged.
	 */
	public void showContent(Activity activity, String title, int gold, String poemTitle, String poemAuthor,
               String poemContent, String poemExplain, boolean showRecom,
               PoemGamePassView.PassButtonListener listener) {
        this.activity = activity;
        this.gold = gold;
        setTvGold(gold);

		if (!TextUtils.isEmpty(title)) {
			tvDialogTitle.setText(title);
		}
		setDialogBtnOnClickListener(listener);
		setVisibility(VISIBLE);
		recomLayout.setVisibility(showRecom ? VISIBLE : GONE);

		tvPoemDetail.setVisibility(GONE);
		if (!TextUtils.isEmpty(poemTitle)) {
			tvPoemTitle.setText(poemTitle);
			tvPoemTitle.setVisibility(VISIBLE);
		} else {
			tvPoemTitle.setVisibility(GONE);
		}

		if (!TextUtils.isEmpty(poemAuthor)) {
			tvPoemAuthor.setText(poemAuthor);
			tvPoemAuthor.setVisibility(VISIBLE);
		} else {
			tvPoemAuthor.setVisibility(GONE);
		}

		if (!TextUtils.isEmpty(poemContent)) {
			tvPoemContent.setText(poemContent);
			tvPoemContent.setVisibility(VISIBLE);
		} else {
			tvPoemContent.setVisibility(GONE);
		}

		if (!TextUtils.isEmpty(poemExplain)) {
			// The explanation gets the same header that setDetailData uses for yiwen.
			tvPoemExplain.setText("译文\n" + poemExplain);
			tvPoemExplain.setVisibility(VISIBLE);
		} else {
			tvPoemExplain.setVisibility(GONE);
		}
	}

    public void setTvGold(int gold) {
        tvGold.setText("学分 +" + gold);
    }

    /**
     * The activity is cast to AppBaseActivity; a null or other activity raises an exception that
     * is caught and printed, so the panel still fills without a loading indicator.
     */
    private void setLoading(Activity activity, boolean isLoading) {
		try {
			if (isLoading) {
				((AppBaseActivity) activity).showLoading();
			} else {
                ((AppBaseActivity) activity).hideLoading();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hide() {
		setVisibility(GONE);
	}

    public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}

	public Button getBtnDouble() {
		return btnDouble;
	}

    /**
     * A null text hides the button; any other value, including an empty string, shows it.
     */
    public void setDoubleText(String text) {
        if (text != null){
            btnDouble.setVisibility(VISIBLE);
            btnDouble.setText(text);
        }else {
            btnDouble.setVisibility(GONE);
        }
    }

	public void hideDouble() {
		tvDoubleTip.setVisibility(GONE);
		btnDouble.setVisibility(GONE);
	}

    /**
     * Checks run in order. If doubling is disabled or the stored gold is zero, both views are
     * hidden. A negative left count from FanBeiUtil shows only the limit message. Otherwise the
     * tip is shown and the button is labelled with the VIP multiplier, and the button is visible
     * only when isDoubleData is true.
     */
    public void updateDouble(GameType gameType, int gold, boolean isDoubleData, boolean isEnableDoubleReward) {
	    if (!isEnableDoubleReward || this.gold == 0){
            btnDouble.setVisibility(GONE);
            tvDoubleTip.setVisibility(GONE);
            return;
        }

        int leftCount = FanBeiUtil.getLeftCount();
        if (leftCount < 0) {
            btnDouble.setVisibility(GONE);
            tvDoubleTip.setVisibility(VISIBLE);
            tvDoubleTip.setText("今日视频奖励次数已达最大值，今日不可加倍了哟");
            return;
        }

        tvDoubleTip.setVisibility(VISIBLE);
        int vipBonus = GoldRules.getVipBonus(gameType);
        // maxGold is the GoldRules result for the passed gold with the flag true, and it appears
        // only in the ready message.
        int maxGold = GoldRules.calcGoldReward(gameType, gold, true);
        btnDouble.setText("奖励加" + vipBonus + "倍");
        btnDouble.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        if (isDoubleData) {
            btnDouble.setVisibility(VISIBLE);
            tvDoubleTip.setText("点击奖励加倍观看完视频可再领" + maxGold + "学分");
        } else {
            tvDoubleTip.setText("奖励视频加载中，请稍后...");
            btnDouble.setVisibility(GONE);
        }
    }

    public void setDialogBtnOnClickListener(PassButtonListener listener) {
        this.listener = listener;
    }

	public interface PassButtonListener {
		void onNext();
		void onCancel();
		void onShare();
		void onDouble();
	}

}
