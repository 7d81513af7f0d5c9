package com.zenralor.stay.study.cdictionary.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.study.cdictionary.model.db.ZcFavoriteInfo;

/**
 * 收藏的字词，chinese数据库favorite_word表，以课本、类型和字词为键
 */
public class FavoriteQuery {
    private static final String TABLE = "favorite_word";
    private static final String WHERE = "book_id = ? and type = ? and word = ?";

    public static boolean isFavoriteWord(SQLiteDatabase db, int bookId, int type, String word) {
        Cursor cursor = db.query(TABLE, new String[]{"_id"}, WHERE,
                new String[]{String.valueOf(bookId), String.valueOf(type), word}, null, null, null);
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    public static boolean saveFavoriteWord(SQLiteDatabase db, ZcFavoriteInfo.FavoriteWord info) {
        if (isFavoriteWord(db, info.bookId, info.type, info.word)) {
            return true;
        }
        ContentValues values = new ContentValues();
        values.put("book_id", info.bookId);
        values.put("word", info.word);
        values.put("pinyin", info.pinyin);
        values.put("time", info.time);
        values.put("type", info.type);
        values.put("kewen_id", info.kewenId);
        values.put("kewen_number", info.kewenNumber);
        values.put("unit_number", info.unitNumber);
        values.put("unit_name", info.unitName);
        values.put("kewen_name", info.kewenName);
        return db.insert(TABLE, null, values) != -1;
    }

    public static boolean removeFavoriteWord(SQLiteDatabase db, int bookId, int type, String word) {
        return db.delete(TABLE, WHERE,
                new String[]{String.valueOf(bookId), String.valueOf(type), word}) > 0;
    }
}
