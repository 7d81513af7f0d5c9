/*
 * Supplies the riddles for locally stored levels from an encrypted SQLite file that ships as a raw
 * resource. The first getInstance call builds the single instance. Its constructor copies the file
 * into the app's database folder when needed and opens it. getLevelQuestions then reads one
 * level's id range and decrypts the text columns through getDecryptedString. A preference flag
 * records a finished copy, and a failed open clears it so that a later openDatabase call copies
 * the file again.
 */
package com.zenralor.stay.players.miyu.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanrivel.pub.util.common.EvoAssetCopier;
import com.lanrivel.pub.util.common.Logger2;
import com.lanrivel.pub.util.common.StringUtils;
import com.lanrivel.pub.util.crypto.CryptoUtil;
import com.lanrivel.pub.utils.crypto.KeyBuilder;
import com.lanrivel.pub.utils.report.ErrorLogger;
import com.zenralor.stay.R;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.players.config.OtherGamePrefs;
import com.zenralor.stay.players.miyu.model.MiYuModel;
import com.zenralor.stay.players.view.helper.GameType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RiddleDao {
    public static final String DB_NAME = "tw_riddle_encrypt.db3";

    public static final String TABLE_NAME = "tw_riddle";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_QUESTION = "question";
    public static final String COLUMN_ANSWER = "answer";
    public static final String COLUMN_EXPLAIN = "explain";

    /**
     * The one shared instance, created under the lock in getInstance.
     */
    private static RiddleDao instance;
    private SQLiteDatabase database;
    private Context context;

    private RiddleDao(Context context) {
        this.database = openDatabase(context);
        this.context = context;
    }

    /**
     * The null test is repeated inside the lock so that two threads entering together cannot both
     * build an instance.
     */
    public static RiddleDao getInstance(Context context) {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new RiddleDao(context);
                }
            }
        }
        // The context is replaced on every call, so the last caller's application context is kept, while the
        // database opened in the constructor is reused.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public SQLiteDatabase openDatabase(Context context) {
        try {
            File dbFile = context.getDatabasePath(DB_NAME);
            // The flag, not only the file's presence, decides whether the raw copy is needed; a
            // file that exists without the flag is copied again.
            boolean isDbReady = OtherGamePrefs.getValue(context, "key_isdb_miyu_2", Boolean.class, false);
            // 数据库不存在或未标记为已复制时，从 raw 资源复制
            if (!dbFile.exists() || !isDbReady) {
                EvoAssetCopier.copyRawToDatabase(context, R.raw.tw_riddle_encrypt, DB_NAME);
                // Set only after the copy returns without throwing.
                OtherGamePrefs.putValue(context, "key_isdb_miyu_2", true);
            }
            // The handle is also stored in the database field; openOrCreateDatabase creates the
            // file if it is missing.
            database = SQLiteDatabase.openOrCreateDatabase(dbFile.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, during the copy or the open, clears the flag and returns null, and the
            // constructor stores that null as the database.
            OtherGamePrefs.putValue(context, "key_isdb_miyu_2", false);
            return null;
        }
    }

    public List<MiYuModel> getLevelQuestions(int selectLevel) {
        List<MiYuModel> miYuModels = new ArrayList<>();
        int weight = GameType.GuessRiddle.getWeight();
        // Level L covers ids (L-1)*weight+1 through L*weight inclusive; with a weight of 5, level
        // 3 queries ids 11 to 15.
        int startId = selectLevel * weight;
        String selection = COLUMN_ID + " >= ? and " + COLUMN_ID + " <=?";
        String[] selectionArgs = new String[]{
                "" + (startId - weight + 1),
                "" + (startId)
        };
        // Selects all columns with no ordering clause, so rows come back in whatever order SQLite
        // yields them.
        Cursor cursor = database.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                MiYuModel miYuModel = new MiYuModel();
                // The id is read as plain text, while the other three columns go through
                // decryption.
                miYuModel.setId(getString(cursor, COLUMN_ID));
                miYuModel.setQuestion(getDecryptedString(cursor, COLUMN_QUESTION));
                miYuModel.setAnswer(getDecryptedString(cursor, COLUMN_ANSWER));
                miYuModel.setExplain(getDecryptedString(cursor, COLUMN_EXPLAIN));

                // Rows without an id or question are dropped and reported with the level and
                // session id, so the list can hold fewer than weight riddles.
                if (!TextUtils.isEmpty(miYuModel.getId()) && !TextUtils.isEmpty(miYuModel.getQuestion())) {
                    miYuModels.add(miYuModel);
                } else {
                    ErrorLogger.report("谜语答题", "level=" + selectLevel + " key=" + AppSetup.sessionId);
                }

                Logger2.debug("getMiYuModel miYuModel=" + miYuModel.toString());

            }
        }
        cursor.close();
        return miYuModels;
    }

    private String getString(Cursor cursor, String key) {
        return cursor.getString(cursor.getColumnIndex(key));
    }

    private int getInt(Cursor cursor, String key) {
        return cursor.getInt(cursor.getColumnIndex(key));
    }

    /**
     * Null or empty values are returned unchanged without decryption. Other values are decrypted
     * with a key built from AppSetup.sessionId and then trimmed, and a null decrypt result is
     * passed through.
     */
    private String getDecryptedString(Cursor cursor, String key) {
        String result = getString(cursor, key);
        if (!StringUtils.isNotEmpty(result)) {
            return result;
        }
        String key1 = KeyBuilder.buildKey(AppSetup.sessionId);
        String decrypted = CryptoUtil.decrypt(result, key1);
        return decrypted != null ? decrypted.trim() : decrypted;
    }

}
