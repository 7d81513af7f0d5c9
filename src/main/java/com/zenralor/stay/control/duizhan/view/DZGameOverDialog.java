/*
 * Shows the end-of-match overlay for a multiplayer idiom-chain round. It sets a title from the
 * result type, shows up to six player cards (avatar, name and chain count) and reports the local
 * player's credit reward. show stores the host activity and submit listener, calls bindResults to
 * fill the cards, award credits through UserManager and wire the share button, and only then makes
 * the view visible. The four slot lists built in init are parallel, so index i in each refers to
 * the same card. hide and isShowing only set and read visibility.
 */
package com.zenralor.stay.control.duizhan.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.ui.widget.CircleImageView;
import com.zenralor.stay.R;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.duizhan.model.DZUserInfo;
import com.zenralor.stay.control.duizhan.util.DZInfosCenter;
import com.zenralor.stay.util.ShareUtil;
import com.zenralor.stay.util.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DZGameOverDialog extends PercentRelativeLayout {
    private static final String TAG = "LeaderSetIdiomDialog";
    private Context context;
    public TextView tvTitle;
    public TextView tvTips;
    public TextView tvTips2;

    public Button submitButton;
    public Button shareButton;
    /**
     * Invoked by the submit button. show replaces it each time, and a null value makes the button
     * do nothing.
     */
    SubmitListener listener;
    /**
     * Set by show and read by bindResults, the share click and onUserSelected, so bindResults
     * relies on show having stored an activity first.
     */
    private Activity activity;

    RelativeLayout
            titleLayout;

    /**
     * Parallel slot lists: the layout, name view, description view and avatar at the same index
     * form one player card, six of each.
     */
    public List<PercentRelativeLayout> userLayouts;
    public List<TextView> nameViews;
    public List<TextView> descViews;
    public List<CircleImageView> headImages;
    public PercentRelativeLayout userLayout1, userLayout2, userLayout3, userLayout4, userLayout5, userLayout6;

    /**
     * Values for resultType. Any value other than RESULT_ROUND_END or RESULT_OPPONENT_QUIT,
     * including RESULT_NORMAL, keeps the default "quit" title.
     */
    public static final int RESULT_NORMAL = 0;
    public static final int RESULT_ROUND_END = 1;
    public static final int RESULT_OPPONENT_QUIT = 2;

    public DZGameOverDialog(Context context) {
        super(context);
        init(context);
    }

    public DZGameOverDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DZGameOverDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * 初始化
     */
    @SuppressLint("WrongViewCast")
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated views directly to this view, so the
        // findViewById calls below search that tree.
        View v = inflater.inflate(R.layout.dzdialog_game_over, this);
        ViewBinder.bind(this, v);
        titleLayout = findViewById(R.id.rl_title);
        tvTips = findViewById(R.id.tv_tips);
        tvTips2 = findViewById(R.id.tv_tips2);
        tvTitle = findViewById(R.id.tv_titile_1);

        userLayouts = new ArrayList<>();
        userLayout1 = findViewById(R.id.rl_user_1);
        userLayout2 = findViewById(R.id.rl_user_2);
        userLayout3 = findViewById(R.id.rl_user_3);
        userLayout4 = findViewById(R.id.rl_user_4);
        userLayout5 = findViewById(R.id.rl_user_5);
        userLayout6 = findViewById(R.id.rl_user_6);

        // The add order defines the slot index, which must match the order of headImages,
        // nameViews and descViews below.
        userLayouts.add(userLayout1);
        userLayouts.add(userLayout2);
        userLayouts.add(userLayout3);
        userLayouts.add(userLayout4);
        userLayouts.add(userLayout5);
        userLayouts.add(userLayout6);

        headImages = new ArrayList<>();
        headImages.add((CircleImageView) findViewById(R.id.iv_user_head_1));
        headImages.add((CircleImageView) findViewById(R.id.iv_user_head_2));
        headImages.add((CircleImageView) findViewById(R.id.iv_user_head_3));
        headImages.add((CircleImageView) findViewById(R.id.iv_user_head_4));
        headImages.add((CircleImageView) findViewById(R.id.iv_user_head_5));
        headImages.add((CircleImageView) findViewById(R.id.iv_user_head_6));

        nameViews = new ArrayList<>();
        nameViews.add((TextView) findViewById(R.id.tv_user_name_1));
        nameViews.add((TextView) findViewById(R.id.tv_user_name_2));
        nameViews.add((TextView) findViewById(R.id.tv_user_name_3));
        nameViews.add((TextView) findViewById(R.id.tv_user_name_4));
        nameViews.add((TextView) findViewById(R.id.tv_user_name_5));
        nameViews.add((TextView) findViewById(R.id.tv_user_name_6));

        descViews = new ArrayList<>();
        descViews.add((TextView) findViewById(R.id.tv_user_desc_1));
        descViews.add((TextView) findViewById(R.id.tv_user_desc_2));
        descViews.add((TextView) findViewById(R.id.tv_user_desc_3));
        descViews.add((TextView) findViewById(R.id.tv_user_desc_4));
        descViews.add((TextView) findViewById(R.id.tv_user_desc_5));
        descViews.add((TextView) findViewById(R.id.tv_user_desc_6));
        submitButton = findViewById(R.id.btn_submit);
        shareButton = findViewById(R.id.btn_share);
        // The handler reads the listener field at click time, so a listener passed to a later show
        // takes effect without re-registering.
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubmit();
                }
            }
        });
    }

    /**
     * A null activity makes this return at once, leaving the overlay hidden and the earlier
     * listener in place.
     */
    public void show(Activity activity, Map<DZUserInfo, Integer> userScores, int resultType, int mode, SubmitListener listener) {
        if (activity == null) {
            return;
        }

        this.activity = activity;
        this.listener = listener;

        // The cards are filled before setVisibility so they never appear with stale content.
        bindResults(userScores, resultType, mode);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }


    public void bindResults(final Map<DZUserInfo, Integer> userScores, int resultType, int mode) {
        String fullTitle = "已退出答题";
        // Round-end and opponent-quit each get their own title; every other type shows the default
        // quit text.
        if (resultType == RESULT_ROUND_END) {
            fullTitle = "答题结束：本次接龙已结束";
        } else if (resultType == RESULT_OPPONENT_QUIT) {
            fullTitle = "接龙结束：其他队员已全部退出";
        }
        tvTitle.setText(fullTitle);
        int currentIndex = 0;

        int myScore2 = 0;
        int allScore2 = 0;

        // Fills one card per map entry, in the map's iteration order. The map must hold at most
        // six users, because currentIndex indexes the six-slot lists. The local player, found by
        // matching DZInfosCenter's user id, gets a name prefix and a highlighted background, and
        // supplies myScore2. Every player's score adds to allScore2.
        for (DZUserInfo user : userScores.keySet()) {
            // This final copy lets the name and avatar click listeners below capture the current
            // user.
            final DZUserInfo user2 = user;
            final int score = userScores.get(user);
            boolean isMe = user.getUserId().equals(DZInfosCenter.getDzUserId());
            if (isMe) {
                myScore2 = score;
            }
            allScore2 += score;

            ImageLoader2.load(activity, user.getHeadThumbImgUrl(), headImages.get(currentIndex), true, false, R.drawable.ic_def_head1);

            if (isMe) {
                nameViews.get(currentIndex).setText("【我】" + user.getName());
            } else {
                nameViews.get(currentIndex).setText(user.getName());
            }
            userLayouts.get(currentIndex).setVisibility(VISIBLE);

            String desc = "接龙数：" + score;
            descViews.get(currentIndex).setText(desc);

            nameViews.get(currentIndex).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserSelected(user2);
                }
            });
            headImages.get(currentIndex).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserSelected(user2);
                }
            });

            int resId = isMe ? R.drawable.dzshape_bg_passonqa_answer_best : R.drawable.dzshape_bg_passonqa_answer;
            userLayouts.get(currentIndex).setBackgroundResource(resId);
            currentIndex++;
        }


        // Hides the slots left over when there are fewer players. For example, four users leave
        // slots 4 and 5 gone, which also clears cards shown by an earlier call.
        for (int i = currentIndex; i < userLayouts.size(); i++) {
            userLayouts.get(i).setVisibility(GONE);
        }

        // Final copies for the share listener, which builds its message at click time from these
        // totals.
        final int myScore = myScore2;
        final int allScore = allScore2;
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String stringSize = "成语接龙对战共接" + allScore + "个成语，我接" + myScore + "个，敢来挑战吗？";
                ShareUtil.shareApp(activity, stringSize);
            }
        });
        // Mode 1 pays three credits per idiom and any other mode pays one, capped at 50. For
        // example, 20 idioms give 60 in mode 1, capped to 50, and 20 in mode 0. addScore runs
        // before getScore, so the balance shown in tvTips2 already includes the reward.
        if (myScore > 0) {
            int credits;
            if (mode == 1) {
                credits = myScore * 3;
            } else if (mode == 0) {
                credits = myScore * 1;
            } else {
                credits = myScore * 1;
            }
            if (credits > 50) {
                credits = 50;
            }

            UserManager.addScore(credits);
            tvTips.setText("您接龙了" + myScore + "个成语，获得" + credits + "学分");
            int myscore = UserManager.getScore();

            tvTips2.setText("您的学分：" + myscore);
        } else {
            tvTips.setText("您没有接龙成语，本次无奖励");
            tvTips2.setText("您的学分：" + UserManager.getScore());
        }
        // The avatar-tap hint is appended only when the host package name does not contain
        // "idiom".
        if (!activity.getPackageName().contains("idiom")) {
            tvTips2.append("，点击头像可查看其他用户信息哟");
        }

    }

    /**
     * Reached from the name and avatar taps set in bindResults; compares the tapped user's app
     * package with the host activity's package.
     */
    private void onUserSelected(DZUserInfo userInfo) {
        String appPkg = userInfo.getAppPkg();
        boolean ismyTeam = false;
        if (appPkg.equals(activity.getPackageName())) {
            ismyTeam = true;
        }
    }

    public interface SubmitListener {
        void onSubmit();
    }
}
