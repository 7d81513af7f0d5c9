/*
 * Opens its own singleton connection to the "idiom_more.db3" file and offers lookups by idiom
 * text. openDatabase copies the bundled raw resource under that name when the file is absent or a
 * preference flag is unset, and then opens it read-write. getInstance rebuilds the instance
 * whenever the previous open left database null, so a failed open is retried on the next call.
 * Lookups fill only the id, idiom, pronounce and explain fields of each IdiomInfo.
 */
package com.zenralor.stay.control.name;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivel.pub.util.common.EvoAssetCopier;
import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.R;
import com.zenralor.stay.modelocal.idiom.IdiomInfo;
import com.zenralor.stay.players.config.OtherGamePrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 成语数据库
 */
public class IdiomDatabase {

    /** 表名 */
    public static final String TABLE = "idiomLib";

    public static final String COLUMN_ID = "id";

    public static final String COLUMN_RANDOM_ID = "randomId";

    public static final String COLUMN_IDIOM = "idiom";

    public static final String COLUMN_PRONOUNCE = "pronounce";

    public static final String COLUMN_EXPLAIN = "explain";

    public static final String COLUMN_PROVENANCE = "provenance";

    public static final String COLUMN_STANDING_INITIAL= "standingInitial";

    public static final String COLUMN_LEVEL= "level";

    private static IdiomDatabase instance;

    private SQLiteDatabase database;

    private Context context;

    private IdiomDatabase(Context context) {
        database = openDatabase(context);
        this.context=context;
    }

    public static IdiomDatabase getInstance(Context context) {
        if (instance == null || instance.database == null) {
            synchronized (IdiomDatabase.class) {
                if (instance == null || instance.database == null) {
                    instance = new IdiomDatabase(context);
                }
            }
        }
        // Every call replaces context with the application context, even though the constructor
        // stored the caller's context.
        instance.context=context.getApplicationContext();
        return instance;
    }

    public SQLiteDatabase openDatabase(Context context) {
        try {
            File dbFile = context.getDatabasePath("idiom_more.db3");

            // 数据库文件不存在或尚未标记时，从raw资源拷贝
            boolean isHaveKey = (boolean) OtherGamePrefs.getValue(context, "key_is_simple_idiom_2", Boolean.class, false);
            // The flag is written only after a copy, so on a first run the file is copied even if
            // it already exists. Later runs skip the copy while the file is present.
            if (!dbFile.exists() || isHaveKey==false) {
                EvoAssetCopier.copyRawResource(context, R.raw.idiom_more, "idiom_more.db3");
                OtherGamePrefs.putValue(context, "key_is_simple_idiom_2", true);
            }

            database = SQLiteDatabase.openOrCreateDatabase(dbFile.getAbsolutePath(), null);

            return database;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public IdiomInfo findByIdiom(String idiom) {
        String table = TABLE;
        String selection = COLUMN_IDIOM + " = ?";
        // Queries use database directly with no reopen check, so they assume getInstance succeeded
        // and close has not been called.
        Cursor cursor = database.query(table, null, selection, new String[] { idiom }, null, null, null);

        IdiomInfo info = null;
        while (cursor.moveToNext()) {
            info = new IdiomInfo();
            info.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
            info.setIdiom(cursor.getString(cursor.getColumnIndex(COLUMN_IDIOM)).trim());
            info.setPronounce(cursor.getString(cursor.getColumnIndex(COLUMN_PRONOUNCE)).trim());
            String explain = cursor.getString(cursor.getColumnIndex(COLUMN_EXPLAIN));
            if (explain == null) {
                Logger.debug("IdiomInfo", "explain is null! id : " + info.getId());
                explain = "";
            }
            info.setExplain(explain.trim());
            break;
        }
        cursor.close();

        return info;
    }

    public List<IdiomInfo> findByIdioms(List<String> idioms) {
        List<IdiomInfo> list = new ArrayList<IdiomInfo>();

        // A null or empty list returns an empty list without querying.
        if (idioms == null || idioms.size() <= 0) {
            return list;
        }

        int size = idioms.size();
        String[] idiomsArray = new String[size];
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        // Each name is trimmed and bound to its own placeholder; for three names the clause
        // becomes "(? ,? ,? )" once the trailing comma is removed.
        for (int i = 0; i < size; i++) {
            idiomsArray[i] = idioms.get(i).trim();
            sb.append("? ");
            sb.append(",");
        }

        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");

        String table = TABLE;
        String selection = COLUMN_IDIOM + " in " + sb.toString();
        Cursor cursor = database.query(table, null, selection, idiomsArray, null, null, null);
        // Rows come back in database order, not input order. Names with no match are absent, and a
        // repeated name yields its row once.
        while (cursor.moveToNext()) {
            IdiomInfo info = new IdiomInfo();
            info.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
            info.setIdiom(cursor.getString(cursor.getColumnIndex(COLUMN_IDIOM)).trim());
            info.setPronounce(cursor.getString(cursor.getColumnIndex(COLUMN_PRONOUNCE)).trim());
            String explain = cursor.getString(cursor.getColumnIndex(COLUMN_EXPLAIN));
            if (explain == null) {
                explain = "";
            }
            info.setExplain(explain.trim());
            list.add(info);
        }
        cursor.close();

        return list;
    }

    /**
     * After close the field stays non-null, so getInstance keeps returning this instance with its
     * closed connection.
     */
    public void close() {
        database.close();
    }
}
