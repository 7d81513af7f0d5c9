package com.zenralor.stay.ui.base;

import android.app.Fragment;

/**
 * 页面碎片基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 重置页面状态，子类按需重写
     */
    public void reset() {
    }
}
