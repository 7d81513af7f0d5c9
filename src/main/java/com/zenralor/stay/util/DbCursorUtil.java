package com.zenralor.stay.util;

import android.database.Cursor;

import com.lanrivel.pub.util.common.Logger2;
import com.lanrivel.pub.util.crypto.CryptoUtil;
import com.lanrivel.pub.util.crypto.KeyUtil;

public class DbCursorUtil {
  public static final String TAG = "b";

  /**
   * The column must be in the cursor's projection. getColumnIndex returns -1 when it is not.
   */
  public static String getString(Cursor cursor, String columnName) {
    int columnIndex = cursor.getColumnIndex(columnName);
    return cursor.getString(columnIndex);
  }

  public static int getInt(Cursor cursor, String columnName) {
    int columnIndex = cursor.getColumnIndex(columnName);
    return cursor.getInt(columnIndex);
  }

  public static long getLong(Cursor cursor, String columnName) {
    int columnIndex = cursor.getColumnIndex(columnName);
    return cursor.getLong(columnIndex);
  }

  /**
   * The stored value is decrypted with a key derived from the given secret. It must match the
   * secret that was used when the value was written.
   */
  public static String getDecryptedString(Cursor cursor, String columnName, String key) {
    int columnIndex = cursor.getColumnIndex(columnName);
    String encryptString = cursor.getString(columnIndex);
    return decryptDes(encryptString, key);
  }

  public static String encryptAes(String string, String secret) {
    String encryptString = CryptoUtil.encrypt(string, KeyUtil.toKey(secret));
    // Only the ciphertext is logged.
    Logger2.debug(TAG + " aesEncrypt***********signed=" + encryptString);
    return encryptString;
  }

  public static String decryptDes(String string, String secret) {
    String uncryptString = CryptoUtil.decrypt(string, KeyUtil.toKey(secret));
    // 不输出解密后的明文
    Logger2.debug(TAG + " desEncrypt***********desResult length=" + (uncryptString == null ? 0 : uncryptString.length()));
    return uncryptString;
  }
}
