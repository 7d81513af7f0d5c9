package com.zenralor.stay.util.app;

import com.lanrivel.pub.device.AppInfoUtil;
import com.lanrivel.pub.prefs.PrefsStore;
import com.lanrivel.pub.util.common.TimeFormatter;
import com.zenralor.stay.MyApplication;

/**
 * 推荐应用任务：是否已安装，今天是否已完成
 */
public class AppInstallChecker {

    private static final String KEY_TASK_DONE_TIME = "key_apptask_done_";

    public static boolean isAppInstalled(String packageName) {
        return AppInfoUtil.isAppInstalled(MyApplication.getContext(), packageName);
    }

    public static boolean isTaskDoneToday(String packageName) {
        long doneTime = PrefsStore.getLong(KEY_TASK_DONE_TIME + packageName, 0L);
        return doneTime > 0 && TimeFormatter.isToday(doneTime);
    }

    public static void markTaskDone(String packageName) {
        PrefsStore.putLong(KEY_TASK_DONE_TIME + packageName, System.currentTimeMillis());
    }
}
