package com.lanrivel.pub.ui.dialog;

import android.content.DialogInterface;

public class DialogWrapper extends Dialog2 {

    public DialogWrapper(DialogInterface dialog) {
        super(dialog);
    }
}
