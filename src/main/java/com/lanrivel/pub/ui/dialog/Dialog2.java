package com.lanrivel.pub.ui.dialog;

import android.content.DialogInterface;

public class Dialog2 extends BaseDialog {

    public Dialog2(DialogInterface dialog) {
        super(dialog);
    }
}
