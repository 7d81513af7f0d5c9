/*
 * Splash screen that holds back startup until privacy consent and an environment check pass, then
 * starts the ad SDKs and shows a splash ad before handing off to the home screen. The path is
 * onCreate, the privacy dialog if consent is missing, checkAndStartSplash and initAds, with a 7000
 * ms MSG_GO_MAIN message as the fallback. Lifecycle callbacks and SplashListener share the
 * splashDismissed flag, so the hand-off waits for two events, with different rules when the
 * advertiser is CSJ. startToMain runs at most once and cancels the fallback.
 */
package com.zenralor.stay.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.lanrivel.pub.EvoInitializer;
import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.device.PhoneInfo;
import com.lanrivel.pub.device.SignatureUtil;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.network.DeviceStateUtil;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.PresenterBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.ad.interfaces.SplashListener;
import com.zenralor.stay.ad.model.SupportAdvertiser;
import com.zenralor.stay.control.config.AppSetup;
import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.control.dialog.PrivacyPolicyDialogs;
import com.zenralor.stay.control.dialog.PrivacyUtil;
import com.zenralor.stay.control.dialog.RefuseDialog;
import com.zenralor.stay.model.response.appconfig.AppConfigResponse;
import com.zenralor.stay.presenter.LaunchPresenter;
import com.zenralor.stay.base.mvp.BaseActivityPresenter;
import com.zenralor.stay.presenter.view.LaunchView;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.util.appstore.AppExitHelper;
import com.zenralor.stay.util.appstore.AppStoreUtil;

public class LaunchActivity extends PresenterBaseActivity implements LaunchView {

    private static final int MSG_GO_MAIN = 101;
    private static final int SPLASH_TIMEOUT_MS = 7000;
    private static final int MSG_EXIT_APP = 199;
    private LaunchPresenter launchPresenter;
    @BindView(R.id.rl_ad)
    RelativeLayout adContainer;
    /**
     * Two-event gate: the first tryStartMain call only sets it to true, the second calls
     * finishSplash.
     */
    public boolean splashDismissed = false;
    /**
     * Name returned by showSplashView, or empty when no splash ad is shown; empty never matches
     * CSJ, so the lifecycle takes the non-CSJ path.
     */
    private String advertiserName;
    private boolean startedMain = false;
    private boolean splashShowing = false;

    @Override
    protected BaseActivityPresenter createPresenter() {
        // Reuses the existing presenter unless it is missing or its view is null, in which case a
        // new one is bound to this activity.
        return checkAdAndPermission();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_launch;
    }

    protected void onInitViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitViews();

        if (PrivacyUtil.isAgree()) {
            checkAndStartSplash();
        } else {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        // The time is written before the dialog shows, so it is recorded whether the user agrees
        // or not.
        PrefsStore.put(context, "key_preshow_privacydia_time", System.currentTimeMillis());
        PrivacyPolicyDialogs.createPrivacyDialog(context, new PrivacyPolicyDialogs.PrivacyCallback() {
            @Override
            public void onAgree() {
                checkAndStartSplash();
            }

            @Override
            public void onDisagree() {
                RefuseDialog.create(context);
            }
        });
    }

    private void checkAndStartSplash() {
        // On failure the check itself has already scheduled the exit, so ads and the 7000 ms
        // fallback are never set up.
        if (!checkEnvironment()) {
            return;
        }

        if (AppStoreUtil.shouldInitSdk()) {
            EvoInitializer.init(MyApplication.getAppContext(), AppSetup.umengAppKey);
        }
        // Ads start first; the MSG_GO_MAIN posted next makes goMain the fallback after 7000 ms
        // unless startToMain removes it first.
        initAds();

        //超时后跳转首页
        mainHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, SPLASH_TIMEOUT_MS);
    }

    protected LaunchPresenter checkAdAndPermission() {
        if (launchPresenter == null || launchPresenter.view == null) {
            launchPresenter = new LaunchPresenter(this);
        }
        return launchPresenter;
    }

    /**
     * 闪屏页跳转到主页面
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // MSG_GO_MAIN is the splash timeout; MSG_EXIT_APP is posted 3000 ms after a failed
            // environment check.
            switch (msg.what) {
                case MSG_GO_MAIN: {
                    //跳转至首页
                    ((LaunchPresenter) getPresenter()).goMain();
                }
                break;
                case MSG_EXIT_APP: {
                    //退出
                    exitAfterDelay();
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // For ads other than CSJ, leaving the screen resets the gate, so the next onResume only
        // arms it again instead of moving on.
        if(!SupportAdvertiser.CSJ.name().equals(advertiserName)){
            splashDismissed = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // For CSJ the gate opens only when the screen is fully hidden, so the CSJ call in onResume
        // moves on after a return from the ad.
        if(SupportAdvertiser.CSJ.name().equals(advertiserName)){
            splashDismissed = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        a.a.c.a(context, getResources().getColor(R.color.color_titlebg));
        // Non-CSJ trace: the first onResume finds the flag false and only sets it true; the later
        // onAdDismissed then finds it true and calls finishSplash.
        if(SupportAdvertiser.CSJ.name().equals(advertiserName)){
            tryStartMain();
        }else {
            if (splashDismissed) {
                tryStartMain();
            }
            splashDismissed = true;
        }

    }

    protected void initAds(){
        AdManager.getInstance().init(activity);
        VideoAdManager.getInstance().init();
        ((LaunchPresenter) getPresenter()).requestAppConfig(context);
        // A splash ad is tried only with a network and when ads are allowed; otherwise, or when no
        // advertiser name comes back, startup goes on to the main screen at once.
        if (DeviceStateUtil.isNetworkAvailable(this) && AdManager.isShowADView()) {
            advertiserName = AdManager.getInstance().showSplashView(context, adContainer, splashListener);
            if (TextUtils.isEmpty(advertiserName)) {
                goToMainOnError();
            }
        }else{
            advertiserName = "";
            goToMainOnError();
        }
    }

    private SplashListener splashListener = new SplashListener() {
        @Override
        public void onAdDismissed(String advertiserName) {
            Logger.debug(logTag,"SplashListener onAdDismissed advertiserName="+advertiserName);
            // Passes through the same two-event gate as onResume, so a dismiss before the first
            // resume only arms it.
            tryStartMain();
        }

        @Override
        public void onAdShow(String advertiserName) {
            Logger.debug(logTag,"SplashListener onAdShow advertiserName="+advertiserName);
        }

        @Override
        public void onAdClicked(String advertiserName) {
            Logger.debug(logTag,"SplashListener onAdClicked advertiserName="+advertiserName);
        }

        @Override
        public void onTimeout(String advertiserName) {
            // Timeout and load errors skip the gate and call finishSplash directly.
            Logger.debug(logTag,"SplashListener onTimeout advertiserName="+advertiserName);
            ((LaunchPresenter) getPresenter()).finishSplash(104);
        }

        @Override
        public void onError(String advertiserName, int statusCode, String message) {
            Logger.info(logTag,"RewardVideoListener onAdLoadFailed advertiserName="+advertiserName+", code="+statusCode+", message="+message);
            ((LaunchPresenter) getPresenter()).finishSplash(104);
        }
    };

    private void goToMainOnError(){
        ((LaunchPresenter) getPresenter()).finishSplash(104);
    }

    private void tryStartMain(){
        // A first call only arms the flag; a second call, from either a lifecycle callback or the
        // listener, calls finishSplash with 104.
        if (splashDismissed) {
            ((LaunchPresenter) getPresenter()).finishSplash(104);
        } else {
            splashDismissed = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppConfigResponse appConfigResponse = ((LaunchPresenter) getPresenter()).getAppConfig();
            // Back is swallowed unless the app config carries forced update info; in that case the
            // app exits and false is returned.
            if (appConfigResponse == null || appConfigResponse.getUpdateInfo() == null || !appConfigResponse.getUpdateInfo().isForce()) {
                return true;
            } else {
                exitApp();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出APP操作
     */
    public void exitApp() {
        finish();
        AppExitHelper.exitAllActivities();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void startToMain() {
        Logger.info("LaunchActivity startToMain");
        // Several paths can reach here, such as the listener, onResume and the timeout, so the
        // flag makes only the first one open HomeActivity.
        if (startedMain) return;
        startedMain = true;
        openActivity(HomeActivity.class);
        finish();
        // Removing the pending timeout stops goMain from firing again after the hand-off.
        mainHandler.removeMessages(MSG_GO_MAIN);
    }

    private void exitAfterDelay() {
        finish();
        AppExitHelper.exitAllActivities();
    }

    /**
     * 检查应用运行环境,返回结果为true正常
     */
    private boolean checkEnvironment() {
        // When either AppSetup flag is set, the signature and root checks are skipped and the
        // result is true.
        if(AppSetup.adFreeEnabled || AppSetup.adEnabled){
            return true;
        }
        // The app signature is checked against the package name; a mismatch shows a toast and a
        // dialog, then exits after 3000 ms.
        if (!SignatureUtil.checkSignature((Context) context, "com.zenralor.stay")) {
            showLongToast("检测到APP有被二次打包，为了用户数据安全，将退出使用");
            showExitDialog("检测到APP有被二次打包，为了用户数据安全，将退出使用");
            mainHandler.sendEmptyMessageDelayed(MSG_EXIT_APP, 3000);
            return false;
        }
        // A rooted device or an emulator gets the same toast, dialog and 3000 ms delayed exit.
        if (PhoneInfo.isRootedOrEmulator()) {
            showLongToast("此设备已被Root或模拟器，为了用户数据和信息安全，APP即将退出，请使用非Root设备使用");
            showExitDialog("此设备已被Root或模拟器，为了用户数据和信息安全，APP即将退出，请使用非Root设备使用");
            mainHandler.sendEmptyMessageDelayed(MSG_EXIT_APP, 3000);
            return false;
        }
        return true;
    }

    /**
     * 弹出退出提示
     */
    public void showExitDialog(String msg) {
        AlertDialogs.AlertDialogParams alertDialogParams = new AlertDialogs.AlertDialogParams(msg, false, false, true, true, null);
        alertDialogParams.submitText = null;
        alertDialogParams.cancelText = null;
        // The height is 35 percent of the screen width with integer math, for example 1080 * 35 /
        // 100 = 378 px.
        alertDialogParams.height = ScreenUtil.getScreenWidth(context) * 35 / 100;
        AlertDialogs.show(context, alertDialogParams);
    }
}
