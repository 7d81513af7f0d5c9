package com.zenralor.stay.players.poemjieju;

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
import com.zenralor.stay.players.poemjieju.activity.PoemJieJuActivity;
import com.zenralor.stay.players.poemjieju.view.JieJuGameView;
import com.zenralor.stay.players.view.dialog.PoemGamePassView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.study.poemdata.activity.PoemDetailActivity;
import com.zenralor.stay.players.view.helper.ImgGuessWordAdapter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoemJieJuActivityTest {

    private PoemJieJuActivity activity;
    private JieJuGameView gameView;

    @Before
    public void setUp() throws Exception {
        TestUsers.newUser();
        AdManager.setShowADView(true);
        Intent intent = new Intent().putExtra("key_select_level", 1);
        activity = Robolectric.buildActivity(PoemJieJuActivity.class, intent).setup().get();
        gameView = activity.findViewById(R.id.qa_view);
    }

    private String answerLine() throws Exception {
        Field field = JieJuGameView.class.getDeclaredField("answerLine");
        field.setAccessible(true);
        return (String) field.get(gameView);
    }

    /** Taps, slot by slot, a free option with each character of the line. */
    private void enter(String line) {
        GridView grid = gameView.findViewById(R.id.gv_option);
        List<ImgGuessWordAdapter.WordItem2> items = gameView.wordItems;
        for (int c = 0; c < line.length(); c++) {
            String ch = String.valueOf(line.charAt(c));
            int i = 0;
            while (items.get(i).hidden || !items.get(i).text.equals(ch)) {
                i++;
            }
            grid.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private boolean passShown() {
        return ((PoemGamePassView) activity.findViewById(R.id.pass_dialog_view)).isShowing();
    }

    /** The pass view opens the level's poem (静夜思) in the poem library. */
    private void assertDetailOpens() {
        PoemGamePassView pass = activity.findViewById(R.id.pass_dialog_view);
        assertEquals("静夜思", pass.tvPoemTitle.getText().toString());
        pass.tvPoemDetail.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("255211", next.getStringExtra(PoemDetailActivity.EXTRA_POEM_ID));
    }

    @Test
    public void rightLinePassesAndPays() throws Exception {
        int gold = UserManager.getGold();
        enter(answerLine());
        assertTrue(passShown());
        assertEquals(gold + GoldRules.getGoldReward(GameType.PoemJieJu, false), UserManager.getGold());
        assertEquals(2, UserManager.getCurBigLevel(GameType.PoemJieJu));
        assertDetailOpens();
    }

    @Test
    public void wrongLineIsRefused() throws Exception {
        int gold = UserManager.getGold();
        String line = answerLine();
        String wrong = null;
        for (ImgGuessWordAdapter.WordItem2 item : gameView.wordItems) {
            if (!line.contains(item.text)) {
                wrong = item.text;
            }
        }
        enter(wrong + line.substring(1));
        assertFalse(gameView.isAnswerCorrect());
        assertFalse(passShown());
        assertEquals(gold, UserManager.getGold());
        assertEquals(1, UserManager.getCurBigLevel(GameType.PoemJieJu));
    }
}
