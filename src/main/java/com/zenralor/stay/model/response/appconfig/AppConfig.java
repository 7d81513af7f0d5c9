/*
 * Public mutable fields hold app-wide settings that callers read and write directly, with no
 * accessors. Fields with initializers keep those values until something assigns them. Booleans
 * default to false, other ints to 0 and strings to null. toString prints only some of the fields.
 */
package com.zenralor.stay.model.response.appconfig;

/**
 * 额外属性字段
 *
 */
public class AppConfig {

    //1启动时
    public int startReLoadHours;

    /**
     * Defaults to 1500, unlike most int fields here, which start at 0.
     */
    public int idiomJieLongCount = 1500;

    //是否显示更多游戏
    public boolean isShowMoreApp;

    //是否输出gamelog的日志
    public boolean isReleaseLog = false;

    //是否显示钻石banner
    public boolean isShowDiamond;

    //banner提示的内容
    public String diamondNotice;

    //获取游戏币信息
    public String goldConfig;

    //banner提示的内容
    public String bugGoldText;

    //是否上传签名字符串
    public boolean uploadSignStr;

    //是否显示对站按钮;1
    public boolean isShowDuiZhan;

    //穿山甲的视频广告配置(json字符串)
    public String videoAdConfig;

    //关于控制as使用配置: 控制as使用的阿拉丁密钥类型
    public int asUseDenSDKType = -1;

    //获取时间: 0-方式1; 1-方式2; 2-原来
    public int asNowDateType = -1;

    //阿拉丁配置---end

    //正式
    public String ourAppKey;
    //应用的appid
    public String xmAppId2;

    //home页面显示通告
    public String homeNotice;

    //添加的城市
    public String addStoreCity;
    //移除的城市
    public String removeStoreCity;

    public String kefuWeiXin;

    public String dzRoomPosConfig;

    //必须要更新的版本,多个以逗号分隔
    public String mustUpdVersions = "";

    //是否消息反弹错误消息
    public boolean isPostHttpError = false;

    /**
     * Prints eight fields, so settings such as mustUpdVersions, ourAppKey or homeNotice never
     * appear in this output.
     */
    @Override
    public String toString() {
        return "AppConfig{" +
                "startReLoadHours=" + startReLoadHours +
                ", isShowMoreApp=" + isShowMoreApp +
                ", bugGoldText='" + bugGoldText + '\'' +
                ", uploadSignStr=" + uploadSignStr +
                ", videoAdConfig='" + videoAdConfig + '\'' +
                ", idiomJieLongCount=" + idiomJieLongCount +
                ", addStoreCity='" + addStoreCity + '\'' +
                ", removeStoreCity='" + removeStoreCity + '\'' +
                '}';
    }
}
