package com.zenralor.stay.model.gold;

/**
 * 任务APP
 */
public class AppModel {
    private String appName;
    private String packageName;
    private String iconUrl;
    private String shareUrl;
    //是否已领取安装奖励
    private boolean installed;
    private int installAward;
    private int shareFriendDayNum;
    private int maxShareFriendNum;
    private int shareZooDayNum;
    private int maxShareZooNum;
    //本机是否已安装（本地字段）
    public transient boolean isInstalledNative;

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isInstalled() {
        return installed;
    }

    public int getInstallAward() {
        return installAward;
    }

    public int getShareFriendDayNum() {
        return shareFriendDayNum;
    }

    public int getMaxShareFriendNum() {
        return maxShareFriendNum;
    }

    public int getShareZooDayNum() {
        return shareZooDayNum;
    }

    public int getMaxShareZooNum() {
        return maxShareZooNum;
    }

    /** 今天还可分享好友的次数 */
    public int shareFriendLeft() {
        return Math.max(0, maxShareFriendNum - shareFriendDayNum);
    }

    /** 今天还可分享空间的次数 */
    public int shareZoomLeft() {
        return Math.max(0, maxShareZooNum - shareZooDayNum);
    }
}
