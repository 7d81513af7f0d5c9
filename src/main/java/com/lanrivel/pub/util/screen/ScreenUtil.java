package com.lanrivel.pub.util.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.lanrivel.pub.util.network.DeviceStateUtil;

/**
 * 屏幕尺寸与密度。
 */
public class ScreenUtil {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static void init(Context context) {
        metrics(context);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * 屏幕对角线英寸数
     */
    public static double getScreenInches(Context context) {
        DisplayMetrics dm = metrics(context);
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(w * w + h * h);
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPad(Context context) {
        return isTablet(context);
    }

    public static boolean isLargeScreen(Context context) {
        return isTablet(context);
    }

    /**
     * 宽高比大于 3:4（平板或横屏）
     */
    public static boolean isWideScreen(Activity activity) {
        DisplayMetrics dm = metrics(activity);
        return dm.widthPixels * 4 > dm.heightPixels * 3;
    }

    /**
     * 高宽比不到 16:9，按百分比排的布局放不下
     */
    public static boolean isScreenOverflow(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm.heightPixels * 9 < dm.widthPixels * 16;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static boolean isConnected(Context context) {
        return DeviceStateUtil.isNetworkConnected(context);
    }
}
