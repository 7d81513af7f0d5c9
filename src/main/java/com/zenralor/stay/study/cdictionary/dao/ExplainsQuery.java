package com.zenralor.stay.study.cdictionary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.study.cdictionary.model.db.ZcExplains;

import java.util.ArrayList;
import java.util.List;

/**
 * 字词解释，book数据库explains表。type掩码由调用方传入，各列总是全部读取
 */
public class ExplainsQuery {
    private static final String[] COLUMNS = {"_id", "book_id", "kewen_id", "word", "explain"};

    public static List<ZcExplains> getExplainsList(SQLiteDatabase db, int kewenId, long type) {
        return query(db, "kewen_id = ?", new String[]{String.valueOf(kewenId)});
    }

    /**
     * The explains of a book up to and including the given kewen.
     */
    public static List<ZcExplains> getExplainsByRange(SQLiteDatabase db, int bookId, int kewenId, long type) {
        return query(db, "book_id = ? and kewen_id <= ?",
                new String[]{String.valueOf(bookId), String.valueOf(kewenId)});
    }

    private static List<ZcExplains> query(SQLiteDatabase db, String where, String[] args) {
        List<ZcExplains> list = new ArrayList<>();
        Cursor cursor = db.query("explains", COLUMNS, where, args, null, null, "kewen_id asc, _id asc");
        while (cursor.moveToNext()) {
            ZcExplains explains = new ZcExplains();
            explains.id = cursor.getInt(0);
            explains.bookId = cursor.getInt(1);
            explains.kewenId = cursor.getInt(2);
            explains.word = cursor.getString(3);
            explains.explain = cursor.getString(4);
            list.add(explains);
        }
        cursor.close();
        return list;
    }
}
