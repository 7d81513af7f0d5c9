/*
 * Shows a centred confirmation dialog that blanks the current user's data and sends it to the
 * server, but only after a ten-second countdown and a ticked agreement box. show inflates the
 * layout, and the overridden setContentView then looks up the views and wires the buttons.
 * showWarning writes into those views and starts the Handler ticks, so it has to run after
 * setContentView. Confirming calls logout, which first snapshots the stored user and device id and
 * then clears them. On server success it saves a blank user and reports true; on failure it
 * restores the snapshot and reports false.
 */
package com.zenralor.stay.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.prefs.PrefsStore;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.R;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.name.UserInfoDao;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.server.server.ServerUtil;

public class LogoutDialogs {

    public interface LogoutListener {
        void onResult(boolean success);
    }

    /**
     * Returns null without building a dialog when activity is null; otherwise it returns the
     * dialog even if show threw, because that exception is only printed.
     */
    public static Dialog show(Activity activity, LogoutListener listener) {
        if (activity == null) {
            return null;
        }
        LogoutDialog dialog = new LogoutDialog(activity, R.style.baseMydialog);
        View view = LayoutInflater.from(activity).inflate(
                R.layout.dia_zhuxiao, null);
        dialog.setContentView(view);
        dialog.listener = listener;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp2 = window.getAttributes();
        lp2.gravity = Gravity.CENTER;
        // The width is three quarters of the screen, e.g. a 1080 px screen gives 810 px; height -2
        // is WRAP_CONTENT, so the dialog grows with its text.
        lp2.width = ScreenUtil.getScreenWidth(activity) * 75 / 100;
        lp2.height = -2;
        window.setAttributes(lp2);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.showWarning();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


    public static class LogoutDialog extends Dialog {

        /**
         * Set by show after setContentView and may be null; onFailed and resetUserInfo both check
         * for null before calling it.
         */
        LogoutListener listener;
        RelativeLayout titleLayout;
        public TextView contentText;
        public Button confirmButton, cancelButton;
        public CheckBox agreeCheckBox;
        /**
         * Seconds left before confirm is accepted; the confirm click handler rejects any value
         * above zero.
         */
        private int countdown = 10;
        public Activity activity;

        // ticks the confirm countdown once per second
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                // Each 101 message lowers countdown and reschedules itself. After showWarning sets
                // 10, the tick at one second shows 9s, and the tick at ten seconds reaches 0 and
                // shows 0s, when confirm is already accepted. One more tick at eleven seconds
                // finds 0, writes the plain label and stops rescheduling.
                if (what == 101) {
                    if (countdown > 0) {
                        countdown--;
                        handler.sendEmptyMessageDelayed(101, 1000);
                        confirmButton.setText("确定 " + countdown + "s");
                    } else {
                        confirmButton.setText("确定");
                    }
                }
            }
        };

        public LogoutDialog(Activity activity, int theme) {
            super(activity, theme);
            this.activity = activity;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);

            titleLayout = findViewById(R.id.rl_title);
            contentText = findViewById(R.id.tv_content);
            confirmButton = findViewById(R.id.btn_submit);
            cancelButton = findViewById(R.id.btn_cancel);
            agreeCheckBox = findViewById(R.id.cb_isagred);

            cancelButton.setOnClickListener(v -> onCancelClick(v));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Confirm only toasts the remaining seconds until countdown is 0, and even
                    // then logout runs only if the agreement box is checked.
                    if (countdown > 0) {
                        ToastUtil.showShort(activity, "请仔细阅读注意事项" + countdown + "秒后再提交");
                        return;
                    } else if (agreeCheckBox.isChecked()) {
                        logout();
                    } else {
                        ToastUtil.showShort(activity, "请勾选同意注意事项");
                    }
                }
            });
        }


        private void onCancelClick(View v) {
            this.dismiss();
        }

        public void showWarning() {
            String douquan = "注意：您正在进行注销操作，注销后您的数据将会被清空，请慎重操作。\n注销后数据不能还原，您确定要注销吗？。";
            contentText.setText(douquan);
            agreeCheckBox.setVisibility(View.VISIBLE);
            // Reset to 10 so the gate starts over; the label is set to 9s at once because the
            // first tick arrives only a second later.
            countdown = 10;
            handler.sendEmptyMessageDelayed(101, 1000);
            confirmButton.setText("确定 9s");
        }

        /**
         * Zeroes gold locally by adding its negative, clears the stored device id, then sends the
         * blanked info. If the server refuses, the stored user and device id are put back.
         */
        private void logout() {
            // Both snapshots are taken before anything is cleared, so onFailed can put the
            // previous user and device id back.
            final UserInfo stored = new UserInfoDao(activity).getUserInfo();
            final String storedDeviceId = PrefsStore.getString(MyApplication.getContext(), "key_deviceid", "");
            // Adding the negative of the current balance leaves it at zero, e.g. a balance of 250
            // plus -250 gives 0.
            UserManager.addGold(-UserManager.getGold());
            PrefsStore.putString(MyApplication.getContext(), "key_deviceid", "");
            // This blanked info is what the server receives; the local record kept by UserInfoDao
            // is replaced only on success, in resetUserInfo.
            UserInfo info = UserManager.getUserInfo();
            info.setOtherInfos("");
            info.setGameInfos("");
            info.setGold(0);
            info.setDevice("");
            info.setName("");
            info.setPhoneNumber("");
            info.setSystemVersion("");
            info.setVersion("");
            info.setQqOpenID("");
            info.setWeiXinOpenID("");
            // Only success leads to resetUserInfo and onResult(true); on failure the local data
            // is restored and the listener is told onResult(false).
            ServerUtil.updateUserInfo(info, true, new HttpCallback() {
                @Override
                public void onSuccess(Object obj) {
                    handleResult((UserInfo) obj);
                }

                public void handleResult(UserInfo userInfo) {
                    resetUserInfo();
                }

                @Override
                public void onFailed(String code, String msg) {
                    UserManager.saveUserInfo(stored);
                    PrefsStore.putString(MyApplication.getContext(), "key_deviceid", storedDeviceId);
                    // The dialog is not dismissed on failure, so the user can confirm again.
                    LogoutListener callback = listener;
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
        }

        /**
         * Saves a newly built UserInfo, so any field not set here keeps its default. It then
         * notifies the listener with true and only after that dismisses the dialog.
         */
        private void resetUserInfo() {
            UserInfo info = new UserInfo();
            info.setGameInfos("");
            info.setGold(0);
            info.setDevice("");
            info.setDeviceId("");
            info.setName("");
            info.setPhoneNumber("");
            info.setSystemVersion("");
            info.setVersion("");

            UserInfoDao dao = new UserInfoDao(activity);
            dao.saveUserInfo(info);
            LogoutListener callback = listener;
            if (callback != null) {
                callback.onResult(true);
            }
            dismiss();
        }
    }
}
