/*
 * Defines the schema of the app's local chinese.database through SQLiteOpenHelper, which calls
 * onCreate once when the file has no schema yet. onCreate builds the setting table and at once
 * fills its single row with defaults. It then creates tables for downloads, favourite words,
 * lesson history, local recordings, search history, book download info and exercise views. The
 * default storage path stored in that row is taken from StoragePaths when the class is
 * initialized, and no upgrade steps exist.
 */
package com.zenralor.stay.study.cdictionary.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenralor.stay.MyApplication;
import com.zenralor.stay.study.cdictionary.voice.StoragePaths;

public class ChineseDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "chinese.database";

    /**
     * SQLiteOpenHelper writes this value into the file after onCreate; a larger value would send
     * files already at version 1 to onUpgrade.
     */
    private static final int DB_VERSION = 1;

    private static final String CREATE_SETTING = "CREATE TABLE IF NOT EXISTS setting " +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, sdcard_path TEXT, text_size INTEGER, " +
            "auto_download INTEGER, record_history INTEGER, open_notification_bar INTEGER, " +
            "dictation_Interval INTEGER, dictation_Expression_Count INTEGER, dictation_Repeat_Number INTEGER, " +
            "dictation_type INTEGER, current_book_id INTEGER, " +
            "detail_sliding INTEGER, main_unit_prompt INTEGER, last_unit_studied_number INTEGER, " +
            "zhineng_judge INTEGER, kewen_first_prompt INTEGER, dictation_first_prompt INTEGER, " +
            "mobile_aloud INTEGER, kkssid TEXT, info TEXT, record_first_prompt INTEGER, " +
            "allow_push INTEGER, allow_push_voice INTEGER, allow_push_vibrate INTEGER)";

    private static final String CREATE_DOWNLOAD = "CREATE TABLE IF NOT EXISTS download" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "resource_name TEXT, " +
            "service_version INTEGER, " +
            "service_userversion TEXT, " +
            "support_version INTEGER, " +
            "update_content TEXT, " +
            "download_url TEXT, " +
            "resource_size INTEGER, " +
            "resource_md5 TEXT, " +
            "local_download_version INTEGER, " +
            "local_downloaded_size INTEGER, " +
            "unzip_status INTEGER)";

    private static final String CREATE_FAVORITE_WORD = "CREATE TABLE IF NOT EXISTS favorite_word" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "book_id INTEGER, " +
            "word TEXT, " +
            "pinyin TEXT, " +
            "time INTEGER, " +
            "type INTEGER, " +
            "kewen_id INTEGER, " +
            "kewen_number TEXT, " +
            "unit_number INTEGER, " +
            "unit_name TEXT, " +
            "kewen_name TEXT)";

    private static final String CREATE_HISTORY_KEWEN = "CREATE TABLE IF NOT EXISTS history_kewen" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "book_id INTEGER, " +
            "kewen_id INTEGER, " +
            "kewen_name TEXT, " +
            "kewen_number TEXT, " +
            "time INTEGER)";

    private static final String CREATE_LOCAL_RECORD = "CREATE TABLE IF NOT EXISTS local_record" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "book_id INTEGER, " +
            "kewen_id INTEGER, " +
            "`rename` TEXT, "+
            "local_file TEXT, " +
            "record_duration INTEGER, " +
            "record_time TEXT, " +
            "vid_value TEXT, " +
            "sha_value TEXT)";

    private static final String CREATE_SEARCH_HISTORY = "CREATE TABLE IF NOT EXISTS search_history" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "search_string TEXT, " +
            "search_type INTEGER, " +
            "search_time INTEGER)";

    private static final String CREATE_DOWNLOAD_BOOK_INFO = "CREATE TABLE IF NOT EXISTS download_book_info" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
            "book_id INTEGER , " +
            "support_version INTEGER, " +
            "service_version INTEGER, " +
            "resource_size INTEGER," +
            "text_1 TEXT, " +
            "text_2 TEXT, " +
            "text_3 TEXT, " +
            "text_4 TEXT, " +
            "text_5 TEXT, " +
            "int_1 INTEGER, " +
            "int_2 INTEGER, " +
            "int_3 INTEGER, " +
            "int_4 INTEGER, " +
            "int_5 INTEGER)";

    private static final String CREATE_EXERCISE_VIEW = "CREATE TABLE IF NOT EXISTS exercise_view" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "category_id INTEGER, " +
            "exercise_id INTEGER, " +
            "type INTEGER, " +
            "record_time TEXT)";

    /**
     * The values are positional and must match the 24 columns of CREATE_SETTING in order: _id gets
     * 1, sdcard_path gets the path, and text_size gets the first 1 after it. dictation_Interval
     * gets 1800, the fifth value after the path. Adding or reordering a column means changing this
     * list too. Because this is a static constant, the path is fixed when the class loads, and the
     * application context must already exist at that time.
     */
    private static final String INSERT_SETTING = "INSERT INTO setting " +
            "VALUES (1," +
            "\"" + StoragePaths.getDbPath(MyApplication.getAppContext()) + "\"" +
            ",1, 1, 1, 1, 1800, 1, 2, 2, 0, 1, 1, 0, 1, 1, 1, 0, \"\", \"\", 1, 1, 1, 1)";

    public ChineseDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The setting table has to exist before INSERT_SETTING runs. The insert uses a fixed _id
        // of 1, so running it on a database that already holds that row would fail on the primary
        // key.
        sqLiteDatabase.execSQL(CREATE_SETTING);
        sqLiteDatabase.execSQL(INSERT_SETTING);
        sqLiteDatabase.execSQL(CREATE_DOWNLOAD);
        sqLiteDatabase.execSQL(CREATE_FAVORITE_WORD);
        sqLiteDatabase.execSQL(CREATE_HISTORY_KEWEN);
        sqLiteDatabase.execSQL(CREATE_LOCAL_RECORD);
        sqLiteDatabase.execSQL(CREATE_SEARCH_HISTORY);
        sqLiteDatabase.execSQL(CREATE_DOWNLOAD_BOOK_INFO);
        sqLiteDatabase.execSQL(CREATE_EXERCISE_VIEW);
    }

    /**
     * With DB_VERSION at 1, this never runs for files this helper created. Raising the version
     * without adding statements here would leave the existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
