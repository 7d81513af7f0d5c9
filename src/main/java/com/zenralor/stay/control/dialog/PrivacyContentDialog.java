/*
 * Shows a dismissible dialog sized from the screen, holding either the privacy-policy text with
 * tappable links or the plain user-agreement text. On dismiss it measures how long the dialog
 * stayed open from the static show timestamp, caps that at an hour and turns it into a range
 * label. It also updates persisted counters and the longest-shown value. When the host is
 * LaunchActivity, the label and count are only stored under pending keys; from any other activity
 * they are sent as Umeng event pairs.
 */
package com.zenralor.stay.control.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.LaunchActivity;
import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.util.aumeng.UmengGameStats;

/**
 * 隐私政策弹框
 */
public class PrivacyContentDialog {
    private final static String TAG = "d";

    /**
     * Shared by every dialog that create builds; each show overwrites it, so a dismiss always
     * measures from the most recent show.
     */
    static private long lastShowTimeMillis;

    public static Dialog create(final Activity activity, boolean isShowPrivacy) {
        final Dialog dialog = new Dialog(activity, R.style.style_privacy_dialog);
        //设置弹框布局
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_secret_content, null);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        TextView tvAgree = dialogView.findViewById(R.id.tv_agree);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // true selects the title 隐私政策 (privacy policy) with link text and LinkMovementMethod so
        // the links respond to taps; false selects 用户协议 (user agreement) as plain text.
        if (isShowPrivacy) {
            tvTitle.setText("隐私政策");
            tvContent.setText(PrivacyUtil.buildPolicyLinkText());
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tvTitle.setText("用户协议");
            tvContent.setText(PrivacyUtil.getAgreementContent());
        }
        dialog.setContentView(dialogView);
        //弹框窗体
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives
        // 1080*90/100 = 972.
        p.width = ScreenUtil.getScreenWidth((Context) activity) * 90 / 100;
        p.height = ScreenUtil.getScreenHeight(activity) * 70 / 100;
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The timestamp is taken right after show, so the measured span covers only the time the
        // dialog was visible.
        lastShowTimeMillis = System.currentTimeMillis();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                long spaceSecond = (System.currentTimeMillis() - lastShowTimeMillis) / 1000;
                String spaceUmeng = "1200";
                // Capped at one hour. Anything from 20 minutes on keeps the default label "1200".
                if (spaceSecond > 3600) {
                    spaceSecond = 3600;
                }
                // The old maximum is read before the new one is written, so the comparisons below
                // still see the previous maximum.
                int oldMaxShowSecond = PrefsStore.getInt("key_privacydia_max_show_time", 0);
                int newNum = PrefsStore.increment("key_privacydia_show_count", 1);
                if (spaceSecond > oldMaxShowSecond) {
                    PrefsStore.put("key_privacydia_max_show_time", (int) spaceSecond);
                }
                // Buckets use integer division: 17 s gives 15——20, 125 s gives 120——130, and 700 s
                // gives 690——720 (700/30 = 23, times 30).
                if (spaceSecond < 30) {
                    int base = (int) (5 * (spaceSecond / 5));
                    int end = base + 5;
                    spaceUmeng = base + "——" + end;
                } else if (spaceSecond < 10 * 60) {
                    int base = (int) (10 * (spaceSecond / 10));
                    int end = base + 10;
                    spaceUmeng = base + "——" + end;
                } else if (spaceSecond < 20 * 60) {
                    int base = (int) (30 * (spaceSecond / 30));
                    int end = base + 30;
                    spaceUmeng = base + "——" + end;
                }
                Logger.log("PrivacyContentDialog onDismiss spaceSecond=" + spaceSecond + " oldSpaceSecond=" + oldMaxShowSecond + "  spaceUmeng=" + spaceUmeng + " newNum=" + newNum + "  " + activity.getClass() + "  " + (activity.getClass() == LaunchActivity.class));
                // The check is an exact class match, so a subclass of LaunchActivity takes the
                // reporting branch. The pending max label is stored only when this showing set a
                // new maximum.
                if (activity.getClass() == LaunchActivity.class) {
                    if (spaceSecond > oldMaxShowSecond) {
                        PrefsStore.put("key_unpost_privacydia_max_showtime", spaceUmeng);
                    }
                    PrefsStore.increment("key_unpost_privacydia_show_count", 1);
                } else {
                    UmengGameStats.reportFunctionPair("cs_ysdia_time", spaceUmeng, false);
                    UmengGameStats.reportFunctionPair("cs_ysdia_num", newNum + "", false);
                }

            }
        });

        return dialog;
    }


}
