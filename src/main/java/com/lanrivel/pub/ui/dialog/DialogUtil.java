package com.lanrivel.pub.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanrivel.pub.callback.DialogCallback;

/**
 * 按 DialogBuilder 弹一个确定/取消框：confirmText 的按钮回调 onSubmit，cancelText 的按钮回调 onCancel。
 */
public class DialogUtil {

    public static class DialogBuilder {
        String message;
        String confirmText;
        String cancelText;
        boolean singleButton;
        DialogCallback callback;
        public String title;
        public boolean showTitle;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;

        public DialogBuilder(String message, String confirmText, String cancelText, boolean singleButton, DialogCallback callback) {
            this.message = message;
            this.confirmText = confirmText;
            this.cancelText = cancelText;
            this.singleButton = singleButton;
            this.callback = callback;
        }
    }

    public static AlertDialog show(Activity activity, final DialogBuilder builder) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setMessage(builder.message)
                .setCancelable(builder.cancelable)
                .setPositiveButton(builder.confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.callback.onSubmit(new Dialog2(dialog));
                    }
                });
        if (builder.showTitle) {
            b.setTitle(builder.title);
        }
        if (!builder.singleButton) {
            b.setNegativeButton(builder.cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    builder.callback.onCancel(new Dialog2(dialog));
                }
            });
        }
        AlertDialog dialog = b.create();
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
