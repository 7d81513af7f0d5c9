package com.lanrivel.pub.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.control.name.IdiomDatabase;
import com.zenralor.stay.players.config.OtherGamePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EvoAssetCopierTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** IdiomDatabase copies the bundled database once; its flag cleared, it copies again. */
    @Test
    public void bundledDatabaseIsCopiedOnce() {
        IdiomDatabase dao = IdiomDatabase.getInstance(context);
        dao.openDatabase(context).close();
        File file = context.getDatabasePath("idiom_more.db3");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("CREATE TABLE marker (id INTEGER)");
        db.close();

        assertTrue(hasMarker(dao));
        OtherGamePrefs.putValue(context, "key_is_simple_idiom_2", false);
        assertFalse(hasMarker(dao));
    }

    @Test
    public void missingResourceReportsFailure() {
        assertFalse(EvoAssetCopier.copyRawToFile(context, 0, context.getFilesDir() + "/db/none.db"));
        assertEquals(0, new File(context.getFilesDir(), "db/none.db").length());
    }

    private boolean hasMarker(IdiomDatabase dao) {
        SQLiteDatabase db = dao.openDatabase(context);
        boolean has = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{"marker"}).moveToFirst();
        db.close();
        return has;
    }
}
