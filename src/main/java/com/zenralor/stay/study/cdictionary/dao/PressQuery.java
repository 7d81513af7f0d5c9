package com.zenralor.stay.study.cdictionary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.study.cdictionary.model.db.ZcPress;

import java.util.ArrayList;
import java.util.List;

/**
 * 出版社，book数据库press表
 */
public class PressQuery {
    private static final String[] COLUMNS = {"_id", "grade_id", "name"};

    public static ZcPress getPress(SQLiteDatabase db, int id) {
        ZcPress press = new ZcPress();
        Cursor cursor = db.query("press", COLUMNS, "_id = ?", new String[]{String.valueOf(id)},
                null, null, null);
        if (cursor.moveToNext()) {
            press = fromCursor(cursor);
        }
        cursor.close();
        return press;
    }

    public static List<ZcPress> getPressList(SQLiteDatabase db, int grade) {
        List<ZcPress> list = new ArrayList<>();
        Cursor cursor = db.query("press", COLUMNS, "grade_id = ?", new String[]{String.valueOf(grade)},
                null, null, "_id asc");
        while (cursor.moveToNext()) {
            list.add(fromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    private static ZcPress fromCursor(Cursor cursor) {
        ZcPress press = new ZcPress();
        press.id = cursor.getInt(0);
        press.gradeId = cursor.getInt(1);
        press.name = cursor.getString(2);
        return press;
    }
}
