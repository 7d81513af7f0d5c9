/*
 * Keeps poem records in two tables of the HistoryDbHelper database: poem_history when the flag is
 * true and poem_collect when it is false. saveOrUpdate deletes any row with the same poemid and
 * inserts a fresh one, so the poem gets a new id. When the poem is new and the table already holds
 * MAX_RECORDS rows, the five oldest entries are removed first. Lists come back highest id first,
 * and readHistory maps each row to a PoemHistory. One shared instance opens the writable database
 * once and keeps it open.
 */
package com.zenralor.stay.study.poemdata.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.study.poemdata.dao.helper.HistoryDbHelper;
import com.zenralor.stay.study.poemdata.model.local.PoemHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 诗词历史记录与收藏
 */
public class PoemHistoryDao {
	/**
	 * The writable handle is set once in the constructor and reused by every query; nothing in
	 * this class closes it.
	 */
	private SQLiteDatabase database;
	/** 最多记录数 200 */
	public static final int MAX_RECORDS = 200;

	/**
	 * Prefix for the debug log lines written during counting, trimming and deleting.
	 */
	private final static String  TAG = "b";
	private static PoemHistoryDao instance;
	private Context context;

	private PoemHistoryDao(Context context) {
		this.database = openDatabase(context);
		this.context=context;
	}

	public static PoemHistoryDao getInstance(Context context) {
		if (instance == null) {
			synchronized (HistoryDbHelper.class) {
				if (instance == null) {
					instance = new PoemHistoryDao(context);
				}
			}
		}
		// The stored context becomes the application context after creation, but the database
		// stays the one opened with the first caller's context.
		instance.context=context.getApplicationContext();
		return instance;
	}

	public SQLiteDatabase openDatabase(Context context) {
		// The helper opens the database only while the field is null, so later calls return the
		// same handle.
		if(database == null){
			database = new HistoryDbHelper(context).getWritableDatabase();
		}
		return database;
	}


	public List<PoemHistory> getHistoryList(boolean isHistory) {
		List<PoemHistory> list = new ArrayList<PoemHistory>();
		// The table name comes only from getTableName, and ordering by id descending returns the
		// most recently inserted rows first.
		String sql = "select * from " + getTableName(isHistory) + " order by  id desc  ";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				list.add(readHistory(cursor));
			}
		}
		cursor.close();
		return list;
	}

	public PoemHistory findByPoemId(String poemId,boolean isHistory) {
		PoemHistory poemHistory = null;
		String sql = "select * from " + getTableName(isHistory) + " where  poemid = ? ";
		Cursor cursor = database.rawQuery(sql, new String[]{poemId});
		// Only the first matching row is read; null means no row has this poemid.
		if (cursor.getCount() > 0 && cursor.moveToNext()) {
			poemHistory = readHistory(cursor);
		}
		cursor.close();
		return poemHistory;
	}

	public boolean saveOrUpdate(PoemHistory poemHistory, boolean isHistory) {

		// An existing poemid is deleted so the insert below gets a new id and moves to the front
		// of the list; the row count is unchanged, so no trimming is needed.
		PoemHistory exist = findByPoemId(poemHistory.getPoemId(),isHistory);
		if (exist != null) {
			deleteByPoemId(poemHistory.getPoemId(),isHistory);
		}else{
			int nowNum = getRecordCount(isHistory);
			// For example, a table with 200 rows and a new poem loses 5 rows to reach 195, then
			// the insert brings it to 196.
			if(nowNum >= MAX_RECORDS){
				Logger.debug(TAG + " saveOrUpdate***********max nowNum=" + nowNum + " maxNum=" + MAX_RECORDS);
				deleteOldRecords(isHistory);
			}
		}
		ContentValues values = new ContentValues();
		values.put("poemid", poemHistory.getPoemId());//诗词id
		values.put("poemhistory", poemHistory.getPoemName());
		values.put("author", poemHistory.getAuthor());//作者
		values.put("chaodai", poemHistory.getChaodai());//朝代
		values.put("zhaiyao", poemHistory.getZhaiyao());//摘要
		// SQLite insert returns the new row id or -1 on failure, so only a positive id counts as
		// success.
		return database.insert(getTableName(isHistory), null, values) > 0;
	}

	public PoemHistory readHistory(Cursor cursor) {
		PoemHistory poemHistory = new PoemHistory();
		poemHistory.setId(cursor.getInt(cursor.getColumnIndex("id")));
		poemHistory.setPoemName(cursor.getString(cursor.getColumnIndex("poemhistory")));
		poemHistory.setPoemId(cursor.getString(cursor.getColumnIndex("poemid")));
		poemHistory.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
		poemHistory.setChaodai(cursor.getString(cursor.getColumnIndex("chaodai")));
		poemHistory.setZhaiyao(cursor.getString(cursor.getColumnIndex("zhaiyao")));
		return poemHistory;
	}

	/**
	 * 获取记录数
	 */
	public int getRecordCount(boolean isHistory){
		// Counts rows by fetching the whole table and reading the cursor's size; a null cursor
		// counts as 0.
		Cursor cursor = database.query(getTableName(isHistory),null,null,null,null,null,null);
		int count =0;
		if(cursor == null){
			count = 0;
		}else{
			count =cursor.getCount();
		}
		Logger.debug(TAG + " getRecordNum count=" + count);
		if(cursor!=null){
			cursor.close();
		}
		return count;
	}

	public boolean  isCollected(String poemid){
		PoemHistory result = findByPoemId(poemid,true);
		// Looks only in the poem_history table; a missing row or an empty poemId both give false.
		return result != null && !TextUtils.isEmpty(result.getPoemId());
	}

	/**
	 * 删除最旧的到5个记录
	 */
	private void deleteOldRecords(boolean isHistory){
		List<PoemHistory> list = getHistoryList(isHistory);
		// Reversing the newest-first list puts the oldest rows first, so the sublist below takes
		// the five oldest.
		Collections.reverse(list);
		int deleteNum =5;
		// Trimming only happens when more than five rows exist; with five or fewer, nothing is
		// deleted.
		if(!CollectionUtils.isEmpty(list) && list.size() >deleteNum ){
			List<PoemHistory> subList = list.subList(0, deleteNum);
			for (PoemHistory delRecord : subList) {
				Logger.debug(TAG + " deleteOldRecord delRecord=" + delRecord.getId() + "  getPoemName=" +delRecord.getPoemName());
				// Deleting by poemid removes every row in that table that shares the poemid, not
				// only the listed one.
				deleteByPoemId(delRecord.getPoemId(),isHistory);//删除poemid
			}
		}
	}


	public int deleteByPoemId(String poemid,boolean isHistory) {
		// Returns the number of rows removed, 0 when no row had this poemid.
		int delNum = database.delete(getTableName(isHistory), "poemid = ? ", new String[]{poemid});
		return delNum;
	}

	private String getTableName(boolean isHistory) {
		return isHistory ? "poem_history" : "poem_collect";
	}
}
