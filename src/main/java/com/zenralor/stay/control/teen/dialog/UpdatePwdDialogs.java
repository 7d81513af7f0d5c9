/*
 * Shows a centered dialog that replaces the teen mode password. show wires the views through the
 * overridden setContentView, sizes the window, writes the tips and shows the dialog. On submit,
 * savePassword applies the same three password checks as OpenDialog.validateAndSave. It then
 * writes the first entry into the loaded TeenMsg, saves it and hands it to the listener.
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
 * 控制 修改密码 弹框显示
 **/
public class UpdatePwdDialogs {
    /**
     * Returns null only for a null context. Otherwise the dialog is returned even if showTips or
     * show threw.
     */
    public static Dialog show(Context context, PwdListener listener) {
        if (context == null) {
            ToastUtil.showDebug(MyApplication.getContext(), "context is null ");
            return null;
        }
        final UpdatePwdDialog xDialog = new UpdatePwdDialog(context, R.style.baseMydialog);
        xDialog.setContentView(LayoutInflater.from(context).inflate(R.layout.tndia_update_pwd, null));
        xDialog.listener = listener;
        WindowManager.LayoutParams lp = xDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // 90% of the screen width in integer arithmetic: a 1080 px screen gives 972 px.
        lp.width = ScreenUtil.getScreenWidth(context) * 90 / 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        xDialog.getWindow().setAttributes(lp);

        // Back press or an outside touch closes the dialog without calling the listener.
        xDialog.setCancelable(true);
        xDialog.setCanceledOnTouchOutside(true);

        try {
            xDialog.showTips();
            xDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showDebug(MyApplication.getContext(), "弹框显示失败");
        }
        return xDialog;
    }

    public interface PwdListener {
        void onSuccess(TeenMsg msg);
    }

    public static class UpdatePwdDialog extends Dialog {

        public Context context;
        RelativeLayout titleLayout;
        public Button cancelButton;
        public Button submitButton;
        public EditText password1Input;
        public EditText password2Input;
        public TextView tipsView;

        PwdListener listener;

        public UpdatePwdDialog(Context context, int themeResId) {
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
            password1Input = findViewById(R.id.edt_password1);
            password2Input = findViewById(R.id.edt_password2);
            tipsView = findViewById(R.id.tv_tips);

            cancelButton.setOnClickListener(this::onCancelClick);
            submitButton.setOnClickListener(this::onSubmitClick);
        }

        private void onCancelClick(View view) {
            dismiss();
        }

        private void onSubmitClick(View view) {
            savePassword();
        }

        public void showTips() {
            // 密码提示
            tipsView.setText("无找回密码功能，请牢记输入的密码，若忘记密码只能等有效期到后再重新设置");
        }

        /**
         * Each failed check shows a toast and returns with the dialog still open. Both entries
         * must be present, the first must be 4 to 10 characters after trimming, and the two must
         * be equal. Checking only psw1's length is enough, because psw2 must then equal it.
         */
        private void savePassword() {
            String psw1 = password1Input.getText().toString().trim();
            String psw2 = password2Input.getText().toString().trim();

            // 密码都要填写
            if (TextUtils.isEmpty(psw1) || TextUtils.isEmpty(psw2)){
                ToastUtil.show(context, "密码不能为空");
                return;
            }

            // 密码要4-10位
            if (psw1.length()<4 || psw1.length()>10){
                ToastUtil.show(context, "请输入4-10位密码");
                return;
            }

            // 2次密码要一样
            if (!psw1.equals(psw2)){
                ToastUtil.show(context, "两次输入密码不相同");
                return;
            }

            // Only the password is set on the loaded model. It is saved before the listener runs,
            // and the dialog closes last.
            TeenMsg msg = TeenModeManager.loadModel();
            msg.setPassword(psw1);
            TeenModeManager.saveModel(msg);
            listener.onSuccess(msg);

            dismiss();
        }
    }
}
