/*
 * Builds consent flows for Android runtime permissions. Each public request method shows an
 * AlertDialogs rationale dialog. On confirm it opens a SyncTipsDialog tip and passes a b callback
 * to h or to PermissionChecker.requestPermission; both overrides of that callback dismiss the tip
 * before reporting. Repeat prompts are limited by the static flags locationRequested and
 * storageRequested, which last for the process, and by epoch-millisecond timestamps in PrefsStore
 * that enforce a 48-hour gap. Callers that need the outcome supply a PermissionListener or
 * PermissionCallback.
 */
package com.zenralor.stay.util.appstore;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;

import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.device.PermissionChecker;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.hjq.permissions.b;
import com.hjq.permissions.h;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.control.dialog.SyncTipsDialog;
import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.util.TimeUtil;

import java.util.List;

public class PermissionUtils {

  /**
   * Set once the location flow has run in this process, even if it returns early; only
   * forceRequest gets past it afterwards.
   */
  public static boolean locationRequested;
  /**
   * Set before the storage flow checks anything, so each process attempts it at most once.
   */
  public static boolean storageRequested;
  public static boolean phoneRequested;
  /**
   * Epoch millis when the location rationale dialog was last shown; a missing value reads as 0,
   * which lets the prompt through.
   */
  public final static String KEY_LOCATION_SHOW_TIME = "key_preshow_loca_permis_time";
  public final static String KEY_LAST_SHOW_STORAGE_TIME = "key_last_showstorge_time";
  /**
   * 最后一次申请获取电话状态权限的时间
   */
  public final static String KEY_PHONE_PERMISSION_LOCAL_TIME = "key_prephone_permis_localtime";
  /**
   * Read by requestStoragePermission as an extra gate alongside the storage timestamp; a missing
   * value reads as 0, which passes.
   */
  public final static String KEY_PHONE_PERMISSION_SERVER_TIME = "key_prephone_permis_servertime";

  /**
   * 最后一次申请SD卡访问权限的时间
   */
  public final static String KEY_REQUESTED_STORAGE_PERM_TIME = "key_requested_storage_perm_time";
  public static final String DENIED_TIP = "您拒绝了权限申请，抱歉因权限限制程序无法实现此功能";
  //永久拒绝存储权限 提示设置添加存储权限
  public static final String PERMANENTLY_DENIED_TIP = "您拒绝了永久权限申请，抱歉因权限限制程序无法实现此功能，点击'查看授权'为您跳转到系统设置页面手动授权";
  /**
   * Prefixed to the debug log lines written here.
   */
  private static final String LOG_TAG = "f";

  /**
   * 申请电话状态权限
   *
   * @param activity
   * @param title    弹窗说明文案
   * @param msg      申请时展示的提示框文案
   */
  @TargetApi(Build.VERSION_CODES.M)
  public static void requestPhoneStatePermission(final Activity activity, String title, final String msg) {
    // Below API 23 nothing is shown. No flag or timestamp is checked, so every call shows the
    // dialog. The caller's title goes in as the first constructor argument, while params.title is
    // then overwritten with a fixed heading.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(title, false, false, true, true, new DialogCallback() {
      @Override
      public void onConfirm(Dialog2 dialog) {
        final Dialog dialog2 = SyncTipsDialog.create(activity, msg, null);
        // The tip dialog stays up until either override of the b callback dismisses it; both
        // overrides only show a toast, and nothing is reported to the caller.
        h.a(activity).a(
                Manifest.permission.READ_PHONE_STATE).a(new b() {

          @Override
          public void a(List<String> permissions, boolean all) {
            dialog2.dismiss();
            showToast(activity, "申请成功");
          }

          @Override
          public void b(List<String> permissions, boolean never) {
            dialog2.dismiss();
            showToast(activity, "您拒绝了电话权限，账号可能会导致账号初始化异常");
          }
        });
      }

      @Override
      public void onCancel(Dialog2 dialog) {
        //do nothing
      }
    });

    params.title = "申请电话权限";
    params.submitText = "同意";
    params.gravity = Gravity.LEFT;
    params.messageSize = 13;
    // Multiplying before dividing keeps integer precision: a width of 1080 px gives 1080*98/100 =
    // 1058, and a height of 2340 px gives 1170.
    params.reserved = ScreenUtil.getScreenWidth(MyApplication.getContext()) * 98 / 100;
    params.height = ScreenUtil.getScreenHeight(MyApplication.getContext()) * 50 / 100;
    AlertDialogs.show(activity, params);
  }

  /**
   * Passes a series of gates before showing the storage rationale dialog: API level, the
   * once-per-process flag, the existing permission, then two 48-hour timestamp checks. Results are
   * only shown to the user; no listener is involved.
   */
  @TargetApi(Build.VERSION_CODES.M)
  public static void requestStoragePermission(final Activity activity) {

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    /*本次运行只尝试申请一次*/
    if (storageRequested) {
      return;
    }
    // The flag is set before the permission check, so a process that already holds the permission
    // also counts as having tried.
    storageRequested = true;

    /*已有权限，申请成功，不报告*/
    if (PermissionChecker.hasPermission(activity)) {
      return;
    }
    long lastReqPhonePermTime = PrefsStore.getLong(KEY_PHONE_PERMISSION_SERVER_TIME, 0l);
    long lastReqStoragePermTime = PrefsStore.getLong(KEY_LAST_SHOW_STORAGE_TIME, 0l);

    /*判断上次申请时间是否是在48h前,如果不是 就不再申请了*/
    long temp = System.currentTimeMillis();
    // Elapsed minutes, truncated; 2880 minutes is 48 hours. Example: a value stored 30 hours ago
    // gives 1800, so the method returns. A value of 0 or less always passes.
    int timeLine = (int) ((temp - lastReqPhonePermTime) / 1000 / 60);
    int timeLine2 = (int) ((temp - lastReqStoragePermTime) / 1000 / 60);
    // Both timestamps must pass; either one still inside its 48-hour window stops the dialog.
    if (!(lastReqPhonePermTime <= 0 || timeLine >= 2880)) {
      return;
    }
    if (!(lastReqStoragePermTime <= 0 || timeLine2 >= 2880)) {
      return;
    }

    AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(
            "申请访问存储空间(图片文件)权限，\n   目的：缓存软件加载的图片信息，数据信息，避免重复加载减少网络请求，\n   方式：同意权限后通过系统提供的接口访问；\n   范围：系统允许的存储空间；\n请点击确认后再允许和打开访问申请"
            , false, false, true, true, new DialogCallback() {
      @Override
      public void onConfirm(Dialog2 dialog) {
        final Dialog dialog1 = SyncTipsDialog.create(activity, "申请访问设备存储空间、图片文件权限，\n目的：缓存软件加载的图片信息，数据信息，避免重复加载减少网络请求，\n方式、范围、更多隐私详情可在关于我们页面查看隐私协议", null);

        PermissionChecker.requestPermission(activity, new b() {
          @Override
          public void a(List<String> permissions, boolean all) {
            showToast(activity, "申请成功");
            dialog1.dismiss();
          }

          @Override
          public void b(List<String> permissions, boolean never) {
            dialog1.dismiss();
            // A refusal goes through showDeniedDialog, which chooses between a settings dialog and
            // a toast depending on never and the permission list.
            showDeniedDialog(activity, never, permissions, "权限申请被拒绝，程序访问缓存空间，可能会引起部分功能使用异常", "权限申请被永久拒绝，无法弹出权限同意弹框，请在手机设置里手动允许权限，点击'查看授权'为您跳转到系统设置页面");
          }
        });

      }

      @Override
      public void onCancel(Dialog2 dialog) {
        //do nothing
      }
    });
    params.title = "申请存储权限";
    params.submitText = "同意";
    params.gravity = Gravity.LEFT;
    params.reserved = ScreenUtil.getScreenWidth(MyApplication.getContext()) * 90 / 100;
    params.height = ScreenUtil.getScreenHeight(MyApplication.getContext()) * 55 / 100;

    // The timestamp is written as soon as the dialog is shown, whether or not the user confirms.
    // Cancelling therefore also starts a new 48-hour wait.
    AlertDialogs.show(activity, params);

    /*记录一下申请时间，如果再次来到页面 如果相同权限申请则距离此次的相同权限申请必须是已经过了48h以上*/
    PrefsStore.putLong(activity, KEY_LAST_SHOW_STORAGE_TIME, System.currentTimeMillis());
  }

  /**
   * 申请定位权限
   *
   * @param activity
   * @param forceRequest
   */
  @TargetApi(Build.VERSION_CODES.M)
  public static void requestLocationPermission(final Activity activity, boolean forceRequest) {

    // forceRequest skips the once-per-process flag, the AppStoreUtil feature check and the time
    // gap. It does not skip the return when both location permissions are already held.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      Logger.debug(LOG_TAG + " 权限：系统版本低于23，不用授权 ");
      return;
    }

    if (locationRequested && !forceRequest) {
      return;
    }
    locationRequested = true;
    // locationRequested is already true here, so a disabled feature still uses up this process's
    // single attempt.
    if (!AppStoreUtil.isFeatureEnabled() && !forceRequest) {
      return;
    }

    /*检查是否有位置权限*/
    boolean hasCourse = PermissionChecker.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    // Both coarse and fine are required; holding only one still leads to a prompt asking for both.
    boolean hasFine = PermissionChecker.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);

    long lastShowLocaPermTime = PrefsStore.getLong(activity, KEY_LOCATION_SHOW_TIME, Long.class, 0l);
    long timeMillis = System.currentTimeMillis();
    // Elapsed whole hours, truncated: 47 hours 59 minutes gives 47, which is under 48 and blocks
    // the prompt unless forceRequest is set.
    int timeDiff = (int) ((timeMillis - lastShowLocaPermTime) / 1000 / 60 / 60);


    Logger.debug(LOG_TAG + " reqLocationPer " + " hasCourseLoc=" + hasCourse + " hasFineLoc=" + hasFine + "  lastShowTime=" + lastShowLocaPermTime + "  时差=" + timeDiff);

    /*如果有权限*/
    if (hasCourse && hasFine) {
      return;
    }

    if (!(lastShowLocaPermTime <= 0 || timeDiff >= 48) && !forceRequest) {
      Logger.debug(LOG_TAG + " reqLocationPer：时间不够 " + timeDiff);
      return;
    }

    /*申请权限*/
    AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams("申请定位权限，目的：给您分配最佳服务器访问，达到最佳数据加载体验；\n方式：系统定位接口；\n范围：系统给的定位；\n请问您同意开启吗？", false, false, new DialogCallback() {
      @Override
      public void onConfirm(Dialog2 dialog) {
        final Dialog syncDialog = SyncTipsDialog.create(activity, "申请定位权限，目的：给您分配最佳服务器访问，达到最佳数据加载体验；\n方式、范围、更多隐私详情可在关于我们页面查看隐私协议", null);

        h.a(activity).a(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).a(new b() {
          @Override
          public void a(List<String> permissions, boolean all) {
            syncDialog.dismiss();
            showToast(activity, "申请成功");
          }

          @Override
          public void b(List<String> permissions, boolean never) {
            syncDialog.dismiss();
            showToast(activity, "您拒绝了定位权限，我们无法为您分配最佳服务器，可能会影响数据加载");
          }
        });
      }

      @Override
      public void onCancel(Dialog2 dialog) {
        //do nothing
      }
    });
    params.title = "申请定位权限";
    params.submitText = "同意";
    // As with storage, the timestamp is saved when the dialog opens, not when the user answers.
    AlertDialogs.show(activity, params);

    /*标记已经申请过了*/
    PrefsStore.putLong(activity, KEY_LOCATION_SHOW_TIME, timeMillis);

  }

  public static void showToast(Context context, String desc) {
    ToastUtil.showToast(context, desc);
  }

  public static void showTip(Context context, String desc) {
    ToastUtil.showTip(context, desc);
  }

  /**
   * 展示申请失败的dialog提示框
   *
   * @param activity          上下文
   * @param never             true 是永久拒绝， false 是拒绝
   * @param permissions       申请的权限是什么
   * @param deniedTip
   * @param permanentDeniedTip
   */
  public static void showDeniedDialog(final Activity activity, final boolean never, final List<String> permissions, final String deniedTip, final String permanentDeniedTip) {
    // The settings dialog is used only when never is true and the list has entries; never with a
    // null or empty list falls back to the deniedTip toast. Its confirm button hands the activity
    // and the same permission list to h.a.
    if (never && !CollectionUtils.isEmpty(permissions)) {
      // 申请权限被永久拒绝，要跳转到设置页面，手动同意
      AlertDialogs.AlertDialogParams alertDialogParams = new AlertDialogs.AlertDialogParams(permanentDeniedTip, true, true, new DialogCallback() {
        @Override
        public void onConfirm(final Dialog2 dialog) {
          h.a(activity, permissions);
        }

        @Override
        public void onCancel(final Dialog2 dialog) {
          // do nothing
        }
      });

      alertDialogParams.submitText = "查看授权";
      AlertDialogs.show(activity, alertDialogParams);
    } else {
      showToast(activity, deniedTip );
    }
  }


  /**
   * The four storage entry points below differ only in the dialog and tip text they build before
   * calling requestStorageAccess.
   */
  public static void requestSaveImagePermission(final Activity activity, final PermissionListener listener) {
    String title = "软件需要读取存储空间权限，\n目的：您正在使用保存图片功能，需要拥有该权限才能将图片保存到存储空间；\n方式：在您同意权限后，调用系统存储接口存入到您手机存储空间；\n范围：访问手机存储空间；";
    String detail = "软件需要读取存储空间权限，\n目的：您正在使用保存图片功能，需要拥有该权限才能将图片保存到存储空间；\n方式、范围及其他详情可在关于我们页面隐私协议里面查看。";
    requestStorageAccess(activity, title, detail, listener);
  }


  /**
   * @param activity 调用者
   * @param itemName 正在使用的功能名称
   * @param listener
   */
  public static void requestImagePermission(final Activity activity, String itemName, final PermissionListener listener) {
    // itemName is concatenated directly into both texts; a null itemName shows up as "null".
    String title = "正在使用的" + itemName + "功能需要申请访问图片存储空间权限，，\n目的：拥有该权限后才能访问手机图片文件；\n方式：访问系统图片列表，将图片展示给您供您选择；范围：手机存储空间里面的图片；";
    String detail = "正在使用的" + itemName + "功能需要申请访问图片存储空间权限，，\n目的：拥有该权限后才能访问手机图片文件；\n方式：访问系统图片列表接口，将图片展示给您供您选择；范围：手机存储空间里面的图片；";
    requestStorageAccess(activity, title, detail, listener);
  }

  /**
   * @param activity 调用者
   * @param itemName 正在使用的功能名称
   * @param listener
   */
  public static void requestSavePermission(final Activity activity, String itemName, final PermissionListener listener) {
    String title = "软件需要读取存储空间权限，\n目的：您正在使用" + itemName + "，需要拥有该权限才能保存到存储空间；\n方式：调用系统存储空间访问接口；范围：访问手机存储空间；";
    String detail = "软件需要读取存储空间权限，\n目的：您正在使用" + itemName + "，需要拥有该权限才能保存到存储空间；\n方式：调用系统存储空间访问接口；范围：访问手机存储空间；";
    requestStorageAccess(activity, title, detail, listener);
  }

  /**
   * @param activity
   * @param reason   申请目的
   * @param listener
   */
  public static void requestStorageForPurpose(final Activity activity, final String reason, final PermissionListener listener) {
    String title = "软件需要读取存储空间权限，\n目的：" + reason + "；\n方式：调用系统存储空间访问接口；范围：访问手机存储空间；";
    String detail = "软件需要读取存储空间权限，\n目的：" + reason + "；\n方式：调用系统存储空间访问接口；范围：访问手机存储空间；";
    requestStorageAccess(activity, title, detail, listener);
  }

  /**
   * 流程：
   * 1.申请dialog
   * 2.告知申请的权限小框
   * 3.权限申请界面
   *
   *
   * @param activity    调用者
   * @param dialogDesc  dialog弹窗申请权限理由时弹窗文案
   * @param toastDesc   申请系统权限时展示的提示框文案
   * @param listener
   */
  public static void requestStorageAccess(final Activity activity, final String dialogDesc, final String toastDesc, final PermissionListener listener) {
    /*已有权限，直接返回*/
    if (PermissionChecker.hasPermission(activity)) {
      // If the permission is already held, the listener gets onGranted with a null list and all
      // set to true, and no dialog appears. Listeners must therefore handle a null list.
      listener.onGranted(null, true);
      return;
    }

    /*申请权限*/
    AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(dialogDesc, true, true, new DialogCallback() {
      @Override
      public void onConfirm(Dialog2 dialog) {
        final Dialog syncDialog = SyncTipsDialog.create(activity, toastDesc, null);
        PermissionChecker.requestPermission(activity, new b() {
          @Override
          public void a(List<String> permissions, boolean all) {
            syncDialog.dismiss();
            // The request time is stored only on the first override, so a refusal leaves
            // KEY_REQUESTED_STORAGE_PERM_TIME unchanged.
            PrefsStore.putLong(KEY_REQUESTED_STORAGE_PERM_TIME, System.currentTimeMillis());
            listener.onGranted(permissions, all);
          }

          @Override
          public void b(List<String> permissions, boolean never) {
            syncDialog.dismiss();
            listener.onDenied(permissions, never);
          }
        });

      }

      @Override
      public void onCancel(Dialog2 dialog) {
        // Cancelling the rationale dialog is reported through the listener's onConfirm, passing
        // the rationale dialog itself.
        listener.onConfirm(dialog);
      }
    });
    params.gravity = Gravity.LEFT;
    params.messageSize=13;
    params.reserved = ScreenUtil.getScreenWidth(MyApplication.getContext()) * 90 / 100;
    params.height = ScreenUtil.getScreenHeight(MyApplication.getContext()) * 50 / 100;
    AlertDialogs.show(activity, params);
  }

  /**
   * Unlike the storage flow, this one handles refusal itself by calling showDeniedDialog after
   * notifying the callback. A cancel is reported as onDenied with a null list and never set to
   * false.
   */
  public static void requestRecordAudioPermission(final Activity activity, String type, final PermissionCallback callback) {
    if (PermissionChecker.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
      callback.onGranted();
      return;
    }

    String alertContent = "申请录音权限权限，\n   目的：实现" + type + "功能需要；\n   方式：点击‘确定’后会弹出系统的申请权限提示框，选择同意权限申请。\n   范围：在录音功能使用过程时设备周边可采集到的声音；\n点击取消放弃使用该功能。";
    String detail = "申请录音权限权限，\n目的：实现" + type + "功能需要；\n方式、范围、更多详情可在关于我们-隐私政策里面查看";
    final AlertDialogs.AlertDialogParams alertParam = new AlertDialogs.AlertDialogParams(alertContent, true, true, new DialogCallback() {
      @Override
      public void onConfirm(Dialog2 dialog) {
        final Dialog syncDialog = SyncTipsDialog.create(activity, detail, null);
        h.a(activity).a(
                Manifest.permission.RECORD_AUDIO).a(new b() {

          @Override
          public void a(List<String> permissions, boolean all) {
            syncDialog.dismiss();
            callback.onGranted();
          }

          @Override
          public void b(List<String> permissions, boolean never) {
            Logger.warn(" hasReadExternal= noPermission " + never);
            syncDialog.dismiss();
            // The callback runs first, so the denial dialog or toast appears after any UI the
            // callback opens.
            callback.onDenied(permissions, never);
            //申请失败，展示由于未同意的dialog
            PermissionUtils.showDeniedDialog(activity, never, permissions
                    , "录音权限未同意，" + type + "功能无法实现"
                    , "录音权限被永久拒绝授权，" + type + "功能无法实现，点击'查看授权'可跳转到系统设置页面手动授予");
          }
        });
      }

      @Override
      public void onCancel(Dialog2 dialog) {
        callback.onDenied(null, false);
        ToastUtil.showToast(activity, "您取消了权限申请，" + type + "功能无法实现");
      }
    });
    alertParam.gravity = Gravity.LEFT;
    alertParam.reserved = ScreenUtil.getScreenWidth(MyApplication.getContext()) * 90 / 100;
    alertParam.height = ScreenUtil.getScreenHeight(MyApplication.getContext()) * 55 / 100;
    AlertDialogs.show(activity, alertParam);

  }

  /**
   * Has no per-process flag; the 48-hour PrefsStore gap is the only throttle. If the permission is
   * already held, the method does nothing and writes no timestamp.
   */
  public static void requestNetworkStatePermission(Activity activity) {
    /*由于23以下默认都是允许联网访问了*/
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      Logger.debug(LOG_TAG + " 权限：系统版本低于23，不用授权 ");
      return;
    }

    // Nothing happens unless TimeUtil.isUsedForMinutes(10) returns true.
    if (!TimeUtil.isUsedForMinutes(10)) {
      return;
    }
    /*检查是否有网络状态权限*/
    String PERMISSION_KEY = Manifest.permission.ACCESS_NETWORK_STATE;
    boolean hasPermission = PermissionChecker.hasPermission(activity, PERMISSION_KEY);

    String NETWORK_STATE_PERM_KEY = "perm_access_network_state";
    // This key is local to the method and is stored in PrefsStore like the class-level keys; it
    // uses the same hour-based arithmetic as the location flow.
    long lastShowPermTime = PrefsStore.getLong(activity, NETWORK_STATE_PERM_KEY, Long.class, 0l);
    long timeMillis = System.currentTimeMillis();
    int timeDiff = (int) ((timeMillis - lastShowPermTime) / 1000 / 60 / 60);

    /*如果没有权限*/
    if (!hasPermission) {
      /*判断弹窗时间间距不够 直接return*/
      if (!(lastShowPermTime <= 0 || timeDiff >= 48)) {
        Logger.debug(LOG_TAG + " reqLocationPer：时间不够 " + timeDiff);
        return;
      }

      /*申请权限*/
      AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams("申请网络状态权限，\n目的：为了程序能判断网络状态，以便服务器数据能正常请求。\n方式：系统网络状态接口； 范围：网络状态；", false, false, new DialogCallback() {
        @Override
        public void onConfirm(Dialog2 dialog) {
          final Dialog syncDialog = SyncTipsDialog.create(activity, "申请网络状态权限，\n目的：为了程序能判断网络状态，以便服务器数据能正常请求。\n方式：系统网络状态接口； 范围：网络状态；", null);
          h.a(activity).a(PERMISSION_KEY).a(new b() {
            @Override
            public void a(List<String> permissions, boolean all) {
              syncDialog.dismiss();
              showToast(activity, "申请成功");
            }

            @Override
            public void b(List<String> permissions, boolean never) {
              syncDialog.dismiss();
              showToast(activity, "您取消了进行网络申请操作，程序可能因无法正常实现网络请求导致无法使用。");
            }
          });
        }

        @Override
        public void onCancel(Dialog2 dialog) {
          //do nothing
        }
      });
      params.title = "查看权限";
      params.submitText = "同意";
      params.gravity = Gravity.LEFT;
      params.reserved = ScreenUtil.getScreenWidth(MyApplication.getContext()) * 90 / 100;
      params.height = ScreenUtil.getScreenHeight(MyApplication.getContext()) * 55 / 100;
      // The timestamp is saved right after the dialog is shown, so another prompt can appear only
      // once 48 whole hours have passed.
      AlertDialogs.show(activity, params);

      /*标记已经申请过了，此后一段时间之内都不会申请了*/
      PrefsStore.putLong(activity, NETWORK_STATE_PERM_KEY, timeMillis);

    }

  }


  public interface PermissionCallback {
    void onGranted();

    void onDenied(List<String> permissions, boolean never);
  }

  /**
   * onGranted may receive a null list when the permission was already held, and onConfirm is the
   * method called when the rationale dialog is cancelled.
   */
  public interface PermissionListener {
    void onConfirm(Dialog2 dialog);

    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
  }
}
