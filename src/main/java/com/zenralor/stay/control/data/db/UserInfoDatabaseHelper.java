/*
 * Creates and migrates a local SQLite store holding one user-info table, and exposes its column
 * names as public constants for callers that build queries. A fresh database gets every column
 * from CREATE_TABLE_SQL in onCreate. An existing database opened at a lower version goes through
 * onUpgrade, which adds any of seven TEXT columns that are missing. Each addition first checks the
 * live schema through columnExists, so a column that is already present is only logged and not
 * added again.
 */
package com.zenralor.stay.control.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrivel.pub.util.common.Logger;

public class UserInfoDatabaseHelper extends SQLiteOpenHelper {
    private final static String TAG = "c";
    public final static String TABLE_NAME = "userinfo";
    //------table
    public final static String COLUMN_UUID = "uuid";
    public final static String COLUMN_QQ_OPEN_ID = "qqOpenID";
    public final static String COLUMN_WEIXIN_OPEN_ID = "weiXinOpenID";

    public final static String COLUMN_DEVICE_ID = "deviceId";
    public final static String COLUMN_GOLD = "gold";
    public final static String COLUMN_NAME = "name";
    public final static String COLUMN_GAME_INFOS = "gameInfos";

    public final static String COLUMN_OTHER_INFOS = "otherInfos";


    public final static String COLUMN_DEVICE = "device";
    public final static String COLUMN_VERSION = "version";
    public final static String COLUMN_SYSTEM_VERSION = "systemVersion";

    public static final String DATABASE_NAME = "user_info.db3";
    /**
     * onUpgrade compares against VERSION_1, while the helper asks for VERSION_3, so raising the
     * requested version is what makes the framework call onUpgrade on installed databases.
     */
    private static final int VERSION_1 = 1;

    private static final int VERSION_3 = 3;
    /**
     * IF NOT EXISTS stops the statement from failing when the table is already there; gold is the
     * only INTEGER column.
     */
    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    //---TEXT
                    COLUMN_UUID + " TEXT, " +
                    COLUMN_QQ_OPEN_ID + " TEXT, " +
                    COLUMN_WEIXIN_OPEN_ID + " TEXT, " +
                    COLUMN_DEVICE_ID + " TEXT, " +
                    //-----INTEGER
                    COLUMN_GOLD + " INTEGER, " +
                    //----TEXT
                    COLUMN_NAME + " TEXT, " +
                    COLUMN_DEVICE + " TEXT, " +
                    COLUMN_VERSION + " TEXT, " +
                    COLUMN_SYSTEM_VERSION + " TEXT, " +
                    COLUMN_OTHER_INFOS + " TEXT, " +
                    COLUMN_GAME_INFOS + " TEXT)";

    public UserInfoDatabaseHelper(Context context) {
        // Requesting VERSION_3 makes the framework call onCreate for a new file and onUpgrade when
        // the stored version is lower.
        super(context, DATABASE_NAME, null, VERSION_3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // newVersion is always VERSION_3 from the constructor, so this branch runs on every
        // upgrade whatever oldVersion is.
        if (newVersion > VERSION_1) {
            addColumnIfMissing(db, COLUMN_UUID);
            addColumnIfMissing(db, COLUMN_QQ_OPEN_ID);
            addColumnIfMissing(db, COLUMN_OTHER_INFOS);
            addColumnIfMissing(db, COLUMN_DEVICE);
            addColumnIfMissing(db, COLUMN_VERSION);
            addColumnIfMissing(db, COLUMN_SYSTEM_VERSION);
            addColumnIfMissing(db, COLUMN_WEIXIN_OPEN_ID);
        }
    }

    /**
     * Every added column is declared TEXT. An exception from the check or from the ALTER is
     * printed and swallowed, so one failed column does not stop the later calls in onUpgrade.
     */
    private void addColumnIfMissing(SQLiteDatabase db, String columnName) {
        try {
            if (!columnExists(db, TABLE_NAME, columnName)) {
                String alterSQL = "alter table " + TABLE_NAME + " add column " + columnName + " TEXT ";
                db.execSQL(alterSQL);
                Logger.info(TAG, " onUpgrade checkAddColumn add column " + columnName + " success");
            } else {
                Logger.debug(TAG, " onUpgrade checkAddColumn  column " + columnName + " alreadyExist");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        boolean exists = false;
        try {
            // LIMIT 0 returns no rows but still carries the table's column names, which is all
            // getColumnIndex needs; it returns -1 when the name is absent. Any query failure
            // leaves exists false.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                exists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return exists;
    }

}
