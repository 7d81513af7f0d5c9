package com.zenralor.stay.study.cdictionary.model.db;

/**
 * 已看过的练习，exercise_view表的一行
 */
public class ZcExerciseView {
    public int id;
    public int categoryId;
    public int exerciseId;
    public int type;
    public String recordTime;
}
