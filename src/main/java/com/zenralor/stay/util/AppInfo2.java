package com.zenralor.stay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

public class AppInfo2 {
  private static String cachedKey;
  private static String versionName;


  /**
   * Cached after the first successful lookup. A failure is swallowed and returns null, and the
   * lookup is tried again on the next call.
   */
  public static String getVersionName(Context context) {
    if (TextUtils.isEmpty(versionName)) {
      try {
        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        if (pi != null) {
          versionName = pi.versionName;
        }
      } catch (Exception e) {
      }
    }
    return versionName;
  }

  public static final String ACTION_GET_USER_INFO = "get_user_info";
  public static final String ACTION_APP_INFO = "get_app_info";
  public static final String ACTION_UPDATE_USER = "update_user";
  public static final String ACTION_SHARE_APP = "share_app";
  public static final String ACTION_INSERT_USER = "insert_user";
  public static final String TYPE_ZOO = "ZOO";
  // 好友
  public static final String TYPE_FRIEND = "FRIEND";
  // 排行榜
  public static final String ACTION_RANK_LIST = "rank_list";
  public static String PLATFORM = "android";

  public static final String ACTION_INSTALL_APP = "install_app";

  private static String brand;

  public static String getBrand() {
    // Read from Build.BRAND once and then reused.
    if (TextUtils.isEmpty(brand)) {
      brand = Build.BRAND;
    }
    return brand;
  }
}
