/*
 * Reads the mingju table from a database file copied out of a raw resource into the app's database
 * directory. The content column is stored encrypted and is decrypted row by row as it is read.
 * getInstance keeps one shared instance, refreshes its context and reopens a closed database.
 * openDatabase copies the resource when the file is missing or a preference flag is unset. An open
 * failure or a getCount failure clears that flag, so the next open copies the file again.
 */
package com.zenralor.stay.study.poemdata.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivel.pub.util.common.EvoAssetCopier;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.RandomUtil;
import com.lanrivel.pub.util.crypto.CipherUtil;
import com.lanrivel.pub.util.crypto.KeyUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.players.config.OtherGamePrefs;
import com.zenralor.stay.study.poemdata.model.Mingju;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *  名句
 */
public class MingjuDao {

	private SQLiteDatabase database;
	private static MingjuDao instance;
	private Context context;
	   
	/**
	 * Opens the database with the caller's context; the stored context is replaced with the
	 * application context on every getInstance call.
	 */
	private MingjuDao(Context context){
		this.database = openDatabase(context);
		this.context=context;
	}
	
	public static MingjuDao getInstance(Context context){
		if (instance == null) {
			synchronized (MingjuDao.class) {
				if (instance == null) {
					instance = new MingjuDao(context);
				}
			}
		}
		// Each call replaces the stored context with the caller's application context. A database
		// that was closed is reopened instead of recreating the instance.
		instance.context=context.getApplicationContext();
		if(instance.database == null || !instance.database.isOpen()){
			instance.openDatabase(context);
		}
		return instance;
	}

	
	public  SQLiteDatabase openDatabase(Context context) {
		try{
			File dir = context.getDatabasePath("poem_mj_encrypt.db3");
			// The flag defaults to false, so the first open copies the resource even when a file
			// already exists at that path.
			boolean isReset = OtherGamePrefs.getValue(context, "key_is_mingju_db_1", Boolean.class, false);
			if (!dir.exists() || !isReset) {
				EvoAssetCopier.copyAsset(context, R.raw.poem_mj_encrypt, "poem_mj_encrypt.db3");
				// Setting the flag after the copy lets later opens reuse the file until a failure
				// clears it.
				OtherGamePrefs.putValue(context, "key_is_mingju_db_1", true);
			}

			this.database = SQLiteDatabase.openOrCreateDatabase(dir.getAbsolutePath(), null);
		
			
		}catch (Exception e) {
			e.printStackTrace();
			// On failure the flag is cleared and null is returned; the database field keeps
			// whatever it held before.
			OtherGamePrefs.putValue(context, "key_is_mingju_db_1", false);
			return null;
		}
		
		return database;
	}
	
	public int getCount(){
		int count=0;
		try{
			
			// The aggregate query returns one row with a total column; if it throws, count stays 0
			// and the flag is cleared, forcing a fresh copy on the next open.
			Cursor cursor = database.query("mingju",new String[]{
					"count(id) as total"},null, null, null, null, null);
	
			if (cursor.moveToNext()) {
				count=cursor.getInt(cursor.getColumnIndex("total"));
			}
			cursor.close();
			
		}catch (Exception e) {
			e.printStackTrace();
			OtherGamePrefs.putValue(context, "key_is_mingju_db_1", false);
		}
		return count;
	
	}
	

	public Mingju getMingjuById(String id) {

		Mingju mingju =null;
		// The id is bound as a query argument; null is returned when no row matches, and the loop
		// writes every match into one object, so the last row wins.
		Cursor cursor = database.rawQuery("select * from mingju where id = ? ", new String[]{id +""});
		if (cursor.getCount() > 0) {
			mingju = new Mingju();
			while (cursor.moveToNext()) {
				
				mingju.setId(cursor.getInt(cursor.getColumnIndex("id")));
				mingju.setPoemId(cursor.getInt(cursor.getColumnIndex("poemId")));
				mingju.setContent(readColumn(cursor,"content"));
				
			}
		}
		cursor.close();
		return mingju;
	}

	
	public List<Mingju> getAllMingju() {

		List<Mingju> list = new ArrayList<Mingju>();

		Cursor cursor = database.query("mingju", null, null, null,
				null, null, null);
		
		while (cursor.moveToNext()) {
			Mingju mingju = new Mingju();
			
			mingju.setId(cursor.getInt(cursor.getColumnIndex("id")));
			mingju.setPoemId(cursor.getInt(cursor.getColumnIndex("poemId")));
			mingju.setContent(readColumn(cursor,"content"));
		
			list.add(mingju);
		}
		cursor.close();
		return list;
	}

	
	public List<Mingju> getRandomMingju() {
		long st = System.currentTimeMillis(); 
		int num=10;
		// Picks a window of 10 consecutive ids starting at idStart; for example idStart 37 selects
		// ids 37 to 46, and any missing ids in that range return fewer rows.
		int idStart =RandomUtil.nextInt(0, getCount() - num);
		Cursor cursor = database.rawQuery("select * from mingju where id >= ?    and id < ? ", new String[]{(idStart) + "", (idStart + num) + ""});
		List<Mingju> list = new ArrayList<Mingju>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				Mingju mingju = new Mingju();
				mingju.setId(cursor.getInt(cursor.getColumnIndex("id")));
				mingju.setPoemId(cursor.getInt(cursor.getColumnIndex("poemId")));
				mingju.setContent(readColumn(cursor, "content"));
				// These three columns are read as plain strings, unlike content, which goes
				// through readColumn.
				mingju.mingcheng = cursor.getString(cursor.getColumnIndex("mingcheng"));
				mingju.zuozhe = cursor.getString(cursor.getColumnIndex("zuozhe"));
				mingju.chaodai = cursor.getString(cursor.getColumnIndex("chaodai"));
				list.add(mingju);
			}
		}
		cursor.close();
		Logger.info("**************" + (System.currentTimeMillis() - st));
		return list;
	}
		
	public String readColumn(Cursor cursor, String key) {
		// Decrypts the column value with a key that KeyUtil derives from AppSetup.deviceToken, so
		// every content read depends on that token.
		return CipherUtil.decrypt(cursor.getString(cursor.getColumnIndex(key)), KeyUtil.getKey(AppSetup.deviceToken));
	}

	/**
	 * After closing, the next getInstance call sees a closed database and reopens it.
	 */
	public void close() {
		database.close();
	}
}
