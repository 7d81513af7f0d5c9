package com.zenralor.stay.classify.diamond.adapter;

import android.app.Activity;
import android.app.Fragment;

import com.zenralor.stay.ui.adapter.BaseFragmentPagerAdapter;

import java.util.List;

/**
 * 钻石页面的两页：赚钻石、兑换
 */
public class MenuPagerAdapter extends BaseFragmentPagerAdapter {

    private List<Fragment> fragments;

    public MenuPagerAdapter(Activity activity, List<Fragment> fragments) {
        super(activity.getFragmentManager());
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
