package com.zenralor.stay.players.idiomRegroup;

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

    // level 1: 自圆其说 from 不由自主, 破镜重圆, 出其不意, 说三道四 (one character from each)
    private static final String[] IDIOMS = {"不由自主", "破镜重圆", "出其不意", "说三道四"};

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
        fill("自圆其说");
        assertTrue(resultView.isShowing());
        assertEquals(gold + GoldRules.calcGoldReward(GameType.IdiomRegroup, 1, false), UserManager.getGold());
        assertEquals(2, UserManager.getPassLevel(GameType.IdiomRegroup));
    }

    @Test
    public void wrongIdiomIsRefused() {
        int gold = UserManager.getGold();
        fill("主圆其说");
        assertFalse(resultView.isShowing());
        assertEquals(gold, UserManager.getGold());
        assertEquals(1, UserManager.getPassLevel(GameType.IdiomRegroup));
    }

    @Test
    public void firstRunGuideHighlightsTheWordsItNamesAndSolvingShowsTheMeaning() {
        OtherGamePrefs.putValue(RuntimeEnvironment.getApplication(), OtherGamePrefs.KEY_SHOWGUIDE_REGROUP, true);
        activity = Robolectric.buildActivity(IdiomRegroupActivity.class,
                new Intent().putExtra("key_select_level", 1)).setup().get();
        resultView = activity.findViewById(R.id.result_view);
        GridView grid = activity.findViewById(R.id.gv_question);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] guided = {2, 7, 9, 12};
        for (int step = 0; step < 4; step++) {
            shadowOf(Looper.getMainLooper()).idle();
            View mask = decor.getChildAt(decor.getChildCount() - 1);
            String word = ((TextView) grid.getChildAt(guided[step]).findViewById(R.id.tv_word)).getText().toString();
            assertEquals("自圆其说".substring(step, step + 1), word);
            assertTrue(((TextView) mask.findViewById(R.id.tv_content)).getText().toString().endsWith("选择‘" + word + "’"));
            mask.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(resultView.isShowing());
        assertTrue(((TextView) resultView.findViewById(R.id.tv_content)).getText().toString().contains("不露破绽"));
        assertEquals("自圆其说", ((TextView) resultView.findViewById(R.id.tv_idiom)).getText().toString());
    }
}
