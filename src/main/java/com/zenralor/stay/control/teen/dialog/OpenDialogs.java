/*
 * Shows a centered dialog that turns teen mode on. The user enters a password twice and a number
 * of valid days, while the dialog shows the current time. show builds the OpenDialog, wires its
 * views through the overridden setContentView, sizes the window, then calls startClock before
 * show. A Handler message repeats every 3 seconds to refresh the time text and the static
 * startMillis. validateAndSave checks the inputs and passes the password, day count and
 * startMillis to TeenModeManager.openTeenMode. It then hands the result to the listener, stops the
 * clock and closes.
 */
package com.zenralor.stay.control.teen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.TimeFormatter;
import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.R;
import com.zenralor.stay.control.teen.lock.TeenMsg;
import com.zenralor.stay.control.teen.state.TeenModeManager;

/**
 * 控制 开启时间 弹框显示
 **/
public class OpenDialogs {
    /**
     * Returns null only when context is null, after a debug toast. Otherwise it returns the dialog
     * even if startClock or show threw, because the catch only logs and shows a debug toast.
     */
    public static Dialog show(Context context, OpenListener listener) {
        if (context == null) {
            ToastUtil.showDebug(MyApplication.getContext(), "context is null ");
            return null;
        }
        final OpenDialogs.OpenDialog xDialog = new OpenDialogs.OpenDialog(context, R.style.baseMydialog);
        // setContentView is overridden below, so setting the layout here also looks up every child
        // view and attaches the button listeners. This must come before startClock, which writes
        // to tipsView and timeTipView.
        xDialog.setContentView(LayoutInflater.from(context).inflate(R.layout.tndia_teen_open, null));
        xDialog.listener = listener;
        WindowManager.LayoutParams lp = xDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 90% of the screen width in integer arithmetic: a 1080 px screen gives 1080 * 90
        // / 100 = 972 px. Height follows the content.
        lp.width = ScreenUtil.getScreenWidth(context) * 90 / 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        xDialog.getWindow().setAttributes(lp);

        // Back press and outside touches both close the dialog without calling the listener.
        // Closing runs onStop, which stops the clock.
        xDialog.setCancelable(true);
        xDialog.setCanceledOnTouchOutside(true);

        try{
            // This fills the tips and posts the first clock tick. Later ticks repeat on the
            // handler's looper until validateAndSave or the dialog stopping removes them.
            xDialog.startClock();
            xDialog.show();
        }catch (Exception e){
            e.printStackTrace();
            ToastUtil.showDebug(MyApplication.getContext(), "弹框显示失败");
        }
        return xDialog;
    }

    public interface OpenListener {
        void onSuccess(TeenMsg msg);
    }

    public static class OpenDialog  extends Dialog {

        public Context context;
        RelativeLayout titleLayout;
        public Button cancelButton;
        public Button submitButton;
        public EditText password1Input;
        public EditText password2Input;
        public EditText validDaysInput;
        public TextView tipsView;
        public TextView timeTipView;

        /**
         * Static, so every OpenDialog instance shares it. Each clock tick overwrites it with the
         * current time, and validateAndSave uses it as the start of the valid period.
         */
        public static long startMillis;

        /**
         * Package-private. show sets it after setContentView, and only a successful
         * validateAndSave calls it.
         */
        OpenListener listener;

        public OpenDialog(Context context, int themeResId) {
            super(context, themeResId);
            this.context = context;
        }

        /**
         * show calls this once with the inflated layout. The lookups need super.setContentView to
         * run first, because findViewById searches the content that was just set.
         */
        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = findViewById(R.id.rl_title);

            submitButton = findViewById(R.id.btn_submit);
            cancelButton = findViewById(R.id.btn_cancel);
            password1Input = findViewById(R.id.edt_password1);
            password2Input = findViewById(R.id.edt_password2);
            validDaysInput = findViewById(R.id.edt_enddays);
            tipsView = findViewById(R.id.tv_tips);
            timeTipView = findViewById(R.id.tv_time_tip);


            cancelButton.setOnClickListener(this::onCancelClick);
            submitButton.setOnClickListener(this::onSubmitClick);
        }

        private void onCancelClick(View view) {
            dismiss();
        }

        @Override
        protected void onStop() {
            super.onStop();
            // Removes pending ticks so the handler stops reposting however the dialog was closed.
            timeHandler.removeMessages(MSG_UPDATE_TIME);
        }

        private void onSubmitClick(View view) {
            validateAndSave();
        }

        public void startClock() {
            // 说明提示
            tipsView.setText("有效天数：1到180天，到期后自动失效。中途取消和修改需要密码验证；无找回密码功能，若忘记密码只能等到期后再重新设置");

            // Sends the first tick at once, so the time text appears without waiting for the first
            // 3 s delay.
            timeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
        }

        // 更新时间
        public static final int MSG_UPDATE_TIME = 101;
        /**
         * Built with the no-argument constructor, so it uses the looper of the thread that creates
         * the dialog. Each MSG_UPDATE_TIME refreshes startMillis and the time text, then queues
         * the next tick.
         */
        Handler timeHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);

                if (msg.what == MSG_UPDATE_TIME) {
                    // 当前时间
                    startMillis = System.currentTimeMillis();
                    String timeStr = TimeFormatter.formatDateTime(startMillis);

                    timeTipView.setText("当前时间："+timeStr+"，请确保时间正确");
                    // The message reposts itself every 3000 ms. removeMessages in
                    // validateAndSave or onStop ends the loop.
                    timeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 3000);
                }
            }
        };

        /**
         * The checks run in order, and the first failure shows a toast and returns, leaving the
         * dialog open and the clock running. Both passwords must be present, the first must be 4
         * to 10 characters after trimming, the two must be equal, and the day count must be 1 to
         * 180. For example, "abc" twice stops at the length check, while "1234" twice with "30"
         * days passes all four.
         */
        private void validateAndSave() {
            String psw1 = password1Input.getText().toString().trim();
            String psw2 = password2Input.getText().toString().trim();
            String validDay = validDaysInput.getText().toString().trim();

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

            // 有效天数1-180
            if (TextUtils.isEmpty(validDay) || Integer.parseInt(validDay)<1 || Integer.parseInt(validDay)>180){
                ToastUtil.show(context, "有效天数要在1到180之间");
                return;
            }

            // Falls back to the current time if no tick has run yet and startMillis still holds
            // its initial zero.
            if (startMillis<=0L){
                startMillis = System.currentTimeMillis();
            }

            // The saved password is the trimmed first entry. The start time comes from the last
            // tick, so it can be up to about 3 seconds old.
            TeenMsg msg = TeenModeManager.openTeenMode(psw1, Integer.parseInt(validDay), startMillis);
            listener.onSuccess(msg);

            // 确定有效期后，移除更新消息
            timeHandler.removeMessages(MSG_UPDATE_TIME);
            dismiss();
        }
    }
}
