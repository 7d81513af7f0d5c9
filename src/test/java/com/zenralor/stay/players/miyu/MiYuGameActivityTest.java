package com.zenralor.stay.players.miyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenralor.stay.R;
import com.zenralor.stay.TestUsers;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.miyu.activity.MiYuGameActivity;
import com.zenralor.stay.players.view.ImgGuessGameView;
import com.zenralor.stay.players.view.ImgGuessPicks;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.ImgGuessModel;
import com.zenralor.stay.players.view.helper.ImgGuessWordAdapter;
import com.zenralor.stay.players.view.helper.GameType;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiYuGameActivityTest {

    private MiYuGameActivity activity;
    private ImgGuessGameView gameView;
    private PassTextContentView resultView;

    @Before
    public void setUp() throws Exception {
        TestUsers.newUser();
        AdManager.setShowADView(true);
        activity = Robolectric.buildActivity(MiYuGameActivity.class,
                new Intent().putExtra("key_select_level", 1)).setup().get();
        gameView = activity.findViewById(R.id.img_guess_game_view);
        resultView = activity.findViewById(R.id.result_view);
    }

    @Test
    public void rightRiddleAnswerPaysAndSavesTheNextQuestion() {
        int gold = UserManager.getGold();
        // 麻屋子，红帐子，里面住着个白胖子。
        assertEquals("花生", gameView.question.getAnswer1());
        ImgGuessPicks.pick(gameView, "花生");
        assertTrue(resultView.isShowing());
        assertEquals(gold + GoldRules.calcGoldReward(GameType.GuessRiddle, 1, false), UserManager.getGold());
        assertEquals(1, UserManager.getCurrentQuestionIndex(GameType.GuessRiddle));
    }

    @Test
    public void wrongCharactersAreRefused() {
        int gold = UserManager.getGold();
        ImgGuessPicks.pick(gameView, null);
        assertFalse(resultView.isShowing());
        assertEquals(gold, UserManager.getGold());
        assertEquals(0, UserManager.getCurrentQuestionIndex(GameType.GuessRiddle));
    }

    @Test
    public void wrongFillIsRefusedWhenTheSecondAnswerIsShorter() {
        gameView.bindQuestion(new ImgGuessModel("1", null, "麻屋子，红帐子，里面住着个白胖子。", "花生米", "花生"),
                activity.buildCharPool());
        String other = null;
        for (ImgGuessWordAdapter.WordItem2 item : gameView.wordItems) {
            if (!"花生米".contains(item.text)) {
                other = item.text;
            }
        }
        ImgGuessPicks.pick(gameView, "花生" + other);
        assertFalse(gameView.isAllAnswersCorrect());
        assertFalse(resultView.isShowing());
    }
}
