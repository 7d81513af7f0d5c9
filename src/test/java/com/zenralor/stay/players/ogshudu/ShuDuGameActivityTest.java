package com.zenralor.stay.players.ogshudu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.zenralor.stay.R;
import com.zenralor.stay.TestUsers;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.ogshudu.activity.ShuDuGameActivity;
import com.zenralor.stay.players.ogshudu.board.view.ShuDuItem;
import com.zenralor.stay.players.ogshudu.board.view.SudokuView;
import com.zenralor.stay.players.ogshudu.data.ShuDuQaProvider;
import com.zenralor.stay.players.ogshudu.model.ShuDuQa;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShuDuGameActivityTest {

    private ShuDuGameActivity activity;
    private SudokuView board;
    private String question;
    private String answer;

    @Before
    public void setUp() throws Exception {
        TestUsers.newUser();
        Intent intent = new Intent().putExtra(ShuDuGameActivity.KEY_GAME_TYPE, GameType.OgShuDuChuji.getName())
                .putExtra("key_select_level", 1);
        activity = Robolectric.buildActivity(ShuDuGameActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(R.id.rl_game_content);
        board = (SudokuView) content.getChildAt(content.getChildCount() - 1);
        ShuDuQa qa = ShuDuQaProvider.getInstance(activity).getQa(1, 1);
        question = qa.getQuestion();
        answer = qa.getRightAnswer();
    }

    private void key(int code) {
        board.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /** Moves the selection with the arrow keys. */
    private void select(int index) {
        for (int i = 0; i < 8; i++) {
            key(KeyEvent.KEYCODE_DPAD_LEFT);
            key(KeyEvent.KEYCODE_DPAD_UP);
        }
        for (int i = 0; i < index % 9; i++) key(KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int i = 0; i < index / 9; i++) key(KeyEvent.KEYCODE_DPAD_DOWN);
    }

    private void enter(int index, int digit) {
        select(index);
        key(KeyEvent.KEYCODE_0 + digit);
    }

    private int right(int index) {
        return answer.charAt(index) - '0';
    }

    @Test
    public void theProvidersSolutionIsAcceptedAndTheLevelSaved() {
        PuzzleGeneratorTest.assertSolves(ShuDuQaProvider.getInstance(activity).getQa(1, 1));
        assertEquals(question, board.initialData);
        for (int i = 0; i < 81; i++) {
            if (question.charAt(i) == '0') enter(i, right(i));
        }

        assertTrue(((PassTextContentView) activity.findViewById(R.id.pass_dialog_view)).isShowing());
        assertEquals(2, UserManager.getPassedLevel(GameType.OgShuDuChuji));
        for (int i = 0; i < 81; i++) {
            assertTrue(board.getCell(i % 9, i / 9).lockIsRight);
        }
    }

    @Test
    public void aWrongCellIsNotMarkedRightAndAHintPutsTheRightNumber() {
        int hole = question.indexOf('0');
        int row = hole / 9;
        enter(hole, right(hole) % 9 + 1);
        for (int i = row * 9; i < row * 9 + 9; i++) {
            if (i != hole && question.charAt(i) == '0') enter(i, right(i));
        }
        ShuDuItem wrong = board.getCell(hole % 9, row);
        assertFalse(wrong.lockIsRight);

        UserManager.addGold(1000);
        int gold = UserManager.getGold();
        select(hole);
        activity.findViewById(R.id.rl_tishi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();

        assertEquals(right(hole), wrong.inputNumber);
        for (int i = row * 9; i < row * 9 + 9; i++) {
            assertTrue(board.getCell(i % 9, row).lockIsRight);
        }
        assertTrue(UserManager.getGold() < gold);
        activity.findViewById(R.id.rl_tishi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前位置不需要提示", ShadowToast.getTextOfLatestToast());
    }
}
