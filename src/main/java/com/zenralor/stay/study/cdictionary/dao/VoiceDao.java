/*
 * Looks up rows of the voice table by exact pinyin match, either loading the first match's id,
 * pinyin and data blob into a ZcVoice or only checking whether any row matches.
 */
package com.zenralor.stay.study.cdictionary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.study.cdictionary.model.db.ZcVoice;

public class VoiceDao {

	public static ZcVoice findByPinyin(SQLiteDatabase db, String pinyin) {
		ZcVoice voice = new ZcVoice();
		Cursor cursor = db.query("voice", null, "pinyin = ?", 
				new String[] { pinyin }, null, null, null);
		// Only the first matching row is read; with no match the ZcVoice is returned unfilled
		// rather than null.
		if (cursor.moveToNext()) {
			voice.id = cursor.getInt(cursor.getColumnIndex("_id"));
			voice.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
			voice.data = cursor.getBlob(cursor.getColumnIndex("data"));
		}
		cursor.close();
		return voice;
	}
	
	public static boolean existsByPinyin(SQLiteDatabase db, String pinyin) {
		boolean exists = false;
		Cursor cursor = db.query("voice", null, "pinyin = ?", 
				new String[] { pinyin }, null, null, null);
		// Exists is true when one or more rows match.
		exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}
}
