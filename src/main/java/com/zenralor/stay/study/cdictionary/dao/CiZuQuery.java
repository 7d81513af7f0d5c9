package com.zenralor.stay.study.cdictionary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.study.cdictionary.model.db.ZcCiZu;

import java.util.ArrayList;
import java.util.List;

/**
 * 词语查询，ciku数据库cizu表
 */
public class CiZuQuery {
    // bit i of the type mask selects COLUMNS[i]; bits 0x8 and 0x10 select nothing
    private static final String[] COLUMNS = {"_id", "ci", "type", null, null, "pinyin", "tongyici", "fanyici"};

    /**
     * Never returns null: an unknown word gives an empty ZcCiZu (id 0, ci null).
     */
    public static ZcCiZu queryCizu(SQLiteDatabase db, String ci, long type) {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < COLUMNS.length; i++) {
            if (COLUMNS[i] != null && (type & (1L << i)) != 0) {
                keys.add(COLUMNS[i]);
            }
        }
        ZcCiZu cizu = new ZcCiZu();
        Cursor cursor = db.query("cizu", keys.toArray(new String[0]), "ci = ?", new String[]{ci},
                null, null, null, "1");
        if (cursor.moveToNext()) {
            if ((type & 0x1L) != 0)
                cizu.id = cursor.getInt(cursor.getColumnIndex("_id"));
            if ((type & 0x2L) != 0)
                cizu.ci = cursor.getString(cursor.getColumnIndex("ci"));
            if ((type & 0x4L) != 0)
                cizu.type = cursor.getInt(cursor.getColumnIndex("type"));
            if ((type & 0x20L) != 0)
                cizu.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
            if ((type & 0x40L) != 0)
                cizu.tongyici = cursor.getString(cursor.getColumnIndex("tongyici"));
            if ((type & 0x80L) != 0)
                cizu.fanyici = cursor.getString(cursor.getColumnIndex("fanyici"));
        }
        cursor.close();
        return cizu;
    }
}
