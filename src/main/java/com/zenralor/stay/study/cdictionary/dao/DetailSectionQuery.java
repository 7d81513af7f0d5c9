package com.zenralor.stay.study.cdictionary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 词语释义HTML的样式头，detail数据库detail_section表，_id为字号模式 1..3
 */
public class DetailSectionQuery {

    public static String getDetailSection(SQLiteDatabase db, int id) {
        String result = "";
        Cursor cursor = db.query("detail_section", new String[]{"content"}, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.moveToNext() && cursor.getString(0) != null) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }
}
