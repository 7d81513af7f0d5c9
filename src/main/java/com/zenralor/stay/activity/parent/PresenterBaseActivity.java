package com.zenralor.stay.activity.parent;

import android.os.Bundle;

import com.zenralor.stay.base.mvp.BaseActivityPresenter;

/**
 * 带Presenter的页面基类：布局绑定后创建Presenter，并把页面作为它的View
 */
public abstract class PresenterBaseActivity extends AppBaseActivity {

    private BaseActivityPresenter presenter;

    protected abstract BaseActivityPresenter createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.obtainView(this);
        }
    }

    protected BaseActivityPresenter getPresenter() {
        return presenter;
    }
}
