/*
 * Shows a dialog that asks whether to pay credits or watch a video. Both public entry points
 * delegate to buildCreditDialog and differ only in how the message is written. buildCreditDialog
 * inflates the layout, lets CreditDialog set the button visibility, requiredCredit and the text,
 * sizes the window, and wires the three buttons to a CreditDialogListener. requiredCredit is the
 * amount the gold button later checks against the user's balance and passes to onUseCredits, so
 * setMessage or setActionMessage must run before any click.
 */
package com.zenralor.stay.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.control.user.UserManager;

public class CreditDialogs {
    public interface CreditDialogListener {
        void onUseCredits(int credits);

        void onWatchVideo();

        void onCancel();
    }

    /**
     * Uses detail as the message, or a generated text when detail is empty.
     */
    public static CreditDialog showCreditDialog(Activity activity, boolean withVideo, int goldCredits, int videoCredits, String detail, CreditDialogListener listener) {
        return buildCreditDialog(activity, withVideo, goldCredits, videoCredits, detail, null, BSDF_MODE, listener);
    }

    /**
     * Builds the message around actionName instead of using a free detail text.
     */
    public static CreditDialog showCreditDialogAction(Activity act, boolean withVideo, int credits, int vedioCredits, String actionName, CreditDialogListener listener) {
        return buildCreditDialog(act, withVideo, credits, vedioCredits, null, actionName, BSDF_MODE2, listener);
    }

    private static final int BSDF_MODE = 0;
    private static final int BSDF_MODE2 = 1;

    private static CreditDialog buildCreditDialog(Activity activity, boolean withVideo, int goldCredits, int videoCredits, String detail, String actionName, int mode, CreditDialogListener listener) {
        CreditDialog mDialog = new CreditDialog(activity, R.style.baseMydialog);
        mDialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.pldialog_goldorvideo, null));

        // Any mode other than BSDF_MODE2 takes the detail-text path.
        switch (mode) {
            case BSDF_MODE2:
                mDialog.setActionMessage(withVideo, goldCredits, videoCredits, actionName);
                break;
            default:
                mDialog.setMessage(withVideo, goldCredits, videoCredits, detail);
        }
        int screenWidth = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();


        LayoutParams wl = mDialog.getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        // The width is 85% of the display width, for example 918 on a 1080-pixel display, and the
        // height follows the content.
        wl.width = screenWidth * 85 / 100;
        wl.height = LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(wl);


        // Without a listener no click handlers are set, so the buttons do nothing.
        if (listener != null) {
            mDialog.goldButton.setOnClickListener((v) -> {
                // The balance is read at click time. If it is below requiredCredit, for example 8
                // against 10, only a toast appears and the dialog stays open; otherwise
                // onUseCredits gets the amount and the dialog closes.
                if (UserManager.getCredits() < mDialog.requiredCredit) {
                    ToastUtil.show(activity, "学分不足，本次操作需要 " + mDialog.requiredCredit + " 学分");
                } else {
                    listener.onUseCredits(mDialog.requiredCredit);
                    mDialog.dismiss();
                }
            });
            mDialog.videoButton.setOnClickListener((v) -> {
                listener.onWatchVideo();
                mDialog.dismiss();
            });
            mDialog.cancelButton.setOnClickListener((v) -> {
                listener.onCancel();
                mDialog.dismiss();
            });
        }
        // A failed show() is only printed, and the dialog is returned either way.
        try {
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDialog;
    }

    public static class CreditDialog extends Dialog {
        public int requiredCredit;

        public CreditDialog(Context context, int theme) {
            super(context, theme);
        }

        public Button goldButton;
        public Button videoButton;
        public Button cancelButton;
        public TextView detailText;
        public RelativeLayout buttonLayout;

        @Override
        public void setContentView(View paramView) {
            super.setContentView(paramView);
            goldButton = findViewById(R.id.btn_gold);
            videoButton = findViewById(R.id.btn_video);
            cancelButton = findViewById(R.id.btn_cancel);
            detailText = findViewById(R.id.tv_detail);
            buttonLayout = findViewById(R.id.rl_btns);
        }


        public void setMessage(boolean withVideo, int goldCredits, int videoCredits, String str) {
            videoButton.setVisibility(withVideo ? View.VISIBLE : View.GONE);
            goldButton.setVisibility(goldCredits < 0 ? View.GONE : View.VISIBLE);
            // A negative goldCredits hides the gold button. VIP users are charged videoCredits and
            // all others goldCredits, so a non-VIP user with 20 and 5 needs 20.
            requiredCredit = !UserManager.isVip() ? goldCredits : videoCredits;
            // An empty str is replaced by a text quoting requiredCredit, which lists the video
            // option only when withVideo is set.
            if (TextUtils.isEmpty(str)) {
                str = withVideo ?
                        "本次操作有两种选择：\n1（用学分）扣除" + requiredCredit + "学分；\n"
                                + "2（看视频）观看视频广告后免扣学分。"
                        : "本次操作需要扣除" + requiredCredit + "学分。";
            }
            detailText.setText(str);
        }

        public void setActionMessage(boolean withVideo, int goldCredits, int videoCredits, String actionName) {
            videoButton.setVisibility(withVideo ? View.VISIBLE : View.GONE);
            goldButton.setVisibility(goldCredits < 0 ? View.GONE : View.VISIBLE);
            requiredCredit = !UserManager.isVip() ? goldCredits : videoCredits;
            // A null actionName becomes empty so the text never contains the word null.
            if (actionName == null) {
                actionName = "";
            }
            detailText.setText(
                    withVideo ?
                            "本次操作有两种选择：\n1（用学分）扣除" + requiredCredit + "学分进行" + actionName + "；\n" +
                                    "2（看视频）观看视频广告后免扣学分进行" + actionName + "。" :
                            "本次操作需要扣除" + requiredCredit + "学分进行" + actionName + "。");
        }
    }
}
