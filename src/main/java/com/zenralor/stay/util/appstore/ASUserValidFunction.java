package com.zenralor.stay.util.appstore;

/**
 * 记录为正常使用的功能类型，见 AppStoreRules.addFunctionUse
 */
public class ASUserValidFunction {

    /** 正常答题获得学分 */
    public static final String TYPE_USE_GOLD = "use_gold";

    /** 领取钻石 */
    public static final String TYPE_USE_DIAMOND = "use_diamond";
}
