/*
 * Gives shared access to a poem SQLite file that is copied from a raw resource into the app's
 * database path and opened directly. getInstance creates the single instance and reopens the
 * connection when it is closed. openDatabase copies the file whenever it is missing or the
 * preference flag is unset. Failures in openDatabase and getCount clear that flag, so the next
 * open copies the file again. getPoemById reads one row, and getDescString decrypts its content
 * with a key built from the device token.
 */
package com.zenralor.stay.players.poemccc.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivel.pub.foundation.crypto.Crypto;
import com.lanrivel.pub.foundation.crypto.Keys;
import com.lanrivel.pub.util.common.EvoAssetCopier;
import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.R;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.players.config.OtherGamePrefs;
import com.zenralor.stay.players.poemccc.model.PoemCCC;

import java.io.File;

public class PoemCccDatabase {
    private static PoemCccDatabase instance;
    /**
     * Current connection; null when the first open failed, and replaced each time openDatabase
     * succeeds.
     */
    private SQLiteDatabase database;
    private Context context;

    private PoemCccDatabase(Context context) {
        database = openDatabase(context);
        this.context = context;
    }

    public static PoemCccDatabase getInstance(Context context) {
        // Creates the instance once under the class lock, then refreshes the context and
        // connection on every call.
        if (instance == null) {
            synchronized (PoemCccDatabase.class) {
                if (instance == null) {
                    instance = new PoemCccDatabase(context);
                }
            }
        }
        // The context is replaced on every call, so later preference writes use the latest
        // caller's application context. A closed database is reopened here.
        instance.context = context.getApplicationContext();
        if (instance.database == null || !instance.database.isOpen()) {
            // openDatabase assigns the field itself, so its return value is not needed here.
            instance.openDatabase(context);
        }
        return instance;
    }

    public SQLiteDatabase openDatabase(Context context) {
        try {
            File dbFile = context.getDatabasePath(PoemCccDbHelper.DB_NAME);
            boolean isInit = OtherGamePrefs.getValue(context, "key_is_poemccc_db_1", Boolean.class, false);
            // A missing file or a false flag triggers the copy; the flag is set only after the
            // copy returns without throwing.
            if (!dbFile.exists() || !isInit) {
                EvoAssetCopier.copyRawResource(context, R.raw.poem_ccc_encrypt, PoemCccDbHelper.DB_NAME);

                OtherGamePrefs.putValue(context, "key_is_poemccc_db_1", true);
            }

            database = SQLiteDatabase.openOrCreateDatabase(dbFile.getAbsolutePath(), null);
            return this.database;
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the flag makes the next open copy the file again; null is returned and the
            // field keeps its previous value.
            OtherGamePrefs.putValue(context, "key_is_poemccc_db_1", false);
        }
        return null;
    }

    /**
     * 获取总的条数
     */
    public int getCount() {
        // Returns 0 when the table is empty or the query fails; count(id) skips rows whose id is
        // null.
        int sum = 0;
        try {
            Cursor cursor = database.query(PoemCccDbHelper.TABLE_NAME,
                    new String[]{"count(id) as total"},
                    null,
                    null,
                    null,
                    null,
                    null);
            if (cursor.moveToNext()) {
                sum = cursor.getInt(cursor.getColumnIndex("total"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            OtherGamePrefs.putValue(context, "key_is_poemccc_db_1", false);
        }
        return sum;
    }

    public PoemCCC getPoemById(int id) {
        Cursor cursor = database.rawQuery("select * from "
                + PoemCccDbHelper.TABLE_NAME
                + " where id = ? ", new String[]{id + ""});
        PoemCCC poemCCC = null;
        // Null when no row has this id; only the first matching row is read, with its content
        // decrypted.
        if (cursor.getCount() > 0) {
            poemCCC = new PoemCCC();
            if (cursor.moveToNext()) {
                poemCCC.setId(cursor.getInt(cursor.getColumnIndex(PoemCccDbHelper.COLUMN_ID)));
                poemCCC.setPoemId(cursor.getString(cursor.getColumnIndex(PoemCccDbHelper.COLUMN_POEM_ID)));
                poemCCC.setContent(getDescString(cursor, PoemCccDbHelper.COLUMN_CONTENT));
            }
        }
        cursor.close();
        return poemCCC;
    }

    public String getDescString(Cursor cursor, String columnName) {
        // Reads the stored string and decrypts it with a key made from AppSetup.deviceToken,
        // logging both values.
        final String dataPre = cursor.getString(cursor.getColumnIndex(columnName));
        Logger.debug("PoemCccGameView getDescString  datapre=" + dataPre);
        String dataDesc = Crypto.decrypt(dataPre, Keys.create(AppSetup.deviceToken));
        Logger.debug("PoemCccGameView getDescString  dataDesc=" + dataDesc);
        return dataDesc;
    }

    public void close() {
        // After closing, the next getInstance call sees a closed connection and reopens it.
        database.close();
    }
}
