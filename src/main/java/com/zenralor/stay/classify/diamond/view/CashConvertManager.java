/*
 * Builds and shows a cash-redemption dialog for the diamond feature, and handles its buttons.
 * showConvertDialog stores the calling activity and the DMConvertInfo on the shared singleton and
 * inflates the layout. It then lets CashConvertDialog.setContentView bind the child views and pick
 * the contact row, calls bindConvertInfo to fill the texts, sizes the window and shows it. Button
 * clicks read the stored activity and convertInfo, so the latest showConvertDialog call decides
 * what every open dialog acts on. The dialog clears the stored activity when it detaches, but only
 * if no newer dialog has replaced it.
 */
package com.zenralor.stay.classify.diamond.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanrivel.pub.device.AppInfoUtil;
import com.lanrivel.pub.device.PhoneInfo;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.util.view.ViewUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.classify.diamond.activity.DiamondInviteeActivity;
import com.zenralor.stay.classify.diamond.config.DiamondManager;
import com.zenralor.stay.classify.diamond.model.response.DMConvertInfo;
import com.zenralor.stay.classify.diamond.model.response.DiamondInfo;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.model.response.appconfig.AppConfigResponse;

/**
 * 现金兑换管理器
 */
public class CashConvertManager {

    private static CashConvertManager instance;
    /**
     * Set by showConvertDialog and read by onButtonClick to recheck eligibility; each new dialog
     * overwrites it.
     */
    private DMConvertInfo convertInfo;
    /**
     * Used for toasts, the clipboard and starting the invite screen; set to null in
     * onDetachedFromWindow only when it still matches the detaching dialog's owner.
     */
    private Activity activity;

    private CashConvertManager() {
    }

    public static CashConvertManager getInstance() {
        if (instance == null) {
            synchronized (CashConvertManager.class) {
                if (instance == null) {
                    instance = new CashConvertManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the dialog even when show() throws, so the caller always gets an instance back.
     */
    public CashConvertDialog showConvertDialog(Activity context, DMConvertInfo info) {
        this.activity = context;
        this.convertInfo = info;
        CashConvertDialog dialog = new CashConvertDialog(context, R.style.baseMydialog);
        dialog.setOwnerActivity(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_diamond_cashconvert, null);

        //设置dialog内容的view
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must run before bindConvertInfo: the override looks up every child view and sets wx, and
        // bindConvertInfo then writes into those views.
        dialog.setContentView(dialogView); //dialogView为dialog布局
        dialog.bindConvertInfo(info);
        dialog.setCancelable(true);
        Display m = ((WindowManager) context.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
        int w = m.getWidth();
        int h = m.getHeight();
        //设置dialog的width和height
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Integer math gives 95% of the display width and 70% of its height, e.g. a 1080×2000
        // display gives a 1026×1400 window.
        params.width = w * 95 / 100;
        params.height = h * 70 / 100;
        dialog.getWindow().setAttributes(params);
        // Any exception from show() is only printed; the dialog is still returned.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


    public class CashConvertDialog extends Dialog {
        TextView title;
        TextView detail;
        TextView suggest;
        TextView suggest2;
        TextView awardCodeName;
        TextView awardCode;
        Button awardCodeButton;
        TextView contactQq;
        Button copyQqButton;
        TextView contactWx;
        Button copyWxButton;
        Button backButton;
        /**
         * Fallback contact id. setContentView replaces it with the configured value when the app
         * config has extra properties; it is used both for the displayed text and for copying.
         */
        String wx = AppSetup.shareText;

        public CashConvertDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Comparing with the owner means a dialog that closes after a newer one was shown does
            // not clear the newer dialog's activity.
            if (activity == getOwnerActivity()) {
                activity = null;
            }
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);

            title = view.findViewById(R.id.tv_title);
            detail = view.findViewById(R.id.tv_detail);
            suggest = view.findViewById(R.id.tv_suggest);
            suggest2 = view.findViewById(R.id.tv_suggest2);
            awardCodeName = view.findViewById(R.id.tv_award_codename);
            awardCode = view.findViewById(R.id.tv_award_code);
            awardCodeButton = view.findViewById(R.id.btn_award_code);
            contactQq = view.findViewById(R.id.tv_contact_qq);
            copyQqButton = view.findViewById(R.id.btn_copyqq);
            contactWx = view.findViewById(R.id.tv_contact_wx);
            copyWxButton = view.findViewById(R.id.btn_copywx);
            backButton = view.findViewById(R.id.btn_back);

            ViewUtil.setSelectable(title);
            ViewUtil.setSelectable(detail);
            ViewUtil.setSelectable(awardCodeName);
            ViewUtil.setSelectable(awardCode);
            ViewUtil.setSelectable(contactQq);
            ViewUtil.setSelectable(contactWx);
            ViewUtil.setSelectable(suggest);

            // With extra properties present, the wx row is shown and the QQ row hidden; otherwise
            // the layout's own visibility stays.
            AppConfigResponse configResponse = AppConfigManager.getInstance().getAppConfig();
            if (configResponse != null && configResponse.getExtraProperty() != null) {
                wx = configResponse.getExtraProperty().kefuWeiXin;
                contactWx.setVisibility(View.VISIBLE);
                copyWxButton.setVisibility(View.VISIBLE);
                contactQq.setVisibility(View.GONE);
                copyQqButton.setVisibility(View.GONE);
            }

            // All four buttons share onButtonClick, which dispatches on the view id.
            copyQqButton.setOnClickListener(this::onButtonClick);
            copyWxButton.setOnClickListener(this::onButtonClick);
            backButton.setOnClickListener(this::onButtonClick);
            awardCodeButton.setOnClickListener(this::onButtonClick);

            String message = "特别提醒：\n" +
                    "1：领取红包时候提示什么身份验证的是‘微信需要验证’，并不是我们要求！若不理解可以咨询身边年轻人。\n" +
                    "2：客服一般不及时回复，我们会在72小时内给您处理\n" +
                    "3：若客服超期未处理或微信无法添加，可以在'设置-关于我们'页面查看其他联系方式如QQ、QQ群。\n" +
                    "4：本APP主要目的是学习成语，红包兑换只是给认真学习成语的用户一点小福利，不能以赚钱为目的使用本APP。";
            suggest2.setText(message);
        }

        /**
         * Requires setContentView to have run, since it writes to the views found there.
         * Eligibility needs both enough masonry and enough invites. When both fail, only the
         * diamond shortfall is shown: needing 100 while holding 80, with 0 of 2 invites, shows the
         * diamond message. The same button reads copy when eligible and go-invite otherwise.
         */
        public void bindConvertInfo(DMConvertInfo info) {
            String code = DiamondManager.getInstance().getInvitationCode2();
            int masonry = DiamondManager.getInstance().getMasonry2();
            boolean diamondSatisfy = masonry >= info.getConsumeMasonry();
            boolean InvitedSatisfy = info.getInvited() >= info.getInviteNeed();
            String detailTxt = "";
            String suggestTxt = "";

            if (diamondSatisfy && InvitedSatisfy) {
                detailTxt = "添加客服微信，将您兑换码：" + code + " 发给客服兑换";
                suggestTxt = "您本次可以兑换：" + info.getConvertNumber() + "元现金红包";
                awardCodeButton.setText("复制");
                suggest.setTextColor(Color.BLUE);

            } else {
                if (!diamondSatisfy) {
                    detailTxt = "钻石数目不满足兑换条件";
                    suggestTxt = "本次兑换需要钻石 " + info.getConsumeMasonry() + " 个，当前钻石" + masonry + " 个";

                } else if (!InvitedSatisfy) {
                    detailTxt = "邀请好友数不满足兑换条件";
                    suggestTxt = "本次兑换需要邀请 " + info.getInviteNeed() + "人，您当前已邀请" + info.getInvited() + "人";
                }

                suggest.setTextColor(Color.RED);
                awardCodeButton.setText("去邀请");
            }

            detail.setText(detailTxt);
            suggest.setText(suggestTxt);
            // The QQ row shows AppSetup.channelCode as its number.
            contactQq.setText("客服  QQ：" + AppSetup.channelCode);
            contactWx.setText("客服微信：" + wx);
            awardCode.setText(code);
        }

        public void onButtonClick(View view) {
            switch (view.getId()) {
                case R.id.btn_award_code:
                    // Rechecks with the live masonry count and the stored convertInfo, so the
                    // action follows the current state rather than the label set at bind time.
                    int masonry = DiamondManager.getInstance().getMasonry2();
                    boolean diamondSatisfy = masonry >= convertInfo.getConsumeMasonry();
                    boolean InvitedSatisfy = convertInfo.getInvited() >= convertInfo.getInviteNeed();
                    if (diamondSatisfy && InvitedSatisfy) {
                        String code = DiamondManager.getInstance().getInvitationCode2();
                        copyToClipboard(code);
                        ToastUtil.showToast(activity, "邀请码已经复制，去联系客服兑换红包吧");
                    } else {
                        // Inviting opens DiamondInviteeActivity only after the user has entered an
                        // inviter code; otherwise a warning is shown instead.
                        DiamondInfo masonryInfo = DiamondManager.getInstance().getMenuResult().getMasonryInfo();
                        if (masonryInfo == null || TextUtils.isEmpty(masonryInfo.getInviterCode())) {
                            ToastUtil.showWarning(activity, "您还没有完成填写邀请码任务，请先完成填写邀请码任务再邀请好友");
                        } else {
                            Intent intent = new Intent(activity, DiamondInviteeActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                    break;
                case R.id.btn_back:
                    this.dismiss();
                    break;
                case R.id.btn_copyqq:
                    // Opens the contact app through AppInfoUtil, then tells the user to send the
                    // code or add the contact by hand.
                    AppInfoUtil.openQq(activity);
                    ToastUtil.showWarning(activity, "请将邀请码发送给客服,若无法启动QQ，请手动添加客服好友联系");
                    break;
                case R.id.btn_copywx:
                    copyToClipboard(wx);
                    ToastUtil.showToast(activity, "客服微信号已经复制到粘贴板，去微信加客服兑换现金红包吧");
                    break;
            }
        }

        /**
         * Copies through the stored activity, so it relies on showConvertDialog having set it and
         * on the detach not yet having cleared it.
         */
        private void copyToClipboard(String text) {
            PhoneInfo.copyToClipboard(activity, text);
        }


    }
}
