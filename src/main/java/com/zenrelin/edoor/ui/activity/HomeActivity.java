/*
 * Home screen with four pages in a ViewPager, kept in step with four radio buttons. Swiping checks
 * the button at the page's index. Tapping a button calls setCurrentPage with its index, which
 * moves the pager and checks the button. All four pages are MeFragment instances. Pressing Back
 * twice within two seconds finishes the activity.
 */
package com.zenrelin.edoor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.MyFragmentPagerAdapter;
import com.zenrelin.edoor.framework.BaseFragmentActivity;
import com.zenrelin.edoor.ui.fragment.MeFragment;

import java.util.ArrayList;

public class HomeActivity extends BaseFragmentActivity {

	private ViewPager mViewPager;
	/**
	 * Parallel with btnTitles by index 0 to 3; a page added here needs a button at the same index,
	 * or btnTitles.get(id) fails for it.
	 */
	private ArrayList<Fragment> fragments;
	private MyFragmentPagerAdapter mAdapter;
	private ArrayList<RadioButton> btnTitles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		initUI();
		setListener();
		setCurrentPage(0);
	}

	private void initUI() {
		mViewPager = (ViewPager) findViewById(R.id.vp_content);
		fragments = new ArrayList<Fragment>();
		fragments.add(new MeFragment());
		fragments.add(new MeFragment());
		fragments.add(new MeFragment());
		fragments.add(new MeFragment());

		mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragments);
		mViewPager.setAdapter(mAdapter);
		// With a limit of 4 and only four pages, every page stays created while the user switches
		// between them.
		mViewPager.setOffscreenPageLimit(4);
		btnTitles = new ArrayList<RadioButton>();
		btnTitles.add((RadioButton) findViewById(R.id.radio_home));
		btnTitles.add((RadioButton) findViewById(R.id.radio_class));
		btnTitles.add((RadioButton) findViewById(R.id.radio_shopcar));
		btnTitles.add((RadioButton) findViewById(R.id.radio_mycenter));
	}

	private void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int id) {
				btnTitles.get(id).setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		for (int i = 0; i < btnTitles.size(); i++) {
			// Each listener stores its own index i, so a tap maps straight to the page at that
			// position.
			btnTitles.get(i).setOnClickListener(new MyOnClickListener(i));
		}
	}

	class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			setCurrentPage(index);
		}
	}

	/**
	 * Time of the last Back press that showed the toast; starting at 0 makes the first press
	 * always show it.
	 */
	long mExitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at 10000 ms shows the toast; a second at 11500 ms (1500 ≤ 2000)
			// finishes; a second at 13000 ms instead shows the toast again and resets the time.
			if ((System.currentTimeMillis() - this.mExitTime) > 2000L) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				this.mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Returning true consumes Back so the default handling does not also close the
			// activity.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public void setCurrentPage(int currentId) {
		mViewPager.setCurrentItem(currentId);
		// Checking the button here also updates the tab when the page is set in code, as onCreate
		// does with page 0.
		btnTitles.get(currentId).setChecked(true);
	}
}
