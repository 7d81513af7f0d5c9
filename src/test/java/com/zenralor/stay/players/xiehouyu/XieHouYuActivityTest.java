package com.zenralor.stay.players.xiehouyu;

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
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.players.view.helper.ImgGuessWordAdapter;
import com.zenralor.stay.players.xiehouyu.activity.XieHouYuActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XieHouYuActivityTest {

    private XieHouYuActivity activity;
    private PassTextContentView passView;

    @Before
    public void setUp() throws Exception {
        TestUsers.newUser();
        AdManager.setShowADView(true);
        activity = Robolectric.buildActivity(XieHouYuActivity.class,
                new Intent().putExtra("key_select_level", 1)).setup().get();
        passView = activity.findViewById(R.id.pass_dialog_view);
    }

    /** Taps one free grid word with this text. */
    private void pick(String word) {
        GridView grid = activity.findViewById(R.id.gv_option);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ImgGuessWordAdapter.WordItem2 item = (ImgGuessWordAdapter.WordItem2) grid.getAdapter().getItem(i);
            if (!item.hidden && item.text.equals(word)) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no word " + word);
    }

    @Test
    public void rightSecondHalfPaysAndUnlocksLevel2() {
        int gold = UserManager.getGold();
        assertEquals("外甥打灯笼——", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());
        // 照旧（舅）: the pun hint in brackets is shown, 照旧 is filled in
        pick("照");
        pick("旧");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(passView.isShowing());
        assertEquals(gold + GoldRules.calcGoldReward(GameType.GuessXieHouYu, 1, false), UserManager.getGold());
        assertEquals(2, UserManager.getBigLevel(GameType.GuessXieHouYu));
    }

    @Test
    public void wrongWordsAreRefused() {
        int gold = UserManager.getGold();
        pick("旧");
        pick("照");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(passView.isShowing());
        assertEquals(gold, UserManager.getGold());
    }
}
