/*
 * Shows a dialog that lists up to six players' answers for a round, with the row of the player
 * whose id matches the given leader id drawn on a highlighted background. The static show method
 * inflates the layout, which triggers the overridden setContentView to look up every view and fill
 * six parallel slot lists. Only after that can bind fill slot i of each list from the i-th answer
 * and hide the unused rows. A tap on the underlined exit text goes to the OnExistGameListener
 * stored on the dialog.
 */
package com.zenralor.stay.control.duizhan.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.TimeFormatter;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.ui.widget.CircleImageView;
import com.zenralor.stay.R;
import com.zenralor.stay.control.duizhan.model.MimcDzUserAnswer;
import com.zenralor.stay.util.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class LeaderSetIdiomDialog {
    private static final String TAG = "LeaderSetIdiomDialog";

    /**
     * Returns null only when activity is null; otherwise the dialog is returned even if show
     * threw, in which case the error is logged and a toast is shown instead. The window is 95% of
     * screen width (a 1080 px screen gives 1026) and its height wraps the content. Back can cancel
     * it, but a touch outside cannot.
     */
    public static Dialog show(Activity activity, List<MimcDzUserAnswer> mimcDzUserAnswers, String leaderUserId, int showTime, OnExistGameListener listener){
        if (activity == null) return null;
        final PassOneQaDialog dialog = new PassOneQaDialog(activity, R.style.baseMydialog);
        // Must come before bind, because the overridden setContentView is what creates the view
        // lists that bind indexes into.
        dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.dzdialog_pass_oneqa, null));
        // Set after setContentView has attached the click handler, which works because the handler
        // reads this field only when tapped.
        dialog.listener = listener;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ScreenUtil.getScreenWidth(activity) * 95 / 100;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wl);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.bind(mimcDzUserAnswers, leaderUserId, showTime);

        try{
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
            Logger.log(TAG + " dialog.show() Exception " + e);
            ToastUtil.show(activity, "对话框显示异常，请退出重试");
        }
        return dialog;
    }

    /**
     * Dialog holding six fixed answer rows; each List field holds one view per row in row order,
     * so index i in every list refers to the same row.
     */
    public static class PassOneQaDialog extends Dialog {
        public TextView tvTips;
        public TextView tvExistGame;

        RelativeLayout titleLayout;
        OnExistGameListener listener;
        public List<PercentRelativeLayout> userLayouts;
        public PercentRelativeLayout rlUser1;
        public PercentRelativeLayout rlUser2;
        public PercentRelativeLayout rlUser3;
        public PercentRelativeLayout rlUser4;
        public PercentRelativeLayout rlUser5;
        public PercentRelativeLayout rlUser6;

        public List<CircleImageView> userHeadViews;
        public List<TextView> userNameViews;
        public List<TextView> userIdiomViews;
        public List<TextView> userTimeViews;

        public Activity activity;
        /**
         * Copy of the last showTime passed to bind; zero hides the submission-time line in every
         * row.
         */
        public int showTime;

        public PassOneQaDialog(Activity context, int themeId) {
            super(context, themeId);
            this.activity = context;
        }

        @Override
        public void setContentView(View view){
            super.setContentView(view);

            titleLayout = findViewById(R.id.rl_title);
            tvTips = findViewById(R.id.tv_tips);
            tvExistGame = findViewById(R.id.tv_exist_game);
            //user row layouts
            userLayouts = new ArrayList<>();
            rlUser1 = findViewById(R.id.rl_user_1);
            rlUser2 = findViewById(R.id.rl_user_2);
            rlUser3 = findViewById(R.id.rl_user_3);
            rlUser4 = findViewById(R.id.rl_user_4);
            rlUser5 = findViewById(R.id.rl_user_5);
            rlUser6 = findViewById(R.id.rl_user_6);
            userLayouts.add(rlUser1);
            userLayouts.add(rlUser2);
            userLayouts.add(rlUser3);
            userLayouts.add(rlUser4);
            userLayouts.add(rlUser5);
            userLayouts.add(rlUser6);

            userHeadViews = new ArrayList<>();
            {
                userHeadViews.add((CircleImageView) findViewById(R.id.iv_user_head_1));
                userHeadViews.add((CircleImageView) findViewById(R.id.iv_user_head_2));
                userHeadViews.add((CircleImageView) findViewById(R.id.iv_user_head_3));
                userHeadViews.add((CircleImageView) findViewById(R.id.iv_user_head_4));
                userHeadViews.add((CircleImageView) findViewById(R.id.iv_user_head_5));
                userHeadViews.add((CircleImageView) findViewById(R.id.iv_user_head_6));
            }

            userNameViews = new ArrayList<>();
            {
                userNameViews.add((TextView) findViewById(R.id.tv_user_name_1));
                userNameViews.add((TextView) findViewById(R.id.tv_user_name_2));
                userNameViews.add((TextView) findViewById(R.id.tv_user_name_3));
                userNameViews.add((TextView) findViewById(R.id.tv_user_name_4));
                userNameViews.add((TextView) findViewById(R.id.tv_user_name_5));
                userNameViews.add((TextView) findViewById(R.id.tv_user_name_6));
            }

            userIdiomViews = new ArrayList<>();
            {
                userIdiomViews.add((TextView) findViewById(R.id.tv_user_idiom_1));
                userIdiomViews.add((TextView) findViewById(R.id.tv_user_idiom_2));
                userIdiomViews.add((TextView) findViewById(R.id.tv_user_idiom_3));
                userIdiomViews.add((TextView) findViewById(R.id.tv_user_idiom_4));
                userIdiomViews.add((TextView) findViewById(R.id.tv_user_idiom_5));
                userIdiomViews.add((TextView) findViewById(R.id.tv_user_idiom_6));
            }

            userTimeViews = new ArrayList<>();
            {
                userTimeViews.add((TextView) findViewById(R.id.tv_user_time_1));
                userTimeViews.add((TextView) findViewById(R.id.tv_user_time_2));
                userTimeViews.add((TextView) findViewById(R.id.tv_user_time_3));
                userTimeViews.add((TextView) findViewById(R.id.tv_user_time_4));
                userTimeViews.add((TextView) findViewById(R.id.tv_user_time_5));
                userTimeViews.add((TextView) findViewById(R.id.tv_user_time_6));
            }
            tvExistGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null) listener.onExistGame();
                }
            });

            // Paint.setFlags replaces every flag with the underline flag alone, so anti-aliasing
            // has to be switched back on after it.
            tvExistGame.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvExistGame.getPaint().setAntiAlias(true);
        }


        /**
         * Fills one row per answer in list order and hides the rest. The list may hold at most six
         * answers, since each one takes the next of the six row slots, and an empty list hides
         * every row. The tip text is the same whatever showTime is.
         */
        public void bind(List<MimcDzUserAnswer> mimcDzUserAnswers, String leaderUserId, int showTime0) {

            tvTips.setText("5 秒后进入下一题");
            this.showTime = showTime0;
            int index = 0;
            for (MimcDzUserAnswer answerInfo : mimcDzUserAnswers) {
                // Compares the answer's user id to leaderUserId with equals, so a null
                // leaderUserId marks no row as leader, while a null user id on the answer would
                // throw.
                boolean isLeader = answerInfo.getDzUserInfo().getUserId().equals(leaderUserId);
                ImageLoader2.load(activity, answerInfo.getDzUserInfo().getHeadThumbImgUrl(), userHeadViews.get(index), true, false, R.drawable.ic_def_head1);
                userNameViews.get(index).setText(answerInfo.getDzUserInfo().getName());
                String userAnswer = answerInfo.getUserAnswer();
                // When the answer carries a list, it replaces the single answer string: each entry
                // is followed by a full-width semicolon, so ["A", "B"] becomes "A；B；" with a
                // trailing separator.
                if (answerInfo.getUserAnswerSize() > 0) {
                    userAnswer = "";
                    List<String> list = answerInfo.getUserAnswerList();
                    for (String one : list) {
                        userAnswer += one + "；";
                    }
                }
                userIdiomViews.get(index).setText("接龙成语：" + userAnswer);

                userTimeViews.get(index).setText("提交时间：" + TimeFormatter.format(answerInfo.getUserAnswerTime()));
                // Visibility is set on every bind, so a later call with a nonzero showTime shows
                // the line again.
                userTimeViews.get(index).setVisibility(showTime == 0 ? View.GONE : View.VISIBLE);

                userLayouts.get(index).setVisibility(View.VISIBLE);
                // The leader's row gets the highlighted background and every other row the plain
                // one; this is set on each bind so a row that was leader before is reset.
                int bgId = isLeader ? R.drawable.dzshape_bg_passonqa_answer_best : R.drawable.dzshape_bg_passonqa_answer;
                userLayouts.get(index).setBackgroundResource(bgId);
                index++;
            }
            //补足空白布局
            for (int i=index;i< userLayouts.size();i++){
                userLayouts.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callback for a tap on the exit text; PassOneQaDialog calls it with no arguments and does not
     * dismiss itself.
     */
    public interface OnExistGameListener{
        void onExistGame();
    }
}
