package com.zenralor.stay.players.idiomRegroup.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.R;
import com.zenralor.stay.players.config.BundledDatabase;
import com.zenralor.stay.players.config.OtherGamePrefs;
import com.zenralor.stay.players.idiomRegroup.model.IdiomRegroup;

import java.util.Arrays;

/**
 * 成语重组关卡：raw 中的 idiom_regroup 复制到数据库目录后读取，一行一关
 */
public class IdiomRegroupDao {

    public static final String DB_FILE_NAME = "idiom_regroup.db3";
    public static final String TABLE_NAME = "idiomRegroup";

    private SQLiteDatabase database;
    private Context context;
    private static IdiomRegroupDao instance;

    private IdiomRegroupDao(Context context) {
        this.context = context;
    }

    public static IdiomRegroupDao getInstance(Context context) {
        if (instance == null) {
            synchronized (IdiomRegroupDao.class) {
                if (instance == null) {
                    instance = new IdiomRegroupDao(context);
                }
            }
        }
        if (instance.database == null) {
            instance.database = BundledDatabase.open(context, R.raw.idiom_regroup, DB_FILE_NAME, OtherGamePrefs.KEY_IDIOM_REGROUP);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    //关卡数
    public int getCount() {
        int count = 0;
        try {
            Cursor cursor = database.rawQuery("select count(id) as total from " + TABLE_NAME, null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("total"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            OtherGamePrefs.putValue(context, OtherGamePrefs.KEY_IDIOM_REGROUP, false);
        }
        return count;
    }

    //一关的题目；idioms 列为逗号分隔的成语，没有该关时返回 null
    public IdiomRegroup getLevel(int level) {
        IdiomRegroup regroup = null;
        Cursor cursor = database.query(TABLE_NAME, null, "id = ?",
                new String[]{String.valueOf(level)}, null, null, null);
        if (cursor.moveToNext()) {
            regroup = new IdiomRegroup();
            regroup.setId(cursor.getInt(cursor.getColumnIndex("id")));
            regroup.setRightIdiom(cursor.getString(cursor.getColumnIndex("rightIdiom")));
            regroup.setIdioms(Arrays.asList(cursor.getString(cursor.getColumnIndex("idioms")).split(",")));
        }
        cursor.close();
        return regroup;
    }
}
