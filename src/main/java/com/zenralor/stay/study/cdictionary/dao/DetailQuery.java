package com.zenralor.stay.study.cdictionary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.study.cdictionary.model.db.ZcDetail;

/**
 * 字词详解查询，detail数据库detail表
 */
public class DetailQuery {

    /**
     * Returns null when the word has no row.
     */
    public static ZcDetail getDetail(SQLiteDatabase db, String name) {
        ZcDetail detail = null;
        Cursor cursor = db.query("detail", new String[]{"_id", "name", "zhujie", "wys"}, "name = ?",
                new String[]{name}, null, null, null, "1");
        if (cursor.moveToNext()) {
            detail = new ZcDetail();
            detail.id = cursor.getInt(0);
            detail.name = cursor.getString(1);
            detail.zhujie = cursor.getString(2);
            detail.wys = cursor.getString(3);
        }
        cursor.close();
        return detail;
    }
}
