package com.zenrelin.edoor.binner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages of banner (and picture) fragments, rebuilt with each new list: FragmentVPAdapter under the
 * name the scores and shop screens use.
 */
public class MyScoresViewPagerAdapter extends FragmentVPAdapter {

	public MyScoresViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
