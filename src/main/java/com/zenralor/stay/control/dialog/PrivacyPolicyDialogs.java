/*
 * Builds the non-cancelable consent dialog. setupAgreementText writes a paragraph naming the app
 * and marks its two bracketed titles red and clickable, each opening a PrivacyContentDialog; two
 * separate underlined labels open the same two views. Both buttons record the choice and mark the
 * prompt as shown through PrivacyUtil before the optional PrivacyCallback runs. Only agree
 * dismisses the dialog.
 */
package com.zenralor.stay.control.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanrivel.pub.util.screen.ScreenUtil;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.R;

/**
 * 隐私政策弹框
 */
public class PrivacyPolicyDialogs {
    private final static String TAG = "e";

    /**
     * The app name comes from resources when the application instance exists, otherwise from a
     * fixed fallback. Span offsets are the builder length just before and just after each
     * bracketed title, so they stay aligned if the surrounding sentences change. Returns the plain
     * text without spans.
     */
    public static String setupAgreementText(final Activity activity, TextView tvContent) {
        String appName;
        if (MyApplication.getInstance() == null) {
            appName = "成语小秀才";
        } else {
            appName = MyApplication.getInstance().getResources().getString(R.string.app_name);
        }
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("　　欢迎使用" + appName + "，我们非常重视您的个人信息和隐私保护，在您使用" + appName + "服务之前，请您务必审慎阅读");
        int ysstartIndex = stringBuffer.length();
        stringBuffer.append("《隐私政策》");
        int ysendIndex = stringBuffer.length();
        stringBuffer.append("和");
        int yhstartIndex = stringBuffer.length();
        stringBuffer.append("《用户协议》");
        int yhendIndex = stringBuffer.length();
        stringBuffer.append("，并充分理解协议条款内容，我们将严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务。");
        SpannableStringBuilder spStr = new SpannableStringBuilder(stringBuffer.toString());
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either edge
        // of a title.
        spStr.setSpan(new ForegroundColorSpan(0xffff0000), ysstartIndex, ysendIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new ForegroundColorSpan(0xffff0000), yhstartIndex, yhendIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans below are drawn but never receive taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance()); // 此处设置TextView的点击事件才有效果
        ClickableSpan yhClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyContentDialog.create(activity, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xffff0000);
                ds.setUnderlineText(true);
            }
        };
        // The span over 《隐私政策》 opens the privacy-policy view (true) and draws itself red and
        // underlined. The span over 《用户协议》 opens the agreement view (false) and keeps the default
        // ClickableSpan drawing.
        spStr.setSpan(yhClickSpan, ysstartIndex, ysendIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan ysClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyContentDialog.create(activity, false);
            }
        };
        spStr.setSpan(ysClickSpan, yhstartIndex, yhendIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spStr);
        return stringBuffer.toString();
    }

    /**
     * create dialog
     */
    public static Dialog createPrivacyDialog(final Activity activity, final PrivacyCallback callback) {
        final Dialog dialog = new Dialog(activity, R.style.style_privacy_dialog);
        //设置弹框布局
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_secret, null);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        TextView tvAgree = dialogView.findViewById(R.id.tv_agree);
        TextView tvDisagree = dialogView.findViewById(R.id.tv_disagree);
        TextView tvYhxy = dialogView.findViewById(R.id.tv_yonghuxieyi);
        TextView tvYszc = dialogView.findViewById(R.id.tv_yinsizhengce);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);

        // setFlags replaces all of the paint's flags with the underline flag alone, which is why
        // anti-aliasing is switched back on right after.
        tvYhxy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvYszc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvYhxy.getPaint().setAntiAlias(true);
        tvYszc.getPaint().setAntiAlias(true);
        tvYhxy.setText("用户协议");
        setupAgreementText(activity, tvContent);
        tvYszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyContentDialog.create(activity, true);
            }
        });
        tvYhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyContentDialog.create(activity, false);
            }
        });
        // Agree dismisses this dialog after the callback; disagree leaves it open and leaves the
        // next step to the callback.
        tvAgree.setOnClickListener(view -> onAgreeClicked(callback, dialog, view));
        tvDisagree.setOnClickListener(view -> onDisagreeClicked(callback, view));
        dialog.setContentView(dialogView);
        //弹框窗体
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        p.width = ScreenUtil.getScreenWidth((Context) activity) * 80 / 100;
        p.height = ScreenUtil.getScreenHeight(activity) * 65 / 100;
        dialog.getWindow().setAttributes(p);
        // Neither back nor an outside tap closes it, so one of the two buttons must be pressed.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * The choice is recorded and the prompt marked shown before the callback runs.
     */
    private static void onAgreeClicked(PrivacyCallback callback, Dialog dialog, View view) {
        PrivacyUtil.setAgree(true);
        PrivacyUtil.markShowed();
        if (callback != null) {
            callback.onAgree();
        }
        dialog.dismiss();
    }

    private static void onDisagreeClicked(PrivacyCallback callback, View v) {
        PrivacyUtil.setAgree(false);
        PrivacyUtil.markShowed();
        if (callback != null) {
            callback.onDisagree();
        }
    }

    /**
     * 自定义ClickableSpan
     */
    private static class AgreementSpan extends ClickableSpan {
        Activity activity;

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            PrivacyContentDialog.create(activity, true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //设置字体颜色
            ds.setColor(0xffff0000);
            //设置下划线
            ds.setUnderlineText(true);
        }
    }

    /**
     * Receives the button choice. The callback may be null, in which case only the recorded choice
     * remains.
     */
    public interface PrivacyCallback {
        void onAgree();

        void onDisagree();
    }
}
