package com.lanrivel.pub.callback;

import static org.junit.Assert.assertEquals;

import com.lanrivel.pub.ui.dialog.BaseDialog;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.lanrivel.pub.ui.dialog.DialogWrapper;

import org.junit.Test;

public class DialogCallbackTest {

    /** AlertDialogs only calls onSubmit/onCancel(Dialog2); each override set must still be reached. */
    @Test
    public void invokerReachesEveryOverrideSet() {
        final StringBuilder calls = new StringBuilder();
        DialogCallback positive = new DialogCallback() {
            @Override
            public void onPositive(Dialog2 dialog) {
                calls.append("positive ");
            }

            @Override
            public void onNegative(Dialog2 dialog) {
                calls.append("negative ");
            }
        };
        DialogCallback base = new DialogCallback() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                calls.append("confirm ");
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                calls.append("cancel");
            }
        };
        Dialog2 d = new DialogWrapper(null);

        positive.onSubmit(d);
        positive.onCancel(d);
        base.onSubmit(d);
        base.onCancel(d);

        assertEquals("positive negative confirm cancel", calls.toString());
    }
}
