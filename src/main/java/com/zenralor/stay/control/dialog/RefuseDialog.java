/*
 * Shows a follow-up notice with a fixed message after the privacy terms are declined; neither back
 * nor an outside tap closes it. The agree button only dismisses the notice. The other button
 * dismisses it, finishes the given activity and then closes the remaining activities through
 * AppExitHelper.
 */
package com.zenralor.stay.control.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanrivel.pub.util.screen.ScreenUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.util.appstore.AppExitHelper;

/**
 * 拒绝后弹框
 */
public class RefuseDialog {
    private final static String TAG = "f";

    public static final String REFUSE_TIP = "受隐私政策相关内容限制，您需要同意隐私协议内容我们才能继续为您服务哦。";

    /**
     * create dialog
     */
    public static Dialog create(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.style_privacy_dialog);
        //设置弹框布局
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_secret_refuse, null);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        TextView tvAgree = dialogView.findViewById(R.id.tv_agree);
        TextView tvDisagree = dialogView.findViewById(R.id.tv_disagree);
        tvContent.setText(REFUSE_TIP);
        tvAgree.setOnClickListener(view -> dismissDialog(dialog, view));
        tvDisagree.setOnClickListener(view -> exitApp(dialog, activity, view));
        dialog.setContentView(dialogView);
        //弹框窗体
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        // Width is 78 percent of the screen (1080 px gives 842 after integer division), and height
        // follows the content.
        p.width = ScreenUtil.getScreenWidth((Context) activity) * 78 / 100;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Dismissing first takes the dialog's window down before its activity finishes.
     */
    private static void exitApp(Dialog dialog, Activity activity, View v) {
        // 点击未同意时 直接退出游戏
        dialog.dismiss();
        activity.finish();
        AppExitHelper.exitAllActivities();
    }

}
