package com.zenralor.stay.players.choiceGame.repo;

import android.content.Context;

import com.zenralor.stay.R;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.players.config.OtherGamePrefs;

/**
 * 脑力训练本地题库，与脑筋急转弯同一表结构
 */
public class NaoLiQuestionRepo extends GuessTwisterQuestionRepo {
    private static NaoLiQuestionRepo instance;

    private NaoLiQuestionRepo(Context context) {
        super(context, R.raw.nlxl, "nlxl.db3", OtherGamePrefs.KEY_NLXL_DB);
    }

    public static NaoLiQuestionRepo getInstance(Context context) {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new NaoLiQuestionRepo(context);
                }
            }
        }
        return instance;
    }
}
