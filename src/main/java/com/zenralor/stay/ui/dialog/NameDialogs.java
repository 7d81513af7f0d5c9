/*
 * Shows a centred single-field dialog that checks the text the user types and sends the user info
 * to the server. showNameDialog inflates the layout, and the overridden setContentView binds the
 * views and buttons. setup stores the mode and fills in the nickname defaults, so it must come
 * after setContentView. In submit, the mode decides which checks run and whether the text is
 * written into the name before ServerUtil.updateUserInfo is called. The listener fires and the
 * dialog closes only when the server returns a non-null user.
 */
package com.zenralor.stay.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.R;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.server.server.ServerUtil;

public class NameDialogs {

    /**
     * Values passed as type. setup sets the title, hint and length limit only for MODE_NICKNAME,
     * and submit skips the emptiness, reserved-word and same-name checks for MODE_FREE.
     */
    public static final int MODE_NICKNAME = 1;
    public static final int MODE_TEXT = 2;
    public static final int MODE_FREE = 3;

    public interface NameChangeListener {
        void onNameChanged();
    }

    public static Dialog showDialog(Context context, int type, NameChangeListener listener) {
        // Passes empty strings for the three extra texts that setup stores.
        return showNameDialog(context, type, "", "", "", listener);
    }

    public static Dialog showNameDialog(Context context, int type, String str2, String str3, String str4, NameChangeListener listener) {
        if (context == null) {
            ToastUtil.showShort(MyApplication.getContext(), "context is null ");
            return null;
        }
        NameEditDialog dialog = new NameEditDialog(context, R.style.baseMydialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dia_update_name, null);
        dialog.setContentView(view);
        dialog.listener = listener;
        WindowManager.LayoutParams lp2 = dialog.getWindow().getAttributes();
        lp2.gravity = Gravity.CENTER;
        // The width is nine tenths of the screen, e.g. a 720 px screen gives 648 px; height -2 is
        // WRAP_CONTENT.
        lp2.width = ScreenUtil.getScreenWidth(context) * 90 / 100;
        lp2.height = -2;

        dialog.getWindow().setAttributes(lp2);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // setup runs inside the try, so an exception from it or from show gives a toast, and the
        // returned dialog is never shown.
        try {
            dialog.setup(type, str2, str3, str4);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(MyApplication.getContext(), "弹框显示失败");
        }
        return dialog;
    }

    public static class NameEditDialog extends Dialog {

        NameChangeListener listener;
        RelativeLayout titleLayout;
        public TextView titleText, inputLabel;
        public EditText nameEdit;
        public Button submitButton, cancelButton;
        public Context context;
        int mode;
        String text1, text2, text3;

        public NameEditDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);

            titleLayout = findViewById(R.id.rl_title);
            titleText = findViewById(R.id.tv_dialog_title);
            inputLabel = findViewById(R.id.tv_input_name);
            nameEdit = findViewById(R.id.edt_name);
            submitButton = findViewById(R.id.btn_submit);
            cancelButton = findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(v -> onCancelClick(v));
            submitButton.setOnClickListener(v -> onSubmitClick(v));
        }

        private void onCancelClick(View v) {
            this.dismiss();

        }

        private void onSubmitClick(View view) {
            submit();
        }


        private boolean isNicknameMode() {
            return mode == MODE_NICKNAME;
        }

        private boolean isTextMode() {
            return mode == MODE_TEXT;
        }

        private boolean isFreeMode() {
            return mode == MODE_FREE;
        }


        /**
         * Any type other than MODE_NICKNAME leaves the title, hint and input length as the layout
         * defines them and prefills nothing.
         */
        public void setup(int type, String str2, String str3, String str4) {
            mode = type;
            text1 = str2;
            text2 = str3;
            text3 = str4;
            if (isNicknameMode()) {
                titleText.setText("修改昵称");
                nameEdit.setHint("您的新昵称");
                nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppSetup.maxLevel)});
                String name = UserManager.getUserInfo().getName();
                if (!TextUtils.isEmpty(name)) {
                    nameEdit.setText(name);
                    moveCursorToEnd(name.length());
                }
            }
        }

        /**
         * The LengthFilter also applies to setText, so a stored name longer than AppSetup.maxLevel
         * is cut short. setSelection at the full length would then throw
         * IndexOutOfBoundsException, and the catch lets setup finish.
         */
        private void moveCursorToEnd(int end) {
            try {
                nameEdit.setSelection(end);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        private void submit() {
            String newName = nameEdit.getText().toString().trim();
            if (!isFreeMode()) {
                // trim removes only characters up to U+0020, so blank-looking input such as two
                // U+2800 characters passes this check.
                if (TextUtils.isEmpty(newName)) {
                    ToastUtil.showShort(context, "您还没有输入内容哦");
                    return;
                }

                // strip invisible blank characters (braille blank, hangul filler)
                if (newName.contains("\u2800")) {
                    newName = newName.replaceAll("\u2800", "");
                }
                if (newName.contains("\u3164")) {
                    newName = newName.replaceAll("\u3164", "");
                }

                // replaceAll takes a regex, but these words hold no regex metacharacters, so they
                // are matched and removed literally.
                String str = "客服";
                String str2 = "管理";
                String str3 = "助手";
                // A whole reserved word is cut from the field and the user must submit again, e.g.
                // 小客服 becomes 小. Characters split apart, such as 客 and 服 with text between them,
                // only get a toast.
                if (newName.contains(str) || newName.contains(str2) || newName.contains(str3)) {
                    String newName2 = newName.replaceAll(str, "").replaceAll(str2, "").replaceAll(str3, "");
                    nameEdit.setText(newName2);
                    ToastUtil.showLong(context, "非管理员不能有管理等字样哦");
                    return;
                } else if (newName.contains("管") && newName.contains("理")) {
                    ToastUtil.showShort(context, "请重新提交，请不要有管理字样");
                    return;
                } else if (newName.contains("客") && newName.contains("服")) {
                    ToastUtil.showShort(context, "请重新提交，请不要有客服字样");
                    return;
                } else if (newName.contains("助") && newName.contains("手")) {
                    ToastUtil.showShort(context, "请重新提交，请不要有助手字样");
                    return;
                }
                // The empty check is repeated because the stripping above can empty the text, e.g.
                // two U+2800 characters end as an empty string.
                if (TextUtils.isEmpty(newName)) {
                    ToastUtil.showShort(context, "您还没有输入内容哦");
                    return;
                }
                if (isNicknameMode()) {
                    if (newName.equals(UserManager.getUserName())) {
                        ToastUtil.showShort(context, "当前已经是这个昵称了");
                        return;
                    }
                }
            }
            // Line breaks are dropped only in nickname and free modes; text mode keeps them.
            if (isNicknameMode() || isFreeMode()) {
                newName = newName.replaceAll("\r|\n", "");
            }
            // This check runs in every mode, including free mode.
            if (newName.contains("****")) {
                ToastUtil.showShort(context, "请将****修改成文字");
                return;
            }
            // Only nickname mode changes the info; the other modes send the current user info
            // unchanged.
            UserInfo info = UserManager.getUserInfo();
            if (isNicknameMode()) {
                info.setName(newName);
            }
            ServerUtil.updateUserInfo(info, true, new HttpCallback() {
                @Override
                public void onSuccess(Object obj) {
                    handleResult((UserInfo) obj);
                }

                // A null result counts as failure: the toast shows and the dialog stays open with
                // the typed text.
                public void handleResult(UserInfo userInfo) {
                    if (userInfo != null) {
                        nameEdit.setText("");
                        if (listener != null) {
                            listener.onNameChanged();
                        }
                        dismiss();
                    } else {
                        ToastUtil.showLong(context, "修改失败");
                    }
                }

                @Override
                public void onFailed(String code, String msg) {
                    // The dialog stays open after a server error so the user can correct the text
                    // and retry.
                    ToastUtil.showLong(context, "修改异常，错误码：" + code + " 错误信息：" + msg);
                }
            });
        }

    }
}
