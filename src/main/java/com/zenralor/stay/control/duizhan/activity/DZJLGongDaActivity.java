/*
 * Runs the screen for a multiplayer idiom-chain round: up to six player slots, a chain input view,
 * a per-round countdown and a list of the idioms submitted so far. Shared game state lives in
 * DZQaActivityPresenter and the static DZInfosCenter, and this activity mostly draws that state
 * and passes user actions on to the presenter. Peer messages arrive as broadcasts with the action
 * "com.zenralor.stay.MimcChatMSG". MiMCMsgReceiver switches on their int type and calls presenter
 * methods, followed by refreshPlayers, showAnswer or refreshLeaderState. timerHandler drives a
 * one-second countdown tick and, for non-leaders, a ten-second heartbeat to the current leader.
 * Every exit path ends in showGameOver, whose dialog clears the room and finishes the activity.
 */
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.lanrivel.pub.ui.widget.CircleImageView;
import com.lanrivel.pub.ui.widget.SimpleMarqueeTextView;
import com.zenralor.stay.R;
import com.zenralor.stay.base.mvp.BaseActivityPresenter;
import com.zenralor.stay.activity.parent.PresenterBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.classify.moreidiom.dao.IdiomDao;
import com.zenralor.stay.classify.moreidiom.model.MoreIdiomInfo;
import com.zenralor.stay.control.duizhan.adapter.DZIdiomListAdapter;
import com.zenralor.stay.control.duizhan.model.DZQaInfo;
import com.zenralor.stay.control.duizhan.model.DZUserInfo;
import com.zenralor.stay.control.duizhan.model.DuiZhanModel;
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
import java.util.List;
import java.util.Map;

/**
 * 对战接龙类型游戏主页面
 */
public class DZJLGongDaActivity extends PresenterBaseActivity implements View.OnClickListener, DuiZhanQaView {
    /**
     * Player slot 1. refreshPlayers always puts the leader here; slot 2 holds this user when they
     * are not the leader, and the other players fill the next free slots in allUserInfos order.
     */
    @BindView(R.id.rl_user_1)
    RelativeLayout userLayout1;
    @BindView(R.id.iv_user_head_1)
    CircleImageView headView1;
    @BindView(R.id.tv_user_name_1)
    SimpleMarqueeTextView nameView1;
    @BindView(R.id.tv_tip_me1)
    TextView tipView1;
    @BindView(R.id.tv_userans_1)
    TextView answerView1;
    @BindView(R.id.tv_ansnum_1)
    TextView answerCountView1;

    @BindView(R.id.rl_user_2)
    RelativeLayout userLayout2;
    @BindView(R.id.iv_user_head_2)
    CircleImageView headView2;
    @BindView(R.id.tv_user_name_2)
    SimpleMarqueeTextView nameView2;
    @BindView(R.id.tv_tip_me2)
    TextView tipView2;
    @BindView(R.id.tv_userans_2)
    TextView answerView2;
    @BindView(R.id.tv_ansnum_2)
    TextView answerCountView2;

    /**
     * Slots 3 to 6 have no tip view, because only slots 1 and 2 can hold this user.
     */
    @BindView(R.id.rl_user_3)
    RelativeLayout userLayout3;
    @BindView(R.id.iv_user_head_3)
    CircleImageView headView3;
    @BindView(R.id.tv_user_name_3)
    SimpleMarqueeTextView nameView3;
    @BindView(R.id.tv_userans_3)
    TextView answerView3;
    @BindView(R.id.tv_ansnum_3)
    TextView answerCountView3;

    @BindView(R.id.rl_user_4)
    RelativeLayout userLayout4;
    @BindView(R.id.iv_user_head_4)
    CircleImageView headView4;
    @BindView(R.id.tv_user_name_4)
    SimpleMarqueeTextView nameView4;
    @BindView(R.id.tv_userans_4)
    TextView answerView4;
    @BindView(R.id.tv_ansnum_4)
    TextView answerCountView4;

    @BindView(R.id.rl_user_5)
    RelativeLayout userLayout5;
    @BindView(R.id.iv_user_head_5)
    CircleImageView headView5;
    @BindView(R.id.tv_user_name_5)
    SimpleMarqueeTextView nameView5;
    @BindView(R.id.tv_userans_5)
    TextView answerView5;
    @BindView(R.id.tv_ansnum_5)
    TextView answerCountView5;

    @BindView(R.id.rl_user_6)
    RelativeLayout userLayout6;
    @BindView(R.id.iv_user_head_6)
    CircleImageView headView6;
    @BindView(R.id.tv_user_name_6)
    SimpleMarqueeTextView nameView6;
    @BindView(R.id.tv_userans_6)
    TextView answerView6;
    @BindView(R.id.tv_ansnum_6)
    TextView answerCountView6;

    /**
     * Chain input view; its AnswerListener, set in initViews, sends typed idioms to the presenter
     * and routes its cancel action to the exit prompt.
     */
    @BindView(R.id.view_idom_jielong)
    DZQAJieLongView jieLongView;

    @BindView(R.id.rl_ad)
    protected RelativeLayout adLayout;
    /**
     * Holds the rules text before the first round, then the countdown text that updateCountdown
     * rewrites each second.
     */
    @BindView(R.id.tv_idiommean)
    TextView idiomMeanView;
    /**
     * Header set by showRound, later replaced by showAnswer with the maximum idiom count, the
     * number chained so far and details of the latest idiom.
     */
    @BindView(R.id.tv_all_answers)
    TextView allAnswersView;
    @BindView(R.id.tv_nodata)
    TextView noDataView;
    @BindView(R.id.lv_idiom_list)
    ListView answerListView;

    DZIdiomListAdapter answerAdapter;

    /**
     * Read only once, from the "key_is_leader" intent extra, to set up the room; leader checks
     * after that read the presenter's isLeader, which onNextPlayer can change.
     */
    public boolean isLeader;
    /**
     * Dialog from LeaderSetIdiomDialog that shows a finished round's answers; showBestAnswer and
     * dismissDialogs close it.
     */
    public Dialog resultDialog;
    /**
     * Dialog from LeaderSetFontDialog for picking the next start character; refreshRound closes it
     * through dismissDialogs.
     */
    public Dialog tipDialog;
    /**
     * Bound from the layout. While it is showing, showBestAnswer and showNoAnswer return early,
     * and onNextPlayer does not rearm the presenter's timeout.
     */
    @BindView(R.id.gameOverDialog)
    public DZGameOverDialog gameOverDialog;

    /**
     * Used only in initViews to hide all six slots at once.
     */
    List<RelativeLayout> userLayouts;
    /**
     * Maps a userId to its slot number 1 to 6, so showAnswer knows which answer bubble to fill. It
     * stays null until the first refreshPlayers, and until then showAnswer returns at once.
     */
    Map<String, Integer> answerIndexMap;

    @Override
    protected BaseActivityPresenter createPresenter() {
        // Returns the presenter that checkAdAndPermission creates lazily, so repeated calls give
        // the same instance; every getPresenter() cast in this class relies on that type.
        return checkAdAndPermission();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dzactivity_idiomjl_gongda;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initPresenterData();
    }

    protected DZQaActivityPresenter checkAdAndPermission() {
        if (presenter2 == null) {
            presenter2 = new DZQaActivityPresenter(this);
        }
        return presenter2;
    }

    private DZQaActivityPresenter presenter2;

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    private void initViews() {
        // Defaults to false, so a start without the extra joins as a regular player.
        isLeader = getIntent().getBooleanExtra("key_is_leader", false);
        userLayouts = new ArrayList<>();
        userLayouts.add(userLayout1);
        userLayouts.add(userLayout2);
        userLayouts.add(userLayout3);
        userLayouts.add(userLayout4);
        userLayouts.add(userLayout5);
        userLayouts.add(userLayout6);
        // All slots start hidden; refreshPlayers reveals those that have a player.
        for (RelativeLayout userLayout : userLayouts) {
            userLayout.setVisibility(View.GONE);
        }
        jieLongView.setListener(mActivity, new DZQAJieLongView.AnswerListener() {
            @Override
            public void onAnswerSubmitted(String answer) {
                ((DZQaActivityPresenter) getPresenter()).submitAnswer(answer);
                // After submitting, the input is enabled again with an empty hint, and the answer
                // is shown at once in this user's own slot and in the idiom list.
                jieLongView.setSubmitEnabled(true, "");
                showAnswer(((DZQaActivityPresenter) getPresenter()).selfInfo.getUserId(), answer);
                // Queues a heartbeat 10 s later without removing pending ones; when any heartbeat
                // fires, the handler clears the queue and schedules just one follow-up, so
                // duplicates merge into a single chain.
                timerHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT, 10000L);
            }

            @Override
            public void onCancel2() {
                // Cancelling from the chain view asks for exit confirmation rather than leaving
                // directly.
                showExitConfirm();
            }
        });
        jieLongView.jielongText.setText("");
        noDataView.setVisibility(View.VISIBLE);
        noDataView.setText("点击此处成语可以看到成语详解和抢答者哟");

        // Whole seconds of the round length; for example, if waitJLMillis were 60000, the rules
        // text would start with "60秒".
        String msg = "" + DZConfig.waitJLMillis / 1000 + "秒，接的成语越多得学分越多，相同成语为先提交者获得";
        idiomMeanView.setText(msg);

        answerAdapter = new DZIdiomListAdapter(mActivity);
        answerListView.setAdapter(answerAdapter);
        answerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards against a null list before the first showUserAnswers and against a tap
                // position past the end of a list that has since been replaced.
                if (userAnswers != null && userAnswers.size() > i) {
                    MimcDzUserAnswer dzUserAnswer = userAnswers.get(i);
                    String userAnswer = dzUserAnswer.getUserAnswer();
                    // Looks the tapped idiom up in the local idiom database; if no entry is found,
                    // no dialog appears.
                    MoreIdiomInfo idiomInfo = IdiomDao.getInstance(mActivity).getIdiomByName(userAnswer);
                    if (idiomInfo != null) {
                        String msg = "" + dzUserAnswer.getDzUserInfo().getName() + ""
                                + idiomInfo.getIdiom() + "  " + idiomInfo.getPronounce() + ""
                                + idiomInfo.getExplain() + ""
                                + idiomInfo.getProvenance();
                        AlertDialogs.showTip(mActivity, msg);
                    }
                }
            }
        });
    }

    /**
     * what-codes for timerHandler; refreshRound, updateCountdown, showGameOver and the heartbeat
     * branch all start or cancel them by these values.
     */
    private final static int MSG_COUNTDOWN = 101;
    private final static int MSG_HEARTBEAT = 102;

    /**
     * Created while the activity object is built on the main thread, so messages run on the UI
     * thread and may touch views directly.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    updateCountdown();
                    break;
                case MSG_HEARTBEAT:
                    // 选手定时向领导发送心跳包
                    if (!((DZQaActivityPresenter) getPresenter()).isLeader && DZInfosCenter.getLeaderInfo() != null) {
                        timerHandler.removeMessages(MSG_HEARTBEAT);
                        timerHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT, 10000L);

                        DuiZhanModel heartMsg = new DuiZhanModel();
                        // Type 30 is the value this code sends for a heartbeat, together with the
                        // sender and room info, to DZInfosCenter.leaderUserId.
                        heartMsg.dzMsgType = 30;
                        heartMsg.senderUserInfo = ((DZQaActivityPresenter) getPresenter()).selfInfo;
                        heartMsg.dzRoomInfo = ((DZQaActivityPresenter) getPresenter()).roomInfo;
                        DZMessageSender.sendDuiZhanModel(DZInfosCenter.leaderUserId, heartMsg, true);
                    }
                    break;
            }
        }
    };

    /**
     * The room is set up first from the intent flag, and the presenter's own isLeader then decides
     * whether the heartbeat chain starts.
     */
    private void initPresenterData() {
        ((DZQaActivityPresenter) getPresenter()).initRoom(isLeader);
        // 选手定时发送心跳包
        if (!((DZQaActivityPresenter) getPresenter()).isLeader) {
            timerHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT, 10000L);
        }
    }

    private List<MimcDzUserAnswer> userAnswers = null;

    @Override
    @OnClick({R.id.btn_exist_game})
    public void onClick(View v) {
        // The exit button is the only id handled; it asks for confirmation rather than leaving at
        // once.
        switch (v.getId()) {
            case R.id.btn_exist_game:
                showExitConfirm();
                break;
        }

    }

    /**
     * Called when a round's full answer list arrives. Answer bubbles and the countdown are cleared
     * even if the game has ended, and the old result dialog is closed before a new one opens.
     */
    @Override
    public void showBestAnswer(List<MimcDzUserAnswer> allAnswerList, String bestAnswerUserId) {
        hideAnswerViews();
        timerHandler.removeMessages(MSG_COUNTDOWN);
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        if (gameOverDialog != null && gameOverDialog.isShowing()) { // 游戏结束后，不再显示领导提交成语
            return;
        }
        // Exiting from inside the result dialog goes through the same confirmation as the back
        // key.
        resultDialog = LeaderSetIdiomDialog.show(mActivity, allAnswerList, bestAnswerUserId, 0, new LeaderSetIdiomDialog.OnExistGameListener() {
            @Override
            public void onExistGame() {
                showExitConfirm();
            }
        });
    }

    /**
     * Closes the result and start-character dialogs if they are showing; refreshRound calls it
     * when a new round begins.
     */
    private void dismissDialogs() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    @Override
    public void showNoAnswer(final String preAnswer) {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (gameOverDialog != null && gameOverDialog.isShowing()) { // 游戏结束后，不再显示领导提交字体
            return;
        }
        tipDialog = LeaderSetFontDialog.show(mActivity, preAnswer, new LeaderSetFontDialog.OnFontChosenListener() {
            @Override
            public void onChosen(String fontWord) {
                ((DZQaActivityPresenter) getPresenter()).startQuestion(preAnswer != null ? preAnswer : fontWord, fontWord);
            }
        });
    }

    /**
     * Makes nextUserId the leader in DZInfosCenter. If that is this user, it sets the presenter's
     * isLeader and, when no game-over or result dialog is showing, moves the presenter's timeout
     * message 101 to the time left in the round.
     */
    private void onNextPlayer(final String nextUserId) {
        Logger.debug(TAG + "" + DZInfosCenter.leaderUserId + "  next=" + nextUserId);
        DZInfosCenter.setLeaderUserId(nextUserId);
        if (nextUserId.equals(((DZQaActivityPresenter) getPresenter()).selfInfo.getUserId())) {
            // 自己是领导
            ((DZQaActivityPresenter) getPresenter()).isLeader = true;
            // For example, with waitJLMillis 60000 and a round started 45000 ms ago, leftTime is
            // 15000. A negative value means the round has already run out, and no timeout is
            // rearmed.
            int leftTime = (int) (DZConfig.waitJLMillis - (System.currentTimeMillis() - roundStartTime));
            if (gameOverDialog == null || (!gameOverDialog.isShowing())) {
                if (resultDialog == null || (!resultDialog.isShowing())) {
                    if (leftTime >= 0) {
                        ((DZQaActivityPresenter) getPresenter()).timeoutHandler.removeMessages(101);
                        ((DZQaActivityPresenter) getPresenter()).timeoutHandler.sendEmptyMessageDelayed(101, leftTime);
                    }
                }
            }
        }
        // Called with empty strings to rebuild the idiom list and count from the presenter's
        // leaderAnswers after the leader changes.
        showAnswer("", "");
        refreshPlayers();
    }

    /**
     * Ends the game with mode 2 when fewer than two users are online, or with mode 1 when the
     * leader's game state is nonzero; in every case the slots are redrawn afterwards.
     */
    public void refreshLeaderState() {
        List<DZUserInfo> onlineUsers = DZInfosCenter.getOnlineUsers();
        if (CollectionUtils.isEmpty(onlineUsers) || onlineUsers.size() < 2) {
            // 在线人数少于2个，则游戏结束
            showGameOver(2);
        } else {
            if (DZInfosCenter.getLeaderGameState() != 0) {
                showGameOver(1);
            }
        }
        refreshPlayers();
    }

    /**
     * Wall-clock time at which the current round began, set in refreshRound; updateCountdown and
     * onNextPlayer measure elapsed time from it.
     */
    private long roundStartTime = 0;

    @Override
    public void showRound(String question, String startIdiom) {
        // Header naming the start idiom and the presenter's maxIdiomNum for this round.
        allAnswersView.setText("" + startIdiom + "】字接龙，可接" + ((DZQaActivityPresenter) getPresenter()).maxIdiomNum + "");
    }

    @Override
    public void refreshRound() {
        timerHandler.removeMessages(MSG_HEARTBEAT);
        showUserAnswers(((DZQaActivityPresenter) getPresenter()).allRightAnswers, false);
        String question = ((DZQaActivityPresenter) getPresenter()).question;
        String startChar = ((DZQaActivityPresenter) getPresenter()).startChar;
        jieLongView.startRound(question, startChar);
        dismissDialogs();
        roundStartTime = System.currentTimeMillis();
        timerHandler.removeMessages(MSG_COUNTDOWN);
        timerHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1 * 1000);
    }

    /**
     * Stores the list for tap lookups and passes it to the adapter; when the list is null or
     * empty, the placeholder reads that no idioms have been chained yet.
     */
    private void showUserAnswers(List<MimcDzUserAnswer> answerList, boolean notice) {
        userAnswers = answerList;
        noDataView.setVisibility(View.GONE);
        if (CollectionUtils.isEmpty(answerList)) {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText("暂无接龙成语");
        }
        answerAdapter.setData(answerList, notice);
    }

    @Override
    public void onBackPressed() {
        // Back presses are sent to the exit prompt instead of closing the screen.
        showExitConfirm();
    }

    @Override
    public void backOnClick(View v) {
        showExitConfirm();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key-down so the default back handling never runs and every exit goes
        // through confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitConfirm() {
        // Confirming ends the game as a voluntary exit (mode 0); cancelling just closes the
        // prompt.
        AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams("您确定更要退出接龙吗？", true, true, true, true, new DialogCallback() {
            @Override
            public void onConfirm(Dialog2 dialog2) {
                showGameOver(0);
            }

            @Override
            public void onCancel(Dialog2 dialog2) {
            }
        });
        AlertDialogs.show(mActivity, params);
    }

    /**
     * @param mode 退出游戏方式：0：主动退出 1：被动退出
     */
    private void showGameOver(int mode) {
        // Both timers stop first, so no heartbeat or countdown tick runs once the game-over dialog
        // is up.
        timerHandler.removeMessages(MSG_HEARTBEAT);
        timerHandler.removeMessages(MSG_COUNTDOWN);

        String mUserId = ((DZQaActivityPresenter) getPresenter()).selfInfo.getUserId();
        // 显示游戏结束分数对话框
        Map<DZUserInfo, Integer> gameRanks = new HashMap<>();
        gameRanks.put(((DZQaActivityPresenter) getPresenter()).selfInfo, ((DZQaActivityPresenter) getPresenter()).getUserRightNum(mUserId));
        if (!mUserId.equals(DZInfosCenter.leaderUserId)) {
            gameRanks.put(DZInfosCenter.getLeaderInfo(), ((DZQaActivityPresenter) getPresenter()).getUserRightNum(DZInfosCenter.leaderUserId));
        }
        for (DZUserInfo userInfo : DZInfosCenter.allUserInfos) {
            String userId = userInfo.getUserId();
            if (!userId.equals(mUserId) && !userId.equals(DZInfosCenter.leaderUserId)) {
                gameRanks.put(userInfo, ((DZQaActivityPresenter) getPresenter()).getUserRightNum(userId));
            }
        }
        ((DZQaActivityPresenter) getPresenter()).selfInfo.gameState = 1; // 游戏结束
        // Only a voluntary exit calls handleLeaderExit; modes 1 and 2 come from messages or online
        // checks.
        if (mode == 0) {
            ((DZQaActivityPresenter) getPresenter()).handleLeaderExit();
        }
        // An open dialog is hidden and then shown again, so it redraws with the new ranks and
        // mode.
        if (gameOverDialog != null && gameOverDialog.isShowing()) {
            gameOverDialog.hide();
        }
        gameOverDialog.show(mActivity, gameRanks, mode, 0, new DZGameOverDialog.SubmitListener() {
            @Override
            public void onSubmit() {
                // 退出本局游戏
                DZInfosCenter.clearCurrentRoom();
                finish();
            }
        });
    }

    /**
     * Works out the seconds left from the wall clock instead of counting ticks, so a late tick
     * does not add drift; for example, with waitJLMillis 60000 and 12500 ms elapsed, leftTime is
     * 47500 and leftSecond is 47.
     */
    private void updateCountdown() {
        long currTime = System.currentTimeMillis();
        int leftTime = (int) (DZConfig.waitJLMillis - (currTime - roundStartTime));
        int leftSecond = leftTime / 1000;
        if (leftSecond < DZConfig.waitJLMillis / 1000 / 2) {
            idiomMeanView.setText("本题倒计时：" + leftSecond + "");
        } else {
            idiomMeanView.setText("本题倒计时：" + leftSecond + "");
        }
        timerHandler.removeMessages(MSG_COUNTDOWN);
        // Integer division truncates toward zero, so any leftTime below 1000 ms, including
        // negative values, gives 0 and ends the round here.
        if (leftSecond > 0) {
            timerHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1 * 1000);
        } else {
            // At time-out, submitting is disabled with a waiting hint, and the heartbeat chain
            // restarts 10 s later.
            idiomMeanView.setText("时间到，请耐心等待下一题");
            jieLongView.setSubmitEnabled(false, "时间到，请耐心等待下一题");
            timerHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT, 10000L);
        }
    }

    @Override
    public void showAnswer(String userId, String answer) {
        if (answerIndexMap == null || !answerIndexMap.containsKey(userId)) {
            return;
        }
        TextView topAnswerView = null;
        // The containsKey check above means get never returns null here, so the unboxing to int is
        // always safe to do.
        int index = answerIndexMap.get(userId);
        switch (index) {
            case 1:
                topAnswerView = answerView1;
                break;
            case 2:
                topAnswerView = answerView2;
                break;
            case 3:
                topAnswerView = answerView3;
                break;
            case 4:
                topAnswerView = answerView4;
                break;
            case 5:
                topAnswerView = answerView5;
                break;
            case 6:
                topAnswerView = answerView6;
                break;
        }
        if (topAnswerView != null) {
            topAnswerView.setText(answer);
            topAnswerView.setVisibility(View.VISIBLE);
            com.github.a.a.e.a(new View[]{topAnswerView}).a(500L).C().g();
        }

        // 在成语袋统计里面显示出来
        List<String> newAnswers = new ArrayList<>();
        List<MimcDzUserAnswer> newUserAnswers = new ArrayList<>();
        if (!CollectionUtils.isEmpty(((DZQaActivityPresenter) getPresenter()).leaderAnswers)) {
            for (MimcDzUserAnswer userAnswer : ((DZQaActivityPresenter) getPresenter()).leaderAnswers) {
                // Entries with one answer are kept as they are. Entries with several answers are
                // split into one MimcDzUserAnswer per idiom that copies the question, index, room,
                // user and answer time; for example, an entry holding two idioms becomes two rows.
                if (userAnswer.getUserAnswerSize() > 0) {
                    newAnswers.addAll(userAnswer.getUserAnswerList());
                    if (userAnswer.getUserAnswerSize() == 1) {
                        newUserAnswers.add(userAnswer);
                    } else {
                        for (String answer2 : userAnswer.getUserAnswerList()) {
                            MimcDzUserAnswer userAnswer2 = new MimcDzUserAnswer(userAnswer.getQuestion(), userAnswer.getQaIndex(), userAnswer.getRoomId(), answer2, userAnswer.dzUserInfo);
                            userAnswer2.setUserAnswerTime(userAnswer.getUserAnswerTime());
                            newUserAnswers.add(userAnswer2);
                        }
                    }
                }
            }
        }
        showUserAnswers(newUserAnswers, true);

        // The count covers every idiom in every entry; for example, entries with 1 and 2 answers
        // give 3.
        int allAnswerNum = newAnswers.size();

        String answerDesc = "";
        // The description is added only when the latest answer exists in the local idiom database;
        // otherwise the header shows just the counts.
        MoreIdiomInfo idiomInfo = IdiomDao.getInstance(mActivity).getIdiomByName(answer);
        if (idiomInfo != null) {
            answerDesc = answer + "  " + idiomInfo.getPronounce() + ""
                    + idiomInfo.getExplain() + ""
                    + idiomInfo.getProvenance();
        }
        allAnswersView.setText("" + (((DZQaActivityPresenter) getPresenter()).maxIdiomNum) + "个成语，已接" + allAnswerNum + "" + answerDesc);
    }

    /**
     * Hides all six answer bubbles; showBestAnswer calls it before the result dialog opens.
     */
    private void hideAnswerViews() {
        answerView1.setVisibility(View.GONE);
        answerView2.setVisibility(View.GONE);
        answerView3.setVisibility(View.GONE);
        answerView4.setVisibility(View.GONE);
        answerView5.setVisibility(View.GONE);
        answerView6.setVisibility(View.GONE);
    }

    @Override
    public void refreshPlayers() {
        userLayout1.setVisibility(View.VISIBLE);
        userLayout2.setVisibility(View.GONE);
        userLayout3.setVisibility(View.GONE);
        userLayout4.setVisibility(View.GONE);
        userLayout5.setVisibility(View.GONE);
        userLayout6.setVisibility(View.GONE);
        if (answerIndexMap == null) {
            answerIndexMap = new HashMap<>();
        } else {
            answerIndexMap.clear();
        }
        boolean isLeaderInSelf = false;
        DZUserInfo leaderInfo = DZInfosCenter.getLeaderInfo();
        DZUserInfo selfInfo = ((DZQaActivityPresenter) getPresenter()).selfInfo;
        if (leaderInfo != null) {
            isLeaderInSelf = leaderInfo.getUserId().equals(selfInfo.getUserId());
            // Leader slot: avatar, name, a tip shown only when the leader is this user, and the
            // right-answer count, which is hidden while it is zero.
            ImageLoader2.load(mActivity, leaderInfo.getHeadThumbImgUrl(), headView1, true, false, R.drawable.ic_def_head1);
            nameView1.setText(leaderInfo.getName());
            tipView1.setVisibility(isLeaderInSelf ? View.VISIBLE : View.GONE);

            int rightCount = ((DZQaActivityPresenter) getPresenter()).getUserRightNum(leaderInfo.getUserId());
            answerCountView1.setVisibility(rightCount > 0 ? View.VISIBLE : View.GONE);
            answerCountView1.setText("" + rightCount);
            answerIndexMap.put(leaderInfo.getUserId(), 1);
            // Offline players get their state name in brackets before their name, drawn in gray.
            if (!leaderInfo.isOnLine()) {
                nameView1.setText("(" + leaderInfo.getStateName() + ")" + leaderInfo.getName());
                nameView1.setTextColor(Color.GRAY);
            }
        }
        // 自己不是领导时，在第二个位置显示自己
        if (!isLeaderInSelf) {
            // Slot 2 is given to this user whenever someone else is the leader.
            userLayout2.setVisibility(View.VISIBLE);
            ImageLoader2.load(mActivity, selfInfo.getHeadThumbImgUrl(), headView2, true, false, R.drawable.ic_def_head1);
            nameView2.setText(selfInfo.getName());
            tipView2.setVisibility(isLeaderInSelf ? View.GONE : View.VISIBLE);

            int rightCount = ((DZQaActivityPresenter) getPresenter()).getUserRightNum(selfInfo.getUserId());
            answerCountView2.setVisibility(rightCount > 0 ? View.VISIBLE : View.GONE);
            answerCountView2.setText("" + rightCount);
            answerIndexMap.put(selfInfo.getUserId(), 2);
            if (!selfInfo.isOnLine()) {
                nameView2.setText("(" + selfInfo.getStateName() + ")" + selfInfo.getName());
                nameView2.setTextColor(Color.GRAY);
            }
        }
        // currIndex is raised before each use, so other players start at slot 2 when this user is
        // the leader and at slot 3 otherwise; for example, a non-leader user with two other
        // players fills slots 3 and 4.
        int currIndex = isLeaderInSelf ? 1 : 2;
        for (DZUserInfo userInfo : DZInfosCenter.allUserInfos) {
            // This user and the leader were already placed above, so they are skipped here.
            if (userInfo.getUserId().equals(selfInfo.getUserId())
                    || (leaderInfo != null && userInfo.getUserId().equals(leaderInfo.getUserId()))) {
                continue;
            }
            int rightCount = ((DZQaActivityPresenter) getPresenter()).getUserRightNum(userInfo.getUserId());
            currIndex++;
            RelativeLayout currLayout = null;
            CircleImageView currHead = null;
            TextView currName = null;
            TextView currAnswer = null;
            if (currIndex == 2) {
                currLayout = userLayout2;
                currHead = headView2;
                currName = nameView2;
                currAnswer = answerCountView2;
            } else if (currIndex == 3) {
                currLayout = userLayout3;
                currHead = headView3;
                currName = nameView3;
                currAnswer = answerCountView3;
            } else if (currIndex == 4) {
                currLayout = userLayout4;
                currHead = headView4;
                currName = nameView4;
                currAnswer = answerCountView4;
            } else if (currIndex == 5) {
                currLayout = userLayout5;
                currHead = headView5;
                currName = nameView5;
                currAnswer = answerCountView5;
            } else if (currIndex == 6) {
                currLayout = userLayout6;
                currHead = headView6;
                currName = nameView6;
                currAnswer = answerCountView6;
            }
            currLayout.setVisibility(View.VISIBLE);
            ImageLoader2.load(mActivity, userInfo.getHeadThumbImgUrl(), currHead, true, false, R.drawable.ic_def_head1);
            currName.setText(userInfo.getName());
            currAnswer.setVisibility(rightCount > 0 ? View.VISIBLE : View.GONE);
            currAnswer.setText("" + rightCount);
            answerIndexMap.put(userInfo.getUserId(), currIndex);
            if (!userInfo.isOnLine()) {
                currName.setText("(" + userInfo.getStateName() + ")" + userInfo.getName());
                currName.setTextColor(Color.GRAY);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerMsgReceiver();
        AdManager.getInstance().showNativeExpressView(mActivity, adLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad view is cleaned on pause and shown again on the next resume.
        AdManager.getInstance().cleanNativeExpressView(mActivity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch logs it and lets onStop continue.
        try {
            unregisterReceiver(msgReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses one receiver instance. On API 33 and higher it registers as not exported; below that,
     * senders must hold DZMessageSender.MSG_PERMISSION.
     */
    private void registerMsgReceiver() {
        if (msgReceiver == null) {
            msgReceiver = new MiMCMsgReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenralor.stay.MimcChatMSG");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(msgReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(msgReceiver, intentFilter, DZMessageSender.MSG_PERMISSION, null);
        }
    }

    private MiMCMsgReceiver msgReceiver;

    /**
     * Dispatches peer broadcasts on the "itkey_dzmsgtype" extra. Each branch updates presenter
     * state first and then redraws the matching part of the screen.
     */
    public class MiMCMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            // The default of 0 matches no branch, so intents without a type are ignored.
            int msgType = intent.getIntExtra("itkey_dzmsgtype", 0);
            // Type 11: checks whether the game can start, sends the room user list on and redraws
            // the slots.
            if (msgType == 11) {
                ((DZQaActivityPresenter) getPresenter()).checkCanStart();
                ((DZQaActivityPresenter) getPresenter()).broadcastRoomUsers();
                refreshPlayers();
            } else if (msgType == 31) {
                refreshPlayers();
            } else if (msgType == 20) {
                ((DZQaActivityPresenter) getPresenter()).qaInfo = (DZQaInfo) intent.getSerializableExtra("itkey_start_agameinfo");
                ((DZQaActivityPresenter) getPresenter()).allRightAnswers = ((DZQaActivityPresenter) getPresenter()).qaInfo.getAllRightAnswers();
                ((DZQaActivityPresenter) getPresenter()).startQuestion(((DZQaActivityPresenter) getPresenter()).qaInfo.getPreIdiom(), ((DZQaActivityPresenter) getPresenter()).qaInfo.curStartFont);
                refreshPlayers();
            } else if (msgType == 21) {
                // Type 21 carries one answer. The leader collects it with onLeaderAnswer, other
                // players add it to the round, and either way it is shown in the sender's slot.
                MimcDzUserAnswer answer = (MimcDzUserAnswer) intent.getSerializableExtra("itkey_user_qa_answer");
                if (((DZQaActivityPresenter) getPresenter()).isLeader) {
                    // 领导收集起来
                    ((DZQaActivityPresenter) getPresenter()).onLeaderAnswer(answer);
                } else {
                    ((DZQaActivityPresenter) getPresenter()).addAnswerToRound(answer);
                }
                showAnswer(answer.getDzUserInfo().getUserId(), answer.getUserAnswer());
            } else if (msgType == 22) {
                // Type 22 carries the full answer list. It is shown before the presenter records
                // it for the round.
                MimcDzUserAnswerInfos answerList = (MimcDzUserAnswerInfos) intent.getSerializableExtra("itkey_all_answerlist");
                showBestAnswer(answerList.allAnswerList, answerList.getBestAnswerUserId());
                ((DZQaActivityPresenter) getPresenter()).recordRoundAnswers(answerList.allAnswerList);
            } else if (msgType == 40) {
                // Type 40: the sender's info and an optional next user id decide between ending
                // the game and changing the leader.
                DZUserInfo senderUserInfo = (DZUserInfo) intent.getSerializableExtra("itkey_sender_userinfo");
                if (senderUserInfo.isLeader()) {
                    // 领导发过来的消息
                    String nextUserId = intent.getStringExtra("itkey_string_extras");
                    // An empty next id from the current leader ends the game as mode 1. Otherwise
                    // a non-empty id moves the leader role, and the online and leader checks run
                    // again.
                    if (TextUtils.isEmpty(nextUserId) && DZInfosCenter.leaderUserId.equals(senderUserInfo.getUserId())) {
                        showGameOver(1); // 游戏结束
                        refreshPlayers();
                    } else {
                        if (!TextUtils.isEmpty(nextUserId)) onNextPlayer(nextUserId);
                        refreshLeaderState();
                    }
                } else {
                    // 非领导发过来的消息
                    refreshLeaderState();
                }
            } else if (msgType == 80) {
                // Type 80 only runs the online and leader-state checks.
                refreshLeaderState();
            } else if (msgType == 12) {
                // Type 12 changes the leader only when a non-empty id names someone other than the
                // current leader.
                String nextUserId = intent.getStringExtra("itkey_string_extras");
                if (!TextUtils.isEmpty(nextUserId) && !DZInfosCenter.leaderUserId.equals(nextUserId)) {
                    onNextPlayer(nextUserId);
                }
            }
        }
    }

}
