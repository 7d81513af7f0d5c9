package com.zenralor.stay.base.mvp;

/**
 * Presenter 所驱动的页面
 */
public interface BasePresenterView {
}
