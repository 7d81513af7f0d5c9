/*
 * Shows a reward dialog for one earning task and works out the reward amount it offers. The dialog
 * is centred at 95% of the screen width and 65% of its height, and it opens with a loading bar.
 * One second later a handler message swaps the loading bar for the content, showing an amount
 * drawn between the task's min and max. That amount is cached per task oid, so the reward button
 * passes the listener the same number the user saw. The inner dialog reads the singleton's current
 * task and listener when it builds its texts and handles clicks.
 */
package com.zenralor.stay.classify.diamond.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.lanrivel.pub.util.common.RandomUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.classify.diamond.activity.DiamondEarnFragment;
import com.zenralor.stay.classify.diamond.model.response.DMEarnTaskInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 奖励对话框管理
 */
public class RewardDialogManager {

    private static final int DELAY_MS = 1000;
    private static final int MSG_REFRESH = 101;
    /**
     * Each show call replaces these; the inner dialog reads taskInfo and listener through the
     * manager, so a later show changes what an earlier dialog's buttons report.
     */
    private DMEarnTaskInfo taskInfo;
    private RewardListener listener;
    private Activity activity;
    RewardDialog dialog;
    private static RewardDialogManager instance;
    /**
     * Static, so an amount drawn for a task oid stays cached across every dialog shown while the
     * class is loaded.
     */
    private static Map<String, Integer> masonryByOid = new HashMap<>();

    private RewardDialogManager() {
    }

    /**
     * Lazily creates the one shared manager; every caller and every dialog share its fields.
     */
    public static RewardDialogManager getInstance() {
        if (instance == null) {
            synchronized (RewardDialogManager.class) {
                if (instance == null) {
                    instance = new RewardDialogManager();
                }
            }
        }
        return instance;
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    public RewardDialog show(Activity activity, DMEarnTaskInfo taskInfo, RewardListener listener) {
        this.activity = activity;
        this.taskInfo = taskInfo;
        this.setListener(listener);
        dialog = new RewardDialog(activity, R.style.baseMydialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_diamond_reward, null);
        // setContentView binds all of the dialog's view fields, so it must run before updateState
        // below.
        dialog.setContentView(view);

        Display defaultDisplay = ((WindowManager) activity.getSystemService(activity.WINDOW_SERVICE)).getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Integer arithmetic, for example on a 1080x1920 display: 1080*95/100 = 1026 wide and
        // 1920*65/100 = 1248 high.
        layoutParams.width = width * 95 / 100;// 设置dialog宽度为屏幕的95%
        layoutParams.height = height * 65 / 100;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.updateState(true, "");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Posted before show; if the dialog is dismissed within this second, the refresh does
        // nothing and the content is never filled.
        handler.sendEmptyMessageDelayed(MSG_REFRESH, DELAY_MS);
        // Any exception from show is printed and swallowed, and the dialog is still returned.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Affects only the most recently shown dialog.
     */
    public void dismiss2() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public RewardDialog getDialog() {
        return dialog;
    }

    public class RewardDialog extends Dialog {
        ProgressBar loadingBar;
        TextView titleView;
        TextView masonryText;
        TextView contentText;
        Button rewardButton;
        Button videoRewardButton;
        Button dismissButton;
        PercentRelativeLayout contentLayout;

        public RewardDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * Finds the layout's views and sets the shared click handler, so the layout must contain
         * every id looked up here.
         */
        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            loadingBar = view.findViewById(R.id.pb_loading);
            titleView = view.findViewById(R.id.tv_title);
            masonryText = view.findViewById(R.id.tv_reward_masnory);
            contentText = view.findViewById(R.id.tv_text);
            rewardButton = view.findViewById(R.id.btn_reward);
            videoRewardButton = view.findViewById(R.id.btn_reward_byvideo);
            dismissButton = view.findViewById(R.id.btn_dismiss);
            contentLayout = view.findViewById(R.id.rl_content);

            rewardButton.setOnClickListener(this::onClick);
            videoRewardButton.setOnClickListener(this::onClick);
            dismissButton.setOnClickListener(this::onClick);
        }

        /**
         * Loading hides the content and shows the bar; otherwise it shows the content with the
         * given amount text. Both paths end in updateButtons.
         */
        public void updateState(boolean loading, String masnoryava) {
            if (loading) {
                loadingBar.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            } else {
                loadingBar.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                masonryText.setText("" + masnoryava);
            }
            updateButtons(DiamondEarnFragment.isAdLoaded);
        }

        public void updateButtons(boolean isAdLoaded) {
            // While loading, the content is hidden and the button texts are left unchanged; they
            // get set on the refresh that reveals the content.
            if (contentLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            if (isAdLoaded) {
                contentText.setText("点击 " + taskInfo.getMultiple() + "倍领取 按钮观看视频可以 " + taskInfo.getMultiple() + " 倍领取");
                videoRewardButton.setText(taskInfo.getMultiple() + "倍领取");
            } else {
                contentText.setText("视频加载中，您可以直接领取或者稍后等待加载完成后 " + taskInfo.getMultiple() + " 倍领取");
                videoRewardButton.setText("稍后领取");
            }
        }

        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_reward:
                    if (listener != null) {
                        // getRandomMasonry returns the cached amount stored by the refresh, so the
                        // reported reward equals the displayed one.
                        listener.onReward(taskInfo, getRandomMasonry());
                    }
                    break;
                case R.id.btn_reward_byvideo:
                    if (DiamondEarnFragment.isAdLoaded) {
                        if (listener != null) {
                            listener.onVideoReward(taskInfo);
                        }
                    } else {
                        // When no ad is loaded, this button shows "later" and only closes the
                        // dialog.
                        dismiss();
                    }
                    break;
                case R.id.btn_dismiss:
                    dismiss();
                    break;
            }
        }
    }


    /**
     * Reuses the cached amount for the task's oid when it lies within [min, max], and otherwise
     * draws a new one and caches it. Example: min 10, max 20, nothing cached gives 0, which is
     * below 10, so a new value is drawn with max+1 = 21 passed as the upper argument and stored. A
     * later call returns that stored value.
     */
    public int getRandomMasonry() {
        if (masonryByOid == null) {
            masonryByOid = new HashMap<>();
        }
        int masonry = 0;
        if (masonryByOid.get(taskInfo.getOid()) == null) {
            masonry = 0;
        } else {
            masonry = masonryByOid.get(taskInfo.getOid());
        }
        if (masonry < taskInfo.getMinMasonry() || masonry > taskInfo.getMaxMasonry()) {
            masonry = RandomUtil.nextInt(taskInfo.getMinMasonry(), taskInfo.getMaxMasonry() + 1);
            masonryByOid.put(taskInfo.getOid(), masonry);
        }
        return masonry;
    }


    public interface RewardListener {
        public void onVideoReward(DMEarnTaskInfo taskInfo);

        public void onReward(DMEarnTaskInfo taskInfo, int popMasoryamount);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * refreshes run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH) {
                if (dialog == null) {
                    return;
                }
                // Only a dialog that is still showing gets its content and amount filled in.
                if (dialog.isShowing()) {
                    dialog.updateState(false, "" + getRandomMasonry());
                }
            }
        }
    };
}
