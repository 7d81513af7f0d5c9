/*
 * Shows a caller-supplied message in a top-anchored dialog that only its close button can close.
 * The close handler hands the dialog to the optional OnConfirmListener first and dismisses it
 * afterward, so the listener runs while the dialog is still showing.
 */
package com.zenralor.stay.control.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanrivel.pub.util.screen.ScreenUtil;
import com.zenralor.stay.R;

public class SyncTipsDialog {
    private final static String TAG = "c";

    /**
     * show dialog
     */
    public static Dialog create(final Activity activity, String tips, final OnConfirmListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.style_privacy_dialog);
        //设置弹框布局
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dia_promiss_synctips, null);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        Button btnClose = dialogView.findViewById(R.id.btn_close);
        tvContent.setText(tips);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; dismiss runs either way, after the callback.
                if (listener != null) {
                    listener.onConfirm(dialog);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        //弹框窗体
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Anchored to the top at 95 percent of screen width (1080 px gives 1026), with height
        // taken from the content.
        p.gravity = Gravity.TOP;
        p.width = ScreenUtil.getScreenWidth((Context) activity) * 95 / 100;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Called with the dialog before it is dismissed.
     */
    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }

}
