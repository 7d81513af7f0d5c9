package com.lanrivel.pub.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanrivel.pub.EvoInitializer;
import com.zenralor.stay.classify.diamond.config.DiamondPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keyOnlyCallsShareTheDefaultFileWithContextCalls() {
        EvoInitializer.initStorage(context);

        PrefsStore.put(context, "s", "text");
        PrefsStore.put("i", 3);
        PrefsStore.putLong(context, "l", 5_000_000_000L);
        PrefsStore.putBoolean(context, "b", true);

        assertEquals("text", PrefsStore.getString("s", ""));
        assertEquals(3, PrefsStore.getInt(context, "i", 0));
        assertEquals(5_000_000_000L, PrefsStore.getLong("l", 0L));
        assertTrue(PrefsStore.getBoolean("b", false));
        assertFalse(PrefsStore.getValue("missing", false));
        assertEquals(4, PrefsStore.increment("i", 1));
        long l = PrefsStore.get(context, "l", Long.class, 0L);
        assertEquals(5_000_000_000L, l);
    }

    @Test
    public void namedFileKeepsItsOwnValues() {
        DiamondPreferences.savePreference(context, DiamondPreferences.KEY_VIDEOAD_WATCHNUM, 2);
        DiamondPreferences.savePreference(context, DiamondPreferences.KEY_VIDEOAD_TIME, 7L);

        assertEquals(Integer.valueOf(2), DiamondPreferences.loadPreference(context, DiamondPreferences.KEY_VIDEOAD_WATCHNUM, Integer.class, 0));
        assertEquals(Long.valueOf(7L), DiamondPreferences.loadPreference(context, DiamondPreferences.KEY_VIDEOAD_TIME, Long.class, 0L));
        assertEquals("none", PrefsStore.get(context, DiamondPreferences.KEY_VIDEOAD_TIME, String.class, "none"));
    }
}
