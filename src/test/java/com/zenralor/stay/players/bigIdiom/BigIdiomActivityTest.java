package com.zenralor.stay.players.bigIdiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.zenralor.stay.TestUsers;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.bigIdiom.activity.BigIdiomActivity;
import com.zenralor.stay.players.bigIdiom.model.BigIdiomAnswer;
import com.zenralor.stay.players.bigIdiom.view.BigIdiomGameView;
import com.zenralor.stay.players.bigIdiom.view.BigIdiomViewHelper;
import com.zenralor.stay.players.bigIdiom.view.CellTag;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.view.PassIdiomListView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.ui.dialog.PayTipDialogs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BigIdiomActivityTest {

    private BigIdiomActivity activity;
    private BigIdiomGameView gameView;

    @Before
    public void setUp() throws Exception {
        TestUsers.newUser();
        // the start config turns the full game (credits, hints, pass dialog) on
        AdManager.setShowADView(true);
    }

    private void start(int level) {
        Intent intent = new Intent().putExtra("key_select_level", level);
        activity = Robolectric.buildActivity(BigIdiomActivity.class, intent).setup().get();
        gameView = activity.findViewById(R.id.ppp_game_view);
    }

    private List<TextView> hiddenCells() {
        List<TextView> cells = new ArrayList<>();
        for (TextView[] column : gameView.cells) {
            for (TextView cell : column) {
                CellTag tag = BigIdiomViewHelper.getCellTag(cell);
                if (tag != null && !tag.isShow) {
                    cells.add(cell);
                }
            }
        }
        return cells;
    }

    /** Selects the cell and taps a free answer tile with this text. */
    private void place(TextView cell, String text) {
        cell.performClick();
        GridView grid = null;
        for (int i = 0; i < gameView.getChildCount(); i++) {
            if (gameView.getChildAt(i) instanceof GridView) {
                grid = (GridView) gameView.getChildAt(i);
            }
        }
        List<BigIdiomAnswer> answers = gameView.getAnswerList();
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).isVisible && answers.get(i).text.equals(text)) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no tile " + text);
    }

    private String rightText(TextView cell) {
        return BigIdiomViewHelper.getCellTag(cell).getCorrectAnswer().text;
    }

    private void solve() {
        for (TextView cell : hiddenCells()) {
            place(cell, rightText(cell));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private boolean passShown() {
        return ((PassIdiomListView) activity.findViewById(R.id.passDialogView)).isShowing();
    }

    @Test
    public void solvingLevelOnePaysOnceAndSavesTheNextLevel() {
        int reward = GoldRules.calcGoldReward(GameType.BigIdiom, 1, false);
        int gold = UserManager.getGold();
        start(1);
        solve();
        assertTrue(passShown());
        assertEquals(gold + reward, UserManager.getGold());
        assertEquals(2, UserManager.getPlayLevel(GameType.BigIdiom.getName()));

        start(1);
        solve();
        assertTrue(passShown());
        assertEquals(gold + reward, UserManager.getGold());
        assertEquals(2, UserManager.getPlayLevel(GameType.BigIdiom.getName()));
    }

    @Test
    public void swappedTilesDoNotPass() {
        int gold = UserManager.getGold();
        start(1);
        List<TextView> cells = hiddenCells();
        String first = rightText(cells.get(0));
        String second = rightText(cells.get(1));
        assertFalse(first.equals(second));
        place(cells.get(0), second);
        place(cells.get(1), first);
        for (TextView cell : cells.subList(2, cells.size())) {
            place(cell, rightText(cell));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(gameView.isAllCorrect());
        assertFalse(passShown());
        assertEquals(gold, UserManager.getGold());
        assertEquals(1, UserManager.getPlayLevel(GameType.BigIdiom.getName()));
    }

    @Test
    public void hintCostsTheRuleAmountAndIsRefusedWithoutCredits() {
        int cost = GoldRules.calcMinusGold(GameType.BigIdiom, 1, false);
        start(1);
        TextView cell = gameView.getCurTextView();

        UserManager.addGold(cost - 1 - UserManager.getGold());
        activity.findViewById(R.id.btn_tishi).performClick();
        ((PayTipDialogs.PayTipDialog) ShadowDialog.getLatestDialog()).submitButton.performClick();
        assertEquals("", cell.getText().toString());
        assertEquals(cost - 1, UserManager.getGold());

        UserManager.addGold(2);
        activity.findViewById(R.id.btn_tishi).performClick();
        ((PayTipDialogs.PayTipDialog) ShadowDialog.getLatestDialog()).submitButton.performClick();
        assertEquals(rightText(cell), cell.getText().toString());
        assertEquals(1, UserManager.getGold());
    }
}
