/*
 * Shows the player's tili count and the rules, refreshes them every 3 seconds, and offers a
 * rewarded video that sets the count to 10. Two Handlers drive the screen. refreshHandler re-reads
 * TiLiManager and reschedules itself. adHandler polls VideoAdManager for a ready video and
 * switches the watch-ad button between a green and a gray background. The video listener is
 * registered in onStart, its onReward writes the full count back through TiLiManager, and
 * onDestroy removes the pending messages of both loops.
 */
package com.zenralor.stay.players.xieYinGeng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.Logger2;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.players.xieYinGeng.tili.TiLiManager;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.util.appstore.AppStoreUtil;

public class XYGTiLiRullActivity extends AppBaseActivity {

    @BindView(value = R.id.tv_tili_num)
    TextView tvTiliNum;
    @BindView(value = R.id.tv_tili_descript)
    TextView tvTiliDescript;
    @BindView(value = R.id.tv_tili_rulls)
    TextView tvTiliRulls;
    @BindView(value = R.id.rl_ad)
    RelativeLayout rlAd;

    @BindView(value = R.id.tv_title_full_tili)
    TextView tvTitleFullTili;
    @BindView(value = R.id.rl_full_tili)
    RelativeLayout rlFullTili;
    @BindView(value = R.id.btn_watch_ad)
    Button btnWatchAd;

    @Override
    protected int getLayoutId() {
        return R.layout.actpl_xyg_tili_rull;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initData();
    }

    private void initViews() {
        // When the config disables ads, the ad title and area are hidden, but the button's click
        // listener is still attached.
        boolean isAdShow = AppStoreUtil.isAdShowByConfig();
        tvTitleFullTili.setVisibility(isAdShow ? View.VISIBLE : View.GONE);
        rlFullTili.setVisibility(isAdShow ? View.VISIBLE : View.GONE);
        btnWatchAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video is shown only when ready; right after showing it, message 916 grays
                // the button until the 919 poll or onAdShowReady turns it green again.
                if (VideoAdManager.getInstance().isVideoReady()) {
                    VideoAdManager.getInstance().showAdDirect();
                    adHandler.sendEmptyMessage(916);
                } else {
                    showToast("广告视频还未加载好，暂无法使用本功能");
                }
            }
        });
    }

    private void initData() {
        fillRulesText();
        refreshTiliText();
        // The first tick comes 3 seconds after creation; the handler then re-posts itself, so the
        // refresh repeats every 3 seconds until onDestroy removes it.
        refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_TILI, 3000L);
    }

    /**
     * The recovery time (60 seconds) and the maximum (10) are literals here, independent of
     * TiLiManager, as is the "/10" in refreshTiliText.
     */
    private void fillRulesText() {
        StringBuilder result = new StringBuilder();
        result.append(1).append("：每进入答一道题消耗1点体力");
        result.append("\n");
        result.append(2).append("：体力每").append(60).append("秒恢复一点");
        result.append("\n");
        result.append(3).append("：体力最大值【").append(10).append("】点");
        result.append("\n");
        result.append(4).append("：您也可以通过页面展示其他方式恢复体力");
        result.append("\n");

        tvTiliRulls.setText(result.toString());
    }

    private static final int MSG_REFRESH_TILI = 111;
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_REFRESH_TILI) {
                refreshTiliText();

                // Removing before re-posting leaves a single pending refresh, even if another
                // message with the same code was already queued.
                refreshHandler.removeMessages(MSG_REFRESH_TILI);
                refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_TILI, 3000L);
            }
        }
    };

    /**
     * The count is shown as "(n/10)". At 10 or more, the full message is shown. Otherwise recovery
     * is started through checkAddTiLi when addingTiLi is false, and secondsToNextTiLi is shown.
     * For example, a count of 7 displays "(7/10)" plus the countdown.
     */
    private void refreshTiliText() {
        int tiliNum = TiLiManager.getTiLiNum();
        tvTiliNum.setText("(" + tiliNum + "/10" + ")");
        if (tiliNum >= 10) {
            tvTiliDescript.setText("体力已积累满，请赶紧体验答题吧");
        } else {
            if (!TiLiManager.addingTiLi) {
                TiLiManager.checkAddTiLi();
            }
            tvTiliDescript.setText("体力蓄力中..." + "距离下一点体力还剩" + TiLiManager.secondsToNextTiLi + "秒");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger2.log(tag + " onStart***********");
        VideoAdManager.getInstance().registerListener(this, videoAdListener);

        // Starts the readiness poll at once; each 919 message reschedules itself after
        // VideoAdConfig.successTimerMs.
        adHandler.sendEmptyMessage(919);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().showNativeExpressView(activity, rlAd);

        // The video is resumed here and stopped in onPause, so it follows the screen's foreground
        // state.
        VideoAdManager.getInstance().resumeAd();

        // Refreshes at once on return, for example after the video closes, instead of waiting up
        // to 3 seconds for the next tick.
        refreshTiliText();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only 919 repeats, so it is the only ad message to remove; 915 and 916 fire once.
        adHandler.removeMessages(919);

        refreshHandler.removeMessages(MSG_REFRESH_TILI);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Ad
    ///////////////////////////////////////////////////////////////////////////

    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {
        @Override
        public void onAdShowReady() {
            Logger2.log(tag, "onAdShowReady");
            // A ready video turns the button green through the UI handler.
            adHandler.sendEmptyMessage(915);
        }

        @Override
        public void onAdShow() {
            Logger2.log(tag, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Logger2.log(tag, "onAdClick");
        }

        @Override
        public void onAdClose() {
            Logger.log(tag, "onAdClose");
            // Closing the video grays the button until another video reports ready.
            adHandler.sendEmptyMessage(916);
        }

        @Override
        public void onReward() {
            Logger.log(tag, "onReward");
            rewardTiLi();
        }
    };

    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 915 marks the button available (green), 916 marks it unavailable (gray), and 919
            // checks readiness and reschedules itself.
            switch (msg.what) {
                case 915:
                    btnWatchAd.setBackgroundResource(R.drawable.bshape_selbtn_green_squar);
                    break;
                case 916:
                    btnWatchAd.setBackgroundResource(R.drawable.bshape_selbtn_graylight_squar);
                    break;
                case 919: {
                    boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                    Logger2.log(tag + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                    if (isAdLoaded) {
                        showVideoReady();
                    }

                    // onStart posts 919 on every start, so clearing queued copies before
                    // re-posting keeps a single poll loop running.
                    adHandler.removeMessages(919);
                    adHandler.sendEmptyMessageDelayed(919, VideoAdConfig.successTimerMs);
                    break;
                }
            }
        }
    };

    private void showVideoReady() {
        adHandler.sendEmptyMessage(915);
    }

    /**
     * The count is overwritten with 10, not increased; for example, 3 becomes 10, not 13. It is
     * then read back for the dialog text.
     */
    protected void rewardTiLi() {
        TiLiManager.saveTiLiNum(10);

        String desc = "体力已为您增加到" + TiLiManager.getTiLiNum();
        AlertDialogs.showTipScaled(activity, desc, 0.0f);
    }
}
