/*
 * Wraps a SQLite file that is copied from a raw resource into the app's database directory and
 * opened as a lazily created singleton. Rows of tw_xhy are read either by id or as the characters
 * of a random answer. Each read reopens the handle first if it is null. A flag in OtherGamePrefs
 * records whether the copy succeeded, so a failed open forces a fresh copy on the next attempt.
 */
package com.zenralor.stay.players.xiehouyu.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanrivel.pub.util.common.EvoAssetCopier;
import com.lanrivel.pub.util.common.Logger2;
import com.lanrivel.pub.util.common.RandomUtil;
import com.lanrivel.pub.util.common.StringUtils;
import com.lanrivel.pub.utils.crypto.Decryptor;
import com.lanrivel.pub.utils.crypto.KeyGenerator;
import com.zenralor.stay.R;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.players.config.OtherGamePrefs;
import com.zenralor.stay.players.xiehouyu.model.XieHouYuModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XieHouYuDatabase {
  private Context appContext;

  private SQLiteDatabase database;
  private static XieHouYuDatabase instance;

  public static final String dbFileName = "tw_xhy_encrypt.db3";
  public static final String tableName = "tw_xhy";
  public static final String columnId = "id";
  public static final String columnQuestion = "question";
  public static final String columnAnswer = "answer";
  public static final String columnExplain = "explain";
  public static final String columnHide = "hide";

  /**
   * Creation uses double-checked locking. Every call replaces appContext with the caller's
   * context, and later reopen attempts use that most recent context.
   */
  public static XieHouYuDatabase getInstance(Context context) {
    if (instance == null) {
      synchronized (AppConfigManager.class) {
        if (instance == null) {

          instance = new XieHouYuDatabase(context);
        }
      }
    }
    instance.appContext = context;
    return instance;
  }

  private XieHouYuDatabase(Context appContext) {
    // The handle is null if opening failed. Both query methods retry the open before reading.
    database = openDatabase(appContext);
    this.appContext = appContext;
  }

  /**
   * Copies the resource when the file is missing or the flag is false, then sets the flag. On any
   * exception it clears the flag and returns null, and it also stores the handle in the database
   * field.
   */
  public SQLiteDatabase openDatabase(Context ctx) {
    try {
      File dbFile = ctx.getDatabasePath(dbFileName);
      boolean isDb = OtherGamePrefs.getValue(ctx, "key_isdb_xhy_1", Boolean.class, false);
      if (!dbFile.exists() || !isDb) {
        EvoAssetCopier.copy(ctx, R.raw.tw_xhy_encrypt, dbFileName);
        OtherGamePrefs.putValue(ctx, "key_isdb_xhy_1", true);
      }
      database = SQLiteDatabase.openOrCreateDatabase(dbFile.getAbsolutePath(), null);
      return database;
    } catch (Exception e) {
      e.printStackTrace();
    }
    OtherGamePrefs.putValue(ctx, "key_isdb_xhy_1", false);
    return null;
  }

  public XieHouYuModel getById(int index) {
    if (database == null) database = openDatabase(appContext);
    if (database == null) return null;
    Cursor cursor = database.query(tableName, null, columnId + " == ? ", new String[]{"" + index}, null, null, null);
    XieHouYuModel model = null;
    // The loop breaks after the first row, so at most one model is built, and null is returned
    // when no row has this id.
    if (cursor.getCount() > 0) {
      while (cursor.moveToNext()) {
        model = new XieHouYuModel();
        model.setId(getStringColumn(cursor, columnId));
        model.setQuestion(getDecryptedColumn(cursor, columnQuestion));
        model.setAnswer(getDecryptedColumn(cursor, columnAnswer));
        model.setHide(getDecryptedColumn(cursor, columnHide));
        model.setExplain(getDecryptedColumn(cursor, columnExplain));
        Logger2.info("getXieHouYuModel XieHouYuModel=" + model);
        break;
      }
    }
    cursor.close();
    return model;
  }

  public List<String> getRandomAnswerWords() {
    // The query takes ids strictly between index and index + 10. For example, index 100 matches
    // ids 101 to 109.
    int index = RandomUtil.randomInt(1, 480);
    if (database == null) database = openDatabase(appContext);
    // An empty list, not null, is returned when the database cannot be opened or no row matches.
    if (database == null) return new ArrayList<>();
    Cursor cursor = database.query(tableName, null, columnId + " > ? and " + columnId + " < ?",
            new String[]{"" + index, "" + (index + 10)}, null, null, null);
    List<String> nameList = new ArrayList<>();
    // Only the first matching row is used
    if (cursor.getCount() > 0 && cursor.moveToNext()) {
      String answer = getDecryptedColumn(cursor, columnAnswer);
      // Keeps each character only at its first occurrence and skips empty pieces plus three
      // full-width punctuation marks. For example, an answer with one character twice contributes
      // it once.
      for (String aaa : StringUtils.splitToChars(answer)) {
        if (!TextUtils.isEmpty(aaa) && !nameList.contains(aaa)
                && !aaa.equals("，") && !aaa.equals("（") && !aaa.equals("）")) {
          nameList.add(aaa);
        }
      }
    }
    cursor.close();
    return nameList;
  }

  private String getStringColumn(Cursor cursor, String columnName) {
    int columnIndex = cursor.getColumnIndex(columnName);
    String columnString = cursor.getString(columnIndex);
    return columnString;
  }

  private int getIntColumn(Cursor cursor, String columnName) {
    return cursor.getInt(cursor.getColumnIndex(columnName));
  }


  private String getDecryptedColumn(Cursor cursor, String columnName) {
    String encryptedValueString = getStringColumn(cursor, columnName);
    if (!StringUtils.isEmpty(encryptedValueString)) {
      return encryptedValueString;
    }

    String decryptedString = Decryptor.decrypt(encryptedValueString, KeyGenerator.keyFrom(AppSetup.sessionId));
    if (decryptedString != null) {
      decryptedString = decryptedString.trim();
    }
    return decryptedString;
  }
}
