package com.zenralor.stay.players.idiomQA.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenralor.stay.R;
import com.zenralor.stay.players.config.BundledDatabase;
import com.zenralor.stay.players.config.OtherGamePrefs;
import com.zenralor.stay.players.idiomQA.model.IdiomQA;
import com.zenralor.stay.players.idiomQA.model.QAType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 成语答题题库：raw 中的 idiomqa 复制到数据库目录后读取，每关若干道题
 */
public class IdiomQADao {

    public static final String DB_FILE_NAME = "idiomqa.db3";
    public static final String TABLE_NAME = "idiomQA";

    private SQLiteDatabase database;
    private Context context;
    private static IdiomQADao instance;

    private IdiomQADao(Context context) {
        this.context = context;
    }

    public static IdiomQADao getInstance(Context context) {
        if (instance == null) {
            synchronized (IdiomQADao.class) {
                if (instance == null) {
                    instance = new IdiomQADao(context);
                }
            }
        }
        if (instance.database == null) {
            instance.database = BundledDatabase.open(context, R.raw.idiomqa, DB_FILE_NAME, OtherGamePrefs.KEY_IDIOMQA_DB);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    //关卡数
    public int getCount() {
        int count = 0;
        try {
            Cursor cursor = database.rawQuery("select max(level) as total from " + TABLE_NAME, null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("total"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            OtherGamePrefs.putValue(context, OtherGamePrefs.KEY_IDIOMQA_DB, false);
        }
        return count;
    }

    //一关的题目，按 id 排序；没有题目时为空列表
    public List<IdiomQA> listByLevel(int level) {
        List<IdiomQA> list = new ArrayList<>();
        Cursor cursor = database.query(TABLE_NAME, null, "level = ?",
                new String[]{String.valueOf(level)}, null, null, "id asc");
        while (cursor.moveToNext()) {
            IdiomQA qa = new IdiomQA();
            qa.setId(cursor.getInt(cursor.getColumnIndex("id")));
            qa.setQAType(QAType.valueOf(cursor.getString(cursor.getColumnIndex("qaType"))));
            qa.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            qa.setIdiom(cursor.getString(cursor.getColumnIndex("idiom")));
            qa.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
            qa.setRight(cursor.getString(cursor.getColumnIndex("rightOption")));
            qa.setPath(cursor.getString(cursor.getColumnIndex("path")));
            String options = cursor.getString(cursor.getColumnIndex("options"));
            if (!TextUtils.isEmpty(options)) {
                qa.setOptions(Arrays.asList(options.split("\\|")));
            }
            list.add(qa);
        }
        cursor.close();
        return list;
    }
}
