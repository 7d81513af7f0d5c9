/*
 * Keeps the list of hidden games, builds the display model for each game entry, and launches a
 * chosen game. A single lazily created instance is used. setHideGames parses an '&'-separated list
 * once, and isHidden later checks types against it. buildGameListModel chooses fixed drawables,
 * colours and a romanised subtitle for each type, then fills the pass and total level counts from
 * LevelConfig. startGame sends most types to LevelActivity with the type name as an extra, while
 * OgShuDuAll opens a difficulty dialog instead.
 */
package com.zenralor.stay.players.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.R;
import com.zenralor.stay.players.base.LevelActivity;
import com.zenralor.stay.players.model.GameListModel;
import com.zenralor.stay.players.ogshudu.hardtype.HardTypeDialogs;
import com.zenralor.stay.players.view.helper.GameType;

import java.util.ArrayList;
import java.util.List;

public class GameListManager {
    /**
     * Static and null until setHideGames receives non-empty input. Each such call replaces the
     * whole list, while an empty or null input keeps the previous one.
     */
    private static List<String> hiddenGames;
    private static GameListManager instance;

    private GameListManager() {

    }

    /**
     * The second null check inside the lock stops a thread that waited on the lock from creating
     * another instance after the first thread has finished.
     */
    public static GameListManager getInstance() {
        if (instance == null) {
            synchronized (GameListManager.class) {
                if (instance == null) {
                    instance = new GameListManager();
                }
            }
        }

        return instance;
    }

    public void setHideGames(String games) {
        if (TextUtils.isEmpty(games)) {
            return;
        }
        // Names that GameType.fromName does not recognise are dropped. For "A&B&zzz", where only A
        // and B are known names, the list becomes [A, B]. A repeated name is stored twice, which
        // does not change contains().
        String[] strings = games.split("&");
        hiddenGames = new ArrayList<>();
        for (String value : strings) {
            GameType type = GameType.fromName(value);
            if (type != null) {
                hiddenGames.add(value);
                Logger.debug("setHidegame hide " + value);
            }
        }
    }

    public boolean isHidden(GameType type) {
        // This returns false before any hide list is set. type must be non-null because getName()
        // is called on it.
        return hiddenGames != null && hiddenGames.contains(type.getName());
    }

    public GameListModel buildGameListModel(GameType itemType, Context context) {
        String title = GameType.getTitle(itemType);
        // Every entry shares this text colour; only the sixth constructor argument varies by type.
        int textColor = Color.parseColor("#38C66F");
        // Only the eleven types below get a model. Any other type, such as OgTuTuiMath, leaves
        // model null, and the setUserPassLevel calls after the chain would then throw a
        // NullPointerException.
        GameListModel model = null;

        if (itemType == GameType.QANaoLi) {
            model = new GameListModel(
                    itemType,
                    title,
                    "NAO LI XUN LIAN",
                    R.drawable.ic_game_naoli,
                    Color.parseColor("#508136"),
                    textColor,
                    R.drawable.bg_game_9twister_normal,
                    R.drawable.bg_game_9twister_press
            );
        } else if (itemType == GameType.GuessTwister) {
            model = new GameListModel(
                    itemType,
                    title,
                    "NAO JING JI ZHUAN WAN",
                    R.drawable.ic_game_njjzw,
                    Color.parseColor("#508136"),
                    textColor,
                    R.drawable.bg_game_9twister_normal,
                    R.drawable.bg_game_9twister_press
            );
        } else if (itemType == GameType.OgShuDuAll) {
            // This entry uses a fixed title instead of GameType.getTitle, and shares its drawables
            // with OgMathShuLie.
            model = new GameListModel(
                    itemType,
                    "趣味数独",
                    "QU WEI SHU DU",
                    R.drawable.ic_game_math_sudu,
                    Color.parseColor("#958426"),
                    textColor,
                    R.drawable.bg_game_6naoli_normal,
                    R.drawable.bg_game_6naoli_press
            );
        } else if (itemType == GameType.OgMathShuLie) {
            model = new GameListModel(
                    itemType,
                    title,
                    "SHU ZI TUI LI",
                    R.drawable.ic_game_math_shulie,
                    Color.parseColor("#958426"),
                    textColor,
                    R.drawable.bg_game_6naoli_normal,
                    R.drawable.bg_game_6naoli_press
            );
        } else if (itemType == GameType.IdiomJieLong) {
            model = new GameListModel(
                    itemType,
                    title,
                    "CHENG YU JIE LONG",
                    R.drawable.ic_game_jielong,
                    Color.parseColor("#9B7324"),
                    textColor,
                    R.drawable.bg_game_1idiomjielong_normal,
                    R.drawable.bg_game_1idiomjielong_press
            );
        } else if (itemType == GameType.IdiomImgGuess) {
            model = new GameListModel(
                    itemType,
                    title,
                    "KAN TU CAI CHENG YU",
                    R.drawable.ic_game_jielong,
                    Color.parseColor("#BB6F2F"),
                    textColor,
                    R.drawable.bg_game_3idiompic_normal,
                    R.drawable.bg_game_3idiompic_press
            );
        } else if (itemType == GameType.IdiomQA) {
            model = new GameListModel(
                    itemType,
                    title,
                    "CHENG YU DA TI",
                    R.drawable.ic_game_idiomqa,
                    Color.parseColor("#288991"),
                    textColor,
                    R.drawable.bg_game_4idiomqa_normal,
                    R.drawable.bg_game_4idiomqa_press
            );
        } else if (itemType == GameType.QABaiKe) {
            model = new GameListModel(
                    itemType,
                    title,
                    "BAI KE ZHI SHI",
                    R.drawable.ic_game_baike,
                    Color.parseColor("#8E5CA1"),
                    textColor,
                    R.drawable.bg_game_2baike_normal,
                    R.drawable.bg_game_2baike_press
            );
        } else if (itemType == GameType.GuessRiddle) {
            model = new GameListModel(
                    itemType,
                    title,
                    "CAI MI YU",
                    R.drawable.ic_game_miyu,
                    Color.parseColor("#8E5CA1"),
                    textColor,
                    R.drawable.bg_game_2baike_normal,
                    R.drawable.bg_game_2baike_press
            );
        } else if (itemType == GameType.GuessXieHouYu) {
            model = new GameListModel(
                    itemType,
                    title,
                    "XIE HOU YU",
                    R.drawable.ic_game_xiehouyu,
                    Color.parseColor("#9B7324"),
                    textColor,
                    R.drawable.bg_game_1idiomjielong_normal,
                    R.drawable.bg_game_1idiomjielong_press
            );
        } else if (itemType == GameType.OgXYGeng) {
            model = new GameListModel(
                    itemType,
                    title,
                    "XIE YING GENG",
                    R.drawable.ic_game_xiehouyu,
                    Color.parseColor("#9B7324"),
                    textColor,
                    R.drawable.bg_game_1idiomjielong_normal,
                    R.drawable.bg_game_1idiomjielong_press
            );
        }

        // The combined sudoku entry shows the sum of the pass levels of all five sudoku types. Its
        // total is set to 0 here, even though LevelConfig.getTotalGameLevel returns 6000 for
        // OgShuDuAll.
        if (itemType == GameType.OgShuDuAll) {
            model.setUserPassLevel(
                    LevelConfig.getUserPassLevel(GameType.OgShuDuAll) +
                            LevelConfig.getUserPassLevel(GameType.OgShuDuChuji) +
                            LevelConfig.getUserPassLevel(GameType.OgShuDuZhongji) +
                            LevelConfig.getUserPassLevel(GameType.OgShuDuGaoji) +
                            LevelConfig.getUserPassLevel(GameType.OgShuDuKunNan)
            );
            model.setTotalGameLevel(0);
        } else {
            model.setUserPassLevel(LevelConfig.getUserPassLevel(itemType));
            // For several types getTotalGameLevel queries a database through context, so this can
            // read from disk.
            model.setTotalGameLevel(LevelConfig.getTotalGameLevel(context, itemType));
        }

        return model;
    }

    public void startGame(Activity activity, GameListModel model) {
        Intent intent = new Intent(activity, LevelActivity.class);

        // Types not listed here, including the individual sudoku difficulties, fall through
        // without starting anything. Some listed types, such as Og2048, have no model in
        // buildGameListModel.
        switch (model.getItemType()) {
            case IdiomJieLong:
            case IdiomImgGuess:
            case IdiomQA:
            case QANaoLi:
            case QABaiKe:
            case GuessXieHouYu:
            case OgXYGeng:
            case OgMathShuLie:
            case OgTuTuiMath:
            case GuessRiddle:
            case OgPrimMath:
            case OgBMath:
            case OgMathJiSuan:
            case Og2048:
            case GuessTwister:
            case PoemJieJu:
            case PoemCCC:
                // The game type is passed by its name string under "key_gametype", not as the enum
                // itself.
                intent.putExtra("key_gametype", model.getItemType().getName());
                activity.startActivity(intent);
                break;
            case OgShuDuAll:
                // The difficulty choice replaces a direct launch. The second argument is passed as
                // null.
                HardTypeDialogs.showHardTypeDialog(activity, null);
                break;
        }
    }
}
