package com.zenralor.stay.model.response.appconfig;

/**
 * 更新信息
 */
public class AppUpdate {
    //是否强制更新
    private boolean force;

    public boolean isForce() {
        return force;
    }

    @Override
    public String toString() {
        return "AppUpdate{force=" + force + '}';
    }
}
