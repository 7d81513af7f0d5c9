/*
 * Lists two show conditions, each tied to a lowercase string that getValue returns, e.g. SETTING
 * gives "setting".
 */
package com.zenralor.stay.modelocal.enums;

/**
 * 决定是否展示的枚举
 *
 */
public enum ShowType {

    /**
     * app是否存在
     */
    APPEXIST("appexist"),
    /**
     * 设置
     */
    SETTING("setting");

    private String value;

    ShowType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
