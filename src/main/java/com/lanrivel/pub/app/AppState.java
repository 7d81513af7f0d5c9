package com.lanrivel.pub.app;

import android.app.Application;

import com.lanrivel.pub.device.PhoneInfo;

/**
 * 公共库的运行状态：应用实例（EvoInitializer.initCore 设置）、渠道（EvoInitializer.start 设置）和开关。
 */
public class AppState {

    private static final AppState instance = new AppState();

    public static Application application;

    public static String channel = "";

    /** 允许读取 IMEI、MAC 等设备信息 */
    public boolean deviceInfoEnabled;

    public boolean privacyAgreed;

    public static AppState getInstance() {
        return instance;
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * 用户标识，即本机设备 id
     */
    public static String getUserId() {
        return PhoneInfo.getDeviceId3(application);
    }
}
