package com.zenralor.stay.players.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.zenralor.stay.TestUsers;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.ogblackmath.activity.OgShuLieActivity;
import com.zenralor.stay.players.view.helper.GameType;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    @Before
    public void setUp() throws Exception {
        TestUsers.newUser();
        // other tests may leave the ad view on
        AdManager.setShowADView(false);
    }

    private static LevelActivity open(GameType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class)
                .putExtra(LevelActivity.KEY_GAME_TYPE, type.getName());
        return Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
    }

    @Test
    public void aPassedLevelIsOpenAfterTheGameReturns() {
        AdManager.setShowADView(true);
        LevelActivity picker = open(GameType.OgMathShuLie);
        GridView grid = picker.findViewById(R.id.level_grid_view);
        assertEquals(350, grid.getCount());

        shadowOf(grid).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("本题未解锁，请先把前面简单的题答对哟", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        shadowOf(grid).performItemClick(0);
        ShadowActivity.IntentForResult game = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(OgShuLieActivity.class.getName(), game.intent.getComponent().getClassName());
        assertEquals(1, game.intent.getIntExtra(LevelActivity.KEY_SELECT_LEVEL, 0));

        // the game saves the pass of level 1, then returns
        UserManager.savePass(GameType.OgMathShuLie, 10, 2, 0);
        shadowOf(picker).receiveResult(game.intent, Activity.RESULT_OK, null);
        shadowOf(grid).performItemClick(1);
        assertEquals(2, shadowOf(picker).getNextStartedActivity().getIntExtra(LevelActivity.KEY_SELECT_LEVEL, 0));
        assertEquals("10", ((TextView) picker.findViewById(R.id.tv_gold)).getText().toString());
    }

    @Test
    public void offTheAppStoreChannelNoLevelIsLocked() {
        LevelActivity picker = open(GameType.OgMathShuLie);
        GridView grid = picker.findViewById(R.id.level_grid_view);
        TextView cell = grid.getAdapter().getView(4, null, grid).findViewById(R.id.tv_level);
        assertEquals("5题", cell.getText().toString());

        shadowOf(grid).performItemClick(4);
        assertEquals(5, shadowOf(picker).getNextStartedActivity().getIntExtra(LevelActivity.KEY_SELECT_LEVEL, 0));
    }
}
