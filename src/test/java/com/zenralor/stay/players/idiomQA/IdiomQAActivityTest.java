package com.zenralor.stay.players.idiomQA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.zenralor.stay.TestUsers;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.idiomQA.activity.IdiomQAActivity;
import com.zenralor.stay.players.view.GuessGameOverView;
import com.zenralor.stay.players.view.helper.GameType;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdiomQAActivityTest {

    private IdiomQAActivity activity;
    private GuessGameOverView resultView;

    @Before
    public void setUp() throws Exception {
        TestUsers.newUser();
        AdManager.setShowADView(true);
        activity = Robolectric.buildActivity(IdiomQAActivity.class,
                new Intent().putExtra("key_select_level", 1)).setup().get();
        resultView = activity.findViewById(R.id.result_view);
    }

    /** Level 1 opens on the wrong-character question 画龙点精; taps the option with this text. */
    private void choose(String text) {
        LinearLayout options = activity.findViewById(R.id.ll_options);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = (TextView) options.getChildAt(i);
            if (option.getText().toString().equals(text)) {
                option.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String shown(int id) {
        return ((TextView) resultView.findViewById(id)).getText().toString();
    }

    @Test
    public void rightOptionPaysAndSavesTheNextQuestion() {
        int gold = UserManager.getGold();
        choose("精");
        assertTrue(resultView.isShowing());
        assertEquals("画龙点睛", shown(R.id.tv_name));
        assertEquals(gold + 5, UserManager.getGold());
        assertEquals(1, UserManager.getQuestionIndex(GameType.IdiomQA));

        // the next question is an emoji picture answered by picking characters
        resultView.findViewById(R.id.btn_next).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guess_game_view).getVisibility());
        assertEquals("表情成语", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_question)).getDrawable());
    }

    @Test
    public void wrongOptionCostsCreditsAndShowsTheRightIdiom() {
        int gold = UserManager.getGold();
        choose("画");
        assertTrue(resultView.isShowing());
        assertEquals("画龙点睛", shown(R.id.tv_name));
        assertEquals("惩罚扣除：", shown(R.id.tv_gold_reward));
        assertEquals(gold - 50, UserManager.getGold());
    }
}
