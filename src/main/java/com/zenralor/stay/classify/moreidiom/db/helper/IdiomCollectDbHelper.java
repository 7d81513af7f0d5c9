/*
 * Opens the local idiomcollect.db database and creates its single table of collected idioms the
 * first time the database is created. Each row stores the idiom's id, name and first character,
 * the ids and names of all three of its categories, and the time it was collected, so a row can be
 * filtered by category on its own. The table and column names are public constants so that query
 * code can refer to them.
 */
package com.zenralor.stay.classify.moreidiom.db.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IdiomCollectDbHelper extends SQLiteOpenHelper {
    
    private static final String TAG = "a";
    private static final String DB_NAME = "idiomcollect.db";
    /**
     * The version is 1 and onUpgrade is empty, so raising this number runs onUpgrade without
     * changing the schema.
     */
    private static final int DB_VERSION = 1;
    
    public static final String TABLE_NAME = "idiomcollect";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_IDIOM_ID = "idiomId";
    public static final String COLUMN_IDIOM_NAME = "idiomName";
    public static final String COLUMN_STANDING_INITIAL = "standingInitial";
    public static final String COLUMN_CAT1_ID = "cat1id";
    public static final String COLUMN_CAT1_NAME = "cat1name";
    public static final String COLUMN_CAT2_ID = "cat2id";
    public static final String COLUMN_CAT2_NAME = "cat2name";
    public static final String COLUMN_CAT3_ID = "cat3id";
    public static final String COLUMN_CAT3_NAME = "cat3name";
    public static final String COLUMN_COLLECT_TIME = "collecttime";
    /**
     * id is the autoincrement key. collecttime is an INTEGER column, which the collected-list
     * screen formats as epoch milliseconds.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_ID + " INTEGER primary key autoincrement, "
            + COLUMN_IDIOM_ID + " INTEGER, "
            + COLUMN_IDIOM_NAME + " TEXT, "
            + COLUMN_STANDING_INITIAL + " TEXT, "
            + COLUMN_CAT1_ID + " INTEGER, "
            + COLUMN_CAT1_NAME + " TEXT, "
            + COLUMN_CAT2_ID + " INTEGER, "
            + COLUMN_CAT2_NAME + " TEXT, "
            + COLUMN_CAT3_ID + " INTEGER, "
            + COLUMN_CAT3_NAME + " TEXT, "
            + COLUMN_COLLECT_TIME + " INTEGER)";
    
    public IdiomCollectDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because of IF NOT EXISTS, this statement does nothing if the table is already there.
        db.execSQL(CREATE_TABLE_SQL);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
    
    /**
     * 查询表中是否存在某字段
     */
    private boolean columnExists(SQLiteDatabase db, String tableName, String column) {
        boolean flag = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still gives the cursor the table's column names, which
            // is all getColumnIndex needs.
            String sql = "SELECT * FROM " + tableName + " LIMIT 0";
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getColumnIndex(column) != -1) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        
        return flag;
    }
}
