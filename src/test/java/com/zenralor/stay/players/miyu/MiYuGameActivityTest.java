package com.zenralor.stay.players.miyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.zenralor.stay.R;
import com.zenralor.stay.TestUsers;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.miyu.activity.MiYuGameActivity;
import com.zenralor.stay.players.view.ImgGuessGameView;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.players.view.helper.ImgGuessWordAdapter;

import java.time.Duration;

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

    /** Taps free grid words: the given characters, or wrong ones when text is null. */
    private void pick(String text) {
        GridView grid = activity.findViewById(R.id.gv_option);
        String answer = gameView.question.getAnswer1();
        for (int n = 0; n < answer.length(); n++) {
            for (int i = 0; i < gameView.wordItems.size(); i++) {
                ImgGuessWordAdapter.WordItem2 item = gameView.wordItems.get(i);
                boolean wanted = text != null ? item.text.equals(text.substring(n, n + 1)) : !answer.contains(item.text);
                if (!item.hidden && wanted) {
                    grid.performItemClick(null, i, i);
                    break;
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void rightRiddleAnswerPaysAndSavesTheNextQuestion() {
        int gold = UserManager.getGold();
        // 麻屋子，红帐子，里面住着个白胖子。
        assertEquals("花生", gameView.question.getAnswer1());
        pick("花生");
        assertTrue(resultView.isShowing());
        assertEquals(gold + GoldRules.calcGoldReward(GameType.GuessRiddle, 1, false), UserManager.getGold());
        assertEquals(1, UserManager.getCurrentQuestionIndex(GameType.GuessRiddle));
    }

    @Test
    public void wrongCharactersAreRefused() {
        int gold = UserManager.getGold();
        pick(null);
        assertFalse(resultView.isShowing());
        assertEquals(gold, UserManager.getGold());
        assertEquals(0, UserManager.getCurrentQuestionIndex(GameType.GuessRiddle));
    }
}
