package com.zenralor.stay.players.ogblackmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.zenralor.stay.TestUsers;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.ogblackmath.activity.OgShuLieActivity;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OgShuLieActivityTest {

    @Before
    public void setUp() throws Exception {
        TestUsers.newUser();
    }

    private OgShuLieActivity open(GameType type) {
        Intent intent = new Intent().putExtra(OgShuLieActivity.KEY_GAME_TYPE, type.getName())
                .putExtra("key_select_level", 1);
        return Robolectric.buildActivity(OgShuLieActivity.class, intent).setup().get();
    }

    private String text(OgShuLieActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Question 1 of 数字推理 is 2，4，8，16，32，（ ）, typed in as a number. */
    private void submit(OgShuLieActivity activity, String answer) {
        ((EditText) activity.findViewById(R.id.edt_input_answer)).setText(answer);
        activity.findViewById(R.id.btn_input_submit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void rightNumberPassesPaysAndSavesProgress() {
        OgShuLieActivity activity = open(GameType.OgMathShuLie);
        assertEquals("    2，4，8，16，32，（ ）", text(activity, R.id.tv_question));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_input_answers).getVisibility());
        int gold = UserManager.getGold();

        submit(activity, "64.0");

        assertTrue(((PassTextContentView) activity.findViewById(R.id.pass_dialog_view)).isShowing());
        assertEquals(2, UserManager.getCurrentLevel(GameType.OgMathShuLie));
        assertEquals(gold + GoldRules.calcGoldReward(GameType.OgMathShuLie, 1, false), UserManager.getGold());
    }

    @Test
    public void wrongNumberIsRefusedAndClearsTheInput() {
        OgShuLieActivity activity = open(GameType.OgMathShuLie);
        int gold = UserManager.getGold();

        submit(activity, "63");

        assertEquals("输入答案错误", ShadowToast.getTextOfLatestToast());
        assertFalse(((PassTextContentView) activity.findViewById(R.id.pass_dialog_view)).isShowing());
        assertEquals("", text(activity, R.id.edt_input_answer));
        assertEquals(1, UserManager.getCurrentLevel(GameType.OgMathShuLie));
        assertEquals(gold, UserManager.getGold());
    }

    @Test
    public void figureQuestionShowsItsPictureAndFourChoices() {
        OgShuLieActivity activity = open(GameType.OgTuTuiMath);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_choice_answers).getVisibility());
        assertEquals("5条线段", text(activity, R.id.tv_answer_c));
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_qa_image)).getDrawable();
        assertNotNull(picture.getBitmap());
    }
}
