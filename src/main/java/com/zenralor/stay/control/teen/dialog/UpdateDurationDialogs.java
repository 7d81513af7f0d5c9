/*
 * Shows a centered dialog that sets the daily usage time for teen mode from an hours field and a
 * minutes field. show wires the views through the overridden setContentView, sizes the window,
 * writes the tips and shows the dialog. Text watchers on both fields recompute the total in
 * minutes on every edit and display it through TeenModeManager.formatDuration. On submit,
 * saveDuration caps the total at one day, stores it in the loaded TeenMsg, saves it and passes it
 * to the listener.
 */
package com.zenralor.stay.control.teen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
 * 控制  时长设置 弹框显示
 **/
public class UpdateDurationDialogs {
    /**
     * Returns null only for a null context. Otherwise the dialog is returned even if showTips or
     * show threw.
     */
    public static Dialog show(Context context, DurationListener listener) {
        if (context == null) {
            ToastUtil.showDebug(MyApplication.getContext(), "context is null ");
            return null;
        }
        final UpdateDurationDialog xDialog = new UpdateDurationDialog(context, R.style.baseMydialog);
        xDialog.setContentView(LayoutInflater.from(context).inflate(R.layout.tndia_update_day_time, null));
        xDialog.listener = listener;
        WindowManager.LayoutParams lp = xDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // 90% of the screen width in integer arithmetic: a 720 px screen gives 648 px.
        lp.width = ScreenUtil.getScreenWidth(context) * 90 / 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        xDialog.getWindow().setAttributes(lp);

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

    public interface DurationListener {
        void onSuccess(TeenMsg msg);
    }

    public static class UpdateDurationDialog extends Dialog {

        public Context context;
        RelativeLayout titleLayout;
        public Button cancelButton;
        public Button submitButton;
        public EditText hourInput;
        public EditText minuteInput;
        public TextView totalTimeView;
        public TextView tipsView;

        DurationListener listener;

        public UpdateDurationDialog(Context context, int themeResId) {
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
            hourInput = findViewById(R.id.edt_hour);
            minuteInput = findViewById(R.id.edt_minute);
            totalTimeView = findViewById(R.id.tv_total_time);
            tipsView = findViewById(R.id.tv_tips);

            cancelButton.setOnClickListener(this::onCancelClick);
            submitButton.setOnClickListener(this::onSubmitClick);

            // Only onTextChanged does work. Each edit in either field reruns refreshTotal, so the
            // shown total stays current.
            hourInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    refreshTotal();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            minuteInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    refreshTotal();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        private void onCancelClick(View view) {
            dismiss();
        }

        private void onSubmitClick(View view) {
            saveDuration();
        }

        public void showTips() {
            // 说明提示
            tipsView.setText("总时间为=小时+分钟。分钟数可以大于60，总时间若大于24小时或都填0或不填时候为【全天】。\n注意：实际使用时长和设定时间可能会有误差。");
        }

        /**
         * An empty field counts as 0, so the total is hours * 60 + minutes: 1 hour and 90 minutes
         * gives 150, and both fields empty gives 0. The display is updated, and the raw minute
         * count is returned so saveDuration can reuse the same calculation.
         */
        private int refreshTotal(){
            String hourStr = hourInput.getText().toString().trim();
            String minuteStr = minuteInput.getText().toString().trim();

            int hour = 0;
            if (!TextUtils.isEmpty(hourStr)){
                hour = Integer.parseInt(hourStr);
            }

            int minute = 0;
            if (!TextUtils.isEmpty(minuteStr)){
                minute = Integer.parseInt(minuteStr);
            }

            int allMinute = hour * 60 + minute;
            String totalTimeStr = TeenModeManager.formatDuration(allMinute);

            totalTimeView.setText("当前设定："+totalTimeStr);

            return allMinute;
        }

        private void saveDuration() {
            // Recomputes from the fields at submit time instead of relying on the last displayed
            // total.
            int setMinute = refreshTotal();
            // 最多一天的分钟数
            if (setMinute>1440){
                setMinute = 1440;
            }

            // Only the day minutes are set on the loaded model. It is saved before the listener
            // runs, then the dialog closes.
            TeenMsg msg = TeenModeManager.loadModel();
            msg.setDayMinute(setMinute);
            TeenModeManager.saveModel(msg);
            listener.onSuccess(msg);

            dismiss();
        }
    }
}
