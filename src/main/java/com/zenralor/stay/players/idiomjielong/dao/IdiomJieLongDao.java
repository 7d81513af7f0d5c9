/*
 * Loads idiom chain levels from a SQLite file that is copied out of an app raw resource on first
 * use. A lazily created singleton keeps one database handle and a context. getChainInfoById
 * queries a row by id, decrypts its content column with decryptContent, parses the JSON into an
 * IdiomJieLongLevel with Gson, then fillPronounceAndMean adds pronunciation and meaning from the
 * idiom dictionary database. getDatabase reopens through openDatabase whenever the handle is still
 * null, so a failed copy or open is retried on the next query.
 */
package com.zenralor.stay.players.idiomjielong.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.EvoAssetCopier;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.utils.crypto.CipherUtils;
import com.lanrivel.pub.util.crypto.KeyUtils;
import com.lanrivel.pub.utils.text.EncodingUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenralor.stay.R;
import com.zenralor.stay.control.name.IdiomDatabase;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.modelocal.idiom.IdiomInfo;
import com.zenralor.stay.players.config.OtherGamePrefs;
import com.zenralor.stay.players.idiomjielong.model.IdiomJieLong;
import com.zenralor.stay.players.idiomjielong.model.IdiomJieLongLevel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IdiomJieLongDao {

    private Context context;
    private static IdiomJieLongDao instance = null;

    private IdiomJieLongDao(Context context) {
        database = openDatabase(context);
        this.context = context;
    }

    public static IdiomJieLongDao getInstance(Context context) {
        if (instance == null) {
            synchronized (IdiomJieLongDao.class) {
                if (instance == null) {
                    instance = new IdiomJieLongDao(context);
                }
            }
        }
        // Runs on every call, not only the first, so after getInstance returns the stored context
        // is the application context; later lazy reopens and dictionary lookups use it.
        instance.context = context.getApplicationContext();
        return instance;
    }

    private SQLiteDatabase database;

    public SQLiteDatabase openDatabase(Context context) {
        try {
            File f = context.getDatabasePath(IdiomJieLongDbHelper.DB_NAME);
            // The copy runs when the file is missing or the preference flag is false. The flag is
            // set only after the copy returns, so a copy that throws leaves it false and the next
            // open copies again.
            boolean idiomIsCopy = OtherGamePrefs.getValue(context, "key_is_tablechain_db_1", Boolean.class, false);
            if (!f.exists() || !idiomIsCopy) {
                EvoAssetCopier.copy(context, R.raw.idiom_solitaire_encrypt, IdiomJieLongDbHelper.DB_NAME);
                OtherGamePrefs.putValue(context, "key_is_tablechain_db_1", true);
            }

            database = SQLiteDatabase.openOrCreateDatabase(f.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void release() {
    }

    /**
     * Reopens lazily when the constructor's open failed. This goes through openDatabase, so the
     * asset is copied again when the file is missing or the flag is unset.
     */
    private SQLiteDatabase getDatabase() {
        if (database == null) {
            database = openDatabase(context);
        }

        return database;
    }


    public IdiomJieLongLevel getChainInfoById(int id) {

        Logger.log("ChainInfoDAO getChainInfoById id=" + id);

        Cursor cursor = getDatabase().query(IdiomJieLongDbHelper.TABLE_NAME, null, IdiomJieLongDbHelper.ID_COLUMN + " = ?", new String[]{String.valueOf(id) + ""}, null, null, null);

        IdiomJieLongLevel chainLevel = null;

        try {
            // Only the first matching row is read; with no row the level stays null and null is
            // returned.
            if (cursor.moveToNext()) {

                int idTem = cursor.getInt(cursor.getColumnIndex(IdiomJieLongDbHelper.ID_COLUMN));
                String jsonData = cursor.getString(cursor.getColumnIndex(IdiomJieLongDbHelper.CONTENT_COLUMN));

                jsonData = decryptContent(jsonData);
                Gson gson = new Gson();
                Type type = new TypeToken<IdiomJieLongLevel>() {
                }.getType();
                chainLevel = gson.fromJson(jsonData, type);
            }
        } finally {
            // Closing in finally releases the cursor even when decryption or parsing throws.
            cursor.close();
        }

        chainLevel = fillPronounceAndMean(context,chainLevel);

        Logger.log("ChainInfoDAO getChainInfoById chainLevel=" + chainLevel);

        return chainLevel;
    }

    /**
     * 填充成语的释义和发音
     */
    public static IdiomJieLongLevel fillPronounceAndMean(Context context,IdiomJieLongLevel chainLevel) {
        // A null level or an empty idiom list is returned unchanged. All names go to one
        // findByIdioms call, then each idiom is matched to the results by exact name. If several
        // results share a name the last one wins, and idioms with no match keep their old
        // pronounce and mean. The level is changed in place and the same object is returned.
        if (chainLevel != null && !CollectionUtils.isEmpty(chainLevel.getIdioms())) {
            List<IdiomJieLong> chainInfoList = chainLevel.getIdioms();
            List<String> idioms = new ArrayList<>();
            for (IdiomJieLong idiomJieLong : chainInfoList) {
                idioms.add(idiomJieLong.getName());
            }
            List<IdiomInfo> infos = IdiomDatabase.getInstance(context).findByIdioms(idioms);
            for (IdiomJieLong idiomJieLong : chainInfoList) {
                for (IdiomInfo idiomInfo : infos) {
                    if (idiomJieLong.getName().equals(idiomInfo.getIdiom())) {
                        idiomJieLong.setPronounce(idiomInfo.getPronounce());
                        idiomJieLong.setMean(idiomInfo.getExplain());
                    }
                }
            }
        }

        return chainLevel;
    }

    /**
     * 解密
     */
    public static String decryptContent(String content) {
        // The key is built from AppSetup.bgAudioPath by KeyUtils.createKey, and the decrypted
        // bytes are decoded to a string. Trimming strips surrounding whitespace before Gson reads
        // it, and a null result stays null.
        String result = EncodingUtils.decodeToString(CipherUtils.decrypt(content, KeyUtils.createKey(AppSetup.bgAudioPath)));
        if (null != result) result = result.trim();
        return result;
    }
}
