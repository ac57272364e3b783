/*
 * Shows three tabs: a row of three labels above a ViewPager that holds three fragments, with an
 * indicator image placed under the selected label. Tapping a label and swiping both go through
 * setAnimationAndTextColorForLable, which colours the selected label and moves the indicator to an
 * x offset computed once in init. A tap also moves the pager, and when the page changes, the page
 * listener repeats the same call with the same index.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.binner.MyScoresViewPagerAdapter;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.fragment.my.CollectionFolderFragment1;
import com.zenrelin.edoor.ui.fragment.my.CollectionFolderFragment2;
import com.zenrelin.edoor.ui.fragment.my.CollectionFolderFragment3;
import com.zenrelin.edoor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞、收藏夹
 */
public class CollectionFolderActivity extends BaseWithHeaderActivity implements View.OnClickListener {
	private RelativeLayout rlMyPublishLable1, rlMyPublishLable2,rlMyPublishLable3;
	private TextView tvMyPublishLable1, tvMyPublishLable2,tvMyPublishLable3;
	private ImageView ivMyPublishIndicator;

	/**
	 * Set only by label taps; swipes do not update it.
	 */
	private int currentPager;
	private int lable1Fromx, lable2Fromx,lable3Fromx;

	private ViewPager vpMyPublish;
	private MyScoresViewPagerAdapter vpAdapter;
	private List<Fragment> listFragment = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_mypublish);
			setActivityTitle("点赞收藏");
			init();
			setListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		rlMyPublishLable1 = (RelativeLayout) findViewById(R.id.rlMyPublishLable1);
		rlMyPublishLable2 = (RelativeLayout) findViewById(R.id.rlMyPublishLable2);
		rlMyPublishLable3 = (RelativeLayout) findViewById(R.id.rlMyPublishLable3);
		tvMyPublishLable1 = (TextView) findViewById(R.id.tvMyPublishLable1);
		tvMyPublishLable2 = (TextView) findViewById(R.id.tvMyPublishLable2);
		tvMyPublishLable3 = (TextView) findViewById(R.id.tvMyPublishLable3);
		ivMyPublishIndicator = (ImageView) findViewById(R.id.ivMyPublishIndicator);
		// Offsets are in pixels. Example: a 1080 px wide screen at density 3 gives 245 dp = 735
		// px, so (1080 - 735) / 3 = 115; the 113 dp step is 339 px, giving 454 and 793 for the
		// second and third labels.
		lable1Fromx = (ScreenUtil.getScreenWidth(CollectionFolderActivity.this)-ScreenUtil.dip2px(CollectionFolderActivity.this, 245))/3;
		lable2Fromx = lable1Fromx + ScreenUtil.dip2px(CollectionFolderActivity.this, 113);
		lable3Fromx = lable2Fromx + ScreenUtil.dip2px(CollectionFolderActivity.this, 113);

		// Places the indicator under the first label before any page is shown, matching the
		// ViewPager's starting page 0.
		setAnimationAndTextColorForLable(0);

		// 初始ViewPager
		vpMyPublish = (ViewPager) findViewById(R.id.vpMyPublish);
	}

	private void setListener() {

		rlMyPublishLable1.setOnClickListener(this);
		rlMyPublishLable2.setOnClickListener(this);
		rlMyPublishLable3.setOnClickListener(this);

		// 添加Fragment并激活ViewPager
		listFragment.add(new CollectionFolderFragment1());
		listFragment.add(new CollectionFolderFragment2());
		listFragment.add(new CollectionFolderFragment3());
		// The fragment order fixes page indices 0 to 2, which must match the label indices used in
		// onClick and setAnimationAndTextColorForLable.
		vpAdapter = new MyScoresViewPagerAdapter(getSupportFragmentManager(),listFragment);
		vpMyPublish.setAdapter(vpAdapter);
		vpMyPublish.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// arg0 is the selected page index, which equals the label index.
				setAnimationAndTextColorForLable(arg0);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// A view with an unmatched id keeps the previous currentPager, so the pager is set to the
		// page it already had.
		switch (v.getId()) {
		case R.id.rlMyPublishLable1:
			setAnimationAndTextColorForLable(0);
			currentPager = 0;
			break;
		case R.id.rlMyPublishLable2:
			setAnimationAndTextColorForLable(1);
			currentPager = 1;
			break;
		case R.id.rlMyPublishLable3:
			setAnimationAndTextColorForLable(2);
			currentPager = 2;
			break;
		}
		vpMyPublish.setCurrentItem(currentPager);
	}

	/**
	 * 切换标签文字颜色并移动指示条
	 */
	@SuppressWarnings("deprecation")
	private void setAnimationAndTextColorForLable(int lablePostion) {
		
		TranslateAnimation animation = null;
		if(lablePostion == 0){
			tvMyPublishLable1.setTextColor(getResources().getColor(R.color.A02));
			tvMyPublishLable2.setTextColor(getResources().getColor(R.color.A04));
			tvMyPublishLable3.setTextColor(getResources().getColor(R.color.A04));
			// From-x and to-x are equal, so the indicator jumps to the offset rather than sliding,
			// and setFillAfter keeps it there after the 5 ms animation.
			animation = new TranslateAnimation(lable1Fromx,lable1Fromx, 0f, 0f);
		}else if(lablePostion == 1){
			tvMyPublishLable2.setTextColor(getResources().getColor(R.color.A02));
			tvMyPublishLable1.setTextColor(getResources().getColor(R.color.A04));
			tvMyPublishLable3.setTextColor(getResources().getColor(R.color.A04));
			animation = new TranslateAnimation(lable2Fromx,lable2Fromx, 0f, 0f);
		}else if(lablePostion == 2){
			tvMyPublishLable3.setTextColor(getResources().getColor(R.color.A02));
			tvMyPublishLable1.setTextColor(getResources().getColor(R.color.A04));
			tvMyPublishLable2.setTextColor(getResources().getColor(R.color.A04));
			animation = new TranslateAnimation(lable3Fromx,lable3Fromx, 0f, 0f);
		}
		// Callers pass only 0, 1 or 2; any other value would leave animation null at this point.
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(5);
		animation.setFillAfter(true);
		ivMyPublishIndicator.startAnimation(animation);
	}
}
