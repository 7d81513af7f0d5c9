/*
 * Records and looks up whether a reward was claimed for a given game type and level pair. The data
 * lives in the "rewardFB" table of a database opened through RewardDbHelper. A lazily created
 * singleton opens one writable SQLiteDatabase in its private constructor and reuses it for every
 * call. saveReward inserts a row with isreward set to 1. isReward reads the first row that matches
 * all three keys. Callers must obtain the instance through getInstance with a Context before
 * calling either method.
 */
package com.zenralor.stay.players.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.players.dbhelper.RewardDbHelper;
import com.zenralor.stay.players.view.helper.GameType;

/**
 * 奖励双倍dao类
 *
 */
public class RewardDoubleDao {

    private static RewardDoubleDao instance;

    private Context context;

    public static final int DB_VERSION = 1;

    private SQLiteDatabase database;

    /**
     * The database field is still null here, so this call always opens the database. It uses the
     * context exactly as passed, not its application context.
     */
    private RewardDoubleDao(Context context) {
        database = getDatabase(context);
        this.context = context;
    }

    public static RewardDoubleDao getInstance(Context context) {
        if (instance == null) {
            synchronized (RewardDoubleDao.class) {
                if (instance == null) {
                    instance = new RewardDoubleDao(context);
                }
            }
        }
        // Runs on every call, outside the lock, so the stored context is always the most recent
        // caller's application context.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * 打开或创建数据库
     * 同时需要传递数据库对象Context
     *
     */
    public SQLiteDatabase getDatabase(Context context) {
        // Once the database is open, later calls return it and ignore their context argument.
        if(database == null) {
            RewardDbHelper dbHelper = new RewardDbHelper(context);
            //真正创建或打开数据库
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * 保存奖励
     * @return
     */
    public long saveReward(GameType gameType, int bigLevel, int smallLevel) {
        ContentValues values = new ContentValues();
        // The key is gameType.getName(). isReward queries with the same call, so both must stay in
        // step.
        values.put("gameTypeKey",gameType.getName());
        values.put("bigLevel",bigLevel);
        values.put("smallLevel", smallLevel);
        values.put("isreward", 1);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. That value is
        // passed on to the caller.
        long insert = database.insert("rewardFB",
                null, values);
        Logger.log("RewardDoubleDAO saveReward saveId="+insert+" gameType="+gameType+" bigLevel="+bigLevel+" smallLevel="+smallLevel);
        return insert;
    }

    /**
     * 在该关卡中是否有奖励领取
     * @return
     */
    public boolean isReward(GameType gameType, int bigLevel, int smallLevel) {
        boolean isSaved = false;
        // The ints become query arguments by string concatenation; for example, bigLevel 3 gives
        // "3".
        Cursor cursor = database.query("rewardFB", null,
                "gameTypeKey = ? and bigLevel = ? and smallLevel = ? ",
                new String[]{gameType.getName(), bigLevel+"", smallLevel+""},
                null, null, null);
        // Only the first matching row is read. With no match, or a null cursor, the result stays
        // false.
        if(cursor != null && cursor.moveToNext()) {
            int isrewardIndex = cursor.getColumnIndex("isreward");
            int isReward = cursor.getInt(isrewardIndex);
            isSaved = isReward == 1;
        }
        // The cursor is closed whether or not a row matched, before the result is logged.
        if(cursor != null) {
            cursor.close();
        }
        Logger.log("RewardDoubleDAO isReward isSaved="+isSaved+" gameType="+gameType+ " bigLevel="+bigLevel+" smallLevel="+smallLevel);
        return isSaved;
    }
}
