package com.zenralor.stay.players.xieYinGeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.R;
import com.zenralor.stay.TestUsers;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.view.ImgGuessGameView;
import com.zenralor.stay.players.view.ImgGuessPicks;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.players.xieYinGeng.activity.XieYinGengActivity;
import com.zenralor.stay.players.xieYinGeng.dialog.TiLiDialogUtil;
import com.zenralor.stay.players.xieYinGeng.tili.TiLiManager;
import com.zenralor.stay.standin.server.StayServerStandIn;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class XieYinGengActivityTest {

    private XieYinGengActivity activity;
    private ImgGuessGameView gameView;

    @Before
    public void setUp() throws Exception {
        TestUsers.newUser();
        AdManager.setShowADView(true);
        PrefsStore.init(RuntimeEnvironment.getApplication());
        TiLiManager.addingTiLi = false;
        // the stamina refill takes its start time from the server's Date header
        StayServerStandIn.start(8800);
    }

    @After
    public void tearDown() throws Exception {
        // ends the refill thread (TiLiManager$n): it finishes its round once the main looper runs
        TiLiManager.addingTiLi = false;
        for (int i = 0; i < 200 && refillThreadAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        StayServerStandIn.stop();
    }

    private static boolean refillThreadAlive() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(TiLiManager.class.getName())) {
                return true;
            }
        }
        return false;
    }

    private void open(int stamina) {
        TiLiManager.saveTiLiNum(stamina);
        activity = Robolectric.buildActivity(XieYinGengActivity.class,
                new Intent().putExtra("key_select_level", 1)).setup().get();
        gameView = activity.findViewById(R.id.img_guess_game_view);
    }

    @Test
    public void levelSpendsStaminaAndRightPunPays() throws Exception {
        open(TiLiManager.maxTiLi);
        assertEquals(TiLiManager.maxTiLi - 1, TiLiManager.getTiLiNum());
        for (int i = 0; i < 200 && PrefsStore.getLong("spfilekey_begin_add_tili", 0) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        long begin = PrefsStore.getLong("spfilekey_begin_add_tili", 0);
        assertTrue("refill start is the server's time", Math.abs(begin - System.currentTimeMillis()) < 60_000);

        int gold = UserManager.getGold();
        // 一只鸭子驮着堆成山的梨
        assertEquals("压力山大", gameView.question.getAnswer1());
        ImgGuessPicks.pick(gameView, "压力山大");
        assertTrue(((PassTextContentView) activity.findViewById(R.id.result_view)).isShowing());
        assertEquals(gold + GoldRules.calcGoldReward(GameType.OgXYGeng, 1, false), UserManager.getGold());
        assertEquals(2, UserManager.getLevel(GameType.OgXYGeng));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pictureSlotsAndGridAreInsideTheWindow() {
        open(TiLiManager.maxTiLi);
        shadowOf(Looper.getMainLooper()).idle();
        int windowHeight = activity.getWindow().getDecorView().getHeight();
        for (int id : new int[]{R.id.rl_question, R.id.rl_answer, R.id.gv_option}) {
            View view = activity.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= windowHeight);
        }
        GridView grid = activity.findViewById(R.id.gv_option);
        assertEquals(grid.getCount() - 1, grid.getLastVisiblePosition());
    }

    @Test
    public void wrongCharactersAreRefused() {
        open(TiLiManager.maxTiLi);
        int gold = UserManager.getGold();
        ImgGuessPicks.pick(gameView, null);
        assertFalse(((PassTextContentView) activity.findViewById(R.id.result_view)).isShowing());
        assertEquals(gold, UserManager.getGold());
        assertEquals(0, UserManager.getQuestionIndex(GameType.OgXYGeng));
    }

    @Test
    public void noStaminaStopsPlayWithTheStaminaDialog() {
        open(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TiLiDialogUtil.TiLiNotEnoughDialog);
        assertTrue(dialog.isShowing());
        assertNull(gameView.question);
        assertEquals(0, TiLiManager.getTiLiNum());
    }
}
