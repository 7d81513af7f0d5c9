package com.zenralor.stay.players.ogblackmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.zenralor.stay.TestUsers;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.ogblackmath.activity.OgBlackMathActivity;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OgBlackMathActivityTest {

    private OgBlackMathActivity activity;
    private PassTextContentView passView;

    @Before
    public void setUp() throws Exception {
        TestUsers.newUser();
        Intent intent = new Intent().putExtra(OgBlackMathActivity.GAME_TYPE_KEY, GameType.OgBMath.name());
        activity = Robolectric.buildActivity(OgBlackMathActivity.class, intent).setup().get();
        passView = activity.findViewById(R.id.pass_dialog_view);
    }

    /** Presses the keys of the number keyboard that carry these labels. */
    private void press(String... labels) {
        for (String label : labels) {
            click((ViewGroup) activity.findViewById(R.id.key_borad_view), label);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(label)) {
                child.performClick();
            } else if (child instanceof ViewGroup) {
                click((ViewGroup) child, label);
            }
        }
    }

    /** Question 1 of 趣味数学: a rope folded twice and cut in the middle makes 5 pieces. */
    @Test
    public void rightAnswerOnTheKeyboardPassesAndSavesProgress() {
        assertEquals("    剪绳子", ((TextView) activity.findViewById(R.id.tv_subject)).getText().toString());

        press("5", "提交");

        assertTrue(passView.isShowing());
        assertEquals(2, UserManager.getPassLevel(GameType.OgBMath));
    }

    @Test
    public void wrongAnswerIsRefused() {
        press("4", "提交");

        assertEquals("答案错误，请重新作答", ShadowToast.getTextOfLatestToast());
        assertFalse(passView.isShowing());
        assertEquals(1, UserManager.getPassLevel(GameType.OgBMath));
    }
}
