package com.lanrivel.pub.ui.dialog;

import android.content.DialogInterface;

/**
 * 回调里拿到的弹框。
 */
public class BaseDialog {

    public DialogInterface dialog;

    public BaseDialog(DialogInterface dialog) {
        this.dialog = dialog;
    }
}
