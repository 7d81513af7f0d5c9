package com.zenralor.stay.study.cdictionary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.study.cdictionary.model.db.ZcAudio;

/**
 * 课文音频，book数据库audio表
 */
public class AudioQuery {

    public static ZcAudio getAudio(SQLiteDatabase db, int id) {
        ZcAudio audio = new ZcAudio();
        Cursor cursor = db.query("audio", new String[]{"_id", "data"}, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.moveToNext()) {
            audio.id = cursor.getInt(0);
            audio.data = cursor.getBlob(1);
        }
        cursor.close();
        return audio;
    }
}
