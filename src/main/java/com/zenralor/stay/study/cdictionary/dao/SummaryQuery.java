package com.zenralor.stay.study.cdictionary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenralor.stay.study.cdictionary.model.db.ZcSummary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 单字词语列表查询，ciku数据库summary表。cizu列为 {"c":[{"n":词,"p":拼音,"t":分类}]}
 */
public class SummaryQuery {
    // bit i of the type mask selects COLUMNS[i]; bit 0x4 selects nothing
    private static final String[] COLUMNS = {"_id", "zi", null, "pinyin", "cizu"};

    /**
     * All readings of a character, in table order.
     */
    public static List<ZcSummary> querySummaries(SQLiteDatabase db, String zi, long type) {
        List<ZcSummary> list = new ArrayList<>();
        Cursor cursor = db.query("summary", columns(type), "zi = ?", new String[]{zi},
                null, null, "_id asc");
        while (cursor.moveToNext()) {
            list.add(fromCursor(cursor, type));
        }
        cursor.close();
        return list;
    }

    /**
     * Never returns null: with no row for this reading, cizuArr stays null.
     */
    public static ZcSummary querySummary(SQLiteDatabase db, String zi, String pinyin, long type) {
        ZcSummary summary = new ZcSummary();
        Cursor cursor = db.query("summary", columns(type), "zi = ? and pinyin = ?",
                new String[]{zi, pinyin}, null, null, null, "1");
        if (cursor.moveToNext()) {
            summary = fromCursor(cursor, type);
        }
        cursor.close();
        return summary;
    }

    private static String[] columns(long type) {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < COLUMNS.length; i++) {
            if (COLUMNS[i] != null && (type & (1L << i)) != 0) {
                keys.add(COLUMNS[i]);
            }
        }
        return keys.toArray(new String[0]);
    }

    private static ZcSummary fromCursor(Cursor cursor, long type) {
        ZcSummary summary = new ZcSummary();
        if ((type & 0x1L) != 0)
            summary.id = cursor.getInt(cursor.getColumnIndex("_id"));
        if ((type & 0x2L) != 0)
            summary.zi = cursor.getString(cursor.getColumnIndex("zi"));
        if ((type & 0x8L) != 0)
            summary.ziPinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
        if ((type & 0x10L) != 0) {
            String cizuStr = cursor.getString(cursor.getColumnIndex("cizu"));
            if (!TextUtils.isEmpty(cizuStr)) {
                try {
                    JSONArray array = new JSONObject(cizuStr).getJSONArray("c");
                    summary.cizuArr = new ZcSummary.SummaryCizu[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        ZcSummary.SummaryCizu cizu = new ZcSummary.SummaryCizu();
                        cizu.cizu = obj.getString("n");
                        cizu.pinyin = obj.optString("p");
                        cizu.type = obj.optInt("t");
                        summary.cizuArr[i] = cizu;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    summary.cizuArr = null;
                }
            }
        }
        return summary;
    }
}
