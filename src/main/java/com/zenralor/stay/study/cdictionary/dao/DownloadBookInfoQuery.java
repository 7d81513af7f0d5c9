package com.zenralor.stay.study.cdictionary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.study.cdictionary.model.db.ZcDownloadBookInfo;

/**
 * 课本离线包信息，chinese数据库download_book_info表；int_1为章节，int_2为课文
 */
public class DownloadBookInfoQuery {

    /**
     * Returns null when no row matches.
     */
    public static ZcDownloadBookInfo getDownloadBookInfo(SQLiteDatabase db, int sectionId, int bookId, int textId) {
        ZcDownloadBookInfo info = null;
        Cursor cursor = db.query("download_book_info",
                new String[]{"_id", "book_id", "support_version", "service_version", "resource_size"},
                "book_id = ? and int_1 = ? and int_2 = ?",
                new String[]{String.valueOf(bookId), String.valueOf(sectionId), String.valueOf(textId)},
                null, null, null, "1");
        if (cursor.moveToNext()) {
            info = new ZcDownloadBookInfo();
            info.id = cursor.getInt(0);
            info.bookId = cursor.getInt(1);
            info.supportVersion = cursor.getInt(2);
            info.serviceVersion = cursor.getInt(3);
            info.resourceSize = cursor.getInt(4);
        }
        cursor.close();
        return info;
    }
}
