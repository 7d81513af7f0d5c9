package com.zenralor.stay.players.idiomjielong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenralor.stay.R;
import com.zenralor.stay.TestUsers;
import com.zenralor.stay.activity.userinfo.AccountScreens;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.control.dialog.PrivacyUtil;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.model.response.appconfig.AppConfigResponse;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.idiomjielong.activity.IdiomJieLongActivity;
import com.zenralor.stay.players.idiomjielong.model.IdiomJieLongAnswer;
import com.zenralor.stay.players.idiomjielong.view.JieLongGameView;
import com.zenralor.stay.players.view.PassIdiomListView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.standin.server.StayServerStandIn;
import com.zenralor.stay.ui.dialog.PayTipDialogs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IdiomJieLongActivityTest {

    private IdiomJieLongActivity activity;
    private JieLongGameView gameView;
    private GridView answerGrid;

    @Before
    public void setUp() throws Exception {
        TestUsers.newUser();
        // the start config turns the full game (credits, hints, pass dialog) on
        AdManager.setShowADView(true);
    }

    private void start(int level) {
        Intent intent = new Intent().putExtra("key_select_level", level);
        activity = Robolectric.buildActivity(IdiomJieLongActivity.class, intent).setup().get();
        gameView = activity.findViewById(R.id.jielong_view);
        answerGrid = activity.findViewById(R.id.gridview_answers);
    }

    private List<TextView> hiddenCells() {
        List<TextView> cells = new ArrayList<>();
        for (TextView[] row : gameView.textViews) {
            for (TextView cell : row) {
                if (cell.isClickable()) {
                    cells.add(cell);
                }
            }
        }
        return cells;
    }

    /** Selects the cell and taps a free answer tile with this text. */
    private void place(TextView cell, String text) {
        cell.performClick();
        for (int i = 0; i < answerGrid.getAdapter().getCount(); i++) {
            IdiomJieLongAnswer answer = (IdiomJieLongAnswer) answerGrid.getAdapter().getItem(i);
            if (answer.isVisible && answer.text.equals(text)) {
                answerGrid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no tile " + text);
    }

    private String rightText(TextView cell) {
        return (String) cell.getTag(R.id.id_tag_righttext);
    }

    private boolean passShown() {
        return ((PassIdiomListView) activity.findViewById(R.id.passDialogView)).isShowing();
    }

    @Test
    public void solvingLevelOnePaysOnceAndSavesTheNextLevel() {
        int reward = GoldRules.calcGoldReward(GameType.IdiomJieLong, 1, false);
        int gold = UserManager.getGold();
        for (int round = 0; round < 2; round++) {
            start(1);
            for (TextView cell : hiddenCells()) {
                place(cell, rightText(cell));
            }
            assertTrue(passShown());
            assertEquals(gold + reward, UserManager.getGold());
            assertEquals(2, UserManager.getMaxLevel(GameType.IdiomJieLong));
        }
    }

    @Test
    public void doubledPassShowsThePaidGoldPlusTheBonus() throws Exception {
        PrivacyUtil.setAgree(true);
        AppConfigManager.getInstance().setAppConfig(new Gson().fromJson(
                "{\"adInfo\":{\"showAd\":true}}", AppConfigResponse.class));
        try {
            // level 3 pays less than level 4, the level the dialog moves on to
            int paid = GoldRules.calcGoldReward(GameType.IdiomJieLong, 3, false);
            int gold = UserManager.getGold();
            start(3);
            VideoAdManager.getInstance().init();
            shadowOf(Looper.getMainLooper()).idle();
            for (TextView cell : hiddenCells()) {
                place(cell, rightText(cell));
            }
            assertEquals(gold + paid, UserManager.getGold());
            PassIdiomListView pass = activity.findViewById(R.id.passDialogView);
            pass.findViewById(R.id.rl_btn_double).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            int bonus = UserManager.getGold() - gold - paid;
            assertEquals("+" + (paid + bonus),
                    ((TextView) pass.findViewById(R.id.tv_gold_num)).getText().toString());
        } finally {
            VideoAdManager.getInstance().destroy();
            Field field = VideoAdManager.class.getDeclaredField("videoAdManager");
            field.setAccessible(true);
            field.set(null, null);
            AppConfigManager.getInstance().setAppConfig(null);
        }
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
        assertFalse(gameView.isAllRight());
        assertFalse(passShown());
        assertEquals(gold, UserManager.getGold());
        assertEquals(1, UserManager.getMaxLevel(GameType.IdiomJieLong));
    }

    @Test
    public void hintCostsTheRuleAmountAndIsRefusedWithoutCredits() {
        int cost = GoldRules.calcMinusGold(GameType.IdiomJieLong, 1, false);
        start(1);
        TextView cell = gameView.getCurTextView();

        UserManager.addGold(cost - 1 - UserManager.getGold());
        activity.findViewById(R.id.btn_tishi).performClick();
        assertEquals("", cell.getText().toString());
        assertEquals(cost - 1, UserManager.getGold());

        UserManager.addGold(2);
        activity.findViewById(R.id.btn_tishi).performClick();
        ((PayTipDialogs.PayTipDialog) ShadowDialog.getLatestDialog()).submitButton.performClick();
        assertEquals(rightText(cell), cell.getText().toString());
        assertEquals(1, UserManager.getGold());
    }

    @Test
    public void serverLevelShowsItsGivenCellsAndPasses() throws Exception {
        StayServerStandIn.start(8800);
        try {
            start(401);
            AccountScreens.waitUntil(() -> !hiddenCells().isEmpty());
            // given cells show, and the first idiom reads along the top row as in the bundled level 1
            assertEquals("一", gameView.textViews[0][0].getText().toString());
            for (TextView cell : hiddenCells()) {
                place(cell, rightText(cell));
            }
            StringBuilder topRow = new StringBuilder();
            for (int col = 0; col < 4; col++) {
                topRow.append(gameView.textViews[0][col].getText());
            }
            assertEquals("一心一意", topRow.toString());
            assertTrue(passShown());
        } finally {
            StayServerStandIn.stop();
        }
    }
}
