package com.zenralor.stay.players.baikeQA.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivel.pub.util.common.Logger2;
import com.zenralor.stay.R;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.players.baikeQA.model.QaBaiKe;
import com.zenralor.stay.players.config.BundledDatabase;
import com.zenralor.stay.players.config.OtherGamePrefs;
import com.zenralor.stay.players.view.helper.GameType;

import java.util.ArrayList;
import java.util.List;

/**
 * 百科答题本地题库，题目与选项加密保存
 */
public class BaikeQaDatabase {
    public static final String DB_NAME = "baike.db3";
    public static final String TABLE_NAME = "baike";

    private static BaikeQaDatabase instance;
    private SQLiteDatabase database;

    private BaikeQaDatabase(Context context) {
        database = BundledDatabase.open(context, R.raw.baike, DB_NAME, OtherGamePrefs.KEY_BAIKE_DB);
    }

    public static BaikeQaDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new BaikeQaDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * 第 level 关的题：id 从 (level-1)*weight+1 到 level*weight
     */
    public List<QaBaiKe> loadQuestions(int level) {
        List<QaBaiKe> list = new ArrayList<>();
        if (database == null) {
            return list;
        }
        int weight = GameType.QABaiKe.getWeight();
        String[] args = new String[]{"" + ((level - 1) * weight + 1), "" + (level * weight)};
        Cursor cursor = database.query(TABLE_NAME, null, "id >= ? and id <= ?", args, null, null, "id");
        while (cursor.moveToNext()) {
            QaBaiKe qa = new QaBaiKe();
            qa.setId(cursor.getString(cursor.getColumnIndex("id")));
            qa.setQuestionName(BundledDatabase.decrypt(cursor, "questionName"));
            qa.setAnswerA(BundledDatabase.decrypt(cursor, "answerA"));
            qa.setAnswerB(BundledDatabase.decrypt(cursor, "answerB"));
            qa.setAnswerC(BundledDatabase.decrypt(cursor, "answerC"));
            qa.setAnswerD(BundledDatabase.decrypt(cursor, "answerD"));
            int right = cursor.getInt(cursor.getColumnIndex("right"));
            qa.setRight(right);
            qa.setRightAnswer(right == 1 ? qa.getAnswerA() : right == 2 ? qa.getAnswerB() : right == 3 ? qa.getAnswerC() : qa.getAnswerD());
            list.add(qa);
        }
        cursor.close();
        Logger2.debug("loadQuestions level=" + level + " size=" + list.size());
        return list;
    }
}
