/*
 * Holds the file, table and column names that PoemCccDatabase uses to open and query the poem
 * file; as an SQLiteOpenHelper at version 1, its create and upgrade callbacks do nothing.
 */
package com.zenralor.stay.players.poemccc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PoemCccDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "poem_ccc_encrypt.db3";
    public static final String TABLE_NAME = "poemCcc";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_POEM_ID = "poemId";
    public static final String COLUMN_CONTENT = "content";

    public PoemCccDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
