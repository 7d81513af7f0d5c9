package com.zenralor.stay.util.appstore;

import android.app.Activity;

import com.zenralor.stay.activity.parent.AppBaseActivity;

import java.util.ArrayList;

/**
 * 退出应用
 */
public class AppExitHelper {

    /**
     * 关闭所有打开中的页面
     */
    public static void exitAllActivities() {
        for (Activity activity : new ArrayList<>(AppBaseActivity.activityStack)) {
            activity.finish();
        }
    }

    /**
     * 关闭所有页面并结束进程
     */
    public static void exit() {
        exitAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
