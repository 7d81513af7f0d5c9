/*
 * Shows the user's diamond count, their own invitation code, who invited them, and a reward hint
 * with a coloured percentage, then fetches the list of invitees from DiamondServer into a
 * DiamondInviteeListAdapter. onCreate first runs checkAdAndPermission, which looks up views and
 * attaches the adapter, and then loadInviteeData. loadInviteeData reads the menu result cached in
 * DiamondManager; if its info or config is null, the screen shows a toast and finishes. The fetch
 * callback either refreshes the list or passes error text to showResultDialog, which also writes
 * it into the no-data label and may finish the activity. The copy and invite buttons share
 * onClick.
 */
package com.zenralor.stay.classify.diamond.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.device.PhoneInfo;
import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.common.RandomUtil;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.ui.dialog.BaseDialog;
import com.lanrivel.pub.ui.widget.SimpleMarqueeTextView;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.classify.diamond.adapter.DiamondInviteeListAdapter;
import com.zenralor.stay.classify.diamond.config.DiamondManager;
import com.zenralor.stay.classify.diamond.model.response.DiamondConfig;
import com.zenralor.stay.classify.diamond.model.response.DiamondInfo;
import com.zenralor.stay.classify.diamond.model.response.InviteeInfo;
import com.zenralor.stay.classify.diamond.model.response.InviteeResult;
import com.zenralor.stay.classify.diamond.server.DiamondServer;
import com.zenralor.stay.classify.diamond.server.HttpResultMsg;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.util.ShareUtil;
import com.zenralor.stay.util.appstore.AppStoreUtil;
import com.zenralor.stay.util.image.AssetLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的被邀请人列表
 */
public class DiamondInviteeActivity extends AppBaseActivity {

    SimpleMarqueeTextView tvMasonry;  //钻石数量
    TextView tvMyCode;     //我的邀请码
    Button btnCopyCode;        //复制
    TextView tvInviteSuggest;       //邀请提示
    Button btnInvite;        //邀请按钮
    ListView lvInviteUser;        //邀请用户列表
    TextView tvNoData;          //无数据文案
    @BindView(id = R.id.tv_myinviter_msg)
    TextView tvMyInviterMsg;
    @BindView(id = R.id.rl_invite_code)
    RelativeLayout rlInviteCode;
    @BindView(id = R.id.rl_inivite_list)
    RelativeLayout rlInviteList;
    /**
     * Both are set in loadInviteeData from the cached menu result; a null in either one ends the
     * screen before anything else is drawn.
     */
    private DiamondInfo diamondInfo;  //用户钻石信息
    private DiamondConfig diamondConfig; //配置信息
    /**
     * Starts null and is handed to the adapter that way; a successful fetch replaces it with the
     * server list and pushes it through refreshInviteeView.
     */
    private List<InviteeInfo> inviteeList; //邀请人员列表
    private DiamondInviteeListAdapter inviteeAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_myinvitelist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the views and the adapter must exist before loadInviteeData, whose
        // callbacks call refreshInviteeView and showResultDialog on them.
        checkAdAndPermission();
        loadInviteeData();
    }


    private void checkAdAndPermission() {
        tvMasonry = (SimpleMarqueeTextView) findView(R.id.tv_gold);
        tvMyCode = (TextView) findView(R.id.tv_mycode);
        btnCopyCode = (Button) findView(R.id.btn_copy_code);
        tvInviteSuggest = (TextView) findView(R.id.tv_invite_suggest);
        btnInvite = (Button) findView(R.id.btn_inivite);
        lvInviteUser = (ListView) findView(R.id.lv_invite_user);
        tvNoData = (TextView) findView(R.id.tv_nodata);

        // When AppStoreUtil.isAdSwitchOn() is false, the share button is hidden but keeps its
        // layout space; the copy button stays usable either way.
        btnInvite.setVisibility(AppStoreUtil.isAdSwitchOn() ? View.VISIBLE : View.INVISIBLE);
        AssetLoader.setBackground(rlInviteCode, R.drawable.bg_set_usermsg);  //设置背景
        AssetLoader.setBackground(rlInviteList, R.drawable.bg_setting);  //设置背景

        btnCopyCode.setOnClickListener(this::onClick);
        btnInvite.setOnClickListener(this::onClick);

        // inviteeList is still null here; the adapter only gets real data later through setData.
        inviteeAdapter = new DiamondInviteeListAdapter(activity, inviteeList);
        lvInviteUser.setAdapter(inviteeAdapter);
    }

    private void loadInviteeData() {
        // Reads the menu result that DiamondMenuActivity stores in DiamondManager after a
        // successful fetch.
        this.diamondInfo = DiamondManager.getInstance().getMenuResult().getMasonryInfo();
        diamondConfig = DiamondManager.getInstance().getMenuResult().getMasonryConfig();

        if (diamondConfig == null || diamondInfo == null) {
            ToastUtil.show(activity, "用户钻石信息异常，请检查网络重试或联系客服");
            finish();
            return;
        }

        String inviterCode = diamondInfo.getInviterCode();
        int inviterMasonry = diamondInfo.getInviterMasonry();

        // There are three cases: an empty code clears the line, the literal code 000000 is shown
        // without an earned amount, and any other code also shows how many diamonds were earned
        // for that inviter.
        if (TextUtils.isEmpty(inviterCode)) {
            tvMyInviterMsg.setText("");
        } else {
            if (inviterCode.equals("000000")) {
                tvMyInviterMsg.setText("我的邀请者是000000");
            } else {
                tvMyInviterMsg.setText("我的邀请者是" + inviterCode + "，已为他赚取" + inviterMasonry + "钻石");
            }
        }

        // 邀请提示语句，样式  由 【勿改】 + 【可变奖励】 + 【勿改】 构成
        String invitationCode = diamondInfo.getInvitationCode();  //邀请码
        tvMyCode.setText("" + diamondInfo.getInvitationCode());
        tvMasonry.setText("" + diamondInfo.getMasonry());

        String mid = "1、邀请好友下载成语小秀才 —>\n" +
                "2、钻石页面填写邀请码任务 —>\n" +
                "3、输入您的邀请码" + invitationCode + "提交。\n" +
                "邀请好友后，每次好友领取钻石时系统将额外给您奖励 ";
        // startIndex marks where the percentage begins, right after mid. For example, an
        // awardRatio of 0.15 gives 15.000000000000002, which the int cast truncates to 15, so tmp
        // is "15%" and endIndex = startIndex + 3.
        int startIndex = mid.length();
        String tmp = (int) (diamondConfig.getAwardRatio() * 100.0) + "%";

        int endIndex = startIndex + tmp.length();
        String finalString = mid + tmp + " 钻石。";
        SpannableString msp = new SpannableString(finalString);

        // SPAN_INCLUSIVE_EXCLUSIVE colours characters startIndex through endIndex - 1, so only the
        // percentage is highlighted and the trailing " 钻石。" keeps the default colour.
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txtcolor_mas_invitecode)), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tvInviteSuggest.setText(msp);

        // 邀请人列表
        DiamondServer.fetchInviteeList(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                handleInviteeResult((InviteeResult) object);
            }

            public void handleInviteeResult(InviteeResult result) {
                // close decides whether the dialog's buttons finish the activity; it is set only
                // for the two codes meaning the diamond user cannot be found or is invalid.
                boolean close = false;
                String msg;
                // A null result is reported without closing, so the user stays on the screen.
                if (result == null) {
                    msg = "邀请人列表获取失败\n请检查网络重试或联系客服";
                    showResultDialog(false, msg);
                } else {
                    if (result.getMsg().equals(HttpResultMsg.SUCCESS.getCode())) {
                        // On success, the returned list replaces the field; a null or empty list
                        // then shows the no-invitee text instead.
                        inviteeList = result.getInviteeInfoList();
                        refreshInviteeView();
                    } else {
                        String code = result.getMsg();
                        String detail = result.getMsgDetail();
                        if (code.equals(HttpResultMsg.CAN_NOT_FIND_MASONRY_USER.getCode())
                                || code.equals(HttpResultMsg.USER_IS_INVALID.getCode())) {
                            close = true;
                        }
                        msg = "邀请人列表获取失败，错误码：" + code + "\n错误信息：" + detail + " \n请联系客服";
                        showResultDialog(close, msg);
                    }
                }
            }

            @Override
            public void onFailed(String failCode, String message) {
                // A transport failure never closes the screen; both codes go into the text for
                // support.
                String msg = "邀请人列表获取异常，错误码：" + failCode + "\n错误信息：" + message + " \n请联系客服";
                showResultDialog(false, msg);
            }
        });

    }

    private void refreshInviteeView() {
        inviteeAdapter.setData(inviteeList);
        // Null and empty are treated alike: both hide the list content behind the invite prompt.
        if (inviteeList != null && inviteeList.size() > 0) {  //如果有数据，则设为不可见的样式，反正则可见
            tvNoData.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("您还没有邀请有用户，\n邀请后可以坐享收益，\n赶紧去邀请吧。");
        }
    }

    // 错误结果对话框
    private void showResultDialog(boolean close, String message) {
        // The error text is also left in the no-data label, so it stays visible after the dialog
        // is dismissed.
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(message);

        // !close is passed for both of the first two flags. When close is true, both onSubmit and
        // onCancel finish the activity; when false, the dialog just closes and the screen stays.
        AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(message
                , !close, !close, true, true, new DialogCallback() {
            @Override
            public void onSubmit(BaseDialog dialog) {
                if (close) {
                    finish();
                }
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                if (close) {
                    finish();
                }
            }
        });
        AlertDialogs.show(activity, params);
    }


    /**
     * Shared by both buttons. It relies on diamondInfo being set, which holds because
     * loadInviteeData finishes the activity when it is null.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_copy_code:  //复制邀请码
                PhoneInfo.copyToClipboard(activity, this.diamondInfo.getInvitationCode());
                ToastUtil.show(activity, "邀请码已复制，赶紧去邀请好友坐享收益吧");
                break;
            case R.id.btn_inivite:  //邀请好友，拉起分享
                String title = getResString(R.string.app_name) + "—邀请码：" + this.diamondInfo.getInvitationCode();
                List<String> mContentList = new ArrayList<>();

                mContentList.add("啥也别说了，来使用我的邀请码：" + this.diamondInfo.getInvitationCode() + " 今晚我请了。");
                mContentList.add("你要是用我的邀请码：" + this.diamondInfo.getInvitationCode() + " 帮我赚一点钻石我就让你嘿嘿嘿嘿嘿。");
                mContentList.add("你看我这个邀请码：" + this.diamondInfo.getInvitationCode() + " 像不像你马上要来填的那个？");
                // Picks one of the three texts at random as the share body; the title always
                // carries the code as well.
                String content = mContentList.get(RandomUtil.nextInt(0, mContentList.size()));

                ShareUtil.shareWebPage(this.activity, title, content, true, null);
                break;

        }
    }


}
