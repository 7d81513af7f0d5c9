/*
 * String constants for the diamond feature: the default invitation code and the convert-type ids.
 * SUPPORTED_TYPES decides which convert entries DiamondManager keeps.
 */
package com.zenralor.stay.classify.diamond.config;

public class DiamondTypes {

    public static final String DEFAULT_INVITATION_CODE = "000000";

    public static final String TYPE_GOLD = "gold";//金币
    /**
     * Not listed in SUPPORTED_TYPES, so entries of this type are filtered out.
     */
    public static final String TYPE_CASH = "cash";//现金
    public static final String TYPE_CASH2 = "cash2";
    public static final String TYPE_VIP = "vip";//会员


    //可显示的兑换类型
    public static final String[] SUPPORTED_TYPES = new String[]{TYPE_GOLD, TYPE_CASH2, TYPE_VIP};
}
