package com.lanrivel.pub.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lanrivel.pub.callback.PackageInstallCallback;
import com.lanrivel.pub.config.AppConstants;
import com.lanrivel.pub.model.AppInfo;
import com.lanrivel.pub.util.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用信息、启动其它应用、打开应用市场。
 */
public class AppInfoUtil {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * 未安装时返回 -1
     */
    public static int getVersionCode(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        return getVersionCode(context, pkg) != -1;
    }

    public static List<AppInfo> getInstalledApps(Context context) {
        List<AppInfo> apps = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            apps.add(new AppInfo(info.packageName));
        }
        return apps;
    }

    /**
     * 启动已安装的应用，结果回调 callback
     */
    public static void launchApp(Activity activity, String pkg, String appName, PackageInstallCallback callback) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            callback.onInstallFailed(appName, false, pkg, "未安装" + appName);
            return;
        }
        try {
            activity.startActivity(intent);
            callback.onInstallSuccess(appName, pkg);
        } catch (Exception e) {
            callback.onInstallFailed(appName, true, pkg, "无法打开" + appName);
        }
    }

    public static void installPackage(Activity activity, String pkg, String appName, PackageInstallCallback callback) {
        launchApp(activity, pkg, appName, callback);
    }

    public static void openMarket(Activity activity, String pkg) {
        openMarket((Context) activity, pkg);
    }

    public static void openDownloadPage(Activity activity, String pkg) {
        openMarket(activity, pkg);
    }

    public static void openAppStore(Activity activity, String pkg) {
        openMarket(activity, pkg);
    }

    /**
     * 打开本应用在市场的详情页
     */
    public static void goToMarket(Context context) {
        openMarket(context, context.getPackageName());
    }

    /**
     * 应用市场详情页，没有市场时用 AppConstants.vivoStoreUrl 的网页
     */
    private static void openMarket(Context context, String pkg) {
        if (start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)))) return;
        if (TextUtils.isEmpty(AppConstants.vivoStoreUrl)
                || !start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.vivoStoreUrl)))) {
            ToastUtil.show(context, "未找到应用市场");
        }
    }

    public static void openQq(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE);
        if (intent == null || !start(activity, intent)) {
            ToastUtil.show(activity, "请先安装QQ");
        }
    }

    public static void joinQqGroup(Activity activity) {
        openQq(activity);
    }

    public static void openCustomerQq(Activity activity) {
        openQq(activity);
    }

    private static boolean start(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
