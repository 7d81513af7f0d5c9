package com.zenralor.stay.players.choiceGame.repo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanrivel.pub.util.common.Logger2;
import com.zenralor.stay.R;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.players.choiceGame.model.ChoiceQuestion;
import com.zenralor.stay.players.config.BundledDatabase;
import com.zenralor.stay.players.config.OtherGamePrefs;


/**
 * 脑筋急转弯本地题库（id 即关卡），文字列加密保存
 */
public class GuessTwisterQuestionRepo {
    public static final String TABLE_NAME = "question";

    private static GuessTwisterQuestionRepo instance;
    private SQLiteDatabase database;

    protected GuessTwisterQuestionRepo(Context context, int rawResId, String dbName, String flagKey) {
        database = BundledDatabase.open(context, rawResId, dbName, flagKey);
    }

    public static GuessTwisterQuestionRepo getInstance(Context context) {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new GuessTwisterQuestionRepo(context, R.raw.njjzw, "njjzw.db3", OtherGamePrefs.KEY_NJJZW_DB);
                }
            }
        }
        return instance;
    }

    /**
     * 第 level 关的题，没有时返回 null
     */
    public ChoiceQuestion getQuestion(int level) {
        if (database == null) {
            return null;
        }
        ChoiceQuestion question = null;
        Cursor cursor = database.query(TABLE_NAME, null, "id = ?", new String[]{"" + level}, null, null, null);
        if (cursor.moveToFirst()) {
            question = new ChoiceQuestion();
            question.setId(cursor.getString(cursor.getColumnIndex("id")));
            String images = imagesToText(BundledDatabase.decrypt(cursor, "images"));
            question.setQuestion(BundledDatabase.decrypt(cursor, "question") + (images == null ? "" : images));
            question.setAnswerA(BundledDatabase.decrypt(cursor, "answerA"));
            question.setAnswerB(BundledDatabase.decrypt(cursor, "answerB"));
            question.setAnswerC(BundledDatabase.decrypt(cursor, "answerC"));
            question.setAnswerD(BundledDatabase.decrypt(cursor, "answerD"));
            question.setRightAnswer(cursor.getString(cursor.getColumnIndex("rightAnswer")));
            question.setExplain(BundledDatabase.decrypt(cursor, "explain"));
            Logger2.debug("getQuestion question=" + question);
        }
        cursor.close();
        return question;
    }

    /**
     * 图片地址（逗号分隔）转为题目后面附加的 html，没有图片时返回 null
     */
    public static String imagesToText(String images) {
        if (TextUtils.isEmpty(images)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String url : images.split(",")) {
            if (!TextUtils.isEmpty(url.trim())) {
                sb.append("<br/><img src=\"").append(url.trim()).append("\"/>");
            }
        }
        return sb.toString();
    }
}
