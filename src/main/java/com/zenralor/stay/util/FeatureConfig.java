package com.zenralor.stay.util;

import com.zenralor.stay.util.appstore.AppStoreUtil;

/**
 * 游戏内功能开关
 */
public class FeatureConfig {

    /** 看视频求助 */
    public static boolean isHelpOpen() {
        return AppStoreUtil.isHelpEnabled();
    }

    /** VIP价格提示，与 GoldRules 的VIP提示同一开关 */
    public static boolean isVipOpen() {
        return TimeUtil.isDisabled();
    }
}
