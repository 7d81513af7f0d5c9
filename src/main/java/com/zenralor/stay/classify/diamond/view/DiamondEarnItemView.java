/*
 * Displays one row of the diamond earn-task list and forwards its action button to a listener. The
 * constructor inflates item_diamond_earn into this view, sizes the row as a list item and wires
 * the button to TaskClickListener. bindTask fills the name, description and reward range, and
 * resets every state-dependent view to a default. It then hands off by task id: invite tasks show
 * the user's own code, inviter-code tasks show whether a code was entered, and other tasks enabled
 * in this version show daily progress and ad availability. These binders read shared state from
 * DiamondManager's menu result, DiamondTaskTracker, VideoAdLimiter and the static
 * DiamondEarnFragment.isAdLoaded flag.
 */
package com.zenralor.stay.classify.diamond.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.util.screen.ScreenUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.classify.diamond.activity.DiamondEarnFragment;
import com.zenralor.stay.classify.diamond.config.DiamondManager;
import com.zenralor.stay.classify.diamond.config.limit.DiamondTaskTracker;
import com.zenralor.stay.classify.diamond.config.limit.VideoAdLimiter;
import com.zenralor.stay.classify.diamond.model.DMEarnTaskType;
import com.zenralor.stay.classify.diamond.model.response.DMEarnTaskInfo;
import com.zenralor.stay.classify.diamond.model.response.DiamondConfig;
import com.zenralor.stay.classify.diamond.model.response.DiamondInfo;

/**
 * 每个任务
 */
public class DiamondEarnItemView extends RelativeLayout {
    private static final String TAG = "DiamondEarnItemView";

    ImageView icon;
    ImageView completeIcon;
    TextView taskIndex;
    TextView taskName;
    TextView taskDetail;
    TextView masonryNum;
    TextView adState1;
    TextView adState2;
    ImageView masonryIcon;
    TextView taskProgress;
    public Button taskStateButton;
    View rootView;
    RelativeLayout contentLayout;

    private Context context;
    private TaskClickListener callback;
    private int position;
    private DMEarnTaskInfo taskInfo;

    public DiamondEarnItemView(Context context, int pos) {
        super(context);
        position = pos;
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_diamond_earn, this, true);
        icon = view.findViewById(R.id.iv_icon);
        taskIndex = view.findViewById(R.id.tv_task_index);
        completeIcon = view.findViewById(R.id.iv_complete);
        taskName = view.findViewById(R.id.tv_task_name);
        taskDetail = view.findViewById(R.id.tv_task_detail);
        masonryNum = view.findViewById(R.id.tv_masonry_num);
        adState1 = view.findViewById(R.id.tv_taskad_state1);
        adState2 = view.findViewById(R.id.tv_taskad_state2);
        masonryIcon = view.findViewById(R.id.iv_masonry);
        taskProgress = view.findViewById(R.id.tv_task_progress);
        taskStateButton = view.findViewById(R.id.btn_taskstate);
        rootView = view.findViewById(R.id.rl_root);
        contentLayout = view.findViewById(R.id.rl_content);

        // Row height is 16% of the screen height, e.g. 2000 px gives 320; AbsListView params fit a
        // list-based parent.
        int height = ScreenUtil.getScreenHeight(context) * 16 / 100;
        AbsListView.LayoutParams etLayoutPar = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        setLayoutParams(etLayoutPar);

        taskStateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the currently bound task and this row; taskInfo is null until bindTask
                // runs.
                if (callback != null) {
                    callback.onTaskClick(taskInfo, DiamondEarnItemView.this);
                }
            }
        });
    }

    public void setCallBack(TaskClickListener callBack) {
        this.callback = callBack;
    }


    public DMEarnTaskInfo getTaskInfo() {
        return taskInfo;
    }

    @SuppressLint("SetTextI18n")
    public void bindTask(int pos, DMEarnTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
        // Evaluation runs left to right, so 1 is added before the string concatenation and
        // position 0 shows "1".
        taskIndex.setText(pos + 1 + "");
        taskName.setText(taskInfo.getTaskName());
        taskDetail.setText(taskInfo.getExplain());

        // The lower bound is one completion at the minimum reward. The upper bound is the maximum
        // reward times the multiple times today's remaining completions: min 5, max 20, multiple
        // 2, daily 3 and done 1 give 20×2×2 = 80, shown as "5至80". Equal bounds show a single
        // number.
        int minDiamond = taskInfo.getMinMasonry() * 1 * 1;
        int maxDiamond = taskInfo.getMaxMasonry() * taskInfo.getMultiple() * (taskInfo.getDailyNumber() - taskInfo.getCompleteNumber());
        if (minDiamond == maxDiamond) {
            masonryNum.setText(minDiamond + "");
        } else {
            masonryNum.setText(minDiamond + "至" + maxDiamond);
        }

        // Resets every view the binders change, so a repeated bind starts from a neutral state:
        // button invisible, reward shown, no progress, no ad hints, normal colors. A task type
        // that matches none of the branches below keeps exactly this state.
        completeIcon.setVisibility(GONE);
        icon.setColorFilter(null);
        adState1.setVisibility(GONE);
        adState2.setVisibility(GONE);
        taskProgress.setVisibility(GONE);
        taskStateButton.setVisibility(INVISIBLE);
        masonryIcon.setVisibility(VISIBLE);
        masonryNum.setVisibility(VISIBLE);
        rootView.setBackgroundResource(R.drawable.selector_diambg_taskitem);
        taskName.setTextColor(context.getResources().getColor(R.color.txtcolor_masonry_taskname));
        taskProgress.setTextColor(context.getResources().getColor(R.color.txtcolor_masonry_taskname));

        // Invite and inviter-code checks come first; any other task is shown only if it is enabled
        // in this version.
        if (DMEarnTaskType.isTaskInvite(taskInfo.getOid())) {
            bindInviteState();

        } else if (DMEarnTaskType.isTaskCode(taskInfo.getOid())) {
            bindInviterState();

        } else if (DMEarnTaskType.isOpenInThisVersion(taskInfo.getOid())) {
            updateTaskState();
        }
    }

    private void updateTaskState() {
        String taskId = taskInfo.getOid();
        DMEarnTaskType taskType = DMEarnTaskType.getTaskType(taskId);
        // A task counts as complete once completeNumber reaches dailyNumber, e.g. 3 of 3.
        boolean isComplete = taskInfo.getCompleteNumber() >= taskInfo.getDailyNumber();
        boolean adAvailable = isAdAvailable();

        taskProgress.setVisibility(isComplete ? VISIBLE : GONE);
        completeIcon.setVisibility(isComplete ? VISIBLE : GONE);
        taskName.setTextColor(isComplete ? context.getResources().getColor(R.color.txtcolor_masonry_taskcomplete) :
                context.getResources().getColor(R.color.txtcolor_masonry_taskname));
        rootView.setBackgroundResource(isComplete ? R.drawable.diambg_item_task_pressed : R.drawable.selector_diambg_taskitem);

        // App tasks get their own logo; an app task matching none of these ids keeps its current
        // icon.
        if (DMEarnTaskType.isTaskAboutApp(taskId)) {
            if (taskType.getTaskOid().equals(DMEarnTaskType.AppIidomccc.getTaskOid())) {
                icon.setVisibility(VISIBLE);
                icon.setImageResource(R.drawable.logo_idiom);

            } else if (taskType.getTaskOid().equals(DMEarnTaskType.AppIidomBig.getTaskOid())) {
                icon.setVisibility(VISIBLE);
                icon.setImageResource(R.drawable.logo_idiombig);

            } else if (taskType.getTaskOid().equals(DMEarnTaskType.AppQwsx.getTaskOid())) {
                icon.setVisibility(VISIBLE);
                icon.setImageResource(R.drawable.logo_bmath);

            } else if (taskType.getTaskOid().equals(DMEarnTaskType.AppSeyyqm.getTaskOid())) {
                icon.setVisibility(VISIBLE);
                icon.setImageResource(R.drawable.logo_seyyqm);

            } else if (taskType.getTaskOid().equals(DMEarnTaskType.AppPoemccc.getTaskOid())) {
                icon.setVisibility(VISIBLE);
                icon.setImageResource(R.drawable.logo_poemccc);
            }
        }


        // Completed: gray icon, a come-back-tomorrow hint in taskProgress, and no button or
        // reward.
        if (isComplete) {
            taskName.setText(taskInfo.getTaskName());
            setViewGray(icon);
            taskProgress.setText("明天再来");
            masonryIcon.setVisibility(GONE);
            taskStateButton.setVisibility(GONE);
            masonryNum.setVisibility(GONE);

        } else {
            // Pending: the name carries progress such as "(1/3)". The action button and the reward
            // swap places, so the button shows only when isAdAvailable allows another completion.
            taskName.setText(taskInfo.getTaskName() + "(" + taskInfo.getCompleteNumber() + "/" + taskInfo.getDailyNumber() + ")");
            icon.setColorFilter(null);
            taskStateButton.setVisibility(adAvailable ? VISIBLE : INVISIBLE);
            masonryIcon.setVisibility(adAvailable ? GONE : VISIBLE);
            masonryNum.setVisibility(adAvailable ? GONE : VISIBLE);

            // The video task always shows adState1, reporting whether a video is loaded or still
            // cooling down. Other doubling tasks show adState2 only while available, and leave it
            // blank if no ad is loaded.
            if (taskId.equals(DMEarnTaskType.taskVideo.getTaskOid())) {
                adState1.setVisibility(VISIBLE);
                adState1.setText(DiamondEarnFragment.isAdLoaded ? "视频已加载" : "冷却中...");

            } else if (adAvailable && DMEarnTaskType.isVideoAdAwardFanBei(taskType)) {
                adState2.setVisibility(VISIBLE);
                adState2.setText(DiamondEarnFragment.isAdLoaded ? "可加倍领取" : "");
            }
        }
    }

    /**
     * Shows the user's own invitation code instead of a reward or button. If the menu result lacks
     * info or config, only an error text is set and the defaults from bindTask remain.
     */
    private void bindInviteState() {
        DiamondInfo masonryInfo = DiamondManager.getInstance().getMenuResult().getMasonryInfo();
        DiamondConfig masonryConfig = DiamondManager.getInstance().getMenuResult().getMasonryConfig();
        if (masonryInfo == null || masonryConfig == null) {
            taskDetail.setText("邀请信息异常，请重试或联系客服");
            return;
        }

        taskStateButton.setVisibility(GONE);
        masonryNum.setVisibility(GONE);
        masonryIcon.setVisibility(GONE);
        taskProgress.setVisibility(VISIBLE);
        taskProgress.setText("邀请码:\n" + masonryInfo.getInvitationCode());
    }

    /**
     * Complete once an inviter code is stored: the row then shows that code in gray with the
     * complete icon. Otherwise it shows the configured invitation-code reward. The gray text color
     * is undone by the reset in bindTask on the next bind.
     */
    private void bindInviterState() {
        DiamondInfo masonryInfo = DiamondManager.getInstance().getMenuResult().getMasonryInfo();
        DiamondConfig masonryConfig = DiamondManager.getInstance().getMenuResult().getMasonryConfig();
        if (masonryInfo == null || masonryConfig == null) {
            taskDetail.setText("邀请信息异常，请重试或联系客服");
            return;
        }

        taskStateButton.setVisibility(GONE);
        boolean isComplete = !TextUtils.isEmpty(masonryInfo.getInviterCode());
        masonryNum.setVisibility(isComplete ? GONE : VISIBLE);
        masonryIcon.setVisibility(isComplete ? GONE : VISIBLE);
        taskProgress.setVisibility(isComplete ? VISIBLE : GONE);
        completeIcon.setVisibility(isComplete ? VISIBLE : GONE);
        taskName.setTextColor(isComplete ? context.getResources().getColor(R.color.txtcolor_masonry_taskcomplete)
                : context.getResources().getColor(R.color.txtcolor_masonry_taskname));
        rootView.setBackgroundResource(isComplete ? R.drawable.diambg_item_task_pressed : R.drawable.selector_diambg_taskitem);

        if (isComplete) {
            taskProgress.setText("邀请者:" + masonryInfo.getInviterCode());
            taskProgress.setTextColor(Color.GRAY);
            setViewGray(icon);

        } else {
            masonryNum.setText(masonryConfig.getInvitationCodeAward() + "");
            icon.setColorFilter(null);
        }
    }

    /**
     * Game tasks and app tasks ask DiamondTaskTracker, and video ad tasks ask VideoAdLimiter with
     * today's completion count. Any other id returns false, which leaves the button invisible.
     */
    private boolean isAdAvailable() {
        if (taskInfo.getOid().equals(DMEarnTaskType.taskImgidiom.getTaskOid()) || taskInfo.getOid().equals(DMEarnTaskType.taskBigidiom.getTaskOid()) ||
                taskInfo.getOid().equals(DMEarnTaskType.taskIdiomJieLong.getTaskOid()) || taskInfo.getOid().equals(DMEarnTaskType.taskIdiomclear.getTaskOid())) {
            return DiamondTaskTracker.canCompleteTask(context, taskInfo);

        } else if (DMEarnTaskType.isTaskAboutApp(taskInfo.getOid())) {
            return DiamondTaskTracker.canCompleteTask(context, taskInfo);

        } else if (DMEarnTaskType.isTaskVideoAd(taskInfo.getOid())) {
            return VideoAdLimiter.canWatchVideoAd(context, taskInfo.getCompleteNumber());

        }else {
            return false;
        }
    }

    /**
     * Zero saturation turns the image grayscale; bindTask and the pending branches clear it again
     * with a null filter.
     */
    private void setViewGray(ImageView imageView) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    /**
     * Receives the bound task and the row itself, so the handler can reach that row's views, such
     * as the public taskStateButton.
     */
    public interface TaskClickListener {
        void onTaskClick(DMEarnTaskInfo taskInfo, DiamondEarnItemView itemView);
    }


}
