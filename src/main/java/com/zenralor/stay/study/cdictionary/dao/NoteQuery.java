package com.zenralor.stay.study.cdictionary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.study.cdictionary.model.db.ZcNote;

/**
 * 课文笔记，book数据库note表
 */
public class NoteQuery {
    private static final String[] COLUMNS = {"_id", "book_id", "unit_id", "kewen_id", "content"};

    public static ZcNote getNote(SQLiteDatabase db, int kewenId) {
        return query(db, "kewen_id = ?", new String[]{String.valueOf(kewenId)});
    }

    public static ZcNote getNoteByIds(SQLiteDatabase db, int kewenId, int bookId, int unitId) {
        return query(db, "kewen_id = ? and book_id = ? and unit_id = ?",
                new String[]{String.valueOf(kewenId), String.valueOf(bookId), String.valueOf(unitId)});
    }

    private static ZcNote query(SQLiteDatabase db, String where, String[] args) {
        ZcNote note = new ZcNote();
        Cursor cursor = db.query("note", COLUMNS, where, args, null, null, null, "1");
        if (cursor.moveToNext()) {
            note.id = cursor.getInt(0);
            note.bookId = cursor.getInt(1);
            note.unitId = cursor.getInt(2);
            note.kewenId = cursor.getInt(3);
            note.content = cursor.getString(4);
        }
        cursor.close();
        return note;
    }
}
