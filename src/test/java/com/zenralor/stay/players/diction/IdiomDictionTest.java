package com.zenralor.stay.players.diction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenralor.stay.activity.userinfo.AccountScreens.waitUntil;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.zenralor.stay.modelocal.idiom.IdiomInfo;
import com.zenralor.stay.players.diction.activity.DictionDetailActivity;
import com.zenralor.stay.players.diction.activity.IdiomDictionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class IdiomDictionTest {

    private static String idiomAt(ListView list, int position) {
        return ((IdiomInfo) list.getAdapter().getItem(position)).getStandingInitial();
    }

    @Test
    public void letterIndexJumpsToTheFirstIdiomOfThatLetter() throws Exception {
        IdiomDictionActivity dict = Robolectric.buildActivity(IdiomDictionActivity.class).setup().get();
        ListView list = dict.findViewById(R.id.lv_idiom);
        waitUntil(() -> list.getCount() == 122);

        View letters = dict.findViewById(R.id.ll_letter);
        // middle of the drawn slot of "S" (index 18 of 26; the bar keeps 20 px free at the bottom)
        float y = (letters.getHeight() - 20) / 26 * 18.5f;
        long now = SystemClock.uptimeMillis();
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        int pos = list.getSelectedItemPosition();
        assertTrue(idiomAt(list, pos).startsWith("S"));
        assertTrue(idiomAt(list, pos - 1).startsWith("R"));

        list.performItemClick(null, pos, pos);
        DictionDetailActivity detail = Robolectric.buildActivity(DictionDetailActivity.class,
                shadowOf(dict).getNextStartedActivity()).setup().get();
        assertEquals(((IdiomInfo) list.getAdapter().getItem(pos)).getIdiom(),
                ((TextView) detail.findViewById(R.id.tv_idiom)).getText().toString());
    }

    @Test
    public void searchMatchesInitialsAndShowsEmptyHintWhenNothingFits() throws Exception {
        IdiomDictionActivity dict = Robolectric.buildActivity(IdiomDictionActivity.class).setup().get();
        ListView list = dict.findViewById(R.id.lv_idiom);
        waitUntil(() -> list.getCount() == 122);
        EditText input = dict.findViewById(R.id.et_search_content);
        input.setText("szdt");
        dict.findViewById(R.id.tv_search).performClick();
        waitUntil(() -> list.getCount() == 1);
        assertEquals("守株待兔", ((IdiomInfo) list.getAdapter().getItem(0)).getIdiom());

        input.setText("守株待鸟");
        dict.findViewById(R.id.tv_search).performClick();
        waitUntil(() -> list.getCount() == 0);
        assertEquals(View.VISIBLE, dict.findViewById(R.id.tv_error).getVisibility());
    }
}
