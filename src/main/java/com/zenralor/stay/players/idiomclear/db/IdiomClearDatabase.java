/*
 * Opens the bundled idiom-clear SQLite file and reads levels from it through one shared instance.
 * getInstance builds the instance once, and its constructor opens the database via openDatabase,
 * which copies the file out of the raw resource when the file is missing or the preference flag
 * key_is_idiomclear is not true. That flag is the state the methods share: it is set after a copy
 * and cleared after an open or count failure, so a later openDatabase call copies the file again.
 * getIdiomClearLevel turns one row into an IdiomClearLevel by splitting two stored strings on
 * commas and resolving each name through IdiomDao.
 */
package com.zenralor.stay.players.idiomclear.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivel.pub.utils.file.RawFileCopier;
import com.lanrivel.pub.utils.report.ErrorReporter;
import com.zenralor.stay.R;
import com.zenralor.stay.classify.moreidiom.dao.IdiomDao;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.players.config.OtherGamePrefs;
import com.zenralor.stay.players.idiomclear.model.IdiomClear;
import com.zenralor.stay.players.idiomclear.model.IdiomClearLevel;
import com.zenralor.stay.util.DbCursorUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdiomClearDatabase {

    public static final String DB_NAME = "idiom_xxl_lib.db3";
    public static int currentIndex = -1;

    public static final String TABLE_IDIOMS = "idioms";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_GRADE = "grade";
    public static final String COLUMN_LEVEL = "level";
    public static final String TABLE_IDIOMS_ALIAS = TABLE_IDIOMS;
    public static final String TABLE_REPEAT_IDIOMS = "repeat_idioms";

    /**
     * Opened once in the constructor; null when openDatabase caught an exception, in which case
     * getIdiomCount catches the failure and returns 0.
     */
    private SQLiteDatabase database;
    /**
     * Passed to DbCursorUtil.getDecryptedString for every level row that is read.
     */
    private String accountKey;
    private Context context;


    private static IdiomClearDatabase sInstance;
    private IdiomClearDatabase(Context context) {
        database = openDatabase(context);
        this.context = context;
    }

    /**
     * Double-checked lock on AppConfigManager.class. The account key is read only on first
     * creation, but the context is replaced on every call, so the last caller's application
     * context is kept.
     */
    public static IdiomClearDatabase getInstance(Context context) {
        if(sInstance == null){
            synchronized (AppConfigManager.class){
                if(sInstance == null){
                    sInstance = new IdiomClearDatabase(context);
                    sInstance.accountKey = AppSetup.userId;
                }
            }
        }
        sInstance.context = context.getApplicationContext();
        return sInstance;
    }

    public SQLiteDatabase openDatabase(Context context) {
        try {
            File file = context.getDatabasePath(DB_NAME);

            // Defaults to false, so a first run or a cleared preference forces a fresh copy even
            // when the file already exists.
            Boolean isInstallIdiomClear = OtherGamePrefs.getValue(context, "key_is_idiomclear", Boolean.class, false);
            // 数据库文件不存在或未标记已安装时，从 raw 资源复制
            if (!file.exists() || !isInstallIdiomClear) {
                RawFileCopier.copyToDatabase(context, R.raw.idiom_clear, DB_NAME);
                // Marks the copy as done so later opens reuse the file instead of overwriting it.
                OtherGamePrefs.putValue(context,"key_is_idiomclear",true);
            }

            database = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the flag makes the next openDatabase call copy the raw file again; the
            // caller receives null.
            OtherGamePrefs.putValue(context,"key_is_idiomclear",false);
            return null;
        }
    }


    /***
     * 获取 idioms 表的记录数
     */
    public int getIdiomCount() {
        int i = 0;
        try {
            // Counts rows with count(id); the result is 0 for an empty table or when the query
            // throws, and a throw also clears the install flag so the next open recopies the file,
            // and the error is reported.
            Cursor cursor = database.query(TABLE_IDIOMS, new String[]{"count(" + COLUMN_ID + ") as total"}, null, null, null, null, null);
            if (cursor.moveToNext()) {
                i = cursor.getInt(cursor.getColumnIndex("total"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            OtherGamePrefs.putValue(context,"key_is_idiomclear",false);
            ErrorReporter.report("诗词数据库copy", ErrorReporter.toText(e));
        }

        return i;
    }


    public IdiomClearLevel getIdiomClearLevel(Context context, int level) {
        // The level number is matched against the id column, not the level column; with no
        // matching row the method returns null.
        Cursor cursor = database.rawQuery("select * from " + TABLE_IDIOMS + " where " + COLUMN_ID + " = ? ", new String[]{level + ""});
        int count = cursor.getCount();
        IdiomClearLevel clearLevel = null;
        if (count > 0) {
            IdiomDao dao = IdiomDao.getInstance(context);
            // If several rows share the id, each is built in turn and only the last one is
            // returned.
            while (cursor.moveToNext()) {
                clearLevel = new IdiomClearLevel();
                clearLevel.setGrade(cursor.getInt(cursor.getColumnIndex(COLUMN_GRADE)));
                clearLevel.setLevel(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                // The string read for idioms with accountKey is split on commas and every name is
                // looked up in one query; for example "a,b,c" gives a three-name lookup.
                List<IdiomClear> xxxes = dao.queryClearIdiomsByNames(Arrays.asList(DbCursorUtil.getDecryptedString(cursor,TABLE_IDIOMS,accountKey).split(",")));
                if (xxxes != null) {

                    // 按成语去重
                    Map<String, IdiomClear> xxxMap = new HashMap<>();
                    for (IdiomClear xxx : xxxes) {
                        xxxMap.put(xxx.getIdiom(), xxx);
                    }
                    xxxes.clear();
                    xxxes.addAll(xxxMap.values());

                    clearLevel.setIdiomXxls(xxxes);
                    // The repeat_idioms names are looked up the same way but not de-duplicated;
                    // both lists stay unset when the first lookup returns null.
                    xxxes = dao.queryClearIdiomsByNames(Arrays.asList(DbCursorUtil.getDecryptedString(cursor,TABLE_REPEAT_IDIOMS,accountKey).split(",")));
                    clearLevel.setRepeatIdiomXxls(xxxes);
                }
            }
        }
        cursor.close();

        return clearLevel;
    }


}
