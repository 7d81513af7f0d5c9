package com.zenralor.stay.study.cdictionary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.study.cdictionary.model.db.ZcMovie;

/**
 * 笔顺动画查询，movie数据库movie表
 */
public class MovieQuery {

    public static ZcMovie getMovie(SQLiteDatabase db, int id) {
        ZcMovie movie = new ZcMovie();
        Cursor cursor = db.query("movie", new String[]{"_id", "data"}, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.moveToNext()) {
            movie.id = cursor.getInt(0);
            movie.data = cursor.getBlob(1);
        }
        cursor.close();
        return movie;
    }

    public static boolean isMovieExist(SQLiteDatabase db, int id) {
        Cursor cursor = db.query("movie", new String[]{"_id"}, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }
}
