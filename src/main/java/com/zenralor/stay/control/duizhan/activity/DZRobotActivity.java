package com.zenralor.stay.control.duizhan.activity;

import com.zenralor.stay.base.mvp.BaseActivityPresenter;
import com.zenralor.stay.control.duizhan.model.DZUserInfo;
import com.zenralor.stay.control.duizhan.model.MimcDzUserAnswer;
import com.zenralor.stay.control.duizhan.view.RobotSetDialog;

import java.util.List;

/**
 * 人机对战成语接龙（DuiZhanQaPresenter2），页面与抢答相同，消息不经网络
 */
public class DZRobotActivity extends DZQDActivity {

    @Override
    protected BaseActivityPresenter createPresenter() {
        return new DuiZhanQaPresenter2(this);
    }

    private DuiZhanQaPresenter2 robot() {
        return (DuiZhanQaPresenter2) getPresenter();
    }

    /** 先设置答题时长、人数、难度和模式，再由自己出题 */
    @Override
    protected void startGame() {
        idiomMeanView.setText("请设置人机对战");
        RobotSetDialog.show(mActivity, new RobotSetDialog.OnRobotSetListener() {
            @Override
            public void onRobotSet(int time, int people, int hardType, int gameType) {
                robot().roundSeconds = time;
                robot().playerCount = people - 1;
                robot().difficulty = hardType;
                robot().gameMode = gameType;
                robot().startGame(true);
                showNoAnswer(null);
            }
        });
    }

    @Override
    protected void submitAnswer(String answer) {
        robot().recordUserIdiom(robot().selfUser, answer);
    }

    @Override
    protected void onStartChosen(String question, String font) {
        robot().beginRound(question, font);
    }

    @Override
    protected DZUserInfo getSelfInfo() {
        return robot().selfUser;
    }

    @Override
    protected int getUserScore(String userId) {
        return robot().getUserRightNum(userId);
    }

    @Override
    protected int getCandidateCount() {
        return robot().candidateCount;
    }

    @Override
    protected List<MimcDzUserAnswer> getHistoryAnswers() {
        return robot().historyAnswers;
    }

    @Override
    protected long getRoundMillis() {
        return robot().roundSeconds * 1000L;
    }

    @Override
    protected void onSelfExit() {
        robot().release();
    }

    @Override
    protected void releasePresenter() {
        robot().release();
    }
}
