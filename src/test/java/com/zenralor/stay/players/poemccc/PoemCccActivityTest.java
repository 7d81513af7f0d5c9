package com.zenralor.stay.players.poemccc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.zenralor.stay.TestUsers;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.poemccc.activity.PoemCccActivity;
import com.zenralor.stay.players.poemccc.model.PoemCccAnswer;
import com.zenralor.stay.players.poemccc.view.PoemCccGameView;
import com.zenralor.stay.players.poemccc.view.PoemCccViewHelper;
import com.zenralor.stay.players.view.dialog.PoemGamePassView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.study.poemdata.activity.PoemDetailActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoemCccActivityTest {

    private PoemCccActivity activity;
    private PoemCccGameView gameView;

    @Before
    public void setUp() throws Exception {
        TestUsers.newUser();
        AdManager.setShowADView(true);
        start();
    }

    private void start() {
        Intent intent = new Intent().putExtra("key_select_level", 1);
        activity = Robolectric.buildActivity(PoemCccActivity.class, intent).setup().get();
        gameView = activity.findViewById(R.id.ccc_game_view);
    }

    private List<TextView> blanks() {
        List<TextView> cells = new ArrayList<>();
        for (TextView[] row : gameView.cellViews) {
            for (TextView cell : row) {
                PoemCccViewHelper.State state = PoemCccViewHelper.getState(cell);
                if (state == PoemCccViewHelper.State.INPUT || state == PoemCccViewHelper.State.SELECTED) {
                    cells.add(cell);
                }
            }
        }
        return cells;
    }

    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    /** Selects the blank and taps a free character of the pool with this text. */
    private void place(TextView cell, String text) {
        cell.performClick();
        List<PoemCccAnswer> answers = gameView.getAnswerList();
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).isVisible && answers.get(i).text.equals(text)) {
                findGrid(gameView).performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no character " + text);
    }

    private void fill(List<TextView> cells, String... first) {
        for (int i = 0; i < cells.size(); i++) {
            place(cells.get(i), i < first.length ? first[i] : PoemCccViewHelper.getRightText(cells.get(i)));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private boolean passShown() {
        return ((PoemGamePassView) activity.findViewById(R.id.passDialogView)).isShowing();
    }

    /** The pass view opens the level's poem (静夜思) in the poem library. */
    private void assertDetailOpens() {
        PoemGamePassView pass = activity.findViewById(R.id.passDialogView);
        assertEquals("静夜思", pass.tvPoemTitle.getText().toString());
        pass.tvPoemDetail.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("255211", next.getStringExtra(PoemDetailActivity.EXTRA_POEM_ID));
    }

    @Test
    public void rightCharactersPassAndPayOnce() {
        int gold = UserManager.getGold() + GoldRules.getGoldReward(GameType.PoemCCC, false);
        fill(blanks());
        assertTrue(passShown());
        assertEquals(gold, UserManager.getGold());
        assertEquals(2, UserManager.getLevel(GameType.PoemCCC));
        assertDetailOpens();

        start();
        fill(blanks());
        assertTrue(passShown());
        assertEquals(gold, UserManager.getGold());
        assertEquals(2, UserManager.getLevel(GameType.PoemCCC));
    }

    @Test
    public void swappedCharactersAreRefused() {
        int gold = UserManager.getGold();
        List<TextView> cells = blanks();
        String a = PoemCccViewHelper.getRightText(cells.get(0));
        int j = 1;
        while (PoemCccViewHelper.getRightText(cells.get(j)).equals(a)) {
            j++;
        }
        TextView other = cells.remove(j);
        cells.add(1, other);
        fill(cells, PoemCccViewHelper.getRightText(other), a);
        assertFalse(gameView.isAllCorrect());
        assertFalse(passShown());
        assertEquals(gold, UserManager.getGold());
        assertEquals(1, UserManager.getLevel(GameType.PoemCCC));
    }
}
