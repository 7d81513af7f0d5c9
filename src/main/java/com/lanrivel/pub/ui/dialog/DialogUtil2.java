package com.lanrivel.pub.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanrivel.pub.callback.DialogCallback;

/**
 * 同意/取消的提示框。
 */
public class DialogUtil2 {

    public static AlertDialog show(Context context, String message, final DialogCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSubmit(new Dialog2(dialog));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel(new Dialog2(dialog));
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
