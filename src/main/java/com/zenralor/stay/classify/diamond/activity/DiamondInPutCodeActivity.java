/*
 * Lets the user enter an inviter's code and post it to the server, showing the diamond balance and
 * a notice built from the menu data that DiamondManager has cached. onCreate binds the views, then
 * fills the balance and the notice. Tapping submit runs four steps in order: an empty-input check,
 * a confirm dialog, the network post, and a result dialog. On success the shared DiamondManager
 * data is updated from the response, and the balance is redrawn from it. Closing a result dialog
 * shown in success mode finishes the activity.
 */
package com.zenralor.stay.classify.diamond.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.lanrivel.pub.ui.widget.SimpleMarqueeTextView;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.classify.diamond.config.DiamondManager;
import com.zenralor.stay.classify.diamond.model.response.DiamondConfig;
import com.zenralor.stay.classify.diamond.model.response.DiamondMenuResult;
import com.zenralor.stay.classify.diamond.model.response.InvitationCodeResult;
import com.zenralor.stay.classify.diamond.server.DiamondServer;
import com.zenralor.stay.classify.diamond.server.HttpResultMsg;
import com.zenralor.stay.ui.dialog.AlertDialogs;

public class DiamondInPutCodeActivity extends AppBaseActivity implements View.OnClickListener {
    SimpleMarqueeTextView goldText;
    EditText codeInput;
    Button submitButton;
    TextView suggestText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the views first, because showNotice writes into goldText and suggestText straight
        // away.
        checkAdAndPermission();
        showNotice();
    }


    private void checkAdAndPermission() {
        goldText = (SimpleMarqueeTextView) findView(R.id.tv_gold);
        codeInput = (EditText) findView(R.id.edt_code);
        submitButton = (Button) findView(R.id.btn_submit);
        suggestText = (TextView) findView(R.id.tv_suggest);
        // All clicks go through onClick, which routes by view id.
        submitButton.setOnClickListener(this::onClick);
    }

    private void showNotice() {
        //---- 1.钻石数 ----
        refreshGoldCount();

        //---- 2.注意事项 ----
        DiamondConfig masonryConfig = DiamondManager.getInstance().getMenuResult().getMasonryConfig();
        StringBuffer stringBuffer = new StringBuffer();
        // The ratio becomes a whole percentage by multiplying by 100 and truncating, so an award
        // ratio of 0.25 is shown as 25%.
        stringBuffer
                .append("注意：")
                .append("\n1：输入邀请码(邀请者的兑换码)可获得 " + masonryConfig.getInvitationCodeAward() + " 钻石。")
                .append("\n2：没有邀请码页可输入默认邀请码： 000000 领取钻石。")
                .append("\n3：本任务只能提交一次，且邀请码不可更改。")
                .append("\n4：完成该任务后可解锁邀请好友任务。邀请好友可以永久无限制地获得他获得钻石的 " + (int) (masonryConfig.getAwardRatio() * 100) + "%奖励");
        suggestText.setText(stringBuffer.toString());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitCode();
                break;
        }
    }


    private void refreshGoldCount() {
        DiamondMenuResult menuResult = DiamondManager.getInstance().getMenuResult();
        // Shows the placeholder text whenever no menu or no masonry info is cached yet.
        if (menuResult != null && menuResult.getMasonryInfo() != null) {
            goldText.setText("" + menuResult.getMasonryInfo().getMasonry());
        } else {
            goldText.setText("未知");
        }
    }

    private void submitCode() {
        // The text is trimmed, so input made only of spaces counts as empty and never reaches the
        // dialog.
        final String inviterCode = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(inviterCode)) {
            ToastUtil.show(context, "您还没填写邀请码");
            return;
        }

        String content = "邀请码（邀请者的兑换码）提交成功后将不可更改，您输入的邀请码是：" + inviterCode + " \n确认提交吗？";

        // inviterCode is captured by the callback; cancelling does nothing, so the typed code
        // stays in the field for editing.
        AlertDialogs.AlertDialogParams dialogParams = new AlertDialogs.AlertDialogParams(content, true, true, true, true, new DialogCallback() {
            @Override
            public void onConfirm(Dialog2 dialog) {
                //确定
                submitInvitationCode(inviterCode);
            }

            @Override
            public void onCancel(Dialog2 dialog) {

            }
        });
        AlertDialogs.show(activity, dialogParams);
    }


    /**
     * The response is handled in three branches: a null body, a message code other than SUCCESS,
     * and success.
     */
    private void submitInvitationCode(String inviterCode) {
        DiamondServer.postInviterCode(inviterCode, new HttpCallback<InvitationCodeResult>() {
            @Override
            public void onSuccess(InvitationCodeResult result) {
                if (result==null) {
                    //返回信息异常
                    String content = "邀请码提交失败，返回信息异常 \n请检查网络重试或联系客服";
                    showResultDialog(false, content);
                } else if (!result.getMsg().equals(HttpResultMsg.SUCCESS.getCode())) {
                    //邀请码错误
                    String msg = result.getMsg();
                    String msgDetail = result.getMsgDetail();

                    // Only the not-exist code keeps the activity open. Every other error code sets
                    // the dialog to success mode, so closing that dialog finishes the activity.
                    boolean needRetry = !msg.equals(HttpResultMsg.INVITER_CODE_NOT_EXIST.getCode());
                    String content = "邀请码提交失败，错误码：" + msg + "\n错误信息：" + msgDetail + " \n请检查网络重试或联系客服";

                    showResultDialog(needRetry, content);
                } else {
                    //成功
                    DiamondManager.getInstance().updateFromInvitationCode(result);

                    // The count shown comes from the response itself, not from the cache.
                    String content = "邀请码提交成功" + "\n当前剩余钻石：" + result.getMasonryInfo().getMasonry() ;

                    showResultDialog(true, content);

                    // Must run after updateFromInvitationCode, because it reads the balance from
                    // DiamondManager's cache.
                    refreshGoldCount();
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Transport failures always use non-success mode, so the user stays on the page
                // and can retry.
                String content = "邀请码提交失败，错误码：" + errorCode + "\n错误信息：" + errorMessage + " \n请检查网络重试或联系客服";

                showResultDialog(false, content);
            }
        });
    }

    private void showResultDialog(boolean success, final String content) {
        // The success flag inverts the first two dialog options and decides whether confirm or
        // cancel closes the activity.
        AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(content, !success, !success, true, true, new DialogCallback() {
            @Override
            public void onConfirm(Dialog2 dialog) {
                //确定
                if (success) {
                    finish();
                }
            }

            @Override
            public void onCancel(Dialog2 dialog) {
                //取消
                if (success) {
                    finish();
                }
            }
        });
        AlertDialogs.show(activity, params);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_diamond_inputcode;
    }
}
