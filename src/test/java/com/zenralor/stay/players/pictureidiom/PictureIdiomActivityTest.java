package com.zenralor.stay.players.pictureidiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenralor.stay.R;
import com.zenralor.stay.TestUsers;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.pictureidiom.activity.PictureIdiomActivity;
import com.zenralor.stay.players.view.ImgGuessGameView;
import com.zenralor.stay.players.view.ImgGuessPicks;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureIdiomActivityTest {

    private PictureIdiomActivity activity;
    private ImgGuessGameView gameView;
    private PassTextContentView resultView;

    @Before
    public void setUp() throws Exception {
        TestUsers.newUser();
        AdManager.setShowADView(true);
        activity = Robolectric.buildActivity(PictureIdiomActivity.class,
                new Intent().putExtra("key_select_level", 1)).setup().get();
        gameView = activity.findViewById(R.id.img_guess_game_view);
        resultView = activity.findViewById(R.id.result_view);
    }

    @Test
    public void rightIdiomPaysAndSavesTheNextQuestion() {
        int gold = UserManager.getGold();
        assertEquals("画蛇添足", gameView.question.getAnswer1());
        assertNotNull(gameView.getIvQuestion().getDrawable());
        ImgGuessPicks.pick(gameView, "画蛇添足");
        assertTrue(resultView.isShowing());
        assertEquals(gold + GoldRules.calcGoldReward(GameType.IdiomImgGuess, 1, false), UserManager.getGold());
        assertEquals(1, UserManager.getSavedIndex(GameType.IdiomImgGuess));
    }

    @Test
    public void wrongCharactersAreRefused() {
        int gold = UserManager.getGold();
        ImgGuessPicks.pick(gameView, null);
        assertFalse(gameView.isAllAnswersCorrect());
        assertFalse(resultView.isShowing());
        assertEquals(gold, UserManager.getGold());
        assertEquals(0, UserManager.getSavedIndex(GameType.IdiomImgGuess));
    }
}
