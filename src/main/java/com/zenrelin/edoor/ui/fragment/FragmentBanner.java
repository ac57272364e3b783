/*
 * Shows a banner carousel in a ViewPager, with one dot indicator per page. initUI calls
 * getBinnerFromNetworkMethod, which either builds a fixed number of pages or, in the default mode,
 * shows cached banner data at once and then asks the server for fresh data. Each successful load
 * replaces the shared list and calls setBinnerMethod, which rebuilds the page fragments, the
 * adapter and the dots. A self-reposting runnable on handlerBanner moves to the next page every
 * five seconds. The page listener keeps currentIndex and the highlighted dot in step with both
 * automatic and manual page changes.
 */
package com.zenrelin.edoor.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.ViewPagerAdapter;
import com.zenrelin.edoor.bean.scoresshop.BinnerEntity;
import com.zenrelin.edoor.binner.MyScoresViewPagerAdapter;
import com.zenrelin.edoor.binner.OpenDoorTopFragment;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FragmentBanner extends BaseFragment {

    /**
     * Holds the dot views. It is emptied and refilled every time the pages are rebuilt from new
     * data.
     */
    private LinearLayout mLinearLayoutDots;

    /**
     * One dot per page, in page order. setCurDotView reads indexes up to baseBinnerNumber - 1, so
     * it must hold at least that many entries.
     */
    private List<ImageView> mListDots;

    private Context mContext;

    private int checkedDot = R.drawable.white_dot;

    private int unCheckedDot = R.drawable.img_dot_normal;

    private ViewPager mViewPager;

    private ViewPagerAdapter mPagerAdapter;

    /**
     * Filled in place with clear/addAll rather than reassigned, so the same list object is handed
     * to every page fragment.
     */
    public List<BinnerEntity> list = new ArrayList<BinnerEntity>();

    /**
     * The page fragments, rebuilt from index 0 on every setBinnerMethod call.
     */
    private List<Fragment> listF = new ArrayList<Fragment>();

    // 2代表使用固定数量binnerNumber，5代表先加载缓存再加载网络图片
    private int binnerFlag = 5;

    // binnerFlag为2时使用的数量
    private int binnerNumber = 3;

    // 真实的Binner个数
    private int baseBinnerNumber = -1;
    
    /**
     * Used as the repeat delay between automatic page advances. The first advance after dots are
     * built uses its own literal 5000 ms.
     */
    public static final long TIME_INTEVAL_TO_UPDATE_BANNER = 5000L;

    /**
     * The page currently shown. The runnable works out the next page from this value, so it must
     * follow manual swipes too.
     */
    private int currentIndex;

    /**
     * Stored so setBinnerMethod can build its adapter later, including from the network callback.
     * initUI passes the child fragment manager because the pages are nested fragments.
     */
    private FragmentManager fragmentManager;
    
    private ACache mACache = AppContext.getAppContext().getACache();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        setContentView(R.layout.fragment_dottable_vp);
    }

    /**
     * Makes the pager at least as wide as the screen, then starts loading banners.
     */
    @Override
    public void initUI() {
        mLinearLayoutDots = (LinearLayout) getThisView().findViewById(R.id.ll_dots);
        mViewPager = (ViewPager) getThisView().findViewById(R.id.viewpager);
        mViewPager.setMinimumWidth(ScreenUtil.getScreenWidth(getActivity()));
        getBinnerFromNetworkMethod(getChildFragmentManager());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The runnable reposts itself every time it runs, so without this removal it would keep firing
     * after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        handlerBanner.removeCallbacks(runnableBanner);
        super.onDestroy();
    }

    /**
     * With binnerFlag 2 the page count is fixed at binnerNumber (3) and built from whatever list
     * holds. With 5 the cache is read synchronously and the request is asynchronous, so cached
     * banners appear first and network data replaces them. Any other flag loads nothing.
     */
    public void getBinnerFromNetworkMethod(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        switch (binnerFlag) {
            case 2:
                baseBinnerNumber = binnerNumber;
                setBinnerMethod();
                break;
            case 5:
                getBinnerFromCache();
                getBinnerFromNetwork();
                break;
            default:
                break;
        }
    }
    
    /**
     * The cache key is the same URL string as the request. A missing or empty entry, or one that
     * parses to no items, leaves the pager untouched.
     */
    private void getBinnerFromCache() {
    	String cacheResult =mACache.getAsString(UrlConfig.url_prefixBinner01+"type=1");
    	if(StringHelper.notEmpty(cacheResult)) {
    		List<BinnerEntity> listT = JsonUtil.getObjectListFromJSONArray(cacheResult,
                    BinnerEntity.class);
            if (listT != null && listT.size() > 0) {
                list.clear();
                list.addAll(listT);
                baseBinnerNumber = list.size();
                setBinnerMethod();
            }
    	}
    }
    
    /**
     * The list is replaced and the raw "result" JSON is cached only when it parses to at least one
     * item. A failed request or an empty result keeps whatever the cache showed.
     */
    private void getBinnerFromNetwork() {
    	VolleyFramework.get(UrlConfig.url_prefixBinner01 + "type=1", "", new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                LogDebug.i("binner", returnData);
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson(jsonObj)) {
                	String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
                	List<BinnerEntity> listT = JsonUtil.getObjectListFromJSONArray(result,
                            BinnerEntity.class);
                    if (listT != null && listT.size() > 0) {
                        list.clear();
                        mACache.put(UrlConfig.url_prefixBinner01+"type=1", result);
                        list.addAll(listT);
                        baseBinnerNumber = list.size();
                        setBinnerMethod();
                    }
                }
            }

            @Override
            public void onFailure(Object returnData) {
            }
        });
    }

    /**
     * Creates one page per index, with a new adapter on each call. With more than one item, dots
     * and auto-advance start. With exactly one item, the dots are removed and any pending advance
     * is cancelled, so a single banner stays still.
     */
    protected void setBinnerMethod() {
        listF.clear();
        for (int i = 0; i < baseBinnerNumber; i++) {
            listF.add(new OpenDoorTopFragment(list, i, 1));
        }
        MyScoresViewPagerAdapter adapter = new MyScoresViewPagerAdapter(fragmentManager, listF);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        if (list != null && list.size() != 1) {
            initDotsNew();
        } else {
            mLinearLayoutDots.removeAllViews();
            handlerBanner.removeCallbacks(runnableBanner);
        }
    }

    /**
     * Example with 3 banners: three dots are built with 20 dp right padding, page 0 is shown with
     * dot 0 checked, and the first advance comes 5 s later.
     */
    private void initDotsNew() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mListDots = new ArrayList<ImageView>(baseBinnerNumber);
        mLinearLayoutDots.removeAllViews();
        for (int i = 0; i < baseBinnerNumber; i++) {
            ImageView iv = new ImageView(mContext);
            iv.setLayoutParams(mParams);
            iv.setPadding(0, 0, ScreenUtil.dip2px(mContext, 20), 0);
            iv.setImageResource(unCheckedDot);
            mListDots.add(iv);
            mLinearLayoutDots.addView(iv);
        }
        mViewPager.setCurrentItem(0);
        setCurDotView(0);
        // 避免缓存和网络各加载一次时重复启动轮播
        handlerBanner.removeCallbacks(runnableBanner);
        handlerBanner.postDelayed(runnableBanner, 5000);
    }

    /**
     * Created when the fragment is constructed, so it posts to that thread's Looper.
     */
    Handler handlerBanner = new Handler();

    /**
     * Wraps around with a modulo. With 3 pages at index 2 it moves to (2 + 1) % 3 = 0. The repost
     * runs even when the pager is null.
     */
    Runnable runnableBanner = new Runnable() {

        @Override
        public void run() {
            if (mViewPager != null) {
                mViewPager.setCurrentItem((currentIndex + 1) % baseBinnerNumber);
            }
            handlerBanner.postDelayed(this, TIME_INTEVAL_TO_UPDATE_BANNER);
        }
    };

    /**
     * The adapter must be a ViewPagerAdapter, or the cast throws ClassCastException. The dots are
     * sized from the adapter's getCount rather than from banner data.
     */
    public void setViewPagerAdapter(PagerAdapter pagerAdapter) {
        mPagerAdapter = (ViewPagerAdapter) pagerAdapter;
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        initDots();
    }

    /**
     * Only page selection matters here. It updates currentIndex so auto-advance continues from the
     * page the user swiped to.
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            setCurDotView(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Ignores out-of-range positions, which includes every position while baseBinnerNumber is
     * still -1. Otherwise exactly one dot shows the checked drawable.
     */
    private void setCurDotView(int position) {
        if (position < 0 || position >= baseBinnerNumber) {
            return;
        } else {
            currentIndex = position;
            for (int i = 0; i < baseBinnerNumber; i++) {
                if (i == position) {
                    mListDots.get(i).setImageResource(checkedDot);
                } else {
                    mListDots.get(i).setImageResource(unCheckedDot);
                }
            }
        }
    }

    /**
     * Appends dots without clearing the container first, and starts the first advance after 5000
     * ms.
     */
    private void initDots() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        int count = mPagerAdapter.getCount();

        mListDots = new ArrayList<ImageView>(count);

        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(mContext);
            iv.setLayoutParams(mParams);
            iv.setPadding(0, 0, ScreenUtil.dip2px(mContext, 20), 0);
            iv.setImageResource(unCheckedDot);
            mListDots.add(iv);
            mLinearLayoutDots.addView(iv);
        }
        mViewPager.setCurrentItem(0);
        setCurDotView(0);
        handlerBanner.postDelayed(runnableBanner, 5000);
    }
}
