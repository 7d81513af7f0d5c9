/*
 * Shows the list of diamond conversion offers and runs a conversion when the user picks one.
 * refresh pulls the offers from the DiamondManager singleton's menu result, drops cash offers and
 * cash-related notice text while diamonds are locked, and hands the list to the adapter. A click
 * opens a confirm dialog, or the cash dialog for cash offers. Confirming checks the local diamond
 * balance before posting to DiamondServer, and the result dialog either stays open or finishes the
 * activity. The convertInfos field is shared by refresh and the click handler, so list positions
 * must match what the adapter shows.
 */
package com.zenralor.stay.classify.diamond.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.zenralor.stay.R;
import com.zenralor.stay.classify.diamond.adapter.DiamondConvertListAdapter;
import com.zenralor.stay.classify.diamond.config.DiamondManager;
import com.zenralor.stay.classify.diamond.model.response.DMConvertInfo;
import com.zenralor.stay.classify.diamond.model.response.DoConvertResult;
import com.zenralor.stay.classify.diamond.server.DiamondServer;
import com.zenralor.stay.classify.diamond.server.HttpResultMsg;
import com.zenralor.stay.classify.diamond.view.CashConvertManager;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.name.UserInfoDao;
import com.zenralor.stay.model.response.appconfig.AppConfig;
import com.zenralor.stay.ui.dialog.AlertDialogs;

import java.util.Iterator;
import java.util.List;

public class DiamondConvertFragment extends BaseFragment {

    ListView listView;

    TextView noDataView;

    TextView noticeView;


    private DiamondConvertListAdapter adapter;

    /**
     * Null until refresh runs. It then holds the list object taken from the menu result, so the
     * cash entries removed in refresh are removed from that same object.
     */
    private List<DMConvertInfo> convertInfos;

    private UserInfoDao loader;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews has to run before refresh, because refresh writes to noticeView without a null
        // check whenever a notice config exists.
        View view = inflater.inflate(R.layout.fragment_diamond_earn, container, false);
        initViews(view);
        refresh(true);
        return view;
    }

    private void initViews(View view) {
        listView = view.findViewById(R.id.lv_masonry_earn);
        noDataView = view.findViewById(R.id.tv_nodata);
        noticeView = view.findViewById(R.id.tv_notice);
        loader = new UserInfoDao(activity);
        // convertInfos is still null at this point, so the adapter starts empty and is filled by
        // setData inside refresh.
        adapter = new DiamondConvertListAdapter(activity, convertInfos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes convertInfos, the same list passed to adapter.setData, so a
                // clicked row maps to the offer shown in it. Any oid other than gold, vip, cash or
                // cash2 gets no reaction.
                final DMConvertInfo tranSac = convertInfos.get(position);
                String content = "";
                if (tranSac.getOid().equals("gold")) {
                    content = "您确定花费 " + tranSac.getConsumeMasonry() + " 钻石兑换 " + tranSac.getConvertNumber() + " 金币吗？";
                    showConfirmDialog(tranSac, content);
                } else if (tranSac.getOid().equals("vip")) {
                    String vipInfo = activity.getResources().getString(R.string.vip_rull);

                    content = "兑换会员可享受：\n\n" + vipInfo + "\n\n您确定花费 "
                            + tranSac.getConsumeMasonry() + " 钻石兑换30天会员吗？";
                    showConfirmDialog(tranSac, content);
                } else if (tranSac.getOid().equals("cash") || tranSac.getOid().equals("cash2")) {
                    CashConvertManager.getInstance().showConvertDialog(activity, tranSac);
                }
            }
        });
    }

    public void refresh(boolean isUpdate) {

        // Returns only when both adapter and activity are null. If just one is missing, the method
        // carries on.
        if (adapter == null && activity == null) {
            return;
        }

        // The null checks cover getTaskInfos, but the list actually shown comes from
        // getConvertInfos. If the menu result or its task list is missing, the no-data view is
        // shown instead.
        if (DiamondManager.getInstance().getMenuResult() != null
                && DiamondManager.getInstance().getMenuResult().getTaskInfos() != null) {
            if (adapter == null) {
                adapter = new DiamondConvertListAdapter(activity, convertInfos);
            }
            convertInfos = DiamondManager.getInstance().getMenuResult().getConvertInfos();
            boolean unlock = DiamondManager.getInstance().isUnlocked();
            // The test uses contains, so with diamonds locked both "cash" and "cash2" offers are
            // removed.
            if (!unlock && !CollectionUtils.isEmpty(convertInfos)) {
                Iterator<DMConvertInfo> iterator = convertInfos.iterator();
                while (iterator.hasNext()) {
                    DMConvertInfo info = iterator.next();
                    if (info.getOid().contains("cash")) {
                        //去除现金兑换选项
                        iterator.remove();
                        // Every entry whose oid contains "cash" is removed. Removal goes through
                        // the iterator so that iteration can continue over the remaining entries.
                    }
                }
            }
            adapter.setData(convertInfos);

            // getConfigResult() is dereferenced directly, so the config result must already be
            // loaded by the time this runs.
            AppConfig extraProperty = AppConfigManager.getInstance().getConfigResult().getExtraProperty();
            if (extraProperty != null) {
                String notice = extraProperty.diamondNotice;
                // While diamonds are locked, a notice containing any of the four listed words is
                // blanked. For example, a notice that mentions one of them sets the text to "".
                if (!unlock && !TextUtils.isEmpty(notice)) {
                    if (notice.contains("红包") || notice.contains("现金") || notice.contains("提现") || notice.contains("微信")) {
                        notice = "";
                    }
                }
                noticeView.setText(notice);
            }

        } else {
            if (noDataView != null) {
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showConfirmDialog(final DMConvertInfo tranSac, String content) {
        AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(
                content,
                true,
                true,
                true,
                true,
                new DialogCallback() {
                    @Override
                    public void onConfirm(Dialog2 dialog) {
                        // The balance check uses locally held diamond data before any network
                        // call. If it fails, only a toast is shown and nothing is posted.
                        if (DiamondManager.getInstance().hasMasonry(tranSac.getConsumeMasonry())) {
                            doConvert(tranSac);
                        } else {
                            ToastUtil.showLong(activity, "钻石数量不足");
                        }
                    }

                    @Override
                    public void onCancel(Dialog2 dialog) {
                        ToastUtil.showShort(activity, "取消兑换");
                    }
                });
        AlertDialogs.show(activity, params);
    }

    private void doConvert(final DMConvertInfo info) {

        DiamondServer.postConvert(info.getOid(), new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // The callback's Object is cast straight to DoConvertResult, so DiamondServer must
                // deliver that type on success.
                DoConvertResult result = (DoConvertResult) o;
                handleResult(result);
            }


            public void handleResult(DoConvertResult result) {
                if (result == null) {
                    showResultDialog(false, "兑换失败,请检查网络重试或联系客服反馈(设置—关于我们有联系方式)");
                } else {
                    // Only a msg equal to the SUCCESS code counts as a conversion. getMsg() must
                    // be non-null here, since equals is called on it.
                    if (!result.getMsg().equals(HttpResultMsg.SUCCESS.getCode())) {
                        String msg = "兑换失败，错误码" + result.getMsg() + " 错误信息：" +
                                result.getMsgDetail() + " \n请检查网络重试或联系客服反馈(设置—关于我们有联系方式)";
                        // close is true only for the user-not-found and invalid-user codes. In
                        // those cases showResultDialog finishes the activity once the dialog is
                        // dismissed.
                        boolean close = result.getMsg().equals(HttpResultMsg.CAN_NOT_FIND_MASONRY_USER.getCode()) ||
                                result.getMsg().equals(HttpResultMsg.USER_IS_INVALID.getCode());
                        showResultDialog(close, msg);
                    } else {//兑换成功
                        onConvertSuccess(info, result);
                    }
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // Transport failures always use close = false, so the user stays on the screen and
                // can try again.
                String errMsg = "兑换失败，错误码" + code + " 错误信息：" + msg
                        + " \n请检查网络重试或联系客服反馈(设置—关于我们有联系方式)";
                showResultDialog(false, errMsg);
            }
        });
    }

    private void onConvertSuccess(DMConvertInfo info, DoConvertResult result) {
        // The manager is updated from the result before refresh, so the rebuilt list and the count
        // shown by the activity reflect the new balance.
        DiamondManager.getInstance().updateFromConvert(result);
        refresh(false);
        if (activity != null) {
            ((DiamondMenuActivity) activity).refreshMasonryCount();
        }
        //兑换金币时按兑换数量增加本地金币
        if (info.getOid().equals("gold")) {
            // Gold is added locally by the offer's convertNumber. For example, a balance of 100
            // and a convertNumber of 50 gives 150 in the toast and the dialog.
            UserManager.addGold(info.getConvertNumber());
            int balance = UserManager.getGold();

            if (activity != null) {
                //提示
                ToastUtil.showLong(activity, "兑换成功，当前账户金币：" + balance);

                String content = "金币兑换成功\n当前账户剩余金币：" + balance + "\n剩余钻石："
                        + result.getMasonryInfo().getMasonry();
                AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(
                        content,
                        true,
                        true,
                        true,
                        true,
                        null);
                AlertDialogs.show(activity, params);
            }

        } else if (info.getOid().equals("vip")) {
            // The vip branch calls refresh again after the first refresh near the top of this
            // method.
            refresh(false);
            if (activity != null) {
                ToastUtil.showLong(activity, "VIP会员兑换成功");
            }
        }
    }

    private void showResultDialog(final boolean close, String msg) {
        ToastUtil.showLong(activity, msg);
        // The first two flags are negated from close. This way the dialog's behaviour differs
        // between errors that end the screen and errors that allow a retry.
        AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(
                msg,
                !close,
                !close,
                true,
                true,
                new DialogCallback() {
                    @Override
                    public void onConfirm(Dialog2 dialog) {
                        if (close) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onCancel(Dialog2 dialog) {
                        if (close) {
                            activity.finish();
                        }
                    }
                });
        // Setting cancelText to null after building the params overrides whatever cancel label the
        // constructor set up.
        params.cancelText = null;
        AlertDialogs.show(activity, params);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
