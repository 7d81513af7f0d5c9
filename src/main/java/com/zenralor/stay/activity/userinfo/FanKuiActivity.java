/*
 * Collects a feedback description and an optional contact, validates them and posts them to the
 * server; buttons also open QQ or join the group. onCreate looks up the edit texts and buttons,
 * registers this activity as their listener, then fills the contact labels from AppSetup. A submit
 * tap runs submitFeedback, which stops on an empty description, no network, or a font complaint
 * without contact. When AdManager.isShowADView() is true and the text mentions earning or
 * withdrawing, a dialog must be confirmed first; sendFeedback then clears and closes the form only
 * on a true result.
 */
package com.zenralor.stay.activity.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.lanrivel.pub.device.AppInfoUtil;
import com.lanrivel.pub.util.network.DeviceStateUtil;
import com.lanrivel.pub.util.view.ViewUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.ui.dialog.AlertDialogs;

public class FanKuiActivity extends AppBaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView titleView;
    /**
     * Found by findView in checkAdAndPermission rather than by annotation, so it stays null until
     * onCreate has run that method.
     */
    private EditText descriptionEdit;
    private EditText contactEdit;
    @BindView(R.id.tv_contact_qq)
    TextView qqContactView;
    @BindView(R.id.btn_submit)
    Button submitButton;
    @BindView(R.id.tv_contact_qqqun)
    TextView qqGroupView;
    /**
     * Like the edit texts, found by findView in checkAdAndPermission; onClick relies on that
     * having happened.
     */
    private Button openQqButton;
    private Button joinQqGroupButton;

    @Override
    protected int getLayoutId() {
        return R.layout.act_fankui;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: fillContactInfo and every click path use views that this call looks up
        // or wires.
        checkAdAndPermission();
        fillContactInfo();
    }

    private void checkAdAndPermission() {
        descriptionEdit = (EditText) findView(R.id.et_description);
        contactEdit = (EditText) findView(R.id.et_contact);

        submitButton.setOnClickListener(this);
        openQqButton = (Button) findView(R.id.btn_openqq);
        joinQqGroupButton = (Button) findView(R.id.btn_joinqqgroup);
        openQqButton.setOnClickListener(this);
        joinQqGroupButton.setOnClickListener(this);

        // The edit texts get the same text-size treatment as the labels so typed text matches the
        // rest of the screen.
        ViewUtil.applyTextSize(qqContactView, qqGroupView, titleView);
        ViewUtil.applyTextSize(contactEdit, descriptionEdit);
    }

    private void fillContactInfo() {
        qqGroupView.setText("QQ交流群：" + AppSetup.shareText);
        qqContactView.setText("QQ客服：" + AppSetup.channelCode);
    }

    private void submitFeedback() {
        String contact = contactEdit.getText().toString().trim();
        String description = descriptionEdit.getText().toString().trim();
        // Because the text is trimmed, whitespace-only input counts as empty and no request is
        // sent.
        if (description.length() <= 0) {
            showToast(activity.getResources().getString(R.string.description_is_not_null));
            return;
        }

        if (!DeviceStateUtil.isNetworkConnected(activity)) {
            showToast("网络未连接");
            return;
        }

        // 反馈字体问题时要求填写微信/QQ/电话
        if (TextUtils.isEmpty(contact) && (description.contains("字体") || description.contains("字太小") || description.contains("字小") || description.contains("字大") || description.contains("字放大"))) {
            // Reached only when contact is empty and the description mentions font or text size;
            // for example "字太小" with no contact stops here, while the same text with a contact
            // goes on.
            showToast("反馈字体问题，请填写您的联系方式，如：QQ、微信号、电话；方便我们向您了解是哪个位置字体问题，谢谢。");
            return;
        }

        // The earning and withdrawal check applies only while this returns true; otherwise any
        // valid text is sent at once.
        if (AdManager.isShowADView()) {
            // 提现/赚钱提示
            if (description.contains("赚钱") || description.contains("提现")
            || (description.contains("提") && description.contains("现"))
            || (description.contains("提") && description.contains("钱"))
            || description.contains("换钱") || description.contains("兑换")) {
                // Matches whole words or both characters anywhere, so "提" and "现" far apart still
                // count; only the positive button sends, the negative one leaves the form filled
                // for editing.
                AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(
                        "为感谢用户的辛勤学习成语，我们有钻石兑换提现功能，您可选择下方联系方式咨询。本软件主要功能为成语学习，切勿以赚钱为主要目的。",
                        new DialogCallback() {
                            @Override
                            public void onPositive(Dialog2 dialog2) {
                                sendFeedback(description, contact);
                            }

                            @Override
                            public void onNegative(Dialog2 dialog2) {

                            }
                        }
                );
                params.submitText = "继续反馈";
                params.cancelText = "先去了解";
                AlertDialogs.show(activity, params);
            } else {
                sendFeedback(description, contact);
            }
        } else {
            sendFeedback(description, contact);
        }
    }

    private void sendFeedback(String description, String contact) {
        // The callback methods call showToast and finish on this activity, so the result is
        // handled against the screen that sent it.
        ServerUtil.postFeedBack(activity, contact, description, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The server result is expected as a Boolean; true clears the form and closes the
                // screen.
                handleResult((Boolean) obj);
            }

            public void handleResult(Boolean result) {
                if (result) {
                    descriptionEdit.setText("");
                    contactEdit.setText("");
                    showToast("提交成功");
                    finish();
                } else {
                    showToast("提交失败，您可以尝试下面直接联系客服反馈");
                }
            }

            @Override
            public void onFailed(String errorCode, String message) {
                // Network or server errors get the same message as a false result, pointing the
                // user to the direct contact options below.
                showToast("提交失败，您可以尝试下面直接联系客服反馈");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_openqq:// 打开QQ
                AppInfoUtil.openQq(activity);
                break;

            case R.id.btn_joinqqgroup:// 添加qq群
                AppInfoUtil.joinQqGroup(activity);
                break;

            case R.id.btn_submit://提交反馈
                submitFeedback();
                break;

            default:
                break;
        }
    }
}
