package com.zenrelin.edoor.binner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the banner fragments of the find screens. The screens rebuild the list and the adapter when new
 * banners come (from the cache, then from the server), so pages are made from the list each time
 * and a changed list replaces them all.
 */
public class FragmentVPAdapter extends FragmentStatePagerAdapter {

	private final List<Fragment> fragments;

	public FragmentVPAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
