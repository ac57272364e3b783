/*
 * Shows the points-shop screen: a paged product list in a pull-to-refresh layout, with a banner
 * carousel and its dots as the list header and a footer row below. initUI builds the views and
 * wires the refresh and item-click listeners. It then fills both the banner and the list first
 * from ACache and then from the network, so the cached copy is visible until a response replaces
 * it. Paging runs on the shared fields isRefresh, hasNext, nextPageListNumber and pullType, which
 * decide whether a request reloads page 0 or appends the next page, and which refresh indicator to
 * close. Screen creation and item clicks are reported through DataStatisticsHelper.
 */
package com.zenrelin.edoor.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ecloud.pulltorefreshview.PullToRefreshLayout;
import com.ecloud.pulltorefreshview.PullableListView;
import com.zenrelin.edoor.AppConfiguration;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.ScoresShopAdapter;
import com.zenrelin.edoor.bean.Statistics;
import com.zenrelin.edoor.bean.scoresshop.BinnerEntity;
import com.zenrelin.edoor.bean.scoresshop.ScoresShopEntity;
import com.zenrelin.edoor.binner.MyScoresViewPagerAdapter;
import com.zenrelin.edoor.binner.OpenDoorTopFragment;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.datastatistics.DataStatisticsHelper;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.scoresshop.CommodityDetailActivity;
import com.zenrelin.edoor.util.DateTimeHelper;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 积分商城
 */
@SuppressLint("NewApi")
public class ScoresShopFragment extends BaseFragment {

    private ListView publicRefreshLV;
    private PullToRefreshLayout publicRefreshRL;
    /**
     * init() replaces this list before the adapter is built, and after that it is only cleared and
     * appended in place, so the adapter always reads this same instance.
     */
    public List<ScoresShopEntity> list = new ArrayList<ScoresShopEntity>();
    private ScoresShopAdapter adapter;
    /**
     * Stays -1 for the first load, so no refresh indicator is closed when that response arrives.
     */
    private int pullType = -1;// 操作类型  1为下拉刷新  2为加载更多
    private ViewPager viewPagerScoresShop;//轮播条
    private LinearLayout ll_dotsScoresShop;//轮播条小点
    private RelativeLayout rlScoresShop;
    private ViewGroup.LayoutParams rlScoresShopLayoutParams;
    private RelativeLayout scoresshopFoot;
    /**
     * Appended straight to the list URL path: 0 on every refresh, plus one for each load-more.
     */
    private int nextPageListNumber = 0;

    /**
     * 是否为下拉刷新
     */
    private boolean isRefresh = true;
    /**
     * 是否请求到下一页内容
     */
    private boolean hasNext = false;
    /**
     * Two keys are used: the banner JSON under url_prefixBinner01 + "type=2" and the first list
     * page under url_prefix405.
     */
    private ACache mACache = AppContext.getAppContext().getACache();
    public List<BinnerEntity> listBinner = new ArrayList<BinnerEntity>();
    private List<Fragment> listF = new ArrayList<Fragment>();
    private List<ImageView> mListDots;//存放小点
    /**
     * Read by runnableBanner to pick the next page, and written by onPageSelected and
     * setCurDotView.
     */
    private int currentIndex;//当前展示的索引
    private Handler handlerBanner = new Handler();
    private int checkedDot = R.drawable.white_dot;
    private int unCheckedDot = R.drawable.img_dot_normal;
    private Statistics statistics;
    //数据统计埋点
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scores_shop_refresh);

        // Type 1 only posts the screen-view record; goodsId and position are not read on that
        // path.
        setClickRecordMethod(1,259,0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores "2" under the "ShouYePosition" app property every time the fragment comes back to
        // the front.
        AppContext.getAppContext().setProperty("ShouYePosition", "2");
    }

    @Override
    public void onDestroy() {
        // Removing the callback stops the self-reposting carousel runnable, so it no longer
        // touches the ViewPager once the fragment is gone.
        handlerBanner.removeCallbacks(runnableBanner);
        super.onDestroy();
    }

    /**
     * 积分商城轮播条内容从缓存里获取
     */
    private void getBinnerFromCache()
    {
        // Same key that getBinnerFromNetwork writes; a missing, empty or unparseable entry leaves
        // the banner as it is.
        String cacheResult = mACache.getAsString(UrlConfig.url_prefixBinner01 + "type=2");
        if (StringHelper.notEmpty(cacheResult))
        {
            List<BinnerEntity> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, BinnerEntity.class);
            if (listT != null && listT.size() > 0)
            {
                listBinner.clear();
                listBinner.addAll(listT);
                setBinnerMethod();
            }
        }
    }

    /**
     * 积分商城轮播条 网络请求数据
     */
    private void getBinnerFromNetwork()
    {

        // Only an OK response with a non-empty list replaces the banners; a failure or an empty
        // list keeps whatever the cache showed.
        VolleyFramework.get(UrlConfig.url_prefixBinner01 + "type=2", "", new NetWorkCallBackListener()
        {
            @Override
            public void onSuccess(String returnData)
            {
                LogDebug.i("binner", returnData);
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson(jsonObj))
                {
                    String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
                    List<BinnerEntity> listT = JsonUtil.getObjectListFromJSONArray(result, BinnerEntity.class);
                    if (listT != null && listT.size() > 0)
                    {
                        listBinner.clear();
                        // Cached only after a non-empty parse, so the next start can show these
                        // banners before its own request returns.
                        mACache.put(UrlConfig.url_prefixBinner01 + "type=2", result);
                        listBinner.addAll(listT);
                        setBinnerMethod();
                    }
                }
            }

            @Override
            public void onFailure(Object returnData)
            {
            }
        });
    }

    /**
     * 轮播条显示
     */
    protected void setBinnerMethod()
    {
        // Rebuilt from scratch on each call, so a cache load followed by a network load does not
        // stack pages; each page gets the full list, its own index and 2.
        listF.clear();

        for (int i = 0; i < listBinner.size(); i++)
        {
            listF.add(new OpenDoorTopFragment(listBinner, i,2));
        }

        MyScoresViewPagerAdapter adapter = new MyScoresViewPagerAdapter(getActivity().getSupportFragmentManager(), listF);
        viewPagerScoresShop.setAdapter(adapter);

        //数据变化时  适配器  初始化小点
        if (listBinner != null && listBinner.size() != 1)
        {
            // With exactly one banner no dots are built and the auto-scroll timer never starts;
            // with three banners, three dots are created and the timer starts.
            initDotsNew();
        }
    }

    /**
     * 根据banner的个数 动态显示当前展示的位置的指示点
     */
    private void initDotsNew()
    {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Recreated at the banner count, because setCurDotView indexes it over the same range as
        // listBinner.
        mListDots = new ArrayList<ImageView>(listBinner.size());
        ll_dotsScoresShop.removeAllViews();
        for (int i = 0; i < listBinner.size(); i++)
        {
            ImageView iv = new ImageView(getActivity());
            iv.setLayoutParams(mParams);
            // A 20dp right padding separates neighbouring dots.
            iv.setPadding(0, 0, ScreenUtil.dip2px(getActivity(), 20), 0);
            iv.setImageResource(unCheckedDot);
            mListDots.add(iv);
            ll_dotsScoresShop.addView(iv);
        }

        // Every rebuild starts again on the first page with the first dot marked.
        viewPagerScoresShop.setCurrentItem(0);
        setCurDotView(0);
        // 避免缓存和网络数据各启动一次轮播
        handlerBanner.removeCallbacks(runnableBanner);
        // The first advance comes after 3 seconds; from then on the runnable reposts itself every
        // 3 seconds.
        handlerBanner.postDelayed(runnableBanner, 3000);
    }

    /**
     * 根据当前页面显示来设置对应位置指示点的颜色
     */
    private void setCurDotView(int position)
    {
        //判断当前position是否在合适的范围内
        if (0 <= position && position < listBinner.size())
        {
            // Positions outside the banner range return at once and change nothing; with 3
            // banners, position 3 is ignored.
            currentIndex = position;
        }
        else
        {
            return;
        }

        for (int i = 0; i < listBinner.size(); i++)
        {
            if (i == position)
            {
                mListDots.get(i).setImageResource(checkedDot);
            }
            else
            {
                mListDots.get(i).setImageResource(unCheckedDot);
            }
        }
    }

    /**
     * 轮播条定时循环显示
     */
    Runnable runnableBanner = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                // Wraps to the start: with 3 banners and currentIndex 2, (2+1)%3 = 0. The page
                // change triggers onPageSelected, which moves currentIndex and the dots. Any
                // exception skips the repost below, which ends the loop.
                viewPagerScoresShop.setCurrentItem((currentIndex + 1) % listBinner.size());
                handlerBanner.postDelayed(this, 3000);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    private void init()
    {
        publicRefreshRL = (PullToRefreshLayout) getThisView().findViewById(R.id.publicRefreshRL);
        publicRefreshLV = (PullableListView) getThisView().findViewById(R.id.publicRefreshLV);
        // Must be created before the adapter, which keeps this instance.
        list = new ArrayList<ScoresShopEntity>();
        adapter = new ScoresShopAdapter(getActivity(), list, publicRefreshLV);
        // Inflated without a parent, so its size comes only from the layout params set a few lines
        // below.
        rlScoresShop = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.scores_shop_lv_top, null);

        // 将布局添加到ListView的头部
        publicRefreshLV.addHeaderView(rlScoresShop);
        scoresshopFoot = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.scoresshop_foot, null);

        // 将布局添加到ListView的底部
        publicRefreshLV.addFooterView(scoresshopFoot);

        publicRefreshLV.setAdapter(adapter);

        ll_dotsScoresShop = (LinearLayout) rlScoresShop.findViewById(R.id.ll_dotsScoresShop);
        viewPagerScoresShop = (ViewPager) rlScoresShop.findViewById(R.id.viewpagerScoresShop);//轮播条

        //设置轮播图的宽高
        int topHeight = (int) (254 / AppConfiguration.getScalingForScoresShop(getActivity()));
        rlScoresShop.setLayoutParams(new AbsListView.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topHeight)));

        //设置轮播图图片变化的监听
        viewPagerScoresShop.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Keeps the index in step with manual swipes, so auto-scrolling continues from the
                // page the user chose.
                currentIndex = position;
                setCurDotView(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });
    }

    /**
     * 监听器初始化
     */
    private void setListener()
    {
        // 设置上拉下拉监听
        publicRefreshRL.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
            {
                // Forces the reload branch of setLoadListMethod, so page 0 is requested even if
                // more pages were pending.
                isRefresh = true;
                hasNext = false;
                pullType = 1;
                setLoadListMethod();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
            {
                // Load-more is only possible after the last response reported hasNext "1";
                // otherwise the indicator is closed at once with state 2.
                if (hasNext)
                {
                    isRefresh = false;
                    pullType = 2;
                    setLoadListMethod();
                }
                else
                {
                    publicRefreshRL.loadmoreFinish(2);
                }
            }
        });

        //首先从缓存获取数据，同时发起网络请求
        getListInfoFromACache();
        // On first entry isRefresh is true and hasNext false, so this requests page 0 with
        // pullType still -1.
        setLoadListMethod();

        //item点击事件
        publicRefreshLV.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // 跳过头部和底部布局
                int index = position - 1;
                // The header takes position 0, so the first product is position 1; the footer's
                // position gives index list.size() and is rejected.
                if (index < 0 || index >= list.size())
                {
                    return;
                }
                // Receives the raw list position; setClickRecordMethod subtracts 1 again to choose
                // the entity it opens.
                setClickRecordMethod(2,list.get(index).getId(),position);
            }
        });
    }

    /**
     * 数据统计埋点，type为2时同时打开商品详情
     */
    private void setClickRecordMethod(int type,int goodsId,int position){
        // Every record carries the user, city, community, device id and click time; only type 2
        // adds goods_id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", AppContext.getUserId_2());//用户id
        map.put("city_id", AppContext.getCurrentCityID());//城市id
        map.put("com_id",AppContext.getCurrentCommunityID());//小区id
        map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
        String timeAndDate = DateTimeHelper.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        map.put("clickTime",timeAndDate);
        if(type == 1){
            // Type 1 goes to prefix104; type 2 goes to prefix105 and also opens the product
            // detail.
            DataStatisticsHelper.post(UrlConfig.datastatistics_prefix104,map);
        }else if(type == 2){
            map.put("goods_id",goodsId+"");
            Log.e("statistcs",AppContext.getUserId_2()+"_"+AppContext.getCurrentCityID()+"_"+AppContext.getCurrentCommunityID()+"_"+SystemInfoUtil.getDeviceId(getActivity())+"_"+timeAndDate+"_"+goodsId);
            DataStatisticsHelper.post(UrlConfig.datastatistics_prefix105,map);


            Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
            // The position includes the header row, so position - 1 is the clicked product; it is
            // passed under "scoresShopEntity".
            intent.putExtra("scoresShopEntity",list.get(position - 1));
            getActivity().startActivity(intent);
        }
    }
    private void getListInfoFromACache()
    {
        // Only the first page from the last successful refresh is cached, so this shows at most
        // that page until the network replies.
        String cacheResult = mACache.getAsString(UrlConfig.url_prefix405);
        if (StringHelper.notEmpty(cacheResult))
        {
            List<ScoresShopEntity> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, ScoresShopEntity.class);
            if (listT != null && listT.size() > 0)
            {
                list.clear();
                list.addAll(listT);
                updateAdapterData();
            }
        }
    }

    private void setLoadListMethod()
    {
        // hasNext is checked first and cleared before the request, so a second load-more cannot
        // fire until a response sets it again. For example, page 0 with hasNext "1" lets the next
        // call request page 1.
        if (hasNext)
        {
            hasNext = false;
            nextPageListNumber++;

            setLoadListMethod2(false);
        }
        else if (isRefresh)
        {
            // When both flags are false, this method sends nothing.
            isRefresh = false;
            nextPageListNumber = 0;

            setLoadListMethod2(true);
        }
    }

    /**
     * 请求列表数据
     *
     */
    private void setLoadListMethod2(final boolean isRefreshT)
    {
        // User and community ids go in the query string, while the page number is appended to the
        // path prefix.
        String userParam = "?user_id=" + AppContext.getUserId_2();
        String comParam = "&com_id=" + AppContext.getCurrentCommunityID();

        VolleyFramework.get(UrlConfig.url_prefix405 + nextPageListNumber, userParam + comParam, new NetWorkCallBackListener()
        {
            @Override
            public void onSuccess(String returnData)
            {
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson(jsonObj))
                {
                    String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
                    String hasNextT = JsonUtil.getJSONValueByKey(jsonObj, "hasNext");
                    List<ScoresShopEntity> listT = JsonUtil.getObjectListFromJSONArray(result);
                    // An empty page leaves the list alone, and hasNext stays false because
                    // setLoadListMethod or onRefresh cleared it, so loading more stops.
                    if (listT != null && listT.size() > 0)
                    {
                        //为true时  为下拉刷新
                        if (isRefreshT)
                        {
                            // Only a refresh replaces the list and rewrites the cache; load-more
                            // appends.
                            list.clear();
                            mACache.put(UrlConfig.url_prefix405, result);
                        }
                        // Only the exact string "1" enables another page; a missing key or any
                        // other value ends paging.
                        if (TextUtils.equals(hasNextT, "1"))
                        {
                            hasNext = true;
                        }
                        else
                        {
                            hasNext = false;
                        }
                        list.addAll(listT);
                        updateAdapterData();
                    }
                }
                else
                {
                    // A non-OK body shows the server's error message as a toast, but the indicator
                    // below is still closed.
                    ToastHelper.Toast(getActivity(), JsonUtil.getErrorMsgFromJSON(jsonObj)); // 网络访问出错
                }

                // Closes whichever indicator started this request with state 0 after any reply
                // that reached onSuccess; the first load (pullType -1) closes nothing.
                switch (pullType)
                {

                    case 1:
                        publicRefreshRL.refreshFinish(0);
                        break;
                    case 2:
                        publicRefreshRL.loadmoreFinish(0);
                        break;
                    default:
                        break;

                }

            }

            @Override
            public void onFailure(Object returnData)
            {
                // A failed request closes the same indicator with state 1 and keeps the list and
                // flags unchanged.
                switch (pullType)
                {

                    case 1:
                        publicRefreshRL.refreshFinish(1);
                        break;
                    case 2:
                        publicRefreshRL.loadmoreFinish(1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void updateAdapterData()
    {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initUI()
    {
        // init must come first because the listener and banner methods use the views and adapter
        // it creates.
        init();
        setListener();
        getBinnerFromCache();
        getBinnerFromNetwork();
    }
}
