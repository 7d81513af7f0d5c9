package com.zenralor.stay.study.cdictionary.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.study.cdictionary.model.db.ZcKewen;

import java.util.ArrayList;
import java.util.List;

/**
 * 看过的课文，chinese数据库history_kewen表
 */
public class KewenQuery {
    private static final String TABLE = "history_kewen";
    private static final String[] COLUMNS = {"book_id", "kewen_id", "kewen_name", "kewen_number", "time"};

    public static ZcKewen getKewen(SQLiteDatabase db, int kewenId) {
        return getOne(db, "kewen_id = ?", new String[]{String.valueOf(kewenId)});
    }

    public static ZcKewen getKewenByIds(SQLiteDatabase db, int bookId, int kewenId) {
        return getOne(db, "book_id = ? and kewen_id = ?",
                new String[]{String.valueOf(bookId), String.valueOf(kewenId)});
    }

    /**
     * Newest first.
     */
    public static List<ZcKewen> getKewenList(SQLiteDatabase db, int bookId) {
        List<ZcKewen> list = new ArrayList<>();
        Cursor cursor = db.query(TABLE, COLUMNS, "book_id = ?", new String[]{String.valueOf(bookId)},
                null, null, "time desc");
        while (cursor.moveToNext()) {
            list.add(fromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Keeps one row per book and kewen, stamped with the current time.
     */
    public static boolean saveKewen(SQLiteDatabase db, ZcKewen info) {
        db.delete(TABLE, "book_id = ? and kewen_id = ?",
                new String[]{String.valueOf(info.mBookId), String.valueOf(info.mKewenId)});
        ContentValues values = new ContentValues();
        values.put("book_id", info.mBookId);
        values.put("kewen_id", info.mKewenId);
        values.put("kewen_name", info.mKewenName);
        values.put("kewen_number", info.mKewenNumber);
        values.put("time", System.currentTimeMillis());
        return db.insert(TABLE, null, values) != -1;
    }

    private static ZcKewen getOne(SQLiteDatabase db, String where, String[] args) {
        ZcKewen kewen = null;
        Cursor cursor = db.query(TABLE, COLUMNS, where, args, null, null, "time desc", "1");
        if (cursor.moveToNext()) {
            kewen = fromCursor(cursor);
        }
        cursor.close();
        return kewen;
    }

    private static ZcKewen fromCursor(Cursor cursor) {
        ZcKewen kewen = new ZcKewen();
        kewen.mBookId = cursor.getInt(0);
        kewen.mKewenId = cursor.getInt(1);
        kewen.mKewenName = cursor.getString(2);
        kewen.mKewenNumber = cursor.getString(3);
        kewen.mTime = cursor.getLong(4);
        return kewen;
    }
}
