package com.zenralor.stay.players.choiceGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenralor.stay.R;
import com.zenralor.stay.TestUsers;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.choiceGame.activity.ChoiceGameActivity;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.util.TimeUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChoiceGameActivityTest {

    @Before
    public void setUp() throws Exception {
        TestUsers.newUser();
        AdManager.setShowADView(true);
    }

    /** Opens level 1 of the game and taps the option row. */
    private ChoiceGameActivity answer(GameType type, int optionRow) {
        ChoiceGameActivity activity = Robolectric.buildActivity(ChoiceGameActivity.class, new Intent()
                .putExtra(ChoiceGameActivity.KEY_GAME_TYPE, type.getName())
                .putExtra("key_select_level", 1)).setup().get();
        activity.findViewById(optionRow).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void rightTeaserAnswerPaysAndUnlocksLevel2() {
        int gold = UserManager.getGold();
        // level 1: 什么东西越洗越脏？ B 水
        ChoiceGameActivity activity = answer(GameType.GuessTwister, R.id.rl_answer_b);
        assertTrue(((PassTextContentView) activity.findViewById(R.id.pass_dialog_view)).isShowing());
        assertEquals(gold + GoldRules.calcGoldReward(GameType.GuessTwister, 1, false), UserManager.getGold());
        assertEquals(2, UserManager.getUserLevel(GameType.GuessTwister));
    }

    @Test
    public void wrongTrainingAnswerIsChargedNotPaid() {
        int gold = UserManager.getGold();
        // level 1: 1，1，2，3，5，8，？ C 13; A is wrong
        answer(GameType.QANaoLi, R.id.rl_answer_a);
        int cost = Math.abs(GoldRules.calcMinusGold(GameType.QANaoLi, 1, TimeUtil.isDisabled()));
        assertEquals(gold - cost, UserManager.getGold());
    }
}
