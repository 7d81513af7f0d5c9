package com.zenralor.stay.study.cdictionary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 释义HTML的样式头，detail数据库detail_text表，_id为字号模式 1..3
 */
public class DetailTextQuery {

    public static String getDetailText(SQLiteDatabase db, int id) {
        String result = "";
        Cursor cursor = db.query("detail_text", new String[]{"content"}, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.moveToNext() && cursor.getString(0) != null) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }
}
