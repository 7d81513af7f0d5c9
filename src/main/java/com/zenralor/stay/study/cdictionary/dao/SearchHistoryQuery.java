package com.zenralor.stay.study.cdictionary.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.study.cdictionary.model.db.ZcSearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史，chinese数据库search_history表
 */
public class SearchHistoryQuery {
    private static final String TABLE = "search_history";

    /**
     * Newest first.
     */
    public static List<ZcSearchHistory> getSearchHistoryList(SQLiteDatabase db) {
        List<ZcSearchHistory> list = new ArrayList<>();
        Cursor cursor = db.query(TABLE, new String[]{"_id", "search_string", "search_type", "search_time"},
                null, null, null, null, "search_time desc, _id desc");
        while (cursor.moveToNext()) {
            ZcSearchHistory history = new ZcSearchHistory();
            history.id = cursor.getInt(0);
            history.searchString = cursor.getString(1);
            history.searchType = cursor.getInt(2);
            history.searchTime = cursor.getLong(3);
            list.add(history);
        }
        cursor.close();
        return list;
    }

    /**
     * A repeated search replaces its older entry, so each string is listed once.
     */
    public static boolean saveSearchHistory(SQLiteDatabase db, String search, int type) {
        db.delete(TABLE, "search_string = ?", new String[]{search});
        ContentValues values = new ContentValues();
        values.put("search_string", search);
        values.put("search_type", type);
        values.put("search_time", System.currentTimeMillis());
        return db.insert(TABLE, null, values) != -1;
    }

    public static boolean clearSearchHistory(SQLiteDatabase db) {
        db.delete(TABLE, null, null);
        return true;
    }
}
