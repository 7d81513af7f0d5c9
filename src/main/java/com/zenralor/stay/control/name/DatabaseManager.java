/*
 * Lazily opens one shared readable handle to the bundled idiom database and hands it to callers
 * such as IdiomDao. On the first getDatabase call, BundledDatabase.copyIfMissing is given the raw
 * resource before the helper is built. release closes both the helper and the handle and clears
 * them, so the next getDatabase repeats that whole setup.
 */
package com.zenralor.stay.control.name;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.R;
import com.zenralor.stay.classify.moreidiom.db.helper.IdiomDbHelper;
import com.zenralor.stay.players.config.BundledDatabase;
import com.zenralor.stay.players.config.OtherGamePrefs;

/**
 * 数据库单例管理
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    /** 成语数据库 */
    private IdiomDbHelper idiomHelper;

    private SQLiteDatabase database;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        // Checked again inside the lock so two threads that both pass the outer check still create
        // only one instance.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }

        return instance;
    }

    public SQLiteDatabase getDatabase(Context context) {
        // A handle that was closed elsewhere is replaced by a new readable one from the existing
        // helper, without repeating the copy step.
        if (database == null || !database.isOpen()) {
            if (idiomHelper == null) {
                BundledDatabase.copyIfMissing(context, R.raw.idiom_more, IdiomDbHelper.DB_NAME, OtherGamePrefs.KEY_SIMPLE_IDIOM);
                idiomHelper = new IdiomDbHelper(context);
                database = idiomHelper.getReadableDatabase();
            } else {
                database = idiomHelper.getReadableDatabase();
            }
        }
        return database;
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    public void release() {
        if (idiomHelper != null) {
            idiomHelper.close();
        }
        if (database != null) {
            database.close();
        }
        idiomHelper = null;
        database = null;
    }
}
