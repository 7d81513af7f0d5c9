package com.zenralor.stay.util.appstore;

import android.text.TextUtils;

import com.lanrivel.pub.prefs.PrefsStore;

/**
 * 记录用户的正常使用情况，供 AppStoreUtil 判断；判断城市名是否为省名
 */
public class AppStoreRules {

    private static final String KEY_FUNCTION_USE = "key_as_funcuse_";
    private static final String KEY_FUNCTION_NUM = "key_as_funcnum_";

    private static final String[] PROVINCES = {"河北", "山西", "辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽",
            "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "海南", "四川", "贵州", "云南", "陕西", "甘肃",
            "青海", "台湾", "内蒙古", "广西", "西藏", "宁夏", "新疆", "香港", "澳门"};

    /**
     * 累加某类功能的使用量，如正常答题获得的学分
     */
    public static void addFunctionUse(String type, int num) {
        PrefsStore.increment(KEY_FUNCTION_USE + type, num);
    }

    public static void addFunctionUse(String type) {
        addFunctionUse(type, 1);
    }

    public static int getFunctionUse(String type) {
        return PrefsStore.getInt(KEY_FUNCTION_USE + type, 0);
    }

    /**
     * 累加某个游戏的过关次数
     *
     * @param key   游戏名 GameType.getName()
     * @param value 游戏标题
     */
    public static void addFuncUseNum(String key, String value, int num) {
        PrefsStore.increment(KEY_FUNCTION_NUM + key, num);
    }

    public static int getFuncUseNum(String key) {
        return PrefsStore.getInt(KEY_FUNCTION_NUM + key, 0);
    }

    /**
     * 省名（不是城市名）：广东、广东省、广西壮族自治区等；直辖市算城市
     */
    public static boolean isProvinceName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (String province : PROVINCES) {
            if (name.equals(province) || (name.startsWith(province)
                    && (name.endsWith("省") || name.endsWith("自治区") || name.endsWith("特别行政区")))) {
                return true;
            }
        }
        return false;
    }
}
