package com.zenralor.stay.study.cdictionary.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.study.cdictionary.model.db.ZcLocalRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地录音，chinese数据库local_record表
 */
public class LocalRecordQuery {
    private static final String TABLE = "local_record";

    public static List<ZcLocalRecordInfo> getLocalRecordList(SQLiteDatabase db) {
        List<ZcLocalRecordInfo> list = new ArrayList<>();
        Cursor cursor = db.query(TABLE, null, null, null, null, null, "_id desc");
        while (cursor.moveToNext()) {
            ZcLocalRecordInfo info = new ZcLocalRecordInfo();
            info.id = cursor.getInt(cursor.getColumnIndex("_id"));
            info.bookId = cursor.getInt(cursor.getColumnIndex("book_id"));
            info.kewenId = cursor.getInt(cursor.getColumnIndex("kewen_id"));
            info.rename = cursor.getString(cursor.getColumnIndex("rename"));
            info.localFile = cursor.getString(cursor.getColumnIndex("local_file"));
            info.recordDuration = cursor.getInt(cursor.getColumnIndex("record_duration"));
            info.recordTime = cursor.getString(cursor.getColumnIndex("record_time"));
            info.vidValue = cursor.getString(cursor.getColumnIndex("vid_value"));
            info.shaValue = cursor.getString(cursor.getColumnIndex("sha_value"));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public static int saveLocalRecord(SQLiteDatabase db, ZcLocalRecordInfo info) {
        ContentValues values = new ContentValues();
        values.put("book_id", info.bookId);
        values.put("kewen_id", info.kewenId);
        values.put("`rename`", info.rename);
        values.put("local_file", info.localFile);
        values.put("record_duration", info.recordDuration);
        values.put("record_time", info.recordTime);
        values.put("vid_value", info.vidValue);
        values.put("sha_value", info.shaValue);
        return (int) db.insert(TABLE, null, values);
    }

    public static boolean updateLocalRecord(SQLiteDatabase db, int id, String rename) {
        ContentValues values = new ContentValues();
        values.put("`rename`", rename);
        return db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)}) > 0;
    }
}
