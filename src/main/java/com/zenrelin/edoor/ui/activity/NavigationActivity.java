/*
 * Shows a four-page swipeable introduction of full-screen images with a row of dot indicators, and
 * an enter button on the last page that goes to MainActivity. onCreate sets window options before
 * the layout, then init builds the pager, initDot builds the dots and marks the first, and
 * setListener keeps the dots and the button in step with the selected page. The count of four is
 * hard-coded in init, initDot and isShowEnter and must match navigationImg.
 */
package com.zenrelin.edoor.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.binner.MyScoresViewPagerAdapter;
import com.zenrelin.edoor.log.UIHelper;
import com.zenrelin.edoor.ui.fragment.find.NavigationImgFragment;
import com.zenrelin.edoor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends FragmentActivity {

    private TextView tvEnter;
    private ViewPager vpNavigationImg;
    private LinearLayout llNavigationDot;

    private ImageView[] dotImageViewArray;
    /**
     * One drawable per page, in page order; init reads indexes 0 to 3.
     */
    private int[] navigationImg = {
            R.drawable.navigation1_1,
            R.drawable.navigation2,
            R.drawable.navigation3_2,
            R.drawable.navigation4};

    private List<Fragment> listFragment = new ArrayList<Fragment>();

    /**
     * Backgrounds for an unselected dot and the selected dot.
     */
    private int uncheckDotImg = R.drawable.img_dot_normal;
    private int checkDotImg = R.drawable.white_dot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int sdk = Build.VERSION.SDK_INT;
        final Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // On API 19 and above the status bar is made translucent; the attributes are written back
        // only when the flag is not already set.
        if (sdk >= 19) {
            if ((winParams.flags & bits) == 0) {
                winParams.flags |= bits;
                window.setAttributes(winParams);
            }
        }

        setContentView(R.layout.activity_navigation);

        init();
        initDot();
        setListener();
    }

    private void init() {

        vpNavigationImg = (ViewPager) findViewById(R.id.vpNavigationImg);

        // Each fragment receives one drawable from navigationImg and the adapter gets the list in
        // order, so the page index equals the array index.
        for (int i = 0; i < 4; i++) {
            NavigationImgFragment navigationImgFragment = new NavigationImgFragment(navigationImg[i]);
            listFragment.add(navigationImgFragment);
        }
        MyScoresViewPagerAdapter bannerAdapter = new MyScoresViewPagerAdapter(getSupportFragmentManager(), listFragment);
        vpNavigationImg.setAdapter(bannerAdapter);
        vpNavigationImg.setCurrentItem(0);

        llNavigationDot = (LinearLayout) findViewById(R.id.llNavigationDot);

        tvEnter = (TextView) findViewById(R.id.tvEnter);
    }

    private void initDot() {
        dotImageViewArray = new ImageView[4];
        for (int i = 0; i < 4; i++) {
            // Size is 16 units scaled by half the screen density, e.g. density 3.0 gives 1.5 and a
            // 24 px square; the margins of 12 are raw pixels and do not scale.
            float density = ScreenUtil.getScreenDensity(AppContext.getAppContext());
            density = density / 2;
            int iHeight = (int) (16 * density);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(iHeight, iHeight));
            ImageView mImageView = new ImageView(this);
            mParams.rightMargin = 12;
            mParams.leftMargin = 12;
            mImageView.setBackgroundResource(uncheckDotImg);
            llNavigationDot.addView(mImageView, mParams);
            dotImageViewArray[i] = mImageView;
        }
        // Marks page 0's dot as selected to match setCurrentItem(0) in init.
        updateCurrentDotImg(0);
    }

    private void setListener() {
        vpNavigationImg.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateCurrentDotImg(position);
                isShowEnter(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startActivity(NavigationActivity.this, MainActivity.class, true);
            }
        });
    }

    /**
     * Sets the selected background on the dot at currentPosition and the unselected one on every
     * other dot, so exactly one is highlighted for positions 0 to 3.
     */
    private void updateCurrentDotImg(int currentPosition) {
        for (int i = 0; i < dotImageViewArray.length; i++) {
            if (i == currentPosition) {
                dotImageViewArray[i].setBackgroundResource(checkDotImg);
            } else {
                dotImageViewArray[i].setBackgroundResource(uncheckDotImg);
            }
        }
    }

    /**
     * Index 3 is the last of the four pages; only there is the enter button visible, and it is
     * GONE elsewhere so it takes no space.
     */
    private void isShowEnter(int currentPosition) {
        if (currentPosition == 3) {
            tvEnter.setVisibility(View.VISIBLE);
        } else {
            tvEnter.setVisibility(View.GONE);
        }
    }
}
