/*
 * Shows the app's about screen: version, contact labels, and underlined links to the user
 * agreement, privacy policy, privacy report channels and consent withdrawal. onCreate runs the
 * base setup, then checkAdAndPermission wires the two buttons, styles the links and fills the
 * labels from AppSetup and the package manager. Every tap, whether registered by
 * setOnClickListener or listed in @OnClick, arrives in onClick, which opens a dialog or link or
 * counts version taps. Withdrawing consent clears the stored privacy state and closes every
 * activity, so the next launch asks again.
 */
package com.zenralor.stay.activity.userinfo;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.lanrivel.pub.device.AppInfoUtil;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.view.ViewUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.control.config.AppSetup;
import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.control.dialog.PrivacyContentDialog;
import com.zenralor.stay.control.dialog.PrivacyUtil;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.util.appstore.AppExitHelper;

public class AboutActivity extends AppBaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.iv_icon)
    ImageView iconView;
    @BindView(R.id.tv_name)
    TextView nameView;
    @BindView(R.id.tv_version)
    TextView versionView;
    @BindView(R.id.tv_contact_qq)
    TextView qqContactView;
    @BindView(R.id.btn_openqq)
    Button openQqButton;
    @BindView(R.id.tv_contact_wx)
    TextView wxContactView;
    @BindView(R.id.tv_contact_qqqun)
    TextView qqGroupView;
    @BindView(R.id.btn_joinqqgroup)
    Button joinQqGroupButton;
    @BindView(R.id.tv_yinsizhengce)
    TextView privacyPolicyView;
    @BindView(R.id.tv_yonghuxieyi)
    TextView userAgreementView;
    @BindView(R.id.tv_disagree_privacy)
    TextView disagreePrivacyView;
    @BindView(R.id.tv_privacy_report)
    TextView privacyReportView;

    /** Taps on the version label; reset to 0 on the fifth tap. */
    public static int clickCount = 0;
    /**
     * Set to true on the fifth version tap; like clickCount it is static, so it is shared by every
     * instance of this activity rather than reset with each screen.
     */
    public static boolean easterEggUnlocked = false;

    @Override
    protected int getLayoutId() {
        return R.layout.act_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because it dereferences the @BindView fields, which have to be
        // set by then; despite its name it only sets up views, listeners and label text.
        checkAdAndPermission();
    }

    private void checkAdAndPermission() {

        // Only the two buttons get listeners here; the text views reach onClick through the ids
        // listed in @OnClick.
        openQqButton.setOnClickListener(this);
        joinQqGroupButton.setOnClickListener(this);
        // setFlags replaces the paint's whole flag set with the underline flag, which is why
        // anti-aliasing is switched back on by the following line.
        privacyPolicyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        privacyPolicyView.getPaint().setAntiAlias(true);// 抗锯齿
        userAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        userAgreementView.getPaint().setAntiAlias(true);// 抗锯齿
        disagreePrivacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        disagreePrivacyView.getPaint().setAntiAlias(true);// 抗锯齿
        privacyReportView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        privacyReportView.getPaint().setAntiAlias(true);// 抗锯齿

        // 只有同意才显示撤回
        disagreePrivacyView.setVisibility(PrivacyUtil.isAgree() ? View.VISIBLE : View.GONE);

        privacyPolicyView.setText("隐私政策");
        userAgreementView.setText("用户协议");


        // 版本信息
        try {
            // getPackageInfo throws a checked exception if the package is not found; the catch
            // only logs it, so the version label keeps whatever text the layout gave it.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            versionView.setText("版本：" + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 联系方式
        qqGroupView.setText("QQ交流群：" + AppSetup.shareText);
        qqContactView.setText("QQ客服：" + AppSetup.channelCode);
        // Concatenating with an empty string turns the field into text, so a null shareLink shows
        // as "null" instead of throwing.
        wxContactView.setText("" + AppSetup.shareLink);

        // The link texts are not passed here, so only the contact, name, title and version labels
        // get the large-text treatment.
        ViewUtil.applyLargeTextSize(qqContactView, qqGroupView, wxContactView, nameView, titleView,
            versionView
        );
    }

    /**
     * The two buttons are absent from this list because checkAdAndPermission registers them
     * directly; both routes end in the same switch.
     */
    @OnClick({
            R.id.tv_yonghuxieyi,
            R.id.tv_yinsizhengce,
            R.id.tv_disagree_privacy,
            R.id.tv_privacy_report,
            R.id.tv_version
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_openqq:// 打开QQ
                AppInfoUtil.openQq(activity);
                break;

            case R.id.btn_joinqqgroup:// 添加qq群
                AppInfoUtil.joinQqGroup(activity);
                break;

            case R.id.tv_yonghuxieyi:// 用户协议
                PrivacyContentDialog.create(activity, false);
                break;

            case R.id.tv_yinsizhengce:// 隐私政策
                PrivacyContentDialog.create(activity, true);
                break;

            case R.id.tv_disagree_privacy:// 撤回同意
                showDisagreePrivacyDialog();
                break;

            case R.id.tv_privacy_report:// 隐私投诉
                showPrivacyReportDialog();
                break;

            case R.id.tv_version:// 连续点击版本号
                onVersionClick();
                break;

            default:
                break;
        }
    }

    /**
     * 隐私投诉及举报渠道弹窗
     */
    private void showPrivacyReportDialog() {
        // Both callbacks are empty, so neither button causes any action in this activity.
        AlertDialogs.AlertDialogParams alertDialogParams = new AlertDialogs.AlertDialogParams(
                "    我们非常重视用户的隐私，个人信息、隐私协议方面投诉举报联系方式渠道：\n"
                        + "\n"
                        + "a. QQ邮箱：privacy@mail.example\n"
                        + "b. 联系电话: 12345678900",

                        true, true,
                        true, true,
                        new DialogCallback() {
                            @Override
                            public void onPositive(Dialog2 dialog2) {
                            }

                            @Override
                            public void onNegative(Dialog2 dialog2) {
                            }
                        }
        );

        alertDialogParams.submitText = null;
        alertDialogParams.cancelText = "返回";
        alertDialogParams.gravity = Gravity.LEFT;
        // Multiplying before dividing keeps integer precision: for a screen width of 1080, 85 *
        // 1080 / 100 = 918, whereas 1080 / 100 * 85 would give 850.
        alertDialogParams.reserved = 85 * ScreenUtil.getScreenWidth((Context) activity) / 100;
        AlertDialogs.show(activity, alertDialogParams);
    }

    /**
     * 撤回隐私权限对话框
     */
    private void showDisagreePrivacyDialog() {
        AlertDialogs.AlertDialogParams alertDialogParams = new AlertDialogs.AlertDialogParams(
                "    撤回同意收集个人信息后，为保护您的隐私，APP需要退出软件彻底关闭进程和SDK访问数据，\n"
                        + "    然后您可以手动打开APP，下次打开软件会重新弹出隐私权限对话框。\n" +
                        "您确定要撤回吗？",

                        true, true,
                        new DialogCallback() {
                            @Override
                            public void onPositive(Dialog2 dialog2) {
                                // Clears the shown flag and the agreement before closing, so the
                                // next launch starts from the privacy prompt again, as the dialog
                                // text tells the user.
                                PrefsStore.put(activity, "is_privacy_dialog_showed", false);
                                PrivacyUtil.setAgree(false);
                                finish();
                                // Runs after finish so that this screen is closed along with every
                                // other activity and the process can be ended as the dialog
                                // describes.
                                AppExitHelper.exitAllActivities();
                            }

                            @Override
                            public void onNegative(Dialog2 dialog2) {

                            }
                        }
        );

        alertDialogParams.gravity = Gravity.LEFT;
        alertDialogParams.dismissOnClick = true;
        alertDialogParams.unusedFlag = true;
        AlertDialogs.show(activity, alertDialogParams);
    }

    /**
     * Counts taps on {@code tv_version}; the fifth tap resets the count,
     * sets {@link #easterEggUnlocked} and calls {@link #onEasterEggUnlocked()}.
     */
    private void onVersionClick() {
        // Taps 1 to 4 only increment and return; the fifth reaches the code below, which resets
        // the count to 0, so the tenth tap triggers again.
        clickCount++;
        if (clickCount < 5) {
            return;
        }

        clickCount = 0;
        easterEggUnlocked = true;
        onEasterEggUnlocked();
    }

    private void onEasterEggUnlocked() {

    }
}
