/*
 * Shows a centered dialog that asks for the teen mode password and reports success only when it
 * matches the stored one. show wires the views through the overridden setContentView, sizes the
 * window, calls setup and shows the dialog. On submit, verify compares the trimmed entry with the
 * password in the TeenMsg loaded from TeenModeManager. On a match it passes that model to the
 * listener and closes; a wrong or empty entry shows a toast and leaves the dialog open.
 */
package com.zenralor.stay.control.teen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.R;
import com.zenralor.stay.control.teen.lock.TeenMsg;
import com.zenralor.stay.control.teen.state.TeenModeManager;

/**
 * 控制 验证密码 弹框显示
 **/
public class ValidatePwdDialogs {
    /**
     * Returns null only for a null context. Otherwise the dialog is returned even if setup or show
     * threw.
     */
    public static Dialog show(Context context, ValidatePwdListener listener) {
        if (context == null) {
            ToastUtil.showDebug(MyApplication.getContext(), "context is null ");
            return null;
        }
        final ValidatePwdDialog xDialog = new ValidatePwdDialog(context, R.style.baseMydialog);
        xDialog.setContentView(LayoutInflater.from(context).inflate(R.layout.tndia_validate_pwd, null));
        xDialog.listener = listener;
        WindowManager.LayoutParams lp = xDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // 90% of the screen width in integer arithmetic: a 720 px screen gives 648 px.
        lp.width = ScreenUtil.getScreenWidth(context) * 90 / 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        xDialog.getWindow().setAttributes(lp);

        // Cancelling by back press or outside touch closes the dialog without calling the
        // listener. Callers get a callback only on a correct password.
        xDialog.setCancelable(true);
        xDialog.setCanceledOnTouchOutside(true);

        try {
            xDialog.setup();
            xDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showDebug(MyApplication.getContext(), "弹框显示失败");
        }
        return xDialog;
    }

    public interface ValidatePwdListener {
        void onSuccess(TeenMsg msg);
    }

    public static class ValidatePwdDialog extends Dialog {

        public Context context;
        RelativeLayout titleLayout;
        public Button cancelButton;
        public Button submitButton;
        public EditText passwordInput;
        public TextView tipsView;

        ValidatePwdListener listener;

        public ValidatePwdDialog(Context context, int themeResId) {
            super(context, themeResId);
            this.context = context;
        }

        /**
         * The lookups must follow super.setContentView, since findViewById searches the content
         * just set.
         */
        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = findViewById(R.id.rl_title);

            submitButton = findViewById(R.id.btn_submit);
            cancelButton = findViewById(R.id.btn_cancel);
            passwordInput = findViewById(R.id.edt_password1);
            tipsView = findViewById(R.id.tv_tips);

            cancelButton.setOnClickListener(this::onCancelClick);
            submitButton.setOnClickListener(this::onSubmitClick);
        }

        private void onCancelClick(View view) {
            dismiss();
        }

        private void onSubmitClick(View view) {
            verify();
        }

        public void setup() {

        }

        /**
         * Only an empty entry is rejected before the comparison. The model is loaded on each
         * submit, inside verify.
         */
        private void verify() {
            String psw = passwordInput.getText().toString().trim();

            // 密码要填写
            if (TextUtils.isEmpty(psw)){
                ToastUtil.show(context, "密码不能为空");
                return;
            }

            TeenMsg msg = TeenModeManager.loadModel();
            // 密码和存储的密码一致
            if (!psw.equals(msg.getPassword())){
                ToastUtil.show(context, "密码错误");
                return;
            }

            // The listener receives the same model that was just checked, and the dialog closes
            // after it returns.
            listener.onSuccess(msg);

            dismiss();
        }
    }
}
