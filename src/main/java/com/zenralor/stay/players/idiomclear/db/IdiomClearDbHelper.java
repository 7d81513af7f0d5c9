/*
 * SQLiteOpenHelper over the same database file name as IdiomClearDatabase, at version 1. Its
 * onCreate and onUpgrade do nothing, so it neither builds nor migrates tables; the schema has to
 * be present in the file already, and its table and column constants mirror IdiomClearDatabase.
 */
package com.zenralor.stay.players.idiomclear.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IdiomClearDbHelper extends SQLiteOpenHelper {
    public static final String TABLE_IDIOMS = "idioms";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_GRADE = "grade";
    public static final String COLUMN_LEVEL = "level";
    public static final String TABLE_IDIOMS_ALIAS = TABLE_IDIOMS;
    public static final String TABLE_REPEAT_IDIOMS = "repeat_idioms";
    public static final String DB_NAME = "idiom_xxl_lib.db3";

    public IdiomClearDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
