package com.zenralor.stay.players.baikeQA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.zenralor.stay.TestUsers;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.baikeQA.activity.BaiKeGameActivity;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaiKeGameActivityTest {

    private BaiKeGameActivity activity;

    @Before
    public void setUp() throws Exception {
        TestUsers.newUser();
        AdManager.setShowADView(true);
        activity = Robolectric.buildActivity(BaiKeGameActivity.class,
                new Intent().putExtra("key_select_level", 1)).setup().get();
    }

    private void tap(int optionRow) {
        activity.findViewById(optionRow).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void rightAnswerPaysAndMovesToTheNextQuestion() {
        int gold = UserManager.getGold();
        assertEquals("世界上面积最大的海洋是？", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());
        tap(R.id.rl_answer_c);
        assertTrue(((PassTextContentView) activity.findViewById(R.id.pass_dialog_view)).isShowing());
        assertEquals(gold + GoldRules.calcGoldReward(GameType.QABaiKe, 1, false), UserManager.getGold());
        assertEquals(1, UserManager.getUserSmallLevel(GameType.QABaiKe));
    }

    @Test
    public void wrongAnswerIsChargedNotPaid() {
        int gold = UserManager.getGold();
        tap(R.id.rl_answer_a);
        assertEquals(gold - Math.abs(GoldRules.getMinusGold(GameType.QABaiKe, 1)), UserManager.getGold());
    }
}
