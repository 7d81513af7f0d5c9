package com.zenralor.stay.presenter.view;

import com.zenralor.stay.base.mvp.BasePresenterView;

/**
 * 闪屏页
 */
public interface LaunchView extends BasePresenterView {
    /** 进入首页 */
    void startToMain();
}
