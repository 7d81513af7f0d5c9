package com.zenralor.stay.players.idiomclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.zenralor.stay.TestUsers;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.idiomclear.activity.IdiomClearActivity;
import com.zenralor.stay.players.idiomclear.view.IdiomClearGameHelper;
import com.zenralor.stay.players.idiomclear.view.IdiomClearGameView;
import com.zenralor.stay.players.view.PassIdiomListView;
import com.zenralor.stay.players.view.helper.GameType;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdiomClearActivityTest {

    private IdiomClearActivity activity;
    private IdiomClearGameView gameView;
    private PassIdiomListView passView;

    @Before
    public void setUp() throws Exception {
        TestUsers.newUser();
        AdManager.setShowADView(true);
        activity = Robolectric.buildActivity(IdiomClearActivity.class,
                new Intent().putExtra("key_select_level", 1)).setup().get();
        gameView = activity.findViewById(R.id.view_idiom_xxx);
        passView = activity.findViewById(R.id.passDialogView);
    }

    /** Taps, in order, a free cell holding each character. */
    private void tap(String chars) {
        for (char c : chars.toCharArray()) {
            tapCell:
            for (TextView[] row : gameView.textViews) {
                for (TextView cell : row) {
                    if (cell.getText().toString().equals(String.valueOf(c))
                            && IdiomClearGameHelper.getState(cell) == IdiomClearGameHelper.IdiomXxState.NORMAL) {
                        cell.performClick();
                        break tapCell;
                    }
                }
            }
        }
    }

    @Test
    public void findingEveryIdiomPaysAndSavesTheNextLevel() {
        int gold = UserManager.getGold();
        // level 1 holds 鸟语花香, 风和日丽 and 龙马精神
        tap("鸟语花香");
        tap("风和日丽");
        assertFalse(passView.isShowing());
        tap("龙马精神");
        assertEquals(3, gameView.getRightIdioms().size());
        assertTrue(passView.isShowing());
        assertEquals(gold + GoldRules.calcGoldReward(GameType.IdiomClear, 1, false), UserManager.getGold());
        assertEquals(2, UserManager.getPassLevel(GameType.IdiomClear));
    }

    @Test
    public void aFoundIdiomsCellStaysFoundWhenTappedAgain() {
        tap("鸟语花香");
        TextView found = null;
        for (TextView[] row : gameView.textViews) {
            for (TextView cell : row) {
                if (IdiomClearGameHelper.getState(cell) == IdiomClearGameHelper.IdiomXxState.RIGHT) {
                    found = cell;
                }
            }
        }
        found.performClick();
        assertEquals(IdiomClearGameHelper.IdiomXxState.RIGHT, IdiomClearGameHelper.getState(found));
        tap("风和日丽");
        tap("龙马精神");
        assertTrue(passView.isShowing());
    }

    @Test
    public void charactersOutOfOrderAreRefused() {
        tap("鸟语香花");
        assertTrue(gameView.getRightIdioms().isEmpty());
        assertEquals(3, gameView.getIdioms().size());
        assertEquals(1, UserManager.getPassLevel(GameType.IdiomClear));
    }
}
