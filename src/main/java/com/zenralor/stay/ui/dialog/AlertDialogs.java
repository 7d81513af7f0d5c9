/*
 * Builds and shows modal message dialogs. show() inflates a custom layout into a CustomAlertDialog
 * and sets its size, title, buttons, message text and window flags from an AlertDialogParams.
 * showConfirm and showMessage use the platform AlertDialog.Builder instead. showTip and
 * showTipScaled are shortcuts that feed fixed params into show(). Button clicks go to a
 * DialogCallback, with the dialog wrapped in a new DialogWrapper for each click. CustomAlertDialog
 * binds its view fields only inside setContentView, so all view setup in show() has to come after
 * the inflate call.
 */
package com.zenralor.stay.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.widget.TextViewUtil;
import com.lanrivel.pub.ui.dialog.DialogWrapper;
import com.zenralor.stay.R;

public class AlertDialogs {

    /**
     * 使用Tip弹出框来进行弹出，后面确认进行
     *
     * @param params  弹出的参数
     */
    public static Dialog show(Context context, AlertDialogParams params) {
        // A null context returns null and builds no dialog.
        if (context == null) {
            return null;
        }
        final CustomAlertDialog dialog = new CustomAlertDialog(context, R.style.baseMydialog);
        // A null params is replaced by defaults. These give an untitled dialog with an empty
        // message and both buttons visible, because the default button texts are empty but not
        // null.
        if (params == null) {
            params = new AlertDialogParams();
        }
        final AlertDialogParams finalParams = params;
        // Inflating and setting the content view here also fills titleText, detailText and the
        // button fields. The title, button and text code below would hit null fields if it ran
        // before this.
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dia_alert, null));
        // 设置弹出框宽度
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int sWidth = d.getWidth();
        int sHeight = d.getHeight();
        wl.gravity = Gravity.CENTER;
        // The width is always 93% of the default display width. The height is params.height when
        // positive, otherwise 80% of that width. Example: a 1080-pixel-wide display gives width
        // 1004 and, with height 0, height 803.
        wl.width = sWidth * 93 / 100;
        if (finalParams.height > 0) {
            wl.height = finalParams.height;
        } else {
            wl.height = wl.width * 80 / 100;
        }

        // An empty or null title hides the title view instead of leaving blank space.
        if (!TextUtils.isEmpty(finalParams.title)) {
            dialog.titleText.setText(finalParams.title);
            dialog.titleText.setVisibility(View.VISIBLE);
        } else {
            dialog.titleText.setVisibility(View.GONE);
        }

        // 设置按钮的显示
        if (params.submitText != null && params.submitBackground >= 0) {
            // Reached only when submitText is non-null and submitBackground is not negative; a
            // null text or a negative background hides the button. A non-empty text also applies
            // the default ensure selector, and a positive submitBackground then overrides it. An
            // empty text with background 0 keeps the layout's own text and background.
            dialog.submitButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(params.submitText)) {
                dialog.submitButton.setText(finalParams.submitText);
                dialog.submitButton.setBackgroundResource(R.drawable.selector_btn_ensure_empty);
            }

            if (finalParams.submitBackground > 0) {
                dialog.submitButton.setBackgroundResource(finalParams.submitBackground);
            }
        } else {
            dialog.submitButton.setVisibility(View.GONE);
        }
        // 设置按钮的显示
        if (params.cancelText != null && params.cancelBackground >= 0) {
            // Same rules as the submit button: a null cancelText or a negative cancelBackground
            // hides it, and a positive cancelBackground overrides the default cancel selector.
            dialog.cancelButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(finalParams.cancelText)) {
                dialog.cancelButton.setText(finalParams.cancelText);
                dialog.cancelButton.setBackgroundResource(R.drawable.selector_btn_cancel_empty);
            }
            if (finalParams.cancelBackground > 0) {
                dialog.cancelButton.setBackgroundResource(finalParams.cancelBackground);
            }
        } else {
            dialog.cancelButton.setVisibility(View.GONE);
            if (dialog.submitButton.getVisibility() == View.VISIBLE) {
                // With the cancel button gone, the visible submit button's left margin percent is
                // set to zero so it is no longer pushed right by a percentage margin. The cast
                // requires the button's parent in dia_alert to be a PercentRelativeLayout.
                PercentRelativeLayout.LayoutParams params1 = (PercentRelativeLayout.LayoutParams) dialog.submitButton.getLayoutParams();
                PercentLayoutHelper.PercentLayoutInfo info = params1.getPercentLayoutInfo();
                info.leftMarginPercent = 0;
                dialog.submitButton.setLayoutParams(params1);
            }
        }
        // 设置按钮的点击事件
        final DialogCallback listener = finalParams.listener;
        // The listener and dismissOnClick are captured here, so changing params after show()
        // returns does not change click behaviour.
        final boolean flag = finalParams.dismissOnClick;
        dialog.submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a listener the click is reported, and the dialog closes only if
                // dismissOnClick is true. Without a listener the dialog is dismissed, and it is
                // dismissed again when dismissOnClick is true.
                if (listener != null) {
                    listener.onSubmit(new DialogWrapper(dialog));
                } else {
                    dialog.dismiss();
                }
                if (flag)
                    dialog.dismiss();
            }
        });
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the submit handler but reports onCancel.
                if (listener != null) {
                    listener.onCancel(new DialogWrapper(dialog));
                } else {
                    dialog.dismiss();
                }
                if (flag)
                    dialog.dismiss();
            }
        });
        // 设置详细文本显示
        if (finalParams.scrollable) {
            TextViewUtil.enableScroll(dialog.detailText);
        }
        // Message gravity defaults to Gravity.LEFT from the params.
        dialog.detailText.setGravity(finalParams.gravity);
        dialog.detailText.setText(finalParams.message);
        // messageSize is read as dip and applied only when positive; otherwise the layout's text
        // size stays.
        if (finalParams.messageSize > 0) {
            dialog.detailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, finalParams.messageSize);
        }
        dialog.submitButton.requestFocus();
        // The width, height and gravity computed at the top take effect only here, after the
        // content is configured.
        dialog.getWindow().setAttributes(wl);
        dialog.setCancelable(finalParams.cancelable);
        dialog.setCanceledOnTouchOutside(finalParams.canceledOnTouchOutside);

        if (finalParams.systemAlert) {
            // TYPE_SYSTEM_ALERT places the dialog window above other applications, which the
            // platform allows only with the overlay permission.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        try {
            // With showOnCreate false the configured dialog is returned unshown, and the caller
            // must call show(). The success log line is written either way. If show() throws, for
            // example when the activity's window token is gone, the error is logged and null is
            // returned.
            if (params.showOnCreate) {
                dialog.show();
            }
            Logger.log("showMyAlertDialog Dialog Show OK");
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("showMyAlertDialog 对话框弹出失败");
        }
        return null;
    }

    /**
     * 显示确认对话框
     */
    public static Dialog showConfirm(Context mContext, String title, String content, final DialogCallback listener) {
        // The platform AlertDialog closes itself after a button listener runs, so the callback
        // does not have to dismiss. With a null listener either button just closes the dialog. The
        // dialog is already shown when it is returned.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle(title).setMessage(content)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSubmit(new DialogWrapper(dialog));
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel(new DialogWrapper(dialog));
                        }
                    }
                }).create();
        alertDialog.show();
        return alertDialog;
    }

    /**
     * 显示信息对话框
     */
    public static Dialog showMessage(Context mContext, String title, String content, final DialogCallback listener) {
        // Same as showConfirm but with only a positive button, so onCancel is never called, even
        // when the dialog is cancelled with back.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle(title).setMessage(content)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSubmit(new DialogWrapper(dialog));
                        }
                    }
                }).create();
        alertDialog.show();
        return alertDialog;
    }


    public static void showTip(Activity act, String tipText) {
        // A percent of 0 is outside (0, 1], so the default tip height is used.
        showTipScaled(act, tipText, 0);
    }

    public static void showTipScaled(Activity act, String tipText, float percent) {
        // Cancel and outside-touch cancel are off, dismiss-on-click is on, and there is no
        // listener. A null cancelText hides the cancel button. The submit button stays visible
        // with its layout text, and a click dismisses the dialog.
        AlertDialogParams params = new AlertDialogParams(tipText, false, false, true, true, null);
        params.cancelText = null;
        int screenWidth = ScreenUtil.getScreenWidth(act);
        // The height is a fraction of the screen width. Example: 1080 pixels with 0.5 gives 540,
        // while any percent outside (0, 1] gives 35%, which is 378.
        if (percent > 0 && percent <= 1) {
            params.height = (int) (screenWidth * percent);
        } else {
            params.height = screenWidth * 35 / 100;
        }
        AlertDialogs.show(act, params);
    }


    /**
     * Option bag read once by show(). Fields can also be assigned directly after any constructor,
     * and fields a constructor leaves alone keep the defaults declared below.
     */
    public static class AlertDialogParams {
        public AlertDialogParams() {
        }

        public AlertDialogParams(String message, DialogCallback listener) {
            this.message = message;
            this.listener = listener;
        }

        /**
         * @param cancelable  可否点击取消mDialog
         * @param dismiss     可进行取消Dialog
         * @param dismiss_btn Dialog显示后点击即消失
         */
        public AlertDialogParams(String message, boolean cancelable, boolean dismiss, boolean unlimit, boolean dismiss_btn, DialogCallback listener) {
            this.message = message;
            this.cancelable = cancelable;
            // dismiss maps to canceledOnTouchOutside, unlimit to unusedFlag and dismiss_btn to
            // dismissOnClick.
            this.canceledOnTouchOutside = dismiss;
            this.unusedFlag = unlimit;
            this.dismissOnClick = dismiss_btn;
            this.listener = listener;
        }

        public AlertDialogParams(String message, boolean cancelable, boolean dismiss, DialogCallback listener) {
            this.message = message;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = dismiss;
            this.listener = listener;
        }

        public AlertDialogParams(String message, String submitText, String cancelText, boolean cancelable, DialogCallback listener) {
            this.message = message;
            this.submitText = submitText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.listener = listener;
        }

        /**
         * @param cancelable     可否点击取消mDialog
         * @param dismissOnClick 点击按钮后关闭Dialog
         */
        public AlertDialogParams(String message, String submitText, String cancelText, boolean cancelable, boolean unusedFlag, boolean dismissOnClick, DialogCallback listener) {
            this.message = message;
            this.submitText = submitText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.unusedFlag = unusedFlag;
            this.dismissOnClick = dismissOnClick;
            this.listener = listener;
        }

        public AlertDialogParams(String message, String submitText, String cancelText, boolean cancelable, boolean systemAlert,
                                 boolean showOnCreate, int height, int gravity, DialogCallback listener) {
            this.message = message;
            this.submitText = submitText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.systemAlert = systemAlert;
            this.showOnCreate = showOnCreate;
            this.height = height;
            this.gravity = gravity;
            this.listener = listener;
        }

        /**
         * A null or empty title hides the title view.
         */
        public String title = null;
        public String message = "";
        public int messageSize = 0;
        /**
         * Empty texts keep a button visible with its layout text, and null hides it.
         */
        public String submitText = "";
        public String cancelText = "";
        public DialogCallback listener;
        public boolean cancelable = false;
        public boolean canceledOnTouchOutside = true;
        public boolean systemAlert = false;
        public boolean showOnCreate = true;
        /**
         * Zero or negative lets show() derive the height as 80% of the dialog width.
         */
        public int height;
        public int gravity = Gravity.LEFT;
        public boolean scrollable = false;
        /**
         * For both backgrounds, a negative value hides the button, 0 keeps the default background,
         * and a positive value is a drawable resource id that replaces it.
         */
        public int submitBackground;
        public int cancelBackground;
        public boolean unusedFlag = true;
        public boolean dismissOnClick = true;
        public int reserved;
    }

    /**
     * The view fields stay null until setContentView(View) is called with a layout holding these
     * ids, so setDetail before that throws a NullPointerException.
     */
    public static class CustomAlertDialog extends Dialog {
        public TextView titleText;
        public TextView detailText;
        public Button submitButton;
        public Button cancelButton;
        public RelativeLayout buttonLayout;
        public TextView tipText;

        public CustomAlertDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void setContentView(View paramView) {
            super.setContentView(paramView);
            submitButton = findViewById(R.id.btn_submit);
            cancelButton = findViewById(R.id.btn_cancel);
            detailText = findViewById(R.id.tv_detail);
            buttonLayout = findViewById(R.id.rl_btns);
            tipText = findViewById(R.id.tv_tishi);
            titleText = findViewById(R.id.tv_title);
        }

        public void setDetail(String paramString) {
            detailText.setText(paramString);
        }
    }
}
