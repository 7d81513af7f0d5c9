package com.zenralor.stay.control.manager;

import com.zenralor.stay.model.response.appconfig.AppConfig;
import com.zenralor.stay.model.response.appconfig.AppConfigResponse;

/**
 * 保存启动接口返回的配置
 */
public class AppConfigManager {

    private static AppConfigManager instance;

    private AppConfigResponse configResponse;

    /** 服务器配置未到时使用的默认配置 */
    private final AppConfig defaultConfig = new AppConfig();

    private AppConfigManager() {
    }

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    public void setAppConfig(AppConfigResponse configResponse) {
        this.configResponse = configResponse;
    }

    /**
     * 启动结果，未请求成功时为null
     */
    public AppConfigResponse getAppConfig() {
        return configResponse;
    }

    public AppConfigResponse getConfigResult() {
        return getAppConfig();
    }

    /**
     * 定位信息（城市），未请求成功时城市为空
     */
    public AppConfigResponse getLocation() {
        return configResponse != null ? configResponse : new AppConfigResponse();
    }

    /**
     * 额外属性，未请求成功时返回默认值，不为null
     */
    public AppConfig getConfig() {
        if (configResponse == null || configResponse.getExtraProperty() == null) {
            return defaultConfig;
        }
        return configResponse.getExtraProperty();
    }
}
