/*
 * Shows a three-tab leaderboard (weekly gold, monthly gold, treasure) with the user's own entry
 * beneath it. A tab click sets rankType and calls refreshRank, which restyles the tabs and then
 * either reuses that tab's cached list or requests it through ServerUtil. Responses and failures
 * are filed under the type that was requested, so each tab keeps its own list and self info.
 * showRank stores the list to display in currentList and posts a message; the handler builds a
 * fresh RankAdapter from it and hides the loading indicator, while updateSelfInfo fills the self
 * row directly.
 */
package com.zenralor.stay.players.rank.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.util.view.FontUtil;
import com.lanrivel.pub.ui.widget.SimpleMarqueeTextView;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.model.RankType;
import com.zenralor.stay.model.response.RankListResponse;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.players.rank.view.RankAdapter;
import com.zenralor.stay.server.ErrorMessages;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.util.ShareUtil;
import com.zenralor.stay.util.appstore.AppStoreUtil;

import java.util.List;

/**
 * @ Description:排行榜页面
 */
public class RankActivity extends AppBaseActivity {
    private final String TAG = RankActivity.class.getSimpleName();

    @BindView(R.id.btn_week_gold)
    Button weekGoldButton; //周金币
    @BindView(R.id.btn_month_gold)
    Button monthGoldButton; //月金币
    @BindView(R.id.btn_total_gold)
    Button totalGoldButton; //宝箱

    @BindView(R.id.iv_share)
    ImageView shareView; //分享

    @BindView(R.id.tv_name)
    SimpleMarqueeTextView myNameText; //我的昵称
    @BindView(R.id.tv_mygold)
    SimpleMarqueeTextView myGoldText; //我的金币
    @BindView(R.id.tv_myrank)
    SimpleMarqueeTextView myRankText; //我的排名

    @BindView(R.id.lv_rank)
    ListView rankListView; //排行榜列表

    /**
     * Selected tab; it is set before every refreshRank call and read again when a response
     * arrives, to decide whether that response may still be displayed.
     */
    private RankType rankType; //排名类型
    /**
     * Self entry for the tab now shown; null makes updateSelfInfo fall back to local account data.
     */
    private UserInfo selfInfo; //当前我的信息

    private UserInfo monthSelfInfo; //月我的信息
    private UserInfo weekSelfInfo; //周我的信息
    private UserInfo treasureSelfInfo; //金币宝箱我的信息

    /**
     * List the handler passes to the adapter; null or empty makes it show a failure toast instead.
     */
    private List<UserInfo> currentList; //当前的排行榜
    /**
     * Per-tab caches, filled by handleRankResponse and reset to null by showRankFailure; a
     * non-empty cache stops loadRankList from asking the server again for that tab while the
     * activity lives.
     */
    private List<UserInfo> monthList; //月排行榜
    private List<UserInfo> weekList; //周排行榜
    private List<UserInfo> treasureList; //金币宝箱排行榜
    protected boolean initialized = false;
    private int refreshCount;

    /**
     * What-code of the message that showRank posts to messageHandler.
     */
    private static final int MSG_RANK_LOADED = 0x2002; //排行榜数据加载消息
    @Override
    protected int getLayoutId() {
        return R.layout.act_rank;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound view fields are used right after this call, so it has to run first.
        super.onCreate(savedInstanceState);
        checkAdAndPermission();
        initData();
    }
    private void checkAdAndPermission() {
        Logger.info(TAG, TAG + " initView***********");
        FontUtil.applyFont(myGoldText, myNameText, myRankText);
        // The share icon is shown only when AppStoreUtil reports the ad switch on; otherwise it is
        // GONE and takes no space.
        shareView.setVisibility(AppStoreUtil.isAdSwitchOn() ? View.VISIBLE : View.GONE);
    }
    private void initData() {
        // Weekly gold is the default tab; the first refreshRank styles it and loads its list.
        rankType = RankType.WEEK_GOLD;
        ToastUtil.show(activity, "排行榜每小时刷新一次！");
        refreshRank();
    }

    @OnClick({R.id.btn_week_gold, R.id.btn_month_gold, R.id.btn_total_gold, R.id.iv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_week_gold:
                rankType = RankType.WEEK_GOLD;
                refreshRank();
                break;
            case R.id.btn_month_gold:
                rankType = RankType.MONTH_GOLD;
                refreshRank();
                break;
            case R.id.btn_total_gold:
                rankType = RankType.TREASURE;
                refreshRank();
                break;
            case R.id.iv_share:
                // Sharing leaves rankType unchanged and reloads nothing.
                ShareUtil.shareQrCode(activity,false,null);
                break;
        }
    }
    /**
     * 刷新排行榜
     */
    private void refreshRank() {
        // Styling comes first, so the tab looks selected even while its data is still loading.
        updateTabStyle(); //刷新TAB样式
        loadRankList(); //加载排行榜
    }

    /**
     * 刷新TAB样式
     */
    private void updateTabStyle() {
        // Exactly one of the three buttons gets the pressed background and text color, and the
        // other two are reset to normal, so switching tabs needs no memory of the previous tab.
        switch (rankType) {
            case WEEK_GOLD: //周金币榜
                weekGoldButton.setBackgroundResource(R.drawable.bg_tab_pressed);
                monthGoldButton.setBackgroundResource(R.drawable.bg_tab_normal);
                totalGoldButton.setBackgroundResource(R.drawable.bg_tab_normal);

                weekGoldButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_pressed));
                monthGoldButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                totalGoldButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                break;
            case MONTH_GOLD: //月金币榜
                weekGoldButton.setBackgroundResource(R.drawable.bg_tab_normal);
                monthGoldButton.setBackgroundResource(R.drawable.bg_tab_pressed);
                totalGoldButton.setBackgroundResource(R.drawable.bg_tab_normal);

                weekGoldButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                monthGoldButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_pressed));
                totalGoldButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                break;
            case TREASURE: //金币宝箱榜
                weekGoldButton.setBackgroundResource(R.drawable.bg_tab_normal);
                monthGoldButton.setBackgroundResource(R.drawable.bg_tab_normal);
                totalGoldButton.setBackgroundResource(R.drawable.bg_tab_pressed);

                weekGoldButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                monthGoldButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                totalGoldButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_pressed));
                break;
        }
    }

    /**
     * 加载排行榜
     */
    private void loadRankList() {
        // A cached non-empty list is shown at once with its self info and no request is made; a
        // null or empty cache falls through to the server call.
        if (rankType == RankType.WEEK_GOLD) {//周金币榜
            if (weekList != null && weekList.size() > 0) {
                showRank(weekList, weekSelfInfo);
                return;
            }
        } else if (rankType == RankType.MONTH_GOLD) {//月金币榜
            if (monthList != null && monthList.size() > 0) {
                showRank(monthList, monthSelfInfo);
                return;
            }
        } else if (rankType == RankType.TREASURE) {//金币宝箱榜
            if (treasureList != null && treasureList.size() > 0) {
                showRank(treasureList, treasureSelfInfo);
                return;
            }
        }
        showLoading();
        // The type is captured at request time so the callback files the result under the tab it
        // was asked for, even if the user switches tabs before it returns. Example: tapping the
        // monthly tab while the weekly request is pending caches the weekly reply as weekly
        // without displaying it.
        final RankType requestType = rankType;
        ServerUtil.getRankList(activity, rankType, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // A successful result is cast to RankListResponse; handleRankResponse treats a
                // null response like a failure.
                handleRankResponse(requestType, (RankListResponse) o);
            }
            @Override
            public void onFailed(String failCode, String message) {
                Logger.error(logTag, "getRankList onWrong failCode=" + failCode + " message=" + message);
                ToastUtil.showError(activity, ErrorMessages.buildErrorMessage(failCode, message, "获取排行榜信息失败"));
                // The cache for the requested type is cleared, so the next visit to this tab asks
                // the server again.
                showRankFailure(requestType);
            }
        });
    }

    //处理排行榜信息
    public void handleRankResponse(RankType type, RankListResponse response) {
        // A missing response or top list clears that tab's cache and, if the tab is still
        // selected, shows the empty state.
        if (response == null || response.getTopList() == null) {
            showRankFailure(type);
            return;
        }

        // The response is cached under the type it was requested for.
        if (type == RankType.WEEK_GOLD) {//周金币榜
            weekList = response.getTopList();
            weekSelfInfo = response.getSelfInfo();
        } else if (type == RankType.MONTH_GOLD) {//月金币榜
            monthList = response.getTopList();
            monthSelfInfo = response.getSelfInfo();
        } else if (type == RankType.TREASURE) {//金币宝箱榜
            treasureList = response.getTopList();
            treasureSelfInfo = response.getSelfInfo();
        }
        // Only the selected tab is redrawn; a reply for another tab just fills its cache for a
        // later click.
        if (type == rankType) {
            showRank(response.getTopList(), response.getSelfInfo());
        }
    }

    //加载失败
    private void showRankFailure(RankType rankType) {
        // Only the list is cleared; loadRankList checks the list alone, so this tab is requested
        // again on its next visit.
        if (rankType == RankType.WEEK_GOLD) { //周金币榜
            weekList = null;
        } else if (rankType == RankType.MONTH_GOLD) { //月金币榜
            monthList = null;
        } else if (rankType == RankType.TREASURE) { //金币宝箱榜
            treasureList = null;
        }
        // The parameter shadows the field, so this.rankType is the selected tab; passing nulls
        // makes the handler show a failure toast and updateSelfInfo show the fallback row.
        if (rankType == this.rankType) {
            showRank(null, null);
        }
    }

    /**
     * 显示排行榜
     */
    private void showRank(List<UserInfo> rankList, UserInfo info) {
        currentList = rankList;
        selfInfo = info;

        // The list is applied through messageHandler, so the adapter is replaced on a later pass
        // of the handler's looper, while the self row below is updated immediately.
        Message message = new Message();
        message.what = MSG_RANK_LOADED;
        messageHandler.sendMessage(message);
        updateSelfInfo();
    }

    /**
     * 刷新本人信息
     */
    private void updateSelfInfo() {
        // With no self info from the server the row falls back to local data: a placeholder rank,
        // the account name from UserManager or a bare label, and gold from UserManager only on the
        // treasure tab, zero otherwise.
        if (selfInfo == null) {
            myRankText.setText("---");

            //本人账户信息
            UserInfo userInfo = UserManager.getUserInfo();
            if (userInfo != null) {
                myNameText.setText(userInfo.getName() + "(我)");
            } else {
                myNameText.setText("我");
            }
            if (rankType == RankType.TREASURE) { //金币宝箱榜
                myGoldText.setText(UserManager.getTreasureGold());
            } else {
                myGoldText.setText("0");
            }

            // This toast appears on every fallback, including after a failed load.
            ToastUtil.show(activity, "未获取到您的排名信息");
        } else {
            myNameText.setText(selfInfo.getName() + "(我)");
            myGoldText.setText(String.valueOf(selfInfo.getGold()));
            myRankText.setText(String.valueOf(selfInfo.getRank()));
        }
    }

    /**
     * Built with the no-argument constructor, the handler is bound to the looper of the thread
     * that creates the activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RANK_LOADED:
                    //刷新列表
                    if (currentList == null || currentList.size() == 0) {
                        ToastUtil.show(activity, "获取失败");
                    } else {
                        // A new adapter is created for each display rather than calling
                        // updateData, and it is given the tab that is current when the message is
                        // handled.
                        RankAdapter rankAdapter = new RankAdapter(activity, currentList, rankType);
                        rankListView.setAdapter(rankAdapter);
                    }
                    // Loading is hidden in both branches, so a failure does not leave the
                    // indicator showing.
                    hideLoading();
                    break;
            }
        }
    };
}
