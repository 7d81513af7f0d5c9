/*
 * Initialises and starts the ad SDK once per process and hands out its TTAdManager. init builds a
 * TTAdConfig whose custom controller answers the SDK's device-data questions from
 * AppStoreUtil.canUseDeviceInfo and PrivacyUtil.isAgree. It calls TTAdSdk.init at most once, then
 * TTAdSdk.start unless an earlier start has succeeded. get throws until init has run.
 */
package com.zenralor.stay.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.device.PhoneInfo;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.R;
import com.zenralor.stay.control.dialog.PrivacyUtil;
import com.zenralor.stay.util.appstore.AppStoreUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 可以用一个单例来保存TTAdManager实例，在需要初始化sdk的时候调用
 */
public class TTAdManagerHolder {

  private static final String TAG="TTAdManagerHolder";
  /**
   * sInit is set as soon as TTAdSdk.init returns; sStart is set only by the asynchronous start
   * callback, so a failed start lets the next init retry start without initialising again.
   */
  private static boolean sInit;
  private static boolean sStart;


  /**
   * Throws a RuntimeException if init has not run yet.
   */
  public static TTAdManager get() {
    if (!sInit) {
      throw new RuntimeException("TTAdSdk is not init, please check.");
    }
    return TTAdSdk.getAdManager();
  }


  /**
   * Can be called repeatedly; later calls skip init and only retry start when it has not yet
   * succeeded.
   */
  public static void init(Context context){
    doInit(context);
  }

  private static void doInit(Context context) {
    if (!sInit) {
      TTAdSdk.init(context, buildConfig(context));
      sInit = true;
    }

    Logger.logDebug("TTAdManagerHolder doInit sInit= "+sInit+"  sStart="+sStart);

    // A second init call made before the first start's callback arrives still sees sStart false
    // and calls start again.
    if (sStart){
      return;
    }

    TTAdSdk.start(new TTAdSdk.Callback() {
      @Override
      public void success() {
        sStart = true;
        Logger.logDebug("TTAdManagerHolder TTAdSdk.start success: "+ TTAdSdk.isInitSuccess());
      }

      @Override
      public void fail(int code, String msg) {
        sStart = false;
        Logger.logDebug("TTAdManagerHolder TTAdSdk.start fail: "+" code = "+code+" msg = "+msg);
      }
    });

  }

  private static TTAdConfig buildConfig(Context context){
    TTAdConfig.Builder builder =  new TTAdConfig.Builder()
        .appId("YOUR_APP_ID")
        .appName(context.getString(R.string.app_name))
        .titleBarTheme(1)
        .allowShowNotify(false)
        .debug(false)
        .customController(getTTCustomController())
        .supportMultiProcess(false);

    // The direct-download network setting is applied only when AppStoreUtil reports direct
    // download for this context.
    if (AppStoreUtil.isDirectDownload(context)){
      builder.directDownloadNetworkType(4);
    }

    return builder.build();
  }


  /**
   * A new controller is made for each config build; every permission answer that reads
   * AppStoreUtil.canUseDeviceInfo is looked up again and logged on each SDK query.
   */
  private static TTCustomController getTTCustomController(){
    return new TTCustomController() {
      @Override
      public boolean isCanUseLocation() {
        boolean isCanUseLocation = AppStoreUtil.canUseDeviceInfo();
        Logger.log("TTCustomController isCanUseLocation="+isCanUseLocation);
        return isCanUseLocation;
      }


      @Override
      public boolean isCanUsePhoneState() {
        boolean isCanUsePhoneState = AppStoreUtil.canUseDeviceInfo();
        Logger.log("TTCustomController isCanUsePhoneState="+isCanUsePhoneState);
        return isCanUsePhoneState;
      }


      @Override
      public boolean isCanUseWifiState() {
        boolean isCanUseWifiState = AppStoreUtil.canUseDeviceInfo();
        Logger.log("TTCustomController isCanUseWifiState="+isCanUseWifiState);
        return isCanUseWifiState;
      }

      @Override
      public String getMacAddress() {
        // The device MAC is supplied only after the privacy agreement; before that the superclass
        // default is returned.
        return PrivacyUtil.isAgree()?PhoneInfo.getMacAddress(MyApplication.getContext()):super.getMacAddress();
      }

      @Override
      public boolean isCanUseWriteExternal() {
        return super.isCanUseWriteExternal();
      }

      @Override
      public String getDevOaid() {
        // No OAID is ever supplied to the SDK.
        return null;
      }

      @Override
      public boolean alist() {
        boolean alist = AppStoreUtil.canUseDeviceInfo();
        Logger.log("TTCustomController alist="+alist);
        return alist;
      }

      @Override
      public Map<String, Object> userPrivacyConfig() {
        // A fresh map holding one fixed entry is built on each call.
        Map<String, Object> map = new HashMap<>();
        map.put("mcod","θ");
        return map;
      }

      @Override
      public boolean isCanUseAndroidId() {
        boolean isCanUseAndroidId = AppStoreUtil.canUseDeviceInfo();
        Logger.log("TTCustomController isCanUseAndroidId="+isCanUseAndroidId);
        return isCanUseAndroidId;
      }

      @Override
      public MediationPrivacyConfig getMediationPrivacyConfig() {
        // Both overrides return the superclass values, so the mediation privacy settings stay at
        // their defaults.
        return new MediationPrivacyConfig() {
          @Override
          public boolean isLimitPersonalAds() {
            return super.isLimitPersonalAds();
          }

          @Override
          public boolean isProgrammaticRecommend() {
            return super.isProgrammaticRecommend();
          }
        };
      }

      @Override
      public boolean isCanUsePermissionRecordAudio() {
        return super.isCanUsePermissionRecordAudio();
      }

      @Override
      public String getAndroidId() {
        return super.getAndroidId();
      }
    };
  }

}
