/*
 * Feeds a fragment pager from a fixed list of BaseTabFragment, taking each tab's page title and
 * tab icon resource from the fragment at that position. The count, the fragment, the title and the
 * icon all come from the same list, so they stay aligned by index.
 */
package com.zenralor.stay.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.zenralor.stay.ui.fragment.BaseTabFragment;

import java.util.List;

public class IconFragmentPagerAdapter extends BaseFragmentPagerAdapter implements com.viewpagerindicator.b {

	private List<BaseTabFragment> fragments;

	public IconFragmentPagerAdapter(List<BaseTabFragment> fragments, FragmentManager fm) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int a(int position) {
		return fragments.get(position).getTabIconResId();
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragments.get(position).getPageName();
	}
}
