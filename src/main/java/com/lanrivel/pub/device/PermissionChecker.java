package com.lanrivel.pub.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.hjq.permissions.b;
import com.hjq.permissions.h;

/**
 * 权限检查；不带权限名的指存储权限。
 */
public class PermissionChecker {

    public static boolean hasPermission(Activity activity, String permission) {
        return activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Activity activity) {
        return hasStoragePermission(activity);
    }

    public static boolean hasStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请存储权限
     */
    public static void requestPermission(Activity activity, b callback) {
        h.a(activity).a(Manifest.permission.WRITE_EXTERNAL_STORAGE).a(callback);
    }
}
