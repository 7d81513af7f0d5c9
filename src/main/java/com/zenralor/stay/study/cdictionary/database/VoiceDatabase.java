/*
 * Gives read-only access to a voice SQLite file in the app's database directory; nothing here
 * creates or copies that file, so it must already be present. Each query method opens the file
 * lazily through open, which also caches the file's stored version. needsInit uses that cached
 * version to decide whether the file still needs setting up. close resets the shared handle and
 * flag so that later calls reopen the file.
 */
package com.zenralor.stay.study.cdictionary.database;

import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.MyApplication;
import com.zenralor.stay.study.cdictionary.dao.VoiceDao;
import com.zenralor.stay.study.cdictionary.model.db.ZcVoice;
import com.zenralor.stay.study.cdictionary.voice.StoragePaths;

import java.io.File;
import java.util.List;

public class VoiceDatabase {

    private SQLiteDatabase database;
    private int version;


    private static final String dbName = "voice.database";

    public static String getDbName() {
        return dbName;
    }

    private boolean opened;

    private static VoiceDatabase instance;

    public static VoiceDatabase getInstance() {
        if (instance == null) {
            instance = new VoiceDatabase();
            File file = new File(StoragePaths.getDbPath(MyApplication.getAppContext()));
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return instance;
    }

    public static boolean exists2() {
        File dbFile = new File(getDbDir() + dbName);
        return dbFile.exists();
    }

    public static String getDbDir() {
        return StoragePaths.getDbPath(MyApplication.getAppContext())
                + File.separator;
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        opened = false;
    }

    /**
     * Returns 0 both when the file cannot be opened and when its stored version is 0, so callers
     * cannot tell these two cases apart.
     */
    public int getVersion(){
        if (open()) {
            return version;
        } else {
            return 0;
        }
    }

    /***
     * 判断是否需要进行初始化操作
     * @return 数据库文件存在且版本号小于1时返回true，表示需要进行初始化操作；数据库文件不存在时返回false
     */
    public boolean needsInit(){
        boolean dbExists = VoiceDatabase.exists2();
        if(!dbExists)return false;
        // A present file with stored version 0 gives true, and one with version 2 gives false. A
        // present file that fails to open also reports 0 through getVersion, so it gives true as
        // well.
        if(getInstance().getVersion() < 1){
            return true;
        }else{
            return false;
        }
    }

    public ZcVoice getVoice(String pinyin) {
        return open() ? VoiceDao.findByPinyin(database, pinyin) : new ZcVoice();
    }

    /**
     * Returns true only if the file opens and every pinyin is found. An empty list on an open file
     * gives true, and a file that cannot be opened gives false.
     */
    public boolean hasAll(List<String> pinyins) {
        boolean has = false;
        if (open()) {
            has = true;
            for (String str : pinyins) {
                if (!VoiceDao.existsByPinyin(database, str)) {
                    has = false;
                }
            }
        }
        return has;
    }

    private boolean open() {
        if (opened) {
            return true;
        }
        String path = getDbDir() + dbName;
        File dbFile = new File(path);
        if (!dbFile.exists()) {
            return false;
        }
        try {
            database = SQLiteDatabase.openDatabase(path, null,
                    SQLiteDatabase.OPEN_READONLY,
                    new CorruptionLogger());
            // SQLiteDatabase.getVersion reads the SQLite user_version header value, not the app's
            // version; it is read once here and kept until close.
            version = database.getVersion();
            if (database == null) {
                return false;
            }
            opened = true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


}
