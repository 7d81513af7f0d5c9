/*
 * Screen contract for the robot idiom-chain presenter: show a round, single answers, the best
 * answer or a no-answer state, refresh round and players, and supply the Activity used for toasts.
 */
package com.zenralor.stay.control.duizhan.activity;

import android.app.Activity;

import com.zenralor.stay.base.mvp.BasePresenterView;
import com.zenralor.stay.control.duizhan.model.MimcDzUserAnswer;

import java.util.List;

public interface DuiZhanQaView extends BasePresenterView {

    void showRound(String question, String curChar);
    void showBestAnswer(List<MimcDzUserAnswer> answers,String userId);
    void showAnswer(String sendUserId, String answer);
    void showNoAnswer(final String question);

    Activity getActivity();

    /**
     * 刷新轮
     */
    void refreshRound();

    /**
     * 刷新所有玩家
     */
    void refreshPlayers();
}
