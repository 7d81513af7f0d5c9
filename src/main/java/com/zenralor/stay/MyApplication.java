package com.zenralor.stay;

import android.app.Application;
import android.content.Context;

import com.zenralor.stay.control.config.AppSetup;

/**
 * 应用入口，保存全局实例供各处取 Context
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 公共库初始化（核心、存储），再设置分享平台和公共库参数
        AppSetup.init(this);
        AppSetup.initPlatforms();
    }
}
