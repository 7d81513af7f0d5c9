package com.zenralor.stay.base.mvp;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Presenter 基类，弱引用持有页面，页面销毁后取到null
 */
public class BaseActivityPresenter {

    private WeakReference<BasePresenterView> viewRef;

    public BasePresenterView getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public BasePresenterView getBaseView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * 页面实现了BasePresenterView时作为本Presenter的View
     */
    public BasePresenterView obtainView(Activity activity) {
        if (activity instanceof BasePresenterView) {
            viewRef = new WeakReference<>((BasePresenterView) activity);
        }
        return viewRef == null ? null : viewRef.get();
    }

    public BasePresenterView resolveView(Activity activity) {
        return obtainView(activity);
    }
}
