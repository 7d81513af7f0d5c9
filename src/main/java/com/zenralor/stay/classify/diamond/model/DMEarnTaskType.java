package com.zenralor.stay.classify.diamond.model;

/**
 * 钻石任务类型，taskOid 与服务器下发的任务 oid 一致
 */
public enum DMEarnTaskType {
    taskCode("taskCode"),//填写邀请码
    taskInvite("taskInvite"),//邀请好友
    taskVideo("taskVideo"),//看视频
    taskBigidiom("taskBigidiom"),
    taskIdiomJieLong("taskIdiomJieLong"),
    taskImgidiom("taskImgidiom"),
    taskIdiomclear("taskIdiomclear"),
    AppIidomccc("AppIidomccc"),//下载体验app
    AppIidomBig("AppIidomBig"),
    AppQwsx("AppQwsx"),
    AppSeyyqm("AppSeyyqm"),
    AppPoemccc("AppPoemccc");

    private static final String APP_PREFIX = "App";

    private String taskOid;

    DMEarnTaskType(String taskOid) {
        this.taskOid = taskOid;
    }

    public String getTaskOid() {
        return taskOid;
    }

    /**
     * 本版本支持的任务才显示
     */
    public boolean isOpenInThisVersion() {
        return true;
    }

    public static DMEarnTaskType getTaskType(String taskOid) {
        for (DMEarnTaskType type : values()) {
            if (type.taskOid.equals(taskOid)) {
                return type;
            }
        }
        return null;
    }

    public static boolean isOpenInThisVersion(String taskOid) {
        DMEarnTaskType type = getTaskType(taskOid);
        return type != null && type.isOpenInThisVersion();
    }

    public static boolean isTaskAboutApp(String taskOid) {
        return taskOid != null && taskOid.startsWith(APP_PREFIX) && getTaskType(taskOid) != null;
    }

    public static boolean isTaskCode(String taskOid) {
        return taskCode.taskOid.equals(taskOid);
    }

    public static boolean isTaskInvite(String taskOid) {
        return taskInvite.taskOid.equals(taskOid);
    }

    public static boolean isTaskVideoAd(String taskOid) {
        return taskVideo.taskOid.equals(taskOid);
    }

    /**
     * 过关和体验app任务领取时可看视频加倍
     */
    public static boolean isVideoAdAwardFanBei(DMEarnTaskType taskType) {
        return taskType != null && taskType != taskCode && taskType != taskInvite && taskType != taskVideo;
    }
}
