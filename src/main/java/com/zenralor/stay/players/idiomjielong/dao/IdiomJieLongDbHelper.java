/*
 * Names the database file, table and columns the DAO queries. The helper creates and upgrades
 * nothing, because IdiomJieLongDao opens the copied file directly with
 * SQLiteDatabase.openOrCreateDatabase.
 */
package com.zenralor.stay.players.idiomjielong.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IdiomJieLongDbHelper extends SQLiteOpenHelper {

    public final static String DB_NAME = "idiom_solitaire.db3";
    public final static String TABLE_NAME = "idiomSolitaire";
    public final static String ID_COLUMN = "id";
    public final static String CONTENT_COLUMN = "content";

    public IdiomJieLongDbHelper(Context context) {
        super(context, "idiom_solitaire.db3", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
