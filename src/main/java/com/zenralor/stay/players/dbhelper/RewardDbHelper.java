/*
 * Opens the SQLite database "rewardFB.db" and creates its single table. Each row holds a game type
 * key, a big level, a small level and an integer isreward flag. The upgrade hook is empty.
 */
package com.zenralor.stay.players.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RewardDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "rewardFB.db";
    public static final int DB_VERSION = 2;
    public static final String TABLE_NAME = "rewardFB";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_GAME_TYPE = "gameTypeKey";
    public static final String COLUMN_BIG_LEVEL = "bigLevel";
    public static final String COLUMN_SMALL_LEVEL = "smallLevel";
    public static final String COLUMN_IS_REWARD = "isreward";

    public RewardDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id autoincrements, the game type is stored as text, and the flag is stored as an
        // integer.
        String createTableSql = "create table " + TABLE_NAME + "("
                + COLUMN_ID + " integer primary key autoincrement, "
                + COLUMN_GAME_TYPE + " text, "
                + COLUMN_BIG_LEVEL + " integer, "
                + COLUMN_SMALL_LEVEL + " integer, "
                + COLUMN_IS_REWARD + " integer)";
        db.execSQL(createTableSql);
    }

    /**
     * This does nothing, so when DB_VERSION rises an existing database keeps its table exactly as
     * it was first created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
