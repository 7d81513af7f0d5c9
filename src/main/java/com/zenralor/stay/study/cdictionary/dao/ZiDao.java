/*
 * Reads character data from the zi table. findZiById fetches one row by id and, like
 * TextDao.fromCursor, copies only the columns whose bit is set in the type mask, trimming the
 * first and last character of fzi, py and pinyin. findZongbihuaMap resolves a list of characters
 * to ids through SqlUtils.getZiId and returns each one's zongbihua value keyed by the zi column.
 */
package com.zenralor.stay.study.cdictionary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenralor.stay.study.cdictionary.model.db.ZcZi;
import com.zenralor.stay.study.cdictionary.voice.SqlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZiDao {

	// type is a bit mask selecting which columns are read
	public static ZcZi findZiById(SQLiteDatabase db, int id, long type) {
		ZcZi zi = null;
		// The mask picks the queried columns here and the copied fields below, so the two stay in
		// step; for example 0x3 fetches and fills only id and zi.
		List<String> keys = ZcZi.generateSearchKeyList(type);
		String[] selectionArgs = new String[] { String.valueOf(id) };
		Cursor cursor = db.query("zi", keys.toArray(new String[0]), "_id = ?",
				selectionArgs, null, null, null);
		if (cursor.moveToNext()) {
			zi = new ZcZi();
			if ((type & 0x1L) != 0)
				zi.id = cursor.getInt(cursor.getColumnIndex("_id"));
			if ((type & 0x2L) != 0)
				zi.zi = cursor.getString(cursor.getColumnIndex("zi"));
			// fzi, py and pinyin are stored with one extra character at each end, which
			// trimBrackets removes.
			if ((type & 0x4L) != 0)
				zi.fzi = trimBrackets(cursor.getString(cursor.getColumnIndex("fzi")));
			if ((type & 0x8L) != 0)
				zi.py = trimBrackets(cursor.getString(cursor.getColumnIndex("py")));
			if ((type & 0x10L) != 0)
				zi.zipin = cursor.getInt(cursor.getColumnIndex("zipin"));
			if ((type & 0x20L) != 0)
				zi.pinyin = trimBrackets(cursor.getString(cursor.getColumnIndex("pinyin")));
			if ((type & 0x40L) != 0)
				zi.wubi = cursor.getString(cursor.getColumnIndex("wubi"));
			if ((type & 0x80L) != 0)
				zi.cangjie = cursor.getString(cursor.getColumnIndex("cangjie"));
			if ((type & 0x100L) != 0)
				zi.zhengma = cursor.getString(cursor.getColumnIndex("zhengma"));
			if ((type & 0x200L) != 0)
				zi.sijiao = cursor.getString(cursor.getColumnIndex("sijiao"));
			if ((type & 0x400L) != 0)
				zi.bushou = cursor.getString(cursor.getColumnIndex("bushou"));
			if ((type & 0x800L) != 0)
				zi.jiegou = cursor.getInt(cursor.getColumnIndex("jiegou"));
			if ((type & 0x1000L) != 0)
				zi.zongbihua = cursor.getInt(cursor.getColumnIndex("zongbihua"));
			if ((type & 0x2000L) != 0)
				zi.buwaibihua = cursor.getInt(cursor.getColumnIndex("buwaibihua"));
			if ((type & 0x4000L) != 0)
				zi.bishunbianhao = cursor.getString(cursor.getColumnIndex("bishunbianhao"));
			if ((type & 0x8000L) != 0)
				zi.chaizibishun = cursor.getString(cursor.getColumnIndex("chaizibishun"));
		}
		cursor.close();
		// A missing id returns a blank ZcZi, never null.
		return zi != null ? zi : new ZcZi();
	}
	
	/**
	 * Duplicate characters in the list collapse into one key, and characters with no matching row
	 * are simply absent from the map.
	 */
	public static Map<String, Integer> findZongbihuaMap(SQLiteDatabase db, List<String> ziList) {
		Map<String, Integer> bihuaMap = new HashMap<String, Integer>();
		String[] selectionArgs = new String[ziList.size()];
		for (int i=0;i<selectionArgs.length;i++)
			selectionArgs[i] = String.valueOf(SqlUtils.getZiId(ziList.get(i)));
		Cursor cursor = db.query("zi", 
				new String[] { "zi", "zongbihua" }, 
				"_id in (" + SqlUtils.makePlaceholders(selectionArgs.length) + ")", 
				selectionArgs, null, null, 
				"zipin desc, zongbihua asc");
		// If two rows carry the same zi value, the one later in the zipin desc, zongbihua asc
		// order overwrites the earlier one in the map.
		while (cursor.moveToNext()) {
			bihuaMap.put(cursor.getString(cursor.getColumnIndex("zi")), 
					cursor.getInt(cursor.getColumnIndex("zongbihua")));
		}
		cursor.close();
		return bihuaMap;
	}

	// strips the first and last character of a stored value
	private static String trimBrackets(String text) {
		// Null, empty, or values of two characters or fewer give an empty string; for example
		// "[ab]" becomes "ab" and "[]" becomes "".
		return TextUtils.isEmpty(text) || text.length() <= 2 ? "" : text.substring(1,
				text.length() - 1);
	}
}
