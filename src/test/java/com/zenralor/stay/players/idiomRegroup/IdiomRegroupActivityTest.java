package com.zenralor.stay.players.idiomRegroup;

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
import com.zenralor.stay.players.config.OtherGamePrefs;
import com.zenralor.stay.players.idiomRegroup.activity.IdiomRegroupActivity;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdiomRegroupActivityTest {

    // level 1: 胸有成竹 from 成竹在胸, 无中生有, 功成名就, 竹报平安 (one character from each)
    private static final String[] IDIOMS = {"成竹在胸", "无中生有", "功成名就", "竹报平安"};

    private IdiomRegroupActivity activity;
    private PassTextContentView resultView;

    @Before
    public void setUp() throws Exception {
        TestUsers.newUser();
        AdManager.setShowADView(true);
        OtherGamePrefs.putValue(RuntimeEnvironment.getApplication(), OtherGamePrefs.KEY_SHOWGUIDE_REGROUP, false);
        activity = Robolectric.buildActivity(IdiomRegroupActivity.class,
                new Intent().putExtra("key_select_level", 1)).setup().get();
        resultView = activity.findViewById(R.id.result_view);
    }

    /** Fills the four slots in turn with these characters, taken from idiom 0 to 3. */
    private void fill(String chars) {
        GridView grid = activity.findViewById(R.id.gv_question);
        for (int k = 0; k < 4; k++) {
            int position = k * 4 + IDIOMS[k].indexOf(chars.charAt(k));
            grid.performItemClick(null, position, position);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void rightIdiomPaysAndSavesTheNextLevel() {
        int gold = UserManager.getGold();
        fill("胸有成竹");
        assertTrue(resultView.isShowing());
        assertEquals(gold + GoldRules.calcGoldReward(GameType.IdiomRegroup, 1, false), UserManager.getGold());
        assertEquals(2, UserManager.getPassLevel(GameType.IdiomRegroup));
    }

    @Test
    public void wrongIdiomIsRefused() {
        int gold = UserManager.getGold();
        fill("成有成竹");
        assertFalse(resultView.isShowing());
        assertEquals(gold, UserManager.getGold());
        assertEquals(1, UserManager.getPassLevel(GameType.IdiomRegroup));
    }
}
