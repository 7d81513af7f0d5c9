package com.lanrivel.pub.model;

/**
 * 已安装的应用。
 */
public class AppInfo {

    private final String packageName;

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
