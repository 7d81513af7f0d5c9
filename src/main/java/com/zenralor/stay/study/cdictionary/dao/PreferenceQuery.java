package com.zenralor.stay.study.cdictionary.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 设置项，chinese数据库setting表中_id为1的一行
 */
public class PreferenceQuery {
    private static final String TABLE = "setting";
    private static final String WHERE = "_id = ?";
    private static final String[] ROW = {"1"};

    // 当前课本
    public static int getReadVersion(SQLiteDatabase db) {
        return getInt(db, "current_book_id", 0);
    }

    public static boolean setWriteVersion(SQLiteDatabase db, int version) {
        return setInt(db, "current_book_id", version);
    }

    // 自动下载
    public static boolean isReadable(SQLiteDatabase db) {
        return getInt(db, "auto_download", 0) > 0;
    }

    public static boolean setWritable(SQLiteDatabase db, boolean val) {
        return setInt(db, "auto_download", val ? 1 : 0);
    }

    // 记录历史
    public static boolean isFlagSet(SQLiteDatabase db) {
        return getInt(db, "record_history", 0) > 0;
    }

    public static boolean setFlagWritable(SQLiteDatabase db, boolean val) {
        return setInt(db, "record_history", val ? 1 : 0);
    }

    // 字号模式 1 小，2 中，3 大
    public static int getReadMode(SQLiteDatabase db) {
        return getInt(db, "text_size", 1);
    }

    public static boolean setWriteMode(SQLiteDatabase db, int val) {
        return setInt(db, "text_size", val);
    }

    // 详情页滑动提示
    public static boolean isReadMode(SQLiteDatabase db) {
        return getInt(db, "detail_sliding", 0) > 0;
    }

    public static boolean setFlagReadable(SQLiteDatabase db, boolean val) {
        return setInt(db, "detail_sliding", val ? 1 : 0);
    }

    // 通知栏
    public static boolean isFlagEnabled(SQLiteDatabase db) {
        return getInt(db, "open_notification_bar", 0) > 0;
    }

    public static boolean setFlagEnabled(SQLiteDatabase db, boolean val) {
        return setInt(db, "open_notification_bar", val ? 1 : 0);
    }

    public static boolean setStringValue(SQLiteDatabase db, String info) {
        ContentValues values = new ContentValues();
        values.put("info", info);
        return db.update(TABLE, values, WHERE, ROW) > 0;
    }

    private static int getInt(SQLiteDatabase db, String column, int defValue) {
        int result = defValue;
        Cursor cursor = db.query(TABLE, new String[]{column}, WHERE, ROW, null, null, null);
        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    private static boolean setInt(SQLiteDatabase db, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return db.update(TABLE, values, WHERE, ROW) > 0;
    }
}
