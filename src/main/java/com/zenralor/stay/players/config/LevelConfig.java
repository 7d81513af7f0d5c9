/*
 * Supplies per-game level figures: the player's pass level from UserManager, the total or
 * currently visible level count per type, and a level score per type. getTotalGameLevel uses fixed
 * numbers, database counts, or calcMaxShowLevel, which reveals levels in steps ahead of the
 * player's progress. That result is clipped to the available maximum and an optional extra limit.
 * Several counts are divided by the type's weight once, when the class loads.
 */
package com.zenralor.stay.players.config;

import android.content.Context;

import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.bigIdiom.dao.BigIdiomDao;
import com.zenralor.stay.players.idiomQA.dao.IdiomQADao;
import com.zenralor.stay.players.idiomRegroup.dao.IdiomRegroupDao;
import com.zenralor.stay.players.idiomclear.db.IdiomClearDatabase;
import com.zenralor.stay.players.pictureidiom.dao.GuessIdiomDao;
import com.zenralor.stay.players.poemccc.database.PoemCccDatabase;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.players.xieYinGeng.database.XYGDatabase;
import com.zenralor.stay.study.poemdata.dao.MingjuDao;

public class LevelConfig {

    public static final int STEP_ADD = 20;
    public static final int FIRST_SHOW_LEVEL = 300;

    public final static int SHUDU_ALL_LEVEL_COUNT = 6000;
    /**
     * Integer division by the weight, evaluated at class initialisation; a weight of 0 would make
     * the class fail to load.
     */
    public static final int TWISTER_LEVEL_COUNT = 2690 / GameType.GuessTwister.getWeight();
    public static final int BIG_IDIOM_LEVEL_CAP = 3030;
    public static final int NAOLI_LEVEL_COUNT = 4730 / GameType.QANaoLi.getWeight();
    public static final int BAIKE_LEVEL_COUNT = 23380 / GameType.QABaiKe.getWeight();
    public static final int RIDDLE_LEVEL_COUNT = 5000 / GameType.GuessRiddle.getWeight();
    public static final int DEFAULT_LEVEL_COUNT = 1000;
    public static final int XHY_LEVEL_COUNT = 500 / GameType.GuessXieHouYu.getWeight();
    /**
     * Mutable. IdiomJieLong uses it as both the maximum and the extra limit, and getLevelScore
     * also reads it.
     */
    public static int levelLimit = 1500;

    public static int getUserPassLevel(GameType type) {
        return UserManager.getPassLevel(type.getName());
    }

    public static int getTotalGameLevel(Context context, GameType type) {
        // Some branches base the visible count on this maximum level, while others, such as
        // IdiomJieLong, BigIdiom and IdiomImgGuess, use the pass level.
        int prevLevel = UserManager.getGameMaxLevel(type);
        int total;

        switch (type) {
            case IdiomJieLong:
                total = calcMaxShowLevel(1000, 40, levelLimit, UserManager.getPassLevel(type.getName()), levelLimit);
                break;
            case BigIdiom:
                total = calcMaxShowLevel(1000, 40, BigIdiomDao.getInstance(context).getAllCount(), getUserPassLevel(type), 3030);
                break;
            case OgMathJiSuan:
                total = 310;
                break;
            case OgTuTuiMath:
                total = 116;
                break;
            case IdiomImgGuess:
                // Both the first reveal and the cap are FIRST_SHOW_LEVEL, so this type never shows
                // more than 300 levels.
                int calc = calcMaxShowLevel(FIRST_SHOW_LEVEL, STEP_ADD, GuessIdiomDao.getInstance(context).getMaxLevel(), getUserPassLevel(type), FIRST_SHOW_LEVEL);
                total = calc;
                break;
            case PoemJieJu:
                total = MingjuDao.getInstance(context).getCount();
                break;
            case IdiomQA:
                total = IdiomQADao.getInstance(context).getCount();
                break;
            case QABaiKe:
                total = calcMaxShowLevel(300, 50, BAIKE_LEVEL_COUNT, prevLevel, BAIKE_LEVEL_COUNT);
                break;
            case OgXYGeng:
                int num = XYGDatabase.getInstance(context).getTotalQaNum();
                // The database question count serves as both the maximum and the cap, and is read
                // twice for each call.
                total = calcMaxShowLevel(600, 50, num, UserManager.getGameMaxLevel(type), num);
                break;
            case OgShuDuZhongji:
                total = 1000;
                break;
            case OgPrimMath:
                total = 75;
                break;
            case QANaoLi:
                total = calcMaxShowLevel(300, 50, NAOLI_LEVEL_COUNT, prevLevel, NAOLI_LEVEL_COUNT);
                break;
            case OgBMath:
                total = 154;
                break;
            case OgMathShuLie:
                total = 350;
                break;
            case GuessRiddle:
                total = calcMaxShowLevel(300, 50, RIDDLE_LEVEL_COUNT, prevLevel, RIDDLE_LEVEL_COUNT);
                break;
            case GuessTwister:
                total = calcMaxShowLevel(300, 50, TWISTER_LEVEL_COUNT, prevLevel, TWISTER_LEVEL_COUNT);
                break;
            case GuessXieHouYu:
                total = calcMaxShowLevel(300, 50, XHY_LEVEL_COUNT, prevLevel, XHY_LEVEL_COUNT);
                break;
            case IdiomClear:
                total = IdiomClearDatabase.getInstance(context).getIdiomCount();
                break;
            case IdiomRegroup:
                total = IdiomRegroupDao.getInstance(context).getCount();
                break;
            case OgShuDuGaoji:
                total = 1000;
                break;
            case OgShuDuChuji:
                total = 1000;
                break;
            case OgShuDuKunNan:
                total = 1000;
                break;
            case OgShuDuAll:
                total = 6000;
                break;
            case PoemCCC:
                total = PoemCccDatabase.getInstance(context).getCount();
                break;
            // Types not listed get 0, as do several math and 2048 types that are missing from the
            // switch.
            default:
                total = 0;
                break;
        }

        return total;
    }

    /**
     * Example with firstShow 300 and stepAdd 50: a current level of 250 gives 300, and 285 (at
     * least 280) gives 350. For 330 the offset is 30 and toNextStep 20, which is not under 20, so
     * the result is 350. For 340 toNextStep is 10, so the result is 10 + 340 + 50 = 400. The
     * threshold is always STEP_ADD (20), whatever stepAdd is.
     */
    public static int calcMaxShowLevel(int firstShow, int stepAdd, int maxLevel, int userCurLevel, int appVersionLimit) {
        int showLevel;

        if (userCurLevel < firstShow) {
            if (userCurLevel >= firstShow - STEP_ADD) {
                showLevel = firstShow + stepAdd;
            } else {
                showLevel = firstShow;
            }
        } else {
            // round up to the next step; too close to it adds one more step
            int offset = (userCurLevel - firstShow) % stepAdd;
            int toNextStep = stepAdd - offset;
            if (toNextStep < STEP_ADD) {
                showLevel = toNextStep + userCurLevel + stepAdd;
            } else {
                showLevel = toNextStep + userCurLevel;
            }
        }

        Logger.debug("getGameMaxShowLevel gameMaxShowLevel=" + showLevel + "  userCurLevel=" + userCurLevel + " firstShow=" + firstShow + " stepAdd=" + stepAdd + " appVersionLimit=" + appVersionLimit);

        int limit;
        if (showLevel > maxLevel) {
            limit = maxLevel;
        } else {
            limit = showLevel;
        }

        // A limit of 0 or less turns this extra cap off; the clip to maxLevel above always
        // applies.
        if (appVersionLimit > 0 && limit > appVersionLimit) {
            limit = appVersionLimit;
        }

        Logger.debug("getGameMaxShowLevel gameMaxShowLevel=" + limit + "  userCurLevel=" + userCurLevel + " firstShow=" + firstShow + " stepAdd=" + stepAdd);

        return limit;
    }

    /**
     * The score is the weight times the level count, 0 for types not listed. Counts were divided
     * by the weight first, so truncation can lower the score: with a weight of 3, 4730 / 3 = 1576
     * and 1576 * 3 = 4728.
     */
    public static int getLevelScore(GameType type) {
        int score;

        switch (type) {
            case GuessRiddle:
                score = type.getWeight() * RIDDLE_LEVEL_COUNT;
                break;
            case QABaiKe:
                score = type.getWeight() * BAIKE_LEVEL_COUNT;
                break;
            case IdiomJieLong:
                score = type.getWeight() * levelLimit;
                break;
            case GuessXieHouYu:
                score = type.getWeight() * XHY_LEVEL_COUNT;
                break;
            case QANaoLi:
                score = type.getWeight() * NAOLI_LEVEL_COUNT;
                break;
            case GuessTwister:
                score = type.getWeight() * TWISTER_LEVEL_COUNT;
                break;
            case IdiomImgGuess:
                score = type.getWeight() * 300;
                break;
            default:
                score = 0;
                break;
        }

        return score;
    }
}
