/*
 * Shows a swipeable full-screen gallery of web images. It takes a URL list and a starting index
 * from the launching Intent, builds one WebViewImgFragment per URL, and shows an "n/total"
 * counter. The page-change listener keeps the counter in step as the user swipes. Pressing back
 * records "YES" under the "WebViewImgPreviewActivity" key in the app cache before closing, for
 * other screens to read.
 */
package com.zenrelin.edoor.webviewimg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.binner.MyScoresViewPagerAdapter;
import com.zenrelin.edoor.ui.fragment.find.WebViewImgFragment;
import com.zenrelin.edoor.util.cache.ACache;

import java.util.ArrayList;
import java.util.List;

public class WebViewImgPreviewActivity extends FragmentActivity {

    /**
     * Taken from the application object when the activity instance is constructed, before onCreate
     * runs.
     */
    private ACache mACache = AppContext.getAppContext().getACache();
    private TextView tvCountWvImg;
    private ViewPager mViewPager;
    private List<String> listWVImg;
    private List<Fragment> listFragment = new ArrayList<Fragment>();
    /**
     * Stays -1 when the Intent carries no "position" extra.
     */
    private int position = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any setup exception is logged and the activity is closed.
        try {
            setContentView(R.layout.activity_wvimgpreview);
            // Order matters: init iterates the list read here, and setListener needs the ViewPager
            // that init looks up.
            this.getParamasFromWV();
            this.init();
            this.setListener();
        } catch (Exception ex) {
            Log.e("webview", "setup failed", ex);
            this.finish();
        }
    }

    private void init() {
        tvCountWvImg = (TextView) this.findViewById(R.id.tvCountWvImg);
        mViewPager = (ViewPager) this.findViewById(R.id.vpWvImg);

        for (int i = 0; i < listWVImg.size(); i++) {
            Log.e("webview", "循环=" + i + "/" + listWVImg.get(i));
            // Fragments are added in list order, so page i shows listWVImg.get(i).
            listFragment.add(new WebViewImgFragment(listWVImg.get(i)));
        }
        MyScoresViewPagerAdapter adapter = new MyScoresViewPagerAdapter(getSupportFragmentManager(), listFragment);
        mViewPager.setAdapter(adapter);//设置当前适配器
        mViewPager.setCurrentItem(position);
        // Integer addition runs before the string joins, so position 2 of 5 shows "3/5", and the
        // default -1 shows "0/5".
        tvCountWvImg.setText(position + 1 + "/" + listWVImg.size());
    }

    /**
     * 获取页面需要的参数
     */
    @SuppressWarnings("unchecked")
    private void getParamasFromWV() {
        listWVImg = (List<String>) this.getIntent().getSerializableExtra("WVIMGLIST");
        position = this.getIntent().getIntExtra("position", -1);
    }

    private void setListener() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (tvCountWvImg != null) {
                    // The page index is zero-based, hence the + 1 for display.
                    tvCountWvImg.setText(i + 1 + "/" + listWVImg.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The cache flag is written before finish so it is already stored when the previous
            // screen resumes.
            mACache.put("WebViewImgPreviewActivity", "YES");
            this.finish();
            returnValue = true;
        } else {
            // Keys other than back get the default handling and its return value.
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }
}
