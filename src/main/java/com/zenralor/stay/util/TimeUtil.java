package com.zenralor.stay.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.lanrivel.pub.app.AppState;
import com.lanrivel.pub.device.PermissionChecker;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.TimeFormatter;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.util.appstore.AppStoreUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 使用时长等通用工具
 */
public class TimeUtil {

  public static final String KEY_TODAY_USETIME_DATE = "spkey_today_usetime_date";
  public static final String KEY_TODAY_USETIME = "spkey_today_usetime";

  /**
   * 0 means not yet loaded. A positive stored value is cached for the process lifetime, and
   * setFirstUseTime does not update it.
   */
  public static long cachedFirstUseTime = 0L;

  /**
   * Posts the city and the minutes since first use. This happens only when no ad view is shown,
   * the build is one of the listed channels, and the date falls in a fixed window.
   */
  public static void reportUsage(Activity activity) {
    Calendar calendar = Calendar.getInstance();
    int day = calendar.get(Calendar.DAY_OF_YEAR);
    Logger.debug("uploadCity3*************" + day);
//    非广告状态下才上传
    if (!AdManager.isShowADView() &&
        (AppStoreUtil.isHuaweiChannel() ||
            AppStoreUtil.isXiaomiChannel() ||
            AppStoreUtil.isOppoChannel() ||
            AppStoreUtil.isVivoChannel() ||
            AppStoreUtil.isMeizuChannel() ||
            AppStoreUtil.isSamsungChannel() || AppStoreUtil.isTencentChannel())) {
      Calendar calendar2 = Calendar.getInstance();
      int year = calendar2.get(Calendar.YEAR);
      int month = calendar2.get(Calendar.MONTH); // 一月从0开始
      int dayOfMonth = calendar2.get(Calendar.DAY_OF_MONTH);
      // Year, month and day are tested separately, so the day limit applies within each allowed
      // month rather than as one cutoff.
      if (year == 2026 && month <= 7 && dayOfMonth <= 14) {
        long firstUseTime = getFirstUseTime();
        int minutes = (int) ((System.currentTimeMillis() - firstUseTime) / 1000 / 60);
        String city = AppConfigManager.getInstance().getLocation().city;
        // Message format: the city, a full-width semicolon, then the minutes.
        ServerUtil.postFeedBack(activity, AppState.getUserId(), city + "；" + minutes, null);
      }
    }
  }

  public static boolean isFeatureOn() {
    if (AppStoreUtil.isFeatureEnabled()) {
      return true;
    }

    return false;
  }

  public static boolean isDisabled() {
    return false;
  }

  /**
   * Minutes are truncated, so 119 seconds counts as 1.
   */
  public static boolean isMinutesElapsed(int minutes, long time) {
    int cost = (int) ((System.currentTimeMillis() - time) / 1000 / 60);
    if (cost >= minutes) {
      return true;
    }
    return false;
  }

// 是否已使用 minutes 分钟
  public static boolean isUsedForMinutes(int minutes) {
    long firstUseTime = getFirstUseTime();
    if (firstUseTime <= 0) {
      return false;
    }

    int cost = (int) ((System.currentTimeMillis() - firstUseTime) / 1000 / 60);
    if (cost >= minutes) {
      return true;
    }
    return false;
  }

  public static boolean isUsedForHours(int hours) {
    long firstUseTime = getFirstUseTime();
    if (firstUseTime <= 0) {
      return false;
    }

    // Hours are truncated, so 119 minutes counts as 1 hour.
    int cost = (int) ((System.currentTimeMillis() - firstUseTime) / 1000 / 60 / 60);
    if (cost >= hours) {
      return true;
    }
    return false;
  }

  /**
   * 用户首次使用的时间
   */
  public static void setFirstUseTime(long timestamp) {
    PrefsStore.put(MyApplication.getContext(), "key_firstuse_time", Long.valueOf(timestamp));
  }

  public static long getFirstUseTime() {
    if (cachedFirstUseTime > 0) {
      return cachedFirstUseTime;
    }
    cachedFirstUseTime = PrefsStore.get(MyApplication.getContext(), "key_firstuse_time", Long.class, 0L);
    if (cachedFirstUseTime > 0) {
      return cachedFirstUseTime;
    }
    // With nothing stored, the current time is returned and not cached, so elapsed time reads as
    // about zero.
    return System.currentTimeMillis();
  }

  public static long addTodayUseTime(int sec) {
    long dateTime = PrefsStore.getLong(KEY_TODAY_USETIME_DATE, 0L);
    long curTime = 0;
    // When the stored date is missing or not today, the total restarts at 0.
    if (dateTime > 0 && TimeFormatter.isToday(dateTime)) {
      curTime = PrefsStore.getLong(KEY_TODAY_USETIME, 0L);
      curTime = curTime + sec;
    }
    PrefsStore.put(MyApplication.getContext(), KEY_TODAY_USETIME, Long.valueOf(curTime));
    // The date is restamped on every call, so the total is tied to the day of the last add.
    PrefsStore.put(MyApplication.getContext(), KEY_TODAY_USETIME_DATE, Long.valueOf(System.currentTimeMillis()));
    return curTime;
  }

  public static long getTodayUseTime() {
    long dateTime = PrefsStore.getLong(KEY_TODAY_USETIME_DATE, 0L);
    long curTime = PrefsStore.getLong(KEY_TODAY_USETIME, 0L);
    if (dateTime > 0 && TimeFormatter.isToday(dateTime)) {
      return curTime;
    }
    return 0;
  }




  /**
   * Tries the app's external files dir first. On SDK 29 only that dir is used. Otherwise, if it is
   * empty and storage permission is granted, a package-named folder on external storage is used.
   * The internal files dir is the final fallback when the path is empty or does not exist.
   */
  public static String getStoragePath(Context context) {
    String sdPath = context.getExternalFilesDir(null) == null ? "" :
        context.getExternalFilesDir(null).getAbsolutePath();

    if (android.os.Build.VERSION.SDK_INT == 29) {
      File externalDir = context.getExternalFilesDir(null);
      sdPath = externalDir == null ? "" : externalDir.getAbsolutePath();
    } else {
      if (TextUtils.isEmpty(sdPath) && PermissionChecker.hasStoragePermission(context)) {
        sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName();
        File saveDir = new File(sdPath);
        boolean exist = !saveDir.exists();
        if (exist) {
          saveDir.mkdirs();
        }
      }
    }
    boolean exist = TextUtils.isEmpty(sdPath) || !new File(sdPath).exists();
    if (exist) {
      sdPath = context.getFilesDir().getAbsolutePath();
      Logger.info("getPathByCacheSdData notExist use getFilesDir");
    }
    return sdPath;
  }

  public static int getDrawableId(Context context, String id) {
    // getIdentifier returns 0 when no resource of that name exists.
    return context.getResources().getIdentifier(id, "drawable", context.getPackageName());
  }

  public static int getArrayId(Context context, String id) {
    return context.getResources().getIdentifier(id, "array", context.getPackageName());
  }

  /**
   * Examples: 9999 becomes "9999", 12345 becomes "1万" (truncated), 150000000 becomes "1.50亿", and
   * 200000000 becomes "2亿".
   */
  public static String formatNumber(long number) {
    String numberString = number + "";
    // 五位及以上显示为万
    if (number >= 10000 && number < 100000000) {
      numberString = number / 10000 + "万";
    } else if (number >= 100000000) {  // 亿
      float f = number / 100000000f;
      if (number % 100000000 != 0) {
        DecimalFormat df = new DecimalFormat("#.00");
        numberString = df.format(f) + "亿";
      } else {
        numberString = (number / 100000000) + "亿";
      }
    }
    Logger.info("numberAdapt numberString=" + numberString);
    return numberString;
  }

  /**
   * Takes seconds. Examples: 65 becomes "01:05", and 3725 becomes "1:02:05". The hours are not
   * padded.
   */
  public static String formatDuration(long duration) {
    if (duration <= 0) {
      return "00:00";
    }
    String timeStr = "";
    if (duration >= 60 * 60) {
      timeStr = duration / 3600 + "";
      int last = (int) (duration % 3600);
      int min = last / 60;
      int sec = last % 60;
      timeStr += ":" + ((min < 10) ? ("0" + min) : min) + ":" + ((sec < 10) ? ("0" + sec) : sec) + "";
    } else {
      int second = (int) duration;
      int min = second / 60;
      int sec = second % 60;
      timeStr += ((min < 10) ? ("0" + min) : min) + ":" + ((sec < 10) ? ("0" + sec) : sec) + "";
    }
    return timeStr;
  }

  public static boolean isTimeOut(long timestamp, int maxDelayHour) {
    int timeHours = 0;
    boolean timeOut = false;

    long timeInMillis = System.currentTimeMillis();

    Date date = new Date(timestamp);
    Date now = new Date(timeInMillis);
    long timeNow = now.getTime();
    long timeLast = date.getTime();
    // Hours are truncated and the test is strict. With a limit of 5, 5 h 59 min is not timed out.
    // A future timestamp gives a negative count, so it is never timed out.
    timeHours = (int) ((timeNow - timeLast) / 1000 / 60 / 60);
    if (timeHours > maxDelayHour) {
      timeOut = true;
    }

    Logger.info("MyUtil isTimeOut timeHours=" + timeHours + " maxDelayHours=" + maxDelayHour +
        " timeNow=" + timeNow + " timeLast=" + timeLast);
    return timeOut;
  }

  public static boolean isEmpty(List items) {
    // A null list counts as empty.
    if (items == null || items.size() <= 0) {
      return true;
    }
    return false;
  }

  //  读取bitmap
  public static Bitmap loadAssetBitmap(Context context, String filePath) {
    InputStream inputStream = null;
    try {
      inputStream = context.getAssets().open(filePath);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (inputStream == null) {
      Logger.debug("getAssetImg inputStream == null filePath=" + filePath);
      // Returns null when the asset cannot be opened.
      return null;
    }
    Bitmap bitmap = null;
    BitmapFactory.Options options = new BitmapFactory.Options();

    options.inJustDecodeBounds = true;
    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
    options.inJustDecodeBounds = false;
    try {
      // The bounds pass consumed the stream, and reset rewinds it so the second decode starts from
      // the beginning.
      inputStream.reset();
    } catch (IOException e) {
      e.printStackTrace();
    }
    bitmap = BitmapFactory.decodeStream(inputStream, null, options);

    Logger.debug("getAssetImg bitmap=" + (bitmap == null ? "null" : bitmap.getWidth()));
    return bitmap;
  }

}
