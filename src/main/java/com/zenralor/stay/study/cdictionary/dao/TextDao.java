/*
 * Reads rows of the text table into ZcText objects. Each public finder builds its column list from
 * the type bit mask via ZcText.generateSearchKeyList, runs one query and passes every row to
 * fromCursor with the same mask, which fills only the fields whose bits are set. The text column
 * is run through StringDecoder.decodeXor, and the write, read, expressions and cizu columns are
 * parsed from JSON into ZcDictation lists. Cizu entries that have no pinyin are completed through
 * DictionaryDatabase.queryCizu.
 */
package com.zenralor.stay.study.cdictionary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenralor.stay.study.cdictionary.database.DictionaryDatabase;
import com.zenralor.stay.study.cdictionary.model.ZcDictation;
import com.zenralor.stay.study.cdictionary.model.db.ZcCiZu;
import com.zenralor.stay.study.cdictionary.model.db.ZcKewen;
import com.zenralor.stay.study.cdictionary.model.db.ZcText;
import com.zenralor.stay.study.cdictionary.voice.StringDecoder;
import com.zenralor.stay.study.cdictionary.voice.SqlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextDao {

	/**
	 * The same type mask must drive both the column list and fromCursor, since fromCursor looks up
	 * by name each column whose bit is set.
	 */
	public static ZcText findById(SQLiteDatabase db, int id, long type) {
		ZcText text = null;
		List<String> keys = ZcText.generateSearchKeyList(type);
		String[] selectionArgs = new String[] { String.valueOf(id) };
		Cursor cursor = db.query("text", keys.toArray(new String[0]), "_id = ?", selectionArgs, null,
				null, null);
		text = cursor.moveToNext() ? fromCursor(cursor, type) : null;
		cursor.close();
		// A missing id yields a blank ZcText rather than null, so callers get an object either way
		// and cannot tell a miss from an empty row by nullness.
		return text != null ? text : new ZcText();
	}
	
	public static List<ZcText> findByBookId(SQLiteDatabase db, int bookId, long type) {
		List<ZcText> textList = new ArrayList<ZcText>();
		List<String> keys = ZcText.generateSearchKeyList(type);
		String selection = "book_id = ?";
		String[] selectionArgs = new String[] { String.valueOf(bookId) };
		// Rows come back in unit then lesson order, both compared as stored column values.
		String orderBy = "unit asc, lession asc";
		Cursor cursor = db.query("text", keys.toArray(new String[0]), selection, selectionArgs, null, null, orderBy);
		while (cursor.moveToNext())
			textList.add(fromCursor(cursor, type));
		cursor.close();
		return textList;
	}

	public static List<ZcText> findByKewenList(SQLiteDatabase db, List<ZcKewen> kewenList, long type) {
		List<ZcText> textList = new ArrayList<ZcText>();
		List<String> keys = ZcText.generateSearchKeyList(type);
		// One placeholder is bound per kewen, so the query takes the mKewenId of each list entry,
		// and results come back sorted by _id rather than in list order.
		String selection = "_id in (" + SqlUtils.makePlaceholders(kewenList.size()) + ")";
		String[] selectionArgs = new String[kewenList.size()];
		for (int i = 0; i < selectionArgs.length; i++)
			selectionArgs[i] = String.valueOf(kewenList.get(i).mKewenId);
		String orderBy = "_id asc";
		Cursor cursor = db.query("text", keys.toArray(new String[0]), selection, selectionArgs, null, null, orderBy);
		while (cursor.moveToNext())
			textList.add(fromCursor(cursor, type));
		cursor.close();
		return textList;
	}
	
	public static List<ZcText> searchByKeyword(SQLiteDatabase db, String keyword, long type) {
		List<ZcText> textList = new ArrayList<ZcText>();
		List<String> keys = ZcText.generateSearchKeyList(type);
		// The keyword is wrapped in % on both sides and matched against both author and name, so a
		// row matches if either column contains it anywhere.
		String likeKeyword = "%" + keyword + "%";
		String selection = "kewenAuthor like ? or name like ?";
		String[] selectionArgs = new String[] { likeKeyword, likeKeyword };
		String orderBy = "book_id asc, grade_id asc, term asc, press_id asc, kewenAuthor asc";
		Cursor cursor = db.query("text", keys.toArray(new String[0]), selection, selectionArgs, null, null, orderBy);
		while (cursor.moveToNext())
			textList.add(fromCursor(cursor, type));
		cursor.close();
		return textList;
	}

	// type is a bit mask selecting which columns are read
	private static ZcText fromCursor(Cursor cursor, long type) {
		// Each bit reads one column, so a mask of 0x801 fills only the id and the name, and every
		// other field keeps the value given by the ZcText constructor.
		ZcText text = new ZcText();
		if ((type & 0x1L) != 0)
			text.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		if ((type & 0x80L) != 0)
			text.setGradeId(cursor.getInt(cursor.getColumnIndex("grade_id")));
		if ((type & 0x100L) != 0)
			text.setTerm(cursor.getInt(cursor.getColumnIndex("term")));
		if ((type & 0x200L) != 0)
			text.setPressId(cursor.getInt(cursor.getColumnIndex("press_id")));
		if ((type & 0x400L) != 0)
			text.setBookId(cursor.getInt(cursor.getColumnIndex("book_id")));
		if ((type & 0x800L) != 0)
			text.setName(cursor.getString(cursor.getColumnIndex("name")));
		if ((type & 0x10000L) != 0)
			text.setKewenAuthor(cursor.getString(cursor.getColumnIndex("kewenAuthor")));
		if ((type & 0x1000L) != 0)
			text.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
		if ((type & 0x2000L) != 0)
			text.setUnitNumber(cursor.getInt(cursor.getColumnIndex("unit_number")));
		if ((type & 0x4000L) != 0) {
			// The lesson value is copied into both lession and lession1.
			String lession = cursor.getString(cursor.getColumnIndex("lession"));
			text.setLession(lession);
			text.setLession1(lession);
		}
		if ((type & 0x2L) != 0) {
			String textContent = cursor.getString(cursor.getColumnIndex("text"));
			// A null or empty text column becomes an empty string and is not passed to the
			// decoder.
			if (TextUtils.isEmpty(textContent))
				textContent = "";
			else
				textContent = StringDecoder.decodeXor(textContent);
			text.setText(textContent);
		}
		if ((type & 0x4L) != 0) {
			ArrayList<ZcDictation> writeList = new ArrayList<ZcDictation>();
			String writeStr = cursor.getString(cursor.getColumnIndex("write"));
			if (!TextUtils.isEmpty(writeStr)) {
				try {
					// The write column holds a JSON object whose "w" array lists entries with "n"
					// for the word and "p" for the pinyin.
					JSONArray jsonArray = new JSONObject(writeStr).getJSONArray("w");
					for (int i = 0, imax = jsonArray.length(); i < imax; i++) {
						ZcDictation writeText = new ZcDictation();
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						writeText.mWordInfo.mWord = jsonObj.getString("n");
						writeText.mWordInfo.mWordPinyin = jsonObj.getString("p");
						writeList.add(writeText);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					writeList.clear();
				}
			}
			text.setWriteDictationList(writeList);
		}
		if ((type & 0x8L) != 0) {
			ArrayList<ZcDictation> readList = new ArrayList<ZcDictation>();
			String readStr = cursor.getString(cursor.getColumnIndex("read"));
			if (!TextUtils.isEmpty(readStr)) {
				try {
					// The read column uses the same entry layout as write, but under the "r"
					// array.
					JSONArray jsonArray = new JSONObject(readStr).getJSONArray("r");
					for (int i = 0, imax = jsonArray.length(); i < imax; i++) {
						ZcDictation writeText = new ZcDictation();
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						writeText.mWordInfo.mWord = jsonObj.getString("n");
						writeText.mWordInfo.mWordPinyin = jsonObj.getString("p");
						readList.add(writeText);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					readList.clear();
				}
			}
			text.setReadDictationList(readList);
		}
		if ((type & 0x10L) != 0) {
			ArrayList<ZcDictation> expressionList = new ArrayList<ZcDictation>();
			String expressionStr = cursor.getString(cursor.getColumnIndex("expressions"));
			if (!TextUtils.isEmpty(expressionStr)) {
				try {
					// The expressions column keeps its entries under the "e" array.
					JSONArray jsonArray = new JSONObject(expressionStr).getJSONArray("e");
					for (int i = 0, imax = jsonArray.length(); i < imax; i++) {
						ZcDictation writeText = new ZcDictation();
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						writeText.mWordInfo.mWord = jsonObj.getString("n");
						writeText.mWordInfo.mWordPinyin = jsonObj.getString("p");
						expressionList.add(writeText);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					expressionList.clear();
				}
			}
			text.setExpressionsDictationList(expressionList);
		}
		if ((type & 0x8000L) != 0) {
			ArrayList<ZcDictation> cizuList = new ArrayList<ZcDictation>();
			String cizuStr = cursor.getString(cursor.getColumnIndex("cizu"));
			if (!TextUtils.isEmpty(cizuStr)) {
				try {
					// The cizu column is read from an "r" array, with the same "n" and "p" entry
					// layout as the other lists.
					JSONArray jsonArray = new JSONObject(cizuStr).getJSONArray("r");
					for (int i = 0, imax = jsonArray.length(); i < imax; i++) {
						ZcDictation writeText = new ZcDictation();
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						writeText.mWordInfo.mWord = jsonObj.getString("n");
						writeText.mWordInfo.mWordPinyin = jsonObj.getString("p");
						// An empty pinyin triggers one extra database lookup per entry through the
						// DictionaryDatabase singleton, passing the fixed mask 51L.
						if (TextUtils.isEmpty(writeText.mWordInfo.mWordPinyin)) {// 没有拼音就从cizu词语列表拿
							ZcCiZu zcCiZu = DictionaryDatabase.getInstance().queryCizu(writeText.mWordInfo.mWord,
									51L);
							// The looked-up pinyin is used only if the row exists with a positive
							// id and the pinyin is longer than two characters; otherwise the entry
							// keeps its empty pinyin.
							if (zcCiZu != null && zcCiZu.getId() > 0 && !TextUtils.isEmpty(zcCiZu.getPinyin()) && zcCiZu.getPinyin().length() > 2) {
								// Every # in the stored pinyin is replaced with %.
								writeText.mWordInfo.mWordPinyin = zcCiZu.getPinyin().replace("#", "%");
							}
						}
						cizuList.add(writeText);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					cizuList.clear();
				}
			}
			text.setCiZuDictationList(cizuList);
		}
		if ((type & 0x20L) != 0)
			text.setType(cursor.getInt(cursor.getColumnIndex("type")));
		if ((type & 0x40L) != 0){
			byte[] bytes = cursor.getBlob(cursor.getColumnIndex("voice"));
			// A null blob marks the text as having no voice; any non-null blob, even a zero-length
			// one, sets hasVoice to true.
			if (bytes!=null){
				text.setHasVoice(true);
				text.setVoice(bytes);
			} else {
				text.setHasVoice(false);
				text.setVoice(null);
			}
			
		}
		return text;
	}
}
