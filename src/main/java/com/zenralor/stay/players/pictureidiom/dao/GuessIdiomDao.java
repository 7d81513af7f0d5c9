/*
 * Serves picture idiom puzzle rows from a bundled SQLite file whose text columns are stored
 * encrypted. getInstance keeps one shared instance and reopens the database whenever its handle is
 * null, and openDatabase copies the raw resource into the app's database directory when the file
 * is missing or a preference flag is unset. Queries read rows by level or across the whole table,
 * passing each text field through decodeText, which builds a DES key from AppSetup.bgAudioPath.
 * getMaxLevel clears the flag when its query fails, so a later openDatabase copies the file again.
 */
package com.zenralor.stay.players.pictureidiom.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanrivel.pub.util.common.DbFileUtil;
import com.lanrivel.pub.util.crypto.DesUtil;
import com.lanrivel.pub.util.crypto.KeyUtil;
import com.lanrivel.pub.utils.report.ErrorReporter;
import com.zenralor.stay.R;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.players.config.OtherGamePrefs;
import com.zenralor.stay.players.pictureidiom.model.GuessIdiomBean;
import com.zenralor.stay.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GuessIdiomDao {

    public final static String TABLE_NAME = "idiomGuess";

    public final static String DB_FILE_NAME = "idiom_guess.db3";
    public final static String COLUMN_LEVEL="level";
    public final static String COLUMN_PATH="path";
    public final static String COLUMN_ANSWER1="answer1";
    public final static String COLUMN_ANSWER2="answer2";
    public final static String COLUMN_ID="id";
    public final static String COLUMN_EXPLAIN="explain";
    public final static String COLUMN_PROVENANCE="provenance";
    /**
     * Preference flag recording that the raw database was copied: openDatabase sets it and
     * getMaxLevel clears it on error.
     */
    private final static String KEY_IS_IMGGUESSIDIOM_DB_2="key_is_imgguessidiom_db_2";

    private SQLiteDatabase database;
    private Context context;
    private static GuessIdiomDao instance;

    /**
     * The first caller's context is stored here, but getInstance replaces it with the application
     * context before returning.
     */
    private GuessIdiomDao(Context context) {
        this.database = openDatabase(context);
        this.context=context;
    }

    /**
     * Each call retries the open if an earlier one returned null and rebinds the context; an
     * already open database is reused whichever context is passed.
     */
    public static GuessIdiomDao getInstance(Context context) {
        if (instance == null) {
            synchronized (GuessIdiomDao.class) {
                if (instance == null) {
                    instance = new GuessIdiomDao(context);
                }
            }
        }
        if (instance.database == null) {
            instance.database = instance.openDatabase(context);
        }
        instance.context=context.getApplicationContext();
        return instance;
    }

    /**
     * 将raw中的数据库导入到数据库目录下并打开
     */
    public SQLiteDatabase openDatabase(Context context) {
        try {
            File file = context.getDatabasePath(DB_FILE_NAME);
            // Either an absent file or a false flag triggers the copy, so clearing the flag forces
            // a copy even when the file exists.
            boolean hasImport = (boolean) OtherGamePrefs.getValue(context, KEY_IS_IMGGUESSIDIOM_DB_2, Boolean.class, false);
            if (!file.exists() || (!hasImport)) {
                //插入数据库
                DbFileUtil.copyRawToDatabase(context, R.raw.idiom_guess_encrypt, DB_FILE_NAME);
                OtherGamePrefs.putValue(context, KEY_IS_IMGGUESSIDIOM_DB_2, true);
            }
            // Also stores the handle in the field, so a direct call to openDatabase updates the
            // shared handle as well.
            database=SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public int getMaxLevel(){
        SQLiteDatabase database=this.database;
        int returnLevel=0;
        try {
            // max(level) is aliased back to level so getColumnIndex can find it; an empty result
            // or a failed query leaves returnLevel at 0.
            Cursor cursor = database.query(TABLE_NAME, new String[]{"max(level) as level"}, null, null, null, null, null);
            if (cursor.moveToNext()) {
                returnLevel = cursor.getInt(cursor.getColumnIndex("level"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            OtherGamePrefs.putValue(context, KEY_IS_IMGGUESSIDIOM_DB_2, false);
        }
        // Caps the result at 300, so a stored maximum of 350 returns 300.
        return returnLevel>300?300:returnLevel;
    }

    /**
     * Returns null, not an empty list, when the level has no rows; if rows exist but all are
     * dropped, the list is empty but not null.
     */
    public List<GuessIdiomBean> getBeansByLevel(int level){
        Cursor cursor = database.query(TABLE_NAME, null, "level = ?",
                new String[]{String.valueOf(level)}, null, null, null);
        List<GuessIdiomBean> guessIdiomBeans=null;
        if (cursor.getCount() > 0) {
            guessIdiomBeans=new ArrayList<>();
            while (cursor.moveToNext()) {
                GuessIdiomBean guessIdiomBean = new GuessIdiomBean();
                guessIdiomBean.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                guessIdiomBean.setLevel(cursor.getInt(cursor.getColumnIndex(COLUMN_LEVEL)));
                // Path and both answers are trimmed before decoding, while explain and provenance
                // are decoded as stored.
                String encodePath=cursor.getString(cursor.getColumnIndex(COLUMN_PATH)).trim();
                String path=decodeText(encodePath);
                guessIdiomBean.setPath(path);
                String encodeAnswer1=cursor.getString(cursor.getColumnIndex(COLUMN_ANSWER1)).trim();
                String answer1=decodeText(encodeAnswer1);
                guessIdiomBean.setAnswer1(answer1);
                String encodeAnswer2=cursor.getString(cursor.getColumnIndex(COLUMN_ANSWER2)).trim();
                String answer2=decodeText(encodeAnswer2);
                guessIdiomBean.setAnswer2(answer2);

                String encodeExPlain=cursor.getString(cursor.getColumnIndex(COLUMN_EXPLAIN));
                String explain=decodeText(encodeExPlain);
                guessIdiomBean.setExplain(explain);

                String encodeProvenance=cursor.getString(cursor.getColumnIndex(COLUMN_PROVENANCE));
                String provenance=decodeText(encodeProvenance);
                guessIdiomBean.setProvenance(provenance);

                // A row whose decoded path or first answer is empty is reported with its level and
                // left out, so callers only get rows that have both.
                if(TextUtils.isEmpty(path)||TextUtils.isEmpty(answer1)){
                    ErrorReporter.report("看图猜成语数据","level="+level+" key="+AppSetup.bgAudioPath);
                }else {
                    guessIdiomBeans.add(guessIdiomBean);
                }

            }
        }
        cursor.close();
        return guessIdiomBeans;
    }

    /**
     * Returns null when the table is empty; otherwise each row adds up to two non-empty answers,
     * and answers repeated across rows are kept.
     */
    public List<String> getAllAnswers(){
        Cursor cursor = database.query(TABLE_NAME, new String[]{COLUMN_ANSWER1,COLUMN_ANSWER2}, null,
                null, null, null, null);
        List<String> oneLevelGuessBeanList=null;
        if (cursor.getCount() > 0) {
            oneLevelGuessBeanList=new ArrayList<>();
            while (cursor.moveToNext()) {
                GuessIdiomBean guessIdiomBean = new GuessIdiomBean();
                String encodeAnswer1=cursor.getString(cursor.getColumnIndex(COLUMN_ANSWER1)).trim();
                String answer1=decodeText(encodeAnswer1);
                String encodeAnswer2=cursor.getString(cursor.getColumnIndex(COLUMN_ANSWER2)).trim();
                String answer2=decodeText(encodeAnswer2);
                if(!TextUtils.isEmpty(answer1)){
                    oneLevelGuessBeanList.add(answer1);
                }
                if(!TextUtils.isEmpty(answer2)){
                    oneLevelGuessBeanList.add(answer2);
                }
            }
        }
        cursor.close();
        return oneLevelGuessBeanList;
    }

    /**
     * Null or empty input comes back unchanged. Otherwise the key is rebuilt from
     * AppSetup.bgAudioPath on every call, and the text is DES-decrypted, normalized and, if not
     * null, trimmed.
     */
    private String decodeText(String encodeText){
        if(TextUtils.isEmpty(encodeText))
            return encodeText;
        String textKey = KeyUtil.buildKey(AppSetup.bgAudioPath);
        String decryptDES = DesUtil.decrypt(encodeText, textKey);
        String answer = StringUtil.normalize(decryptDES);
        if(answer!=null){
            answer=answer.trim();
        }
        return answer;
    }


}
