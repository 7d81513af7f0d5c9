/*
 * Opens the SQLite file holding the poem table and gives its table and column names as constants
 * for queries. The helper creates and upgrades nothing, so the poem table must already exist in
 * poem_new_client.db3. Columns cover author, dynasty, series, category, stage, textbook, famous
 * line, appreciation, translation, annotation, text and sort order.
 */
package com.zenralor.stay.study.poemdata.dao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewClientDbHelper extends SQLiteOpenHelper {
    /**
     * Database file name passed to SQLiteOpenHelper at version 1.
     */
    public static final String dbName = "poem_new_client.db3";
    public static final String poemTable = "poem";

    public static final String columnId = "id";
    public static final String columnAuthor = "author";
    public static final String columnDynasty = "chaodai";
    public static final String columnSeries = "congshu";
    public static final String columnCategory = "fenlei";
    public static final String columnStage = "jieduan";
    public static final String columnTextbook = "keben";
    public static final String columnFamousLine = "mingju";
    public static final String columnAppreciation = "shangxi";
    public static final String columnTranslation = "yiwen";
    public static final String columnAnnotation = "zhujie";
    public static final String columnText = "text";
    public static final String columnSort = "sort";

    public NewClientDbHelper(Context context) {
        super(context, dbName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
