/*
 * Hosts the diamond feature as a two-page ViewPager: page 0 is DiamondEarnFragment and page 1 is
 * DiamondConvertFragment, with tab buttons and a red-package icon that switch pages. onCreate
 * builds the views and then calls loadMenuData, which needs a network connection and a valid WX
 * open id before it fetches the menu result. A successful result is stored in DiamondManager,
 * where other screens read it, and is pushed to both fragments and the diamond counter through
 * checkAdAndPermission. A missing open id leads to a login dialog that retries loadMenuData after
 * a successful login. Video and native ads are resumed in onResume and stopped and cleaned in
 * onPause.
 */
package com.zenralor.stay.classify.diamond.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.util.network.DeviceStateUtil;
import com.lanrivel.pub.ui.dialog.BaseDialog;
import com.lanrivel.pub.ui.dialog.DialogUtil2;
import com.lanrivel.pub.ui.widget.SimpleMarqueeTextView;
import com.github.a.a.e;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.classify.diamond.adapter.MenuPagerAdapter;
import com.zenralor.stay.classify.diamond.config.DiamondManager;
import com.zenralor.stay.classify.diamond.model.response.DiamondMenuResult;
import com.zenralor.stay.classify.diamond.server.DiamondServer;
import com.zenralor.stay.classify.diamond.server.HttpResultMsg;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.wxlogin.LoginCallback;
import com.zenralor.stay.wxlogin.WXLoginManager;
import com.zenralor.stay.wxlogin.model.LoginFailModel;
import com.zenralor.stay.wxlogin.model.LoginFailType;
import com.zenralor.stay.wxlogin.model.WXUserModel;

import java.util.ArrayList;
import java.util.List;

public class DiamondMenuActivity extends AppBaseActivity {
    /**
     * Intent extra naming the first page to show, defaulting to 0; updateTabState treats 1 as the
     * exchange tab and every other value as earn.
     */
    public static final String KEY_DEFAULT_PAGE = "key_defalut_page";

    TextView tvTitle;
    SimpleMarqueeTextView tvMasonry;
    PercentRelativeLayout rlGold;
    Button btnTabEarn;
    Button btnTabExchange;
    ViewPager viewPager;
    ImageView ivRedPackage;
    @BindView(id = R.id.rl_ad)
    RelativeLayout rlAd;

    private MenuPagerAdapter pagerAdapter;
    /**
     * Created in initViews before loadMenuData runs, so checkAdAndPermission can reach them from
     * onResume and from the fetch callback.
     */
    private DiamondEarnFragment earnFragment;
    private DiamondConvertFragment convertFragment;
    private int defaultPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diamondmenu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadMenuData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(logTag + " ***********onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(logTag + " ***********onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(logTag + " ***********onResume");
        // Runs on every resume, so returning from another screen redraws the fragments and counter
        // from the cached result; before the first fetch completes, that cache may be empty and
        // the counter shows 未知.
        checkAdAndPermission();
        VideoAdManager.getInstance().resumeAd();
        AdManager.getInstance().showNativeExpressView(activity, rlAd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(logTag + " ***********onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume: the video ad is stopped and the native ad view cleaned each time
        // the screen leaves the foreground.
        VideoAdManager.getInstance().stopAd();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isVideoPlaying = VideoAdManager.getInstance().isWatchVideo();

        if (isVideoPlaying) {
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        tvTitle = (TextView) findView(R.id.tv_title);
        tvMasonry = (SimpleMarqueeTextView) findView(R.id.tv_gold);
        rlGold = (PercentRelativeLayout) findView(R.id.rl_gold);
        btnTabEarn = (Button) findView(R.id.btn_tab_earn);
        btnTabExchange = (Button) findView(R.id.btn_tab_exchange);
        viewPager = (ViewPager) findView(R.id.view_pager);
        ivRedPackage = (ImageView) findView(R.id.iv_redpackage);

        btnTabEarn.setOnClickListener(this::onClick);
        btnTabExchange.setOnClickListener(this::onClick);
        ivRedPackage.setOnClickListener(this::onClick);


        // Read here but applied only after setAdapter below, when the pager has pages to select.
        defaultPage = getIntent().getIntExtra(KEY_DEFAULT_PAGE, 0);
        earnFragment = new DiamondEarnFragment();
        convertFragment = new DiamondConvertFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(earnFragment);
        fragments.add(convertFragment);
        pagerAdapter = new MenuPagerAdapter(activity, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps the tab buttons in step with swipes, not just with button clicks.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // updateTabState is also called directly, so the highlight matches defaultPage from the
        // start.
        viewPager.setCurrentItem(defaultPage, true);
        updateTabState(defaultPage);

        // 红包图标动画
        e.a(new View[]{ivRedPackage}).a(2).v().g();
    }

    /**
     * Registers the listener with VideoAdManager under this activity.
     */
    public void registerVideoListener(VideoAdManager.VideoAdListener adListener) {
        VideoAdManager.getInstance().registerListener(this, adListener);
    }

    private void updateTabState(int position) {
        // Only position 1 selects the exchange tab; any other index highlights earn.
        if (position == 1) {
            btnTabExchange.setSelected(true);
            btnTabEarn.setSelected(false);
        } else {
            btnTabExchange.setSelected(false);
            btnTabEarn.setSelected(true);
        }
    }

    private void loadMenuData() {
        // There are three gates, checked in order: no network shows an error dialog whose confirm
        // finishes the activity, an invalid open id shows the login dialog, and only then is the
        // menu fetched.
        if (!DeviceStateUtil.isNetworkConnected(context)) {
            showErrorDialog("您的网络未连接，该功能需要连接网络才能使用\n连接网络后再来尝试吧。");
            return;
        } else if (!WXLoginManager.isOpenIdValid(UserManager.getInstance().getWeiXinOpenID())) {
            showLoginDialog();
        } else {
            showLoading();
            DiamondServer.fetchMasonryInfo(activity, new HttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    handleMenuResult((DiamondMenuResult) object);
                }

                public void handleMenuResult(DiamondMenuResult result) {
                    hideLoading();
                    Logger.d(logTag + " userMasonryResult " + result);
                    // The result is cached only when its msg equals the SUCCESS code;
                    // checkAdAndPermission then lets the fragments and counter read the new cache.
                    if (result != null && result.getMsg().equals(HttpResultMsg.SUCCESS.getCode())) {
                        DiamondManager.getInstance().setMenuResult(result);
                        checkAdAndPermission();
                    } else {
                        String msg;
                        // A null result and a server error code end in the same finish-on-confirm
                        // dialog, differing only in their text.
                        if (result == null) {
                            msg = "钻石数据获取异常，请检查网络稍后重试或联系客服";
                        } else {
                            msg = "钻石功能无法使用，错误码：" + result.getMsg()
                                    + "\n错误信息：" + result.getMsgDetail()
                                    + "\n若有疑问可联系客服QQ:" + AppSetup.channelCode;
                        }
                        showErrorDialog(msg);
                    }
                }

                @Override
                public void onFailed(String failCode, String message) {
                    // Loading is hidden in both callbacks, so the spinner never outlives the
                    // request.
                    hideLoading();
                    Logger.d(logTag + " failCode " + failCode + " message=" + message);
                    String msg = "钻石数据获取异常，错误码：" + failCode
                            + "\n错误信息：" + message
                            + "\n若有疑问可联系客服QQ:" + AppSetup.channelCode;
                    showErrorDialog(msg);
                }
            });
        }
    }


    /**
     * Passes false to both fragment refresh methods and then updates the counter; it is called
     * from onResume and after a successful fetch.
     */
    public void checkAdAndPermission() {
        earnFragment.refreshData(false);
        convertFragment.refresh(false);
        refreshMasonryCount();
    }

    public void refreshMasonryCount() {
        DiamondMenuResult result = DiamondManager.getInstance().getMenuResult();

        // Falls back to 未知 when nothing is cached yet or the cache has no masonry info.
        if (result != null && result.getMasonryInfo() != null) {
            tvMasonry.setText(result.getMasonryInfo().getMasonry() + "");
        } else {
            tvMasonry.setText("未知");
        }
    }

    private void showErrorDialog(String msg) {
        // Only confirming finishes the activity; cancelling leaves it open behind the dialog.
        DialogUtil2.show(activity, msg, new DialogCallback() {
            @Override
            public void onSubmit(BaseDialog alertDialog) {
                finish();
            }

            @Override
            public void onCancel(BaseDialog alertDialog) {
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The red-package icon falls through to the exchange case and opens page 1.
            case R.id.iv_redpackage:
            case R.id.btn_tab_exchange:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.btn_tab_earn:
                viewPager.setCurrentItem(0, true);
                break;


        }
    }

    private void showLoginDialog() {
        // Confirming starts WX login, while cancelling finishes the activity, so the screen is not
        // left open without a login attempt.
        AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams("钻石功能需要微信登录后才能使用。\n\n您确定现在去登录吗？"
                , "", "", false, true, true, new DialogCallback() {
            @Override
            public void onSubmit(BaseDialog dialog) {
                WXLoginManager.getInstance().startLogin(activity, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(UserInfo user) {
                        ToastUtil.show(activity, "登录成功");
                        // A successful login re-runs loadMenuData, so all three gates are checked
                        // again before the fetch.
                        loadMenuData();
                    }

                    @Override
                    public void onLoginFail(LoginFailModel failModel) {
                        String msg = "微信登录失败";
                        // A null failModel keeps the generic message and a user cancel gets a
                        // short text; other failures add the fail type code and, when present, the
                        // server code and message.
                        if (failModel != null) {
                            if (failModel.failType == LoginFailType.UserCancel) {
                                msg = "登录被取消";
                            } else {
                                msg = "微信登录失败：错误码(" + failModel.failType.getType() + ");\n" +
                                        failModel.myMsg;
                                if (!TextUtils.isEmpty(failModel.serverCode)) {
                                    msg += "\n错误码(" + failModel.serverCode + ");\n错误信息：" + failModel.serverMsg;
                                }
                            }
                        }
                        ToastUtil.show(activity, msg + ",为避免数据丢失，请完成登录，或咨询客服QQ：" + AppSetup.channelCode);
                        // Every login failure, including a cancel, closes the screen after the
                        // toast.
                        finish();
                    }

                    @Override
                    public void onWxUserLoaded(WXUserModel wxUserModel) {
                    }
                });
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                finish();
            }
        });

        // Touching outside must not dismiss the dialog, so the user has to choose confirm or
        // cancel.
        params.canceledOnTouchOutside = false;
        AlertDialogs.show(activity, params);
    }
}
