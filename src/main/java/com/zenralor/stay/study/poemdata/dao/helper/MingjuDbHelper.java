/*
 * Opens the SQLite file holding famous lines and names its mingju table and columns for queries.
 * onCreate creates nothing, so the table must already exist in the file.
 */
package com.zenralor.stay.study.poemdata.dao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MingjuDbHelper extends SQLiteOpenHelper {
    public static final String dbName = "poem_mj_encrypt.db3";
    public static final String tableName = "mingju";

    public static final String columnId = "id";
    public static final String columnPoemId = "poemId";
    public static final String columnContent = "content";
    public static final String columnAuthor = "zuozhe";
    public static final String columnDynasty = "chaodai";
    public static final String columnTitle = "mingcheng";

    public MingjuDbHelper(Context context) {
        // Passes version 2; a file stored at a lower version gets onUpgrade, which changes
        // nothing.
        super(context, dbName, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
