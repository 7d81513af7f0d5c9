/*
 * Builds attribute maps for game progress, feature use time, page stay time, city type, store
 * function use and video ad shows, and sends each through the inherited reportEventWithParams, so
 * every report passes the same consent and debug gating. Levels and durations are first turned
 * into range strings such as 20_40 or use_M(1-2] before sending. reportGamePass also records a use
 * count through AppStoreRules and then calls reportFunctionUseTime.
 */
package com.zenralor.stay.util.aumeng;

import android.text.TextUtils;

import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.TimeFormatter;
import com.zenralor.stay.activity.LaunchActivity;
import com.zenralor.stay.classify.moreidiom.activity.MIdiomDetailActivity;
import com.zenralor.stay.players.base.LevelActivity;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.study.poemdata.activity.PoemDetailActivity;
import com.zenralor.stay.util.appstore.AppStoreRules;
import com.zenralor.stay.util.TimeUtil;

import java.util.HashMap;

/**
 * 该文件功能：
 * 友盟辅助类
 */
public class UmengGameStats extends UmengEventHelper {
    public static final String KEY_IDIOM_JIELONG = "dz_" + "idiomJieLong";

    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
    public static final int VALUE_5 = 5;
    public static final int VALUE_6 = 6;

    //------------------------------------------Game-------------------------------------


    //只要是使用了功能就统计
    public static void reportFunctionPair(String key, String value, boolean isValueStartUse) {
        // When isValueStartUse is set the key is also reported under "use", so one call counts
        // both the feature and its value.
        final HashMap<String, String> map = new HashMap<>();
        if (isValueStartUse) {
            map.put("use", key);
        }
        map.put(key, value);
        reportEventWithParams(map, EVENT_FUNCTION_USE);
    }

    public static void reportGamePass(GameType gameType, int passedLevel) {
        // The type's name is the attribute key and its title the value, so all levels of one game
        // share a key and differ by range.
        String key = gameType.getName();
        String value = "" + GameType.getTitle(gameType);

        //次
        AppStoreRules.addFuncUseNum(key, value, 1);
        //功能使用操作的时间
        reportFunctionUseTime(value, 0);

        //同一阶段
        int groupSize = 1;
        // Level group size by game type; types not listed keep 1, which reports the exact level.
        if (gameType == GameType.IdiomClear) {
            groupSize = 20;
        } else if (gameType == GameType.BigIdiom) {
            groupSize = 10;
        } else if (gameType == GameType.IdiomJieLong) {
            groupSize = 10;
        }
        //$$$$$$$$$$$$$$$$$$$$$$$$$$文字拼图$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
        else if (gameType == GameType.IdiomRegroup || gameType == GameType.PoemJieJu) {
            groupSize = 5;
        }
        // For example, passedLevel 23 in IdiomClear (size 20) yields "20_40", and level 7 in
        // IdiomRegroup (size 5) yields "5_10".
        String passLevelGroup = formatLevelRange(passedLevel, groupSize);
        Logger.log("pushGameLevelPass***" + value + "  groupSize=" + groupSize + " value=" + passLevelGroup + " passedLevel=" + passedLevel);

        final HashMap<String, String> map = new HashMap<>();
        map.put("apass", value);//闯关统计
        map.put(key, passLevelGroup);
        // Sent under EVENT_NEW_USER_UNSHOW, with apass carrying the game title and the type key
        // carrying the level range.
        reportEventWithParams(map, EVENT_NEW_USER_UNSHOW);
    }


    private static String formatLevelRange(int level, int groupSize) {
        //按groupSize分组，如 0_5、5_10
        String currentPhase = level + "";
        if (groupSize != 1) {
            // Integer division floors non-negative levels to a multiple of groupSize, so level 10
            // with size 10 gives 10_20 (start inclusive, end exclusive); a negative level
            // truncates toward zero, so -3 with size 5 gives 0_5.
            int start = (level / groupSize) * groupSize;
            int end = start + groupSize;
            currentPhase = start + "_" + end;
        }
        return currentPhase;
    }


    @SuppressWarnings("rawtypes")
    public static void reportDetailFunctionUse(Class clz, int secondUseTime) {
        // Only these two detail activities are reported; any other class passed in sends nothing.
        Class[] clrArray = {
                MIdiomDetailActivity.class,//成语详情
                PoemDetailActivity.class,//诗词详情
        };
        for (Class c : clrArray) {
            // Compared by class identity, so a subclass of a listed activity does not match.
            if (clz == c) {
                String funtionName = clz.getSimpleName();
                reportFunctionUseTime(funtionName, secondUseTime);
            }
        }
    }

    public static void reportFunctionUseTime(String funtionName, int timeSecond) {
        Logger.log("pushFunctionUse  funtionName=" + funtionName + " timeSecond=" + timeSecond);
        final HashMap<String, String> map = new HashMap<>();

        // Every call reports the function under "use"; a time of zero or less, as reportGamePass
        // passes, adds no duration band.
        map.put("use", funtionName);
        if (timeSecond > 0) {
            // Bands include their upper bound: 5 seconds is (0-5], 6 is (5-10], 46 is (30-60]
            // since 45 was caught earlier, and 75 is use_M(1-2]; for (20-30], (1-2] and (2-3] only
            // the function-keyed entry is added.
            if (timeSecond <= 5) {
                //统计功能使用多久
                map.put("use_S(0-5]", funtionName);
                map.put(funtionName, "use_S(0-5]");
            } else if (timeSecond <= 10) {
                //统计功能使用多久
                map.put("use_S(5-10]", funtionName);
                map.put(funtionName, "use_S(5-10]");

            } else if (timeSecond <= 20) {
                //统计功能使用多久
                map.put("use_S(10-20]", funtionName);
                map.put(funtionName, "use_S(10-20]");
            } else if (timeSecond <= 30) {
                map.put(funtionName, "use_S(20-30]");
            } else if (timeSecond <= 45) {
                //统计功能使用多久
                map.put("use_S(30-45]", funtionName);
                map.put(funtionName, "use_S(30-45]");
            } else if (timeSecond <= 60) {
                //统计功能使用多久
                map.put("use_S(30-60]", funtionName);
                map.put(funtionName, "use_S(30-60]");
            } else if (timeSecond <= 120) {
                map.put(funtionName, "use_M(1-2]");
            } else if (timeSecond <= 180) {
                map.put(funtionName, "use_M(2-3]");
            } else if (timeSecond <= 300) {
                //统计功能使用多久
                map.put("use_M(3-5]", funtionName);
                map.put(funtionName, "use_M(3-5]");
            } else if (timeSecond <= 600) {
                //统计功能使用多久
                map.put("use_M(5-10]", funtionName);
                map.put(funtionName, "use_M(5-10]");
            } else if (timeSecond <= 900) {
                //统计功能使用多久
                map.put("use_M(10-15]", funtionName);
                map.put(funtionName, "use_M(10-15]");
            } else if (timeSecond <= 1200) {
                //统计功能使用多久
                map.put("use_M(15-20]", funtionName);
                map.put(funtionName, "use_M(15-20]");
            } else if (timeSecond <= 1800) {
                //统计功能使用多久
                map.put("use_M(20-30]", funtionName);
                map.put(funtionName, "use_M(20-30]");
            } else {
                //统计功能使用多久
                map.put("use>M30", funtionName);
                map.put(funtionName, "use>M30");
            }
        }
        reportEventWithParams(map, EVENT_FUNCTION_USE);
    }


    //统计城市类型，当天的单独统计
    public static void reportCityType(String cityType) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("cityType", cityType);
        // cityTypeToday is added only when the first use time falls today, so first-day users are
        // counted separately.
        if (TimeFormatter.isToday(TimeUtil.getFirstUseTime())) {
            map.put("cityTypeToday", cityType);
        }
        reportEventWithParams(map, EVENT_AS_CITY_TYPE);
    }


    //记录是否使用了应用商店的功能
    public static void reportAsFunctionUsed(String funcName, boolean isUsed) {
        // A null or empty name sends nothing.
        if (TextUtils.isEmpty(funcName)) {
            return;
        }
        final HashMap<String, String> map = new HashMap<>();
        //是否使用了
        if (isUsed) {
            map.put("funcASUsed", funcName);
        } else {
            //没有使用
            map.put("funcASUsedTimeLess", funcName);
        }
        map.put("funcTotal", funcName);
        reportEventWithParams(map, EVENT_AS_HAS_USED_APP_FUNC);
    }


    //用户留在该页面的时间，单位秒
    public static void reportPageUseTime(Class clz,  int useTime) {
        String pageName = clz.getSimpleName();
        //启动页和关卡页不统计
        if (clz == LaunchActivity.class/*启动页*/
                || clz == LevelActivity.class
        ) {
            return;
        }

        //时间段
        String timeRange = "";
        // Times up to 20 seconds and from 1200 on leave timeRange at its initial value; in
        // between, useTime is rounded up to the next step multiple and the band is written as
        // start-end].
        if (useTime <= 3) {

        } else if (useTime <= 5) {

        } else if (useTime <= 10) {

        } else if (useTime <= 20) {

        } else if (useTime < 60) {
            // For example 35 gives plus 1 and useTime 40, so the band is 20-40]; an exact 40 moves
            // up to 40-60].
            int plus = useTime / 20;
            useTime = (1 + plus) * 20;
            timeRange = "";
            timeRange += useTime - 20 + "-" + useTime + "]";
        } else if (useTime < 300) {
            // With 30-second steps, 100 gives plus 3, useTime 120 and band 90-120].
            int plus = useTime / 30;
            useTime = (1 + plus) * 30;
            timeRange = "";
            timeRange += useTime - 30 + "-" + useTime + "]";
        } else if (useTime < 1200) {
            // With 60-second steps, 300 gives plus 5, useTime 360 and band 300-360].
            int plus = useTime / 60;
            useTime = (1 + plus) * 60;
            timeRange = "";
            timeRange += useTime - 60 + "-" + useTime + "]";
        }


        //向统计上发送数据


        final HashMap<String, String> map = new HashMap<>();
        //总的页面停留时间统计
        map.put("allPage", timeRange);
        //每一个页面的停留时间
        map.put(pageName, timeRange);
        reportEventWithParams(map, EVENT_PAGE_USE_TIME);

        //仅仅针对使用时间短的用户进行统计
        map.clear();
        // useTime is overwritten only in the rounding branches, which all yield 40 or more, so
        // this extra report goes out only for original times of 15 seconds or less.
        if (useTime <= 15) {//如果是使用时间短的，单独统计
            map.put("allPage", "");
            reportEventWithParams(map, EVENT_PAGE_USE_TIME);
        }
    }

    //-------------------------------Game_Ad----------------------------------------
    public static void reportGameAdShowLevelTwo(GameType gameType) {
        reportGameAdShow(gameType, 2);
    }

    public static void reportGameAdShowLevelThree(GameType gameType) {
        reportGameAdShow(gameType, 3);
    }

    /**
     * Sends two EVENT_VIDEO_SHOW reports from one map: the first has allShow set to the level key
     * plus that key mapped to the game title, the second overwrites allShow with the title and
     * keeps the key entry; a null gameType is accepted.
     */
    public static void reportGameAdShow(GameType gameType, int level) {
        final HashMap<String, String> map = new HashMap<>();
        String type = "";
        if (gameType == null) {
            type = "";
        } else {
            type = GameType.getTitle(gameType);
        }
        String key = "";
        // Levels other than 1 to 3 keep the initial key.
        if (level == 1) {
            key = "";
        } else if (level == 2) {
            key = "";
        } else if (level == 3) {
            key = "";
        }
        map.put("allShow", key);
        // 类型相同的，各自显示几次
        map.put(key, type);
        reportEventWithParams(map, EVENT_VIDEO_SHOW);

        map.put("allShow", type);
        reportEventWithParams(map, EVENT_VIDEO_SHOW);
    }

}
