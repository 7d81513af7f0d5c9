/*
 * Gives read-only, lazily opened access to a dictionary SQLite file that lives in the app's
 * database directory and is seeded once from a raw resource. The first getInstance call creates
 * that directory and copies the resource if the file is absent. Lookups open the file on first use
 * and pass the handle to ZiDao. Every method shares the opened flag and the database handle, and
 * close clears both so the next lookup reopens the file.
 */
package com.zenralor.stay.study.cdictionary.database;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivel.pub.util.common.EvoAssetCopier;
import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.study.cdictionary.dao.ZiDao;
import com.zenralor.stay.study.cdictionary.model.db.ZcZi;
import com.zenralor.stay.study.cdictionary.voice.StoragePaths;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictionaryDatabase3 {


    private static final String TAG = "h";
    /**
     * 默认raw资源中的数据库名
     */
    public static final String assetName = "zidian_yuwen";

    private static final String dbFileName = assetName + ".database";


    private SQLiteDatabase database;

    private boolean opened;

    private DictionaryDatabase3() {

    }

    private static DictionaryDatabase3 instance;

    public static DictionaryDatabase3 getInstance() {
        if (instance == null) {
            // The instance must be assigned before copyFromAssets runs, because copyFromAssets
            // calls getInstance again; with instance still null, that nested call would recurse
            // without end.
            instance = new DictionaryDatabase3();
            File file = new File(StoragePaths.getDbPath(MyApplication.getAppContext()));
            if (!file.exists()) {
                file.mkdirs();
            }
            DictionaryDatabase3.copyFromAssets(MyApplication.getAppContext());
        }
        return instance;
    }

    public String getDbDir() {
        return StoragePaths.getDbPath(MyApplication.getAppContext())
                + File.separator;
    }

    public String getDbName() {
        return dbFileName;
    }

    public boolean exists3() {
        File dbFile = new File(getDbDir() + getDbName());
        return dbFile.exists();
    }

    /**
     * Copies only when no file exists yet, so an existing database is never overwritten. The raw
     * resource is found by name at runtime, and Resources.getIdentifier returns 0 when no resource
     * of that name exists.
     */
    public static void copyFromAssets(Context context) {
        DictionaryDatabase3 db = getInstance();
        String dbAbsolutePath = db.getDbDir() + db.getDbName();
        if (!db.exists3()) {
            String packageName = context.getPackageName();
            boolean success;
            Resources res = context.getResources();
            int resId = res.getIdentifier(assetName, "raw", packageName);
            String dbPath = dbAbsolutePath;

            success = EvoAssetCopier.copyRawResource(context, resId, dbAbsolutePath);

            if (success) {
                Logger.info(TAG,"initDbFile " + dbPath + " success");
            } else {
                Logger.error(TAG,"initDbFile " + dbPath + " fail");
            }
        }
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        opened = false;
    }

    /**
     * Falls back to an empty ZcZi when the file is missing or cannot be opened, so callers get an
     * object rather than null.
     */
    public ZcZi getZi(int zongbihua, long liyiNewId) {
        return open() ? ZiDao.findZiById(database, zongbihua, liyiNewId) : new ZcZi();
    }

    public Map<String, Integer> getCounts(List<String> words) {
        Map<String, Integer> map = null;
        if (open()) {
            map = ZiDao.findZongbihuaMap(database, words);
        }
        // Callers always receive a map: an empty HashMap when opening fails or when the DAO
        // returns null.
        return map == null ? new HashMap<String, Integer>() : map;
    }

    /**
     * Opens the file at most once until close is called. A missing file or an exception from
     * openDatabase leaves opened false, so the next call tries again.
     */
    private boolean open() {
        if (opened) {
            return true;
        }
        String path = getDbDir() + dbFileName;
        File dbFile = new File(path);
        if (!dbFile.exists()) {
            return false;
        }
        try {
            database = SQLiteDatabase.openDatabase(path, null,
                    SQLiteDatabase.OPEN_READONLY,
                    new CorruptionLogger());
            opened = true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
