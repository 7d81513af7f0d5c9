/*
 * Opens the local SQLite database for poem history, with two tables of identical shape:
 * poem_history and poem_collect. onCreate builds both tables when the file is first created; the
 * column-name constants match the columns in the create statements.
 */
package com.zenralor.stay.study.poemdata.dao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDbHelper extends SQLiteOpenHelper {
    /**
     * Database file name passed to SQLiteOpenHelper.
     */
    public static final String dbName = "poemhistory.db";
    public static final String historyTable = "poem_history";
    public static final String collectTable = "poem_collect";

    public static final int version = 1;

    public static final String columnId = "id";
    public static final String columnHistoryTitle = "poemhistory";
    public static final String columnPoemId = "poemid";
    public static final String columnAuthor = "author";
    public static final String columnDynasty = "chaodai";
    public static final String columnSummary = "zhaiyao";

    /**
     * Both create statements use the same columns: an autoincrement id plus title, poem id,
     * author, dynasty and summary as text.
     */
    String createHistoryTableSql = "create table poem_history" +
            "(id integer primary key autoincrement, poemhistory text, poemid text, author text, chaodai text, zhaiyao text)";

    String createCollectTableSql = "create table poem_collect" +
            "(id integer primary key autoincrement, poemhistory text, poemid text, author text, chaodai text, zhaiyao text)";

    public HistoryDbHelper(Context context) {
        // Version 1; SQLiteOpenHelper calls onUpgrade only when this number rises above the stored
        // version.
        super(context, dbName, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createHistoryTableSql);
        db.execSQL(createCollectTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
