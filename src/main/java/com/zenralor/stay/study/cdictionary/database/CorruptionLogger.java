/*
 * Handles SQLite corruption callbacks by logging the path of the affected database file and taking
 * no other action.
 */
package com.zenralor.stay.study.cdictionary.database;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivel.pub.util.common.Logger;

public class CorruptionLogger implements DatabaseErrorHandler {
    private static final String TAG = "b";

    @Override
    public void onCorruption(SQLiteDatabase dbObj) {
        Logger.info(TAG, "onCorruption path = " + dbObj.getPath());
    }
}
