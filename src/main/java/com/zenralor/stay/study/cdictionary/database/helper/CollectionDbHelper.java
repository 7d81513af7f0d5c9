/*
 * Defines collection.database, a single-table SQLite file of saved dictation items that
 * SQLiteOpenHelper creates on first open.
 */
package com.zenralor.stay.study.cdictionary.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CollectionDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "collection.database";

    private static final int DB_VERSION = 1;

    private static final String CREATE_DICTATION_ITEM = "CREATE TABLE IF NOT EXISTS dictation_item " +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "word TEXT, " +
            "bid INTEGER, " +
            "pinyin TEXT, " +
            "description TEXT, " +
            "type INTEGER, " +
            "kid INTEGER, " +
            "kno TEXT, " +
            "kname TEXT, " +
            "uno INTEGER, " +
            "uname TEXT, " +
            "time INTEGER)";

    public CollectionDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS makes this statement harmless if dictation_item is already in the file.
        sqLiteDatabase.execSQL(CREATE_DICTATION_ITEM);
    }

    /**
     * Empty, so raising DB_VERSION would stamp the new version on existing files without altering
     * dictation_item.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
