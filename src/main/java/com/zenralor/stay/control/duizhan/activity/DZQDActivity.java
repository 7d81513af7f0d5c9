package com.zenralor.stay.control.duizhan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.PresenterBaseActivity;
import com.zenralor.stay.base.mvp.BaseActivityPresenter;
import com.zenralor.stay.control.duizhan.adapter.DZIdiomListAdapter;
import com.zenralor.stay.control.duizhan.model.DZQaInfo;
import com.zenralor.stay.control.duizhan.model.DZUserInfo;
import com.zenralor.stay.control.duizhan.model.MimcDzUserAnswer;
import com.zenralor.stay.control.duizhan.model.MimcDzUserAnswerInfos;
import com.zenralor.stay.control.duizhan.msg.DZMessageSender;
import com.zenralor.stay.control.duizhan.util.DZConfig;
import com.zenralor.stay.control.duizhan.util.DZInfosCenter;
import com.zenralor.stay.control.duizhan.view.DZGameOverDialog;
import com.zenralor.stay.control.duizhan.view.DZQAJieLongView;
import com.zenralor.stay.control.duizhan.view.LeaderSetFontDialog;
import com.zenralor.stay.control.duizhan.view.LeaderSetIdiomDialog;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.util.image.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 真人成语接龙：抢答，每题最先提交的成语为最佳答案（DuiZhanQaPresenter）
 */
public class DZQDActivity extends PresenterBaseActivity implements DuiZhanQaView {
    /** 6个玩家位：布局、头像、名字、答案、接龙数 */
    private static final int[][] USER_VIEW_IDS = {
            {R.id.rl_user_1, R.id.iv_user_head_1, R.id.tv_user_name_1, R.id.tv_userans_1, R.id.tv_ansnum_1},
            {R.id.rl_user_2, R.id.iv_user_head_2, R.id.tv_user_name_2, R.id.tv_userans_2, R.id.tv_ansnum_2},
            {R.id.rl_user_3, R.id.iv_user_head_3, R.id.tv_user_name_3, R.id.tv_userans_3, R.id.tv_ansnum_3},
            {R.id.rl_user_4, R.id.iv_user_head_4, R.id.tv_user_name_4, R.id.tv_userans_4, R.id.tv_ansnum_4},
            {R.id.rl_user_5, R.id.iv_user_head_5, R.id.tv_user_name_5, R.id.tv_userans_5, R.id.tv_ansnum_5},
            {R.id.rl_user_6, R.id.iv_user_head_6, R.id.tv_user_name_6, R.id.tv_userans_6, R.id.tv_ansnum_6}};
    private static final int MSG_COUNTDOWN = 101;

    @BindView(R.id.tv_idiommean)
    TextView idiomMeanView;
    @BindView(R.id.tv_all_answers)
    TextView allAnswersView;
    @BindView(R.id.tv_nodata)
    TextView noDataView;
    @BindView(R.id.lv_idiom_list)
    ListView answerListView;
    @BindView(R.id.view_idom_jielong)
    DZQAJieLongView jieLongView;
    @BindView(R.id.gameOverDialog)
    public DZGameOverDialog gameOverDialog;

    DZIdiomListAdapter answerAdapter;
    public boolean isLeader;
    public Dialog resultDialog;
    public Dialog tipDialog;
    /** 用户id -> 玩家位 */
    Map<String, Integer> userIndexMap = new HashMap<>();
    private long roundStartTime;
    private MsgReceiver msgReceiver;

    @Override
    protected BaseActivityPresenter createPresenter() {
        return new DuiZhanQaPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dzactivity_idiomjl_gongda;
    }

    private DuiZhanQaPresenter qd() {
        return (DuiZhanQaPresenter) getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLeader = getIntent().getBooleanExtra(DZConfig.KEY_IS_LEADER, false);
        jieLongView.setListener(mActivity, new DZQAJieLongView.AnswerListener() {
            @Override
            public void onAnswerSubmitted(String answer) {
                submitAnswer(answer);
                showAnswer(getSelfInfo().getUserId(), answer);
            }

            @Override
            public void onCancel2() {
                showExitConfirm();
            }
        });
        answerAdapter = new DZIdiomListAdapter(mActivity);
        answerListView.setAdapter(answerAdapter);
        startGame();
    }

    // ---------------- 与 Presenter 相关，人机对战重写 ----------------

    protected void startGame() {
        registerMsgReceiver();
        idiomMeanView.setText(isLeader ? "人员到齐后由您出题" : "等待院长出题");
        qd().start(isLeader);
        refreshPlayers();
    }

    protected void submitAnswer(String answer) {
        qd().submitAnswer(answer);
    }

    protected void onStartChosen(String question, String font) {
        qd().startQuestion(question, font);
    }

    protected DZUserInfo getSelfInfo() {
        return qd().selfInfo;
    }

    protected int getUserScore(String userId) {
        return qd().countUserAnswers(userId);
    }

    protected int getCandidateCount() {
        return qd().candidateCount;
    }

    protected List<MimcDzUserAnswer> getHistoryAnswers() {
        return qd().allRightAnswers;
    }

    protected long getRoundMillis() {
        return DZConfig.TIMEOUT_90S;
    }

    /** 主动退出时通知其他人 */
    protected void onSelfExit() {
        qd().handleLeaderExit();
    }

    protected void releasePresenter() {
        qd().checkStartHandler.removeCallbacksAndMessages(null);
        qd().timeoutHandler.removeCallbacksAndMessages(null);
    }

    // ---------------- DuiZhanQaView ----------------

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public void showRound(String question, String curChar) {
        jieLongView.startRound(question, curChar);
        allAnswersView.setText("【" + curChar + "】字接龙，可接" + getCandidateCount() + "个成语");
    }

    @Override
    public void refreshRound() {
        hideAnswerViews();
        dismissDialogs();
        List<MimcDzUserAnswer> history = getHistoryAnswers();
        noDataView.setVisibility(history == null || history.isEmpty() ? View.VISIBLE : View.GONE);
        answerAdapter.setData(history, false);
        roundStartTime = System.currentTimeMillis();
        timerHandler.removeMessages(MSG_COUNTDOWN);
        timerHandler.sendEmptyMessage(MSG_COUNTDOWN);
    }

    @Override
    public void showAnswer(String sendUserId, String answer) {
        Integer index = userIndexMap.get(sendUserId);
        if (index == null) {
            return;
        }
        TextView answerView = findViewById(USER_VIEW_IDS[index][3]);
        answerView.setText(answer);
        answerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBestAnswer(List<MimcDzUserAnswer> answers, String userId) {
        timerHandler.removeMessages(MSG_COUNTDOWN);
        dismissDialogs();
        if (gameOverDialog.isShowing()) {
            return;
        }
        resultDialog = LeaderSetIdiomDialog.show(mActivity, answers, userId, 0, new LeaderSetIdiomDialog.OnExistGameListener() {
            @Override
            public void onExistGame() {
                showExitConfirm();
            }
        });
    }

    @Override
    public void showNoAnswer(final String question) {
        timerHandler.removeMessages(MSG_COUNTDOWN);
        dismissDialogs();
        if (gameOverDialog.isShowing()) {
            return;
        }
        tipDialog = LeaderSetFontDialog.show(mActivity, question, new LeaderSetFontDialog.OnFontChosenListener() {
            @Override
            public void onChosen(String font) {
                onStartChosen(question != null ? question : font, font);
            }
        });
    }

    @Override
    public void refreshPlayers() {
        // 院长在第一位，其次是自己，再次是其他人
        DZUserInfo selfInfo = getSelfInfo();
        Map<String, DZUserInfo> users = new LinkedHashMap<>();
        DZUserInfo leaderInfo = DZInfosCenter.getLeaderInfo();
        if (leaderInfo != null) {
            users.put(leaderInfo.getUserId(), leaderInfo);
        }
        if (selfInfo != null && !users.containsKey(selfInfo.getUserId())) {
            users.put(selfInfo.getUserId(), selfInfo);
        }
        if (DZInfosCenter.allUserInfos != null) {
            for (DZUserInfo userInfo : DZInfosCenter.allUserInfos) {
                if (!users.containsKey(userInfo.getUserId())) {
                    users.put(userInfo.getUserId(), userInfo);
                }
            }
        }
        userIndexMap.clear();
        int index = 0;
        for (DZUserInfo userInfo : users.values()) {
            if (index >= USER_VIEW_IDS.length) {
                break;
            }
            int[] ids = USER_VIEW_IDS[index];
            findViewById(ids[0]).setVisibility(View.VISIBLE);
            ImageLoader2.load(mActivity, userInfo.getHeadThumbImgUrl(), (ImageView) findViewById(ids[1]), true, false, R.drawable.ic_def_head1);
            TextView nameView = findViewById(ids[2]);
            nameView.setText(userInfo.isOnLine() ? userInfo.getName() : "(" + userInfo.getStateName() + ")" + userInfo.getName());
            nameView.setTextColor(userInfo.isOnLine() ? Color.BLACK : Color.GRAY);
            int score = getUserScore(userInfo.getUserId());
            TextView scoreView = findViewById(ids[4]);
            scoreView.setText("" + score);
            scoreView.setVisibility(score > 0 ? View.VISIBLE : View.GONE);
            userIndexMap.put(userInfo.getUserId(), index);
            index++;
        }
        for (; index < USER_VIEW_IDS.length; index++) {
            findViewById(USER_VIEW_IDS[index][0]).setVisibility(View.GONE);
        }
        boolean selfFirst = selfInfo != null && leaderInfo != null && selfInfo.getUserId().equals(leaderInfo.getUserId());
        findViewById(R.id.tv_tip_me1).setVisibility(selfFirst ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_tip_me2).setVisibility(selfFirst ? View.GONE : View.VISIBLE);
    }

    // ---------------- 页面 ----------------

    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_COUNTDOWN) {
                int leftSecond = (int) ((getRoundMillis() - (System.currentTimeMillis() - roundStartTime)) / 1000);
                if (leftSecond > 0) {
                    idiomMeanView.setText("本题倒计时：" + leftSecond + "秒");
                    timerHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                } else {
                    idiomMeanView.setText("时间到，请耐心等待下一题");
                }
            }
        }
    };

    private void hideAnswerViews() {
        for (int[] ids : USER_VIEW_IDS) {
            findViewById(ids[3]).setVisibility(View.GONE);
        }
    }

    private void dismissDialogs() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    @OnClick({R.id.btn_exist_game})
    public void onExitClick(View v) {
        showExitConfirm();
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    @Override
    public void backOnClick(View v) {
        showExitConfirm();
    }

    private void showExitConfirm() {
        if (gameOverDialog.isShowing()) {
            return;
        }
        AlertDialogs.show(mActivity, new AlertDialogs.AlertDialogParams("您确定要退出接龙吗？", true, true, true, true, new DialogCallback() {
            @Override
            public void onConfirm(Dialog2 dialog2) {
                showGameOver(DZGameOverDialog.RESULT_NORMAL);
            }

            @Override
            public void onCancel(Dialog2 dialog2) {
            }
        }));
    }

    /**
     * @param resultType 0：主动退出 1：本次接龙结束 2：其他人已全部退出
     */
    protected void showGameOver(int resultType) {
        timerHandler.removeMessages(MSG_COUNTDOWN);
        dismissDialogs();
        Map<DZUserInfo, Integer> userScores = new LinkedHashMap<>();
        List<DZUserInfo> users = DZInfosCenter.allUserInfos != null ? DZInfosCenter.allUserInfos : new ArrayList<DZUserInfo>();
        for (DZUserInfo userInfo : users) {
            userScores.put(userInfo, getUserScore(userInfo.getUserId()));
        }
        getSelfInfo().gameState = 1;
        if (resultType == DZGameOverDialog.RESULT_NORMAL) {
            onSelfExit();
        }
        gameOverDialog.show(mActivity, userScores, resultType, 0, new DZGameOverDialog.SubmitListener() {
            @Override
            public void onSubmit() {
                DZInfosCenter.clearCurrentRoom();
                finish();
            }
        });
    }

    /** 换院长，自己当院长时接管本题的超时 */
    private void changeLeader(String nextUserId) {
        DZInfosCenter.setLeaderUserId(nextUserId);
        if (nextUserId.equals(getSelfInfo().getUserId()) && !qd().isLeader) {
            qd().isLeader = true;
            long leftTime = getRoundMillis() - (System.currentTimeMillis() - roundStartTime);
            qd().timeoutHandler.removeMessages(DuiZhanQaPresenter.MSG_ANSWER_TIMEOUT);
            qd().timeoutHandler.sendEmptyMessageDelayed(DuiZhanQaPresenter.MSG_ANSWER_TIMEOUT, Math.max(leftTime, 0));
        }
        refreshPlayers();
    }

    private void refreshLeaderState() {
        if (gameOverDialog.isShowing()) {
            return;
        }
        if (DZInfosCenter.getOnlineUsers().size() < 2) {
            showGameOver(DZGameOverDialog.RESULT_OPPONENT_QUIT);
        } else if (DZInfosCenter.getLeaderGameState() != 0) {
            showGameOver(DZGameOverDialog.RESULT_ROUND_END);
        } else {
            refreshPlayers();
        }
    }

    private void registerMsgReceiver() {
        msgReceiver = new MsgReceiver();
        IntentFilter filter = new IntentFilter("com.zenralor.stay.MimcChatMSG");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(msgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(msgReceiver, filter, DZMessageSender.MSG_PERMISSION, null);
        }
    }

    @Override
    protected void onDestroy() {
        timerHandler.removeCallbacksAndMessages(null);
        releasePresenter();
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
        }
        super.onDestroy();
    }

    /** 对战消息，见 DZMessageSender */
    class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int msgType = intent.getIntExtra(DZMessageSender.KEY_DZ_MSG_TYPE, 0);
            if (msgType == 11) {
                // 队员已进入，院长同步队员信息
                if (qd().isLeader) {
                    qd().broadcastUserInfos();
                }
                refreshPlayers();
            } else if (msgType == 31) {
                refreshPlayers();
            } else if (msgType == 20) {
                DZQaInfo qaInfo = (DZQaInfo) intent.getSerializableExtra(DZMessageSender.KEY_START_AGAME_INFO);
                qd().allRightAnswers = qaInfo.getAllRightAnswers();
                qd().startQuestion(qaInfo.getPreIdiom(), qaInfo.curStartFont);
                refreshPlayers();
            } else if (msgType == 21) {
                MimcDzUserAnswer answer = (MimcDzUserAnswer) intent.getSerializableExtra(DZMessageSender.KEY_USER_QA_ANSWER);
                if (qd().isLeader) {
                    qd().leaderHandleAnswer(answer);
                }
                showAnswer(answer.getDzUserInfo().getUserId(), answer.getUserAnswer());
            } else if (msgType == 22) {
                MimcDzUserAnswerInfos answerInfos = (MimcDzUserAnswerInfos) intent.getSerializableExtra(DZMessageSender.KEY_ALL_ANSWER_LIST);
                showBestAnswer(answerInfos.allAnswerList, answerInfos.getBestAnswerUserId());
                qd().recordAnswer(answerInfos.getBestAnswerInfo());
            } else if (msgType == 12 || msgType == 40 || msgType == 80) {
                String nextUserId = intent.getStringExtra(DZMessageSender.KEY_STRING_EXTRAS);
                if (!TextUtils.isEmpty(nextUserId)) {
                    changeLeader(nextUserId);
                }
                refreshLeaderState();
            }
        }
    }
}
