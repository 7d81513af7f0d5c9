package com.zenralor.stay.activity.parent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.Toast;

import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.classify.diamond.config.DiamondManager;
import com.zenralor.stay.classify.diamond.config.limit.DiamondTaskTracker;
import com.zenralor.stay.classify.diamond.model.DMEarnTaskType;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.util.appstore.AppStoreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：设置布局并绑定控件，提供提示、加载框、页面跳转等常用方法
 */
public abstract class AppBaseActivity extends Activity {

    /** 打开中的页面，退出应用时逐个关闭 */
    public static List<Activity> activityStack = new ArrayList<>();

    protected String TAG = getClass().getSimpleName();
    protected String tag = TAG;
    protected String logTag = TAG;

    protected Activity context;
    protected Activity activity;
    protected Activity mContext;
    protected Activity mActivity;
    protected Context appContext;

    /** 完整功能(学分、提示、关卡解锁)是否开启，见 AppStoreUtil.isShowGameFunc */
    protected boolean isAppStoreChannel;

    private ProgressDialog loadingDialog;

    /**
     * 布局id，子类重写其中之一：getLayoutId / getLayoutResId / getContentLayoutId
     */
    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return getLayoutId();
    }

    protected int getContentLayoutId() {
        return getLayoutResId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        mContext = this;
        mActivity = this;
        appContext = getApplicationContext();
        isAppStoreChannel = AppStoreUtil.isShowGameFunc();
        activityStack.add(this);

        int layoutId = getContentLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            ViewBinder.bind(this, getWindow().getDecorView());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 启动配置可能在页面创建后才到，回到页面时重新取
        isAppStoreChannel = AppStoreUtil.isShowGameFunc();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        activityStack.remove(this);
        super.onDestroy();
    }

    /** 布局中返回按钮的点击 */
    public void backOnClick(View view) {
        finish();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected String getResString(int resId) {
        return getResources().getString(resId);
    }

    protected String getStringRes(int resId) {
        return getResString(resId);
    }

    // ---------------- 提示 ----------------

    protected void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    protected void showLongToast(String msg) {
        ToastUtil.show(this, msg, Toast.LENGTH_LONG);
    }

    protected void showHint(Object msg) {
        showToast(String.valueOf(msg));
    }

    protected void showTip(String msg) {
        showToast(msg);
    }

    protected void showTipMessage(String msg) {
        showToast(msg);
    }

    protected void showMessage(String msg) {
        showToast(msg);
    }

    protected void showWarning(String msg) {
        showToast(msg);
    }

    protected void showError(String msg) {
        showToast(msg);
    }

    protected void showErrorToast(String msg) {
        showToast(msg);
    }

    protected void showTipDialog(String msg) {
        AlertDialogs.showTip(this, msg);
    }

    protected void showCreditHint(String msg) {
        showTipDialog(msg);
    }

    /**
     * 学分不足对话框："去赚取"打开赚学分页面，再回调callback
     */
    protected void showCreditDialog(String msg, boolean cancelable, final DialogCallback callback) {
        AlertDialogs.show(this, new AlertDialogs.AlertDialogParams(msg, "去赚取", "返回", cancelable, new DialogCallback() {
            @Override
            public void onSubmit(Dialog2 dialog) {
                startActivity(new Intent().setClassName(AppBaseActivity.this, "com.zenralor.stay.activity.userinfo.GoldActivity"));
                if (callback != null) {
                    callback.onSubmit(dialog);
                }
            }

            @Override
            public void onCancel(Dialog2 dialog) {
                if (callback != null) {
                    callback.onCancel(dialog);
                }
            }
        }));
    }

    // ---------------- 加载框 ----------------

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCancelable(false);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void dismissLoading() {
        hideLoading();
    }

    protected void showProgress() {
        showLoading();
    }

    protected void dismissProgress() {
        hideLoading();
    }

    // ---------------- 按钮动画 ----------------

    /**
     * 显示控件，animate为true时循环缩放以引起注意
     */
    protected void setViewVisible(View view, boolean animate) {
        view.setVisibility(View.VISIBLE);
        if (animate) {
            ScaleAnimation animation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            view.startAnimation(animation);
        }
    }

    protected void startBtnAnimation(Button button, boolean animate) {
        setViewVisible(button, animate);
    }

    // ---------------- 钻石任务 ----------------

    /**
     * 过关后记录钻石游戏任务当天玩过的关卡，同一关只记一次；钻石未解锁时不记录
     */
    protected void checkDiamondTask(DMEarnTaskType taskType, int level, boolean isNewPass) {
        if (taskType == null || !DiamondManager.getInstance().isUnlocked()) {
            return;
        }
        DiamondTaskTracker.recordTaskPlay(this, taskType.getTaskOid(), level);
    }

    protected void reportEarnTask(DMEarnTaskType taskType, int level, boolean isNewPass) {
        checkDiamondTask(taskType, level, isNewPass);
    }
}
