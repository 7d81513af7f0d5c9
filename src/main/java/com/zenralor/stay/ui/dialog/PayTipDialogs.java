/*
 * Shows a payment tip dialog with a detail text, submit and cancel buttons, and a checkbox whose
 * state is saved as a show-again setting, all through a lazily created singleton.
 * createPayTipDialog inflates the layout, which binds PayTipDialog's view fields, then sizes the
 * window, sets the checkbox visibility, wires both buttons to a PayTipListener and shows the
 * dialog. The submit handler also stores the checkbox choice through FloatWindowUtil before
 * calling the listener.
 */
package com.zenralor.stay.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.utils.window.FloatWindowUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.ui.dialog2.DialogHolder;

public class PayTipDialogs {
    private static PayTipDialogs instance;

    private PayTipDialogs() {

    }

    /**
     * Double-checked locking creates the single instance on first use.
     */
    public static PayTipDialogs getInstance() {
        if (instance == null) {
            synchronized (PayTipDialogs.class) {
                if (instance == null) {
                    instance = new PayTipDialogs();
                }
            }
        }
        return instance;
    }

    /**
     * The checkbox is shown, and each button dismisses the dialog after its callback.
     */
    public PayTipDialog showPayTip(Activity act, String tipText, PayTipListener listener) {
        return showPayTipWithCheck(act, tipText, false, listener);
    }

    public PayTipDialog showPayTipWithCheck(Activity act, String tipText, boolean hide, PayTipListener listener) {
        return createPayTipDialog(act, tipText, hide, true, listener);
    }

    /**
     * again hides the checkbox with INVISIBLE, so it still takes up its space. flag makes each
     * button dismiss the dialog after its callback.
     */
    public PayTipDialog createPayTipDialog(final Activity act, String tipText, boolean again, boolean flag, PayTipListener listener) {
        final PayTipDialog dialog = new PayTipDialog(act, R.style.baseMydialog);
        dialog.setContentView(LayoutInflater.from(act).inflate(R.layout.dia_alert_paytip, null));
        dialog.setDetail(tipText);

        // 设置弹出框宽度
        WindowManager winManage = (WindowManager) act.getSystemService(Activity.WINDOW_SERVICE);
        Display d = winManage.getDefaultDisplay();
        int sWidth = d.getWidth();
        int sHeight = d.getHeight();
        LayoutParams wl = dialog.getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        // The width is 70% of the display width, or 50% on wide screens, and the height is 30% of
        // the display height. Example: 1080x1920 gives 756 by 576.
        int maxWidth = sWidth * 70 / 100;
        if (ScreenUtil.isWideScreen(act)) {
            maxWidth = sWidth * 50 / 100;
        }
        wl.width = maxWidth;
        wl.height = sHeight * 30 / 100;
        dialog.getWindow().setAttributes(wl);


        dialog.againCheckBox.setVisibility(again ? View.INVISIBLE : View.VISIBLE);

        // Without a listener neither button gets a handler, and the checkbox choice is never
        // saved.
        if (listener != null) {
            dialog.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = false;
                    // The choice is saved only while the checkbox is visible: checked stores false
                    // for showing again, and unchecked stores true.
                    if (dialog.againCheckBox.getVisibility() == View.VISIBLE) {
                        isChecked = dialog.againCheckBox.getVisibility() == View.VISIBLE
                                && dialog.againCheckBox.isChecked();
                        FloatWindowUtil.saveShowAgain(act, !isChecked);
                    }
                    listener.onSubmit(new DialogHolder(dialog));
                    if (flag)
                        dialog.dismiss();
                }
            });
            dialog.cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onCancel(new DialogHolder(dialog));
                    if (flag)
                        dialog.dismiss();
                }
            });
        }
        // A failed show() is only printed, and the dialog is still returned.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * As a non-static inner class, each dialog keeps a reference to the PayTipDialogs that created
     * it. Its view fields are set only in setContentView.
     */
    public class PayTipDialog extends Dialog {
        public Button submitButton;
        public Button cancelButton;
        public TextView detailText;
        public RelativeLayout buttonLayout;
        public CheckBox againCheckBox;

        public PayTipDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void setContentView(View paramView) {
            super.setContentView(paramView);
            submitButton = findViewById(R.id.btn_submit);
            cancelButton = findViewById(R.id.btn_cancel);
            detailText = findViewById(R.id.tv_detail);
            buttonLayout = findViewById(R.id.rl_btns);
            againCheckBox = findViewById(R.id.check_isagain);
        }

        public void setDetail(String detailText) {
            this.detailText.setText(detailText);
        }
    }

    public interface PayTipListener {
        void onSubmit(DialogHolder dialog);

        void onCancel(DialogHolder dialog);
    }
}
