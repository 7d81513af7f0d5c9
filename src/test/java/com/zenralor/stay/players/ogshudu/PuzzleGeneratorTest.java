package com.zenralor.stay.players.ogshudu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenralor.stay.players.ogshudu.data.ShuDuQaProvider;
import com.zenralor.stay.players.ogshudu.model.ShuDuQa;
import com.zenralor.stay.players.ogshudu.puzzle.PuzzleGenerator;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PuzzleGeneratorTest {

    private static int holes(ShuDuQa qa) {
        int n = 0;
        for (char c : qa.getQuestion().toCharArray()) {
            if (c == '0') n++;
        }
        return n;
    }

    /** Every row, column and box of the answer holds 1..9, and every clue agrees with it. */
    static void assertSolves(ShuDuQa qa) {
        String q = qa.getQuestion(), a = qa.getRightAnswer();
        assertEquals(81, q.length());
        assertEquals(81, a.length());
        for (int i = 0; i < 81; i++) {
            assertTrue(q.charAt(i) == '0' || q.charAt(i) == a.charAt(i));
        }
        for (int u = 0; u < 9; u++) {
            Set<Character> row = new HashSet<>(), col = new HashSet<>(), box = new HashSet<>();
            for (int k = 0; k < 9; k++) {
                row.add(a.charAt(u * 9 + k));
                col.add(a.charAt(k * 9 + u));
                box.add(a.charAt((u / 3 * 3 + k / 3) * 9 + u % 3 * 3 + k % 3));
            }
            assertTrue(row.size() == 9 && col.size() == 9 && box.size() == 9 && !row.contains('0'));
        }
    }

    @Test
    public void providerKeepsAPuzzleUntilItIsReset() {
        ShuDuQaProvider provider = ShuDuQaProvider.getInstance(Robolectric.buildActivity(Activity.class).get());
        ShuDuQa qa = provider.getQa(3, 2);
        assertSolves(qa);
        assertSame(qa, provider.getQa(3, 2));

        provider.resetQa(3, 2);
        ShuDuQa fresh = provider.getQa(3, 2);
        assertNotSame(qa, fresh);
        assertSolves(fresh);
    }

    @Test
    public void harderTypesAndLaterLevelsLeaveMoreHoles() {
        PuzzleGenerator generator = new PuzzleGenerator();
        // {level, type, min holes, max holes}: RandomUtil.randomInt's upper bound is exclusive
        int[][] bands = {{1, 0, 20, 24}, {1, 1, 30, 34}, {15, 1, 33, 37}, {1, 2, 38, 41},
                {1, 3, 43, 49}, {1, 4, 50, 54}, {600, 4, 57, 64}, {4000, 0, 55, 64}};
        for (int[] band : bands) {
            ShuDuQa qa = generator.generate(band[0], band[1]);
            int holes = holes(qa);
            assertTrue(band[0] + "/" + band[1] + ": " + holes, holes >= band[2] && holes <= band[3]);
            assertSolves(qa);
        }
    }
}
