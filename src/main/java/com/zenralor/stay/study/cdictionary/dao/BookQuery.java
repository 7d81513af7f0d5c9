package com.zenralor.stay.study.cdictionary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.study.cdictionary.model.db.ZcBook;
import com.zenralor.stay.study.cdictionary.model.db.ZcKewen;

import java.util.ArrayList;
import java.util.List;

/**
 * 课本查询，book数据库book表，课文目录取自text表。type掩码由调用方传入，各列总是全部读取
 */
public class BookQuery {
    private static final String[] BOOK_COLUMNS = {"_id", "grade_id", "term", "press_id", "name"};

    /**
     * Never returns null, and the kewen list is never null.
     */
    public static ZcBook getBook(SQLiteDatabase db, int id, long type) {
        ZcBook book = new ZcBook();
        Cursor cursor = db.query("book", BOOK_COLUMNS, "_id = ?", new String[]{String.valueOf(id)},
                null, null, null);
        if (cursor.moveToNext()) {
            book = fromCursor(cursor);
        }
        cursor.close();
        book.kewenList = new ArrayList<>();
        cursor = db.query("text", new String[]{"_id", "name", "lession", "unit", "unit_number"},
                "book_id = ?", new String[]{String.valueOf(id)}, null, null, "unit_number asc, _id asc");
        while (cursor.moveToNext()) {
            ZcKewen kewen = new ZcKewen();
            kewen.mBookId = id;
            kewen.mKewenId = cursor.getInt(0);
            kewen.mKewenName = cursor.getString(1);
            kewen.mKewenNumber = cursor.getString(2);
            kewen.mUnitName = cursor.getString(3);
            kewen.mUnitNumber = cursor.getInt(4);
            book.kewenList.add(kewen);
        }
        cursor.close();
        return book;
    }

    public static List<ZcBook> getBookList(SQLiteDatabase db, int grade, long type) {
        List<ZcBook> list = new ArrayList<>();
        Cursor cursor = db.query("book", BOOK_COLUMNS, "grade_id = ?", new String[]{String.valueOf(grade)},
                null, null, "term asc, _id asc");
        while (cursor.moveToNext()) {
            list.add(fromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    private static ZcBook fromCursor(Cursor cursor) {
        ZcBook book = new ZcBook();
        book.id = cursor.getInt(0);
        book.gradeId = cursor.getInt(1);
        book.term = cursor.getInt(2);
        book.pressId = cursor.getInt(3);
        book.name = cursor.getString(4);
        return book;
    }
}
