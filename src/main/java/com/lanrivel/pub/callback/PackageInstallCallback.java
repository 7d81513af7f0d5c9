package com.lanrivel.pub.callback;

/**
 * 安装/启动应用的结果。AppInfoUtil 调 onInstallSuccess，默认转给 onInstalled。
 */
public interface PackageInstallCallback {

    default void onInstallSuccess(Object extra, String packageName) {
        onInstalled(extra, packageName);
    }

    default void onInstalled(Object extra, String packageName) {
    }

    void onInstallFailed(Object extra, boolean canceled, String packageName, String desc);
}
