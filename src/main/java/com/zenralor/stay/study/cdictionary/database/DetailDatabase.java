/*
 * Gives read-only access to the single file detail_yuwen.database in the app's database directory,
 * through one lazily created instance. The handle is opened on the first query, its user version
 * is cached, and both are kept until close. Queries fall back to an empty ZcDetail or "" when the
 * file is missing or cannot be opened.
 */
package com.zenralor.stay.study.cdictionary.database;

import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.MyApplication;
import com.zenralor.stay.study.cdictionary.dao.DetailQuery;
import com.zenralor.stay.study.cdictionary.dao.DetailSectionQuery;
import com.zenralor.stay.study.cdictionary.dao.DetailTextQuery;
import com.zenralor.stay.study.cdictionary.model.db.ZcDetail;
import com.zenralor.stay.study.cdictionary.voice.StoragePaths;

import java.io.File;

public class DetailDatabase {
    private static final String DETAIL_FILE_NAME = "detail_yuwen.database";
    private static DetailDatabase instance;

    private SQLiteDatabase database;
    private boolean isOpen;
    private int version;

    private DetailDatabase() {
    }

    /**
     * Creates the instance and the database directory on the first call only; the file itself is
     * not opened here.
     */
    public static DetailDatabase getInstance() {
        if (instance == null) {
            instance = new DetailDatabase();
            File dbFile = new File(StoragePaths.getDbPath(MyApplication.getContext()));
            if (!dbFile.exists()) {
                dbFile.mkdirs();
            }
        }
        return instance;
    }

    public static String getDatabaseDir() {
        return StoragePaths.getDbPath(MyApplication.getContext()) + File.separator;
    }

    public static String getDatabaseFileName() {
        return DETAIL_FILE_NAME;
    }

    public static boolean isDatabaseExist() {
        return new File(getDatabaseDir() + DETAIL_FILE_NAME).exists();
}

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        isOpen = false;
    }

    public int getVersion() {
        if (openDatabase()) {
            return version;
        }
        return 0;
    }

    public boolean isInitRequired() {
        // getInstance() returns this same object, since the constructor is private and getInstance
        // creates the only instance. True when the file exists with user version below 1, or
        // exists but fails to open.
        return isDatabaseExist() && getInstance().getVersion() < 1;
    }

    public ZcDetail getDetail(String kewen) {
        ZcDetail detail = null;
        if (openDatabase()) {
            detail = DetailQuery.getDetail(database, kewen);
        }
        if (detail == null) {
            detail = new ZcDetail();
        }
        return detail;
    }

    /**
     * "" is returned only when the file cannot be opened; otherwise the query's result is passed
     * back unchanged.
     */
    public String getDetailText(int id) {
        String result = "";
        if (openDatabase()) {
            result = DetailTextQuery.getDetailText(database, id);
        }
        return result;
    }

    /**
     * Same contract as getDetailText, read through DetailSectionQuery.
     */
    public String getDetailSection(int id) {
        String result = "";
        if (openDatabase()) {
            result = DetailSectionQuery.getDetailSection(database, id);
        }
        return result;
    }

    /**
     * @return false if the database file is missing or cannot be opened.
     */
    private boolean openDatabase() {
        if (isOpen) {
            return true;
        }
        String dbDir = getDatabaseDir() + DETAIL_FILE_NAME;
        File file = new File(dbDir);
        if (!file.exists()) {
            return false;
        }
        try {
            // Read-only open. isOpen is set only after the version is read, so a failure leaves it
            // false and the next query retries.
            database = SQLiteDatabase.openDatabase(dbDir, null, SQLiteDatabase.OPEN_READONLY, new CorruptionLogger());
            version = database.getVersion();
            isOpen = true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
