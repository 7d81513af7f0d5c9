package com.zenralor.stay.presenter;

import android.content.Context;

import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.base.mvp.BaseActivityPresenter;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.model.response.appconfig.AppConfigResponse;
import com.zenralor.stay.presenter.view.LaunchView;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.util.appstore.AppStoreUtil;

/**
 * 闪屏页：请求启动配置，结束闪屏后进入首页
 */
public class LaunchPresenter extends BaseActivityPresenter {
    private static final String TAG = "LaunchPresenter ";

    public LaunchView view;

    public LaunchPresenter(LaunchView view) {
        this.view = view;
    }

    /**
     * 请求启动配置，成功后保存到 AppConfigManager，并按其中的广告信息设置是否显示广告
     */
    public void requestAppConfig(Context context) {
        ServerUtil.getStart(context, new HttpCallback<AppConfigResponse>() {
            @Override
            public void onSuccess(AppConfigResponse data) {
                Logger.info(TAG + "requestAppConfig onSuccess " + data);
                AppConfigManager.getInstance().setAppConfig(data);
                AdManager.setShowADView(AppStoreUtil.isAdShowByConfig());
            }

            @Override
            public void onFailed(String code, String msg) {
                Logger.info(TAG + "requestAppConfig onFailed code=" + code + " msg=" + msg);
            }
        });
    }

    /**
     * 启动配置，未请求成功时为null
     */
    public AppConfigResponse getAppConfig() {
        return AppConfigManager.getInstance().getAppConfig();
    }

    /**
     * 闪屏结束（广告关闭、超时或出错），进入首页
     */
    public void finishSplash(int reason) {
        Logger.info(TAG + "finishSplash reason=" + reason);
        goMain();
    }

    public void goMain() {
        if (view != null) {
            view.startToMain();
        }
    }
}
