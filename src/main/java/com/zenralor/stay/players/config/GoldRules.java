/*
 * Computes the 学分 rewards for passing a level and the 学分 cost of a hint for each game type, and
 * builds a tip text comparing the VIP and normal costs. calcGoldReward picks a pass value per
 * type, some growing with progress up to a cap, and multiplies it by getVipBonus for VIP users.
 * calcMinusGold derives a cost from the level times the type's weight, then scales it by
 * VideoAdConfig for VIP users or when FanBeiUtil reports a negative left count. The mutable
 * statics goldRate, hintCost and dzScoreLimit are shared across the app, and only dzScoreLimit is
 * written here, by setGoldConfig.
 */
package com.zenralor.stay.players.config;

import android.text.TextUtils;

import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.util.TimeUtil;

public class GoldRules {
    public static final String SCORE_LABEL = "学分";

    public static final int BASE_REWARD_SMALL = 10;
    public static final int BASE_REWARD_MEDIUM = 10;
    public static final int BASE_REWARD_LARGE = 100;

    public static final String KEY_SELECT_LEVEL = "key_select_level";

    public static final int MAX_GOLD_CAP = 500;

    public static int goldRate = 100;

    public static int hintCost = 20;

    public static final int PENALTY_BASE = 30;

    public static final int VIP_BONUS_BASE = 10;

    public static final int VIP_BONUS_STEP = 5;

    public static final int VIP_PENALTY_RATE = -50;

    public static final int VIP_PENALTY_PERCENT = 30;

    public static final int NORMAL_PENALTY_PERCENT = 50;

    public static int dzScoreLimit = 50;

    public static final int TIP_CAP_A = 200;
    public static final int TIP_CAP_B = 200;
    public static final int TIP_CAP_C = 50;

    /**
     * Passes a progress of 0, so progress-based types return their minimum; for example,
     * OgMathShuLie gives min(0, 45) + 5 = 5.
     */
    public static int getGoldReward(GameType type, boolean vip) {
        return calcGoldReward(type, 0, vip);
    }

    public static int calcGoldReward(GameType type, int progress, boolean vip) {
        int pass;
        int reward;

        switch (type) {
            case IdiomImgGuess:
            case IdiomRegroup:
            case PoemCCC:
            case PoemJieJu:
            case PoemGame:
            case OgXYGeng:
            case GuessXieHouYu:
            case GuessRiddle:
            case QANaoLi:
                pass = 5;
                break;
            case OgShuDuGaoji:
                pass = 30;
                break;
            case OgShuDuZhongji:
                pass = 15;
                break;
            case OgShuDuKunNan:
                pass = 60;
                break;
            case OgMathShuLie:
                // Integer division with a cap: a progress of 30 gives 30/3 = 10, then 10 + 5 = 15.
                // Any progress of 135 or more gives 45 + 5 = 50.
                pass = Math.min(progress * 1 / 3, 45) + 5;
                break;
            case OgShuDuAll:
                pass = Math.min(progress * 1 / 50, 60) + 5;
                break;
            case OgShuDuChuji:
                pass = Math.min(progress * 1 / 20, 10) + 5;
                break;
            case PoemXxx:
                pass = 6;
                break;
            case BigIdiom:
                pass = Math.min(progress * 1 / 4, 55) + 5;
                break;
            case IdiomJieLong:
            case IdiomClear:
                pass = Math.min(progress * 1 / 4, 75) + 5;
                break;
            case QABaiKe:
            case GuessTwister:
                pass = 2;
                break;
            default:
                pass = 2;
                // Unlisted types still get 2, and a toast showing the type name is displayed.
                ToastUtil.show(MyApplication.getAppContext(), "addGoldByPass" + type);
        }

        // The multiple is computed for every call but only applied for VIP users. A multiple of 0
        // makes the VIP reward 0.
        int multiple = getVipBonus(type);

        if (vip) {
            reward = pass * multiple;
        } else {
            reward = pass;
        }

        return reward;
    }

    public static int getMinusGold(GameType t, int level) {
        return calcMinusGold(t, level, false);
    }

    public static int calcMinusGold(GameType t, int level, boolean vip) {
        // Example: level 50 with a weight of 2 gives weightedLevel 100, doubled 200 and twoFifths
        // 40. The default extra is min(40, 100) = 40 with base 10, so the cost is 50.
        int weightedLevel = level * GameType.weightOf(t);
        int doubled = weightedLevel * 2;
        int twoFifths = doubled / 5;
        int extra = Math.min(twoFifths, 100);
        int base = 10;

        switch (t) {
            case IdiomImgGuess:
            case IdiomRegroup:
            case PoemCCC:
            case PoemJieJu:
            case PoemGame:
            case GuessRiddle:
                extra = Math.min(twoFifths, 130);
                base = 20;
                break;
            case OgMathShuLie:
            case OgTuTuiMath:
                extra = Math.min(doubled / 1, 490);
                break;
            case OgShuDuAll:
                // Tiers by weightedLevel: 300 gives min(60, 160) + 40 = 100, 700 gives 150, 2000
                // gives 100, and 3000 or more gives 60. The cost jumps at 500 and then falls in
                // the higher tiers.
                if (weightedLevel < 500) {
                    extra = Math.min(weightedLevel * 1 / 5, 160);
                    base = 40;
                } else if (weightedLevel < 1000) {
                    extra = 0;
                    base = 150;
                } else if (weightedLevel < 3000) {
                    extra = 0;
                    base = 100;
                } else {
                    extra = 0;
                    base = 60;
                }
                break;
            case OgShuDuChuji:
                extra = Math.min(weightedLevel * 1 / 10, 160);
                base = 40;
                break;
            case OgShuDuZhongji:
                extra = Math.min(weightedLevel * 1 / 15, 120);
                base = 30;
                break;
            case OgShuDuGaoji:
                extra = Math.min(weightedLevel * 1 / 20, 80);
                base = 20;
                break;
            case OgShuDuKunNan:
                extra = Math.min(weightedLevel * 1 / 25, 50);
                break;
            case OgPrimMath:
                extra = Math.min(weightedLevel * 5 / 1, 190);
                break;
            case QANaoLi:
                extra = Math.min(weightedLevel * 1 / 10, 20);
                base = 5;
                break;
            case OgMathJiSuan:
                extra = Math.min(weightedLevel * 5 / 1, 250);
                break;
            case OgBMath:
                extra = Math.min(weightedLevel * 5 / 1, 480);
                base = 20;
                break;
            case OgXYGeng:
                extra = 0;
                base = 1000;
                break;
            case IdiomJieLong:
            case IdiomClear:
            case BigIdiom:
                extra = Math.min(twoFifths, 90);
                base = 20;
                break;
            case GuessTwister:
            case QABaiKe:
                extra = Math.min(weightedLevel * 1 / 10, 20);
                base = 5;
                break;
            default:
                // An unlisted type keeps the default base of 10 and an extra of min(twoFifths,
                // 100), and a toast with the type name is shown.
                ToastUtil.show(MyApplication.getAppContext(), "minusGoldByTiShi" + t);
                break;
        }

        int amount = base + extra;

        if (vip) {
            // Integer percentage that truncates: 50 * 60 / 100 = 30. The FanBeiUtil branch is
            // skipped for VIP users.
            amount = amount * VideoAdConfig.vipGoldPeriod / 100;
        } else if (FanBeiUtil.getLeftCount() < 0) {
            // Only the extra part is scaled and the base is kept: base 10 with extra 40 and
            // noFbBapCount 50 gives 10 + 20 = 30. getLeftCount reads the preferences on each call.
            amount = base + (extra * VideoAdConfig.noFbBapCount / 100);
        }

        return amount;
    }

    public static int getVipBonus(GameType type) {
        // The switch uses the ordinal, so reordering the GameType constants changes which types
        // get the smaller multiple. The result is clamped at 0, so an fbShowCount of 1 gives
        // max(-1, 0) = 0 for those types.
        int multiple = VideoAdConfig.fbShowCount;
        // the game types at enum positions 2, 3 and 5 get a smaller multiple
        switch (type.ordinal()) {
            case 2:
            case 3:
            case 5:
                multiple = VideoAdConfig.fbShowCount - 2;
                break;
        }
        return Math.max(multiple, 0);
    }

    public static String getGoldTipText(GameType type, int level) {
        int normal = calcMinusGold(type, level, false);
        int vip = calcMinusGold(type, level, true);
        return buildVipTip(normal, vip);
    }

    public static String buildVipTip(int normal, int vip) {
        // The tip is built only when TimeUtil.isDisabled() returns true; otherwise it is empty.
        if (!TimeUtil.isDisabled()) {
            return "";
        }

        // VIP users see what a non-VIP user pays, and other users see the lower VIP price.
        return UserManager.isVip()
                ? "（其他非VIP用户扣除【" + normal + "】学分)"
                : "（开通VIP只扣除【" + vip + "】学分)";
    }

    public static void setGoldConfig(String config) {
        if (TextUtils.isEmpty(config)) return;
        try {
            // Expects "key=value&key=value", and only the DZTS key is applied. A pair without '='
            // or a non-numeric value throws, which the catch below handles. That stops the
            // remaining pairs, but pairs already applied keep their values.
            String[] pairs = config.split("&");
            for (String pair : pairs) {
                String[] parts = pair.split("=");
                String key = parts[0];
                String value = parts[1];
                if (key.equals(KEY_DZTS)) {
                    dzScoreLimit = Integer.parseInt(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("setGoldConfig 学分配置 " + e);
        }
    }

    private static final String KEY_DZTS = "DZTS";
}
