package com.zenralor.stay.study.cdictionary.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.study.cdictionary.model.db.ZcExerciseView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 看过的练习，chinese数据库exercise_view表
 */
public class ExerciseQuery {
    private static final String TABLE = "exercise_view";
    private static final String WHERE = "category_id = ? and exercise_id = ? and type = ?";

    public static List<ZcExerciseView> getExerciseList(SQLiteDatabase db) {
        List<ZcExerciseView> list = new ArrayList<>();
        Cursor cursor = db.query(TABLE, new String[]{"_id", "category_id", "exercise_id", "type", "record_time"},
                null, null, null, null, "_id desc");
        while (cursor.moveToNext()) {
            ZcExerciseView view = new ZcExerciseView();
            view.id = cursor.getInt(0);
            view.categoryId = cursor.getInt(1);
            view.exerciseId = cursor.getInt(2);
            view.type = cursor.getInt(3);
            view.recordTime = cursor.getString(4);
            list.add(view);
        }
        cursor.close();
        return list;
    }

    public static boolean saveExercise(SQLiteDatabase db, int exerciseId, int categoryId, int type) {
        removeExercise(db, categoryId, exerciseId, type);
        ContentValues values = new ContentValues();
        values.put("category_id", categoryId);
        values.put("exercise_id", exerciseId);
        values.put("type", type);
        values.put("record_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return db.insert(TABLE, null, values) != -1;
    }

    public static boolean removeExercise(SQLiteDatabase db, int categoryId, int exerciseId, int type) {
        return db.delete(TABLE, WHERE, new String[]{String.valueOf(categoryId),
                String.valueOf(exerciseId), String.valueOf(type)}) > 0;
    }
}
