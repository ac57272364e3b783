/*
 * Shows a discovery screen: a pull-to-refresh list of article cards under a header that holds an
 * auto-rotating image banner with dot indicators and six category tiles. Banner and card data are
 * fetched with VolleyFramework, parsed with JsonUtil and written to ACache; the cache is read back
 * when the banner request fails and before the first card page arrives. Clicks on a card, banner
 * image or tile first post a statistics record, and the target screen is opened from the success
 * callback, passing the returned "id" along as jinru_id. The fields fist, pullType and isHasMore
 * carry paging state between the refresh listener and the list callback. A broadcast with action
 * "FindFragment1" resets that state and reloads the banner.
 */
package com.zenrelin.edoor.ui.fragment.find;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ecloud.pulltorefreshview.PullToRefreshLayout;
import com.ecloud.pulltorefreshview.PullableListView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.find.FindFragmentAdapter;
import com.zenrelin.edoor.bean.FindBinnerEntity;
import com.zenrelin.edoor.bean.find.FindHome;
import com.zenrelin.edoor.binner.FragmentVPAdapter;
import com.zenrelin.edoor.binner.MyScoresViewPagerAdapter;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.ArticledetailsActivity;
import com.zenrelin.edoor.ui.activity.find.FindClassActivity;
import com.zenrelin.edoor.ui.activity.find.FindClassActivityThree;
import com.zenrelin.edoor.ui.activity.find.FindClassActivityTwo;
import com.zenrelin.edoor.ui.fragment.BaseFragment;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.zenrelin.opendoor.util.Receivers;

@SuppressLint("NewApi")
public class FindFragment1 extends BaseFragment {

    public static final String TAG = "FindFragment1";

    private ViewPager find1ViewPager;
    private LinearLayout find1LLIndicator;
    private LinearLayout children_sports;
    private LinearLayout kitchen_today;
    private LinearLayout home_education;
    private LinearLayout small_cattle;
    private LinearLayout fun_activities;
    private LinearLayout emotional;

    /**
     * Rebuilt from scratch by both getBinnerFromNetwork and getClassificationlist, so it only
     * holds the query of the most recent request.
     */
    private StringBuilder sb;
    /**
     * One dot per banner, built by initDotsNew; setCurDotView indexes it from 0 to binnerNumber -
     * 1.
     */
    private List<ImageView> mListDots;
    private PullToRefreshLayout publicRefreshRL;
    private PullableListView publicRefreshLV;
    private FindFragmentAdapter findFragmentAdapter;
    private String month;
    private String day;
    private String time;
    private String year;
    private View topView, footView;
    private ImageView ivFindBinner;
    private int left;
    /**
     * Banner page last selected; the rotation runnable advances from this index, and
     * onPageSelected keeps it in step with manual swipes.
     */
    private int currentIndex;
    /**
     * The activity's support fragment manager, used by the broadcast receiver to remove any
     * fragments held in listFragment.
     */
    private FragmentManager fm;
    private FragmentTransaction ft;
    private List<Fragment> listFragment = new ArrayList<Fragment>();
    /**
     * Backs the banner pager adapter, which reads it live; it is refilled in place with clear then
     * addAll, so the adapter never needs a new list reference.
     */
    public List<FindBinnerEntity> listBinner = new ArrayList<FindBinnerEntity>();
    private ACache mACache = AppContext.getAppContext().getACache();
    private Handler handlerBanner = new Handler();
    private List<FindHome> listCards = new ArrayList<FindHome>();
    /**
     * -1 for the initial load and after a broadcast, 1 for pull-to-refresh, 2 for load-more;
     * getClassificationlist uses it to pick refreshFinish or loadmoreFinish, and -1 matches
     * neither.
     */
    private int pullType = -1;//加载的方式
    /**
     * Page number sent as pageNow, starting at 1; load-more increments it before the request, and
     * a failed load-more decrements it again.
     */
    private int fist = 1;//起始页
    /**
     * -1 before any reply, 1 when the last page had rows, 0 when it came back empty; onLoadMore
     * only requests another page when this is 1.
     */
    private int isHasMore = -1;//0没有更多了
    /**
     * -1 until banners are loaded, then listBinner.size(); it bounds the rotation modulo, the dot
     * loop and setCurDotView.
     */
    private int binnerNumber = -1;
    private int days;
    /**
     * Reused by getClickMPHDListStatistics, which picks the target activity before filling in
     * extras.
     */
    private Intent intent;
    private FragmentVPAdapter myadapter;
    // 自动轮播
    Runnable banner_runnable = new Runnable() {
        @Override
        public void run() {

            try {
                // Wraps to the first page after the last one: with 4 banners and currentIndex 3,
                // (3 + 1) % 4 = 0. The check skips paging until at least one banner is loaded.
                if (find1ViewPager != null && binnerNumber >= 1) {
                    find1ViewPager.setCurrentItem((currentIndex + 1) % binnerNumber);
                }
                // Reposts itself every 3000 ms whether or not it moved the pager, so it keeps
                // running until removeCallbacks in onDestroy or initDotsNew removes it.
                handlerBanner.postDelayed(this, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    private BroadcastReceiverOfFindFragment1 receiver;

    @Override
    public void onDestroy() {
        // Stops the self-reposting rotation so it no longer fires after the fragment is destroyed.
        handlerBanner.removeCallbacks(banner_runnable);
        // receiver is only assigned in initUI, so without this check a fragment destroyed before
        // initUI ran would try to unregister null.
        if (receiver != null) {
            Log.e("findFragment", "onDestroy进来了");
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("findFragment", "onResume");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init later looks up find1Rl and find1Lv through getThisView, so this layout has to be
        // the one set here.
        setContentView(R.layout.fragment_find1);
        fm = getActivity().getSupportFragmentManager();
    }

    @Override
    public void initUI() {
        receiver = new BroadcastReceiverOfFindFragment1();
        IntentFilter filter = new IntentFilter("FindFragment1");
        // Listens only for the "FindFragment1" action; onDestroy unregisters it.
        Receivers.registerNotExported(getActivity(), receiver, filter);
        // Order matters: init creates the views and adapter, setListener attaches to them and also
        // starts the first card load, and only then is the banner requested.
        init();
        setListener();
        getBinnerFromNetwork();
    }

    private void init() {
        publicRefreshRL = (PullToRefreshLayout) getThisView().findViewById(R.id.find1Rl);
        publicRefreshLV = (PullableListView) getThisView().findViewById(R.id.find1Lv);
        // The adapter shares the listCards list itself, so changing listCards and calling
        // notifyDataSetChanged is enough to refresh the rows.
        findFragmentAdapter = new FindFragmentAdapter(getActivity(), listCards);
        topView = getActivity().getLayoutInflater().inflate(R.layout.item_find1lable_listview_top, null);
        find1ViewPager = (ViewPager) topView.findViewById(R.id.find1ViewPager);
        find1LLIndicator = (LinearLayout) topView.findViewById(R.id.find1LLIndicator);
        children_sports = (LinearLayout) topView.findViewById(R.id.children_sports);
        kitchen_today = (LinearLayout) topView.findViewById(R.id.kitchen_today);
        home_education = (LinearLayout) topView.findViewById(R.id.home_education);
        small_cattle = (LinearLayout) topView.findViewById(R.id.small_cattle);
        fun_activities = (LinearLayout) topView.findViewById(R.id.fun_activities);
        emotional = (LinearLayout) topView.findViewById(R.id.emotional);
        // The header is sized to two thirds of the screen height; for example, a 1920 px tall
        // screen gives 1920 * 4 / 6 = 1280 px.
        topView.setLayoutParams(new AbsListView.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.getScreenHeight(getActivity()) * 4 / 6)));
        // The header occupies list position 0, so every card position reported to the item click
        // listener is one higher than its index in listCards.
        publicRefreshLV.addHeaderView(topView);

        footView = getActivity().getLayoutInflater().inflate(R.layout.item_find1lable_listview_foot, null);
        publicRefreshLV.addFooterView(footView);
        publicRefreshLV.setAdapter(findFragmentAdapter);

        // The substrings below follow this pattern: year at indices 0-3, the year marker at 4,
        // month at 5-6, day at 8-9, and HH:mm:ss at 11-18 (substring end indices are exclusive).
        // The results are only logged.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        year = str.substring(0, 4);
        month = str.substring(5, 7);
        day = str.substring(8, 10);
        time = str.substring(11, 19);
        Log.e("current_time", month + "--" + day + "--" + time);
    }

    private void setListener() {

        // Each selected page, whether swiped or auto-rotated, updates currentIndex, moves the
        // highlighted dot and posts a display statistic for that banner.
        find1ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                setCurDotView(position);
//                设置展示统计
                getShowBannerActivity(1, position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        // positon counts the header, and getClickListViewActivity subtracts one before reading
        // listCards.
        publicRefreshLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
//                设置列表点击统计
                getClickListViewActivity(positon, 1);

            }

        });

        publicRefreshRL.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh restarts at page 1 and reloads both the banner and the cards; pullType 1
                // makes the card callback call refreshFinish.
                pullType = 1;
                fist = 1;
                getBinnerFromNetwork();
                getClassificationlist();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                pullType = 2;
                // Only asks for the next page when the previous reply had rows; otherwise
                // load-more ends at once with code 2, the same code an empty page produces.
                if (isHasMore == 1) {
                    fist++;
                    getClassificationlist();
                } else {
                    publicRefreshRL.loadmoreFinish(2);
                }
            }

        });
        // Cached cards appear first, then page 1 is fetched with pullType still -1, so that reply
        // calls no finish method on the refresh layout.
        getListInfoFromACache();
        getClassificationlist();


        // Tiles send type ids 2, 3, 4 and 5 through getClickListStatistics to FindClassActivity,
        // and 6 and 7 through getClickMPHDListStatistics to FindClassActivityTwo or
        // FindClassActivityThree.
        children_sports.setOnClickListener(new View.OnClickListener() {//亲子运动
            @Override
            public void onClick(View v) {
                getClickListStatistics(2);
            }
        });
        kitchen_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClickListStatistics(3);//厨房今天吃什么
            }
        });
        home_education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClickListStatistics(4);//家教
            }
        });
        small_cattle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClickMPHDListStatistics(6);//小牛电召
            }
        });
        fun_activities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClickMPHDListStatistics(7);//趣味活动
            }
        });
        emotional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClickListStatistics(5);//情感聊天
            }
        });
    }

    private void getListInfoFromACache() {
        // The key is the card list URL itself; getClassificationlist writes it only for page 1, so
        // the cache holds the raw "result" array of the first page.
        String cacheResult = mACache.getAsString(UrlConfig.url_statistics12);
        if (StringHelper.notEmpty(cacheResult)) {
            List<FindHome> listT = JsonUtil.<FindHome>getObjectListFromJSONArray(cacheResult, FindHome.class);
            // An empty or unparsable cache leaves the current cards untouched.
            if (listT != null && listT.size() > 0) {
                listCards.clear();
                listCards.addAll(listT);
                updateAdapterData();
            }
        }
    }

    /**
     * 更新适配器数据
     */
    private void updateAdapterData() {

        findFragmentAdapter.notifyDataSetChanged();
    }

    private void getBinnerFromCache() {
        // Same key that getBinnerFromNetwork writes on success: the banner URL followed by
        // "type=1".
        String cacheResult = mACache.getAsString(UrlConfig.url_statistics11 + "type=1");
        if (StringHelper.notEmpty(cacheResult)) {
            List<FindBinnerEntity> listT = JsonUtil.<FindBinnerEntity>getObjectListFromJSONArray(cacheResult, FindBinnerEntity.class);
            if (listT != null && listT.size() > 0) {
                listBinner.clear();
                listBinner.addAll(listT);
                // binnerNumber must be set before setBinnerMethod, because that count decides
                // whether dots and rotation are started.
                binnerNumber = listBinner.size();
                setBinnerMethod();
            }
        }
    }

    private void getBinnerFromNetwork() {
        // Builds the extra "&city_id=..." query. The ZLCityId property is used when it parses to a
        // positive int; for example, "0" or a non-numeric value falls back to getCurrentCityID,
        // the latter through the catch block.
        sb = new StringBuilder();
        try {
            if (Integer.parseInt(AppContext.getAppContext().getProperty("ZLCityId")) <= 0) {
                Log.e("CITY_ID", "come1");
                sb.append("&city_id=" + AppContext.getAppContext().getCurrentCityID());
            } else {
                Log.e("CITY_ID", "come2");
                sb.append("&city_id=" + AppContext.getAppContext().getProperty("ZLCityId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            sb.append("&city_id=" + AppContext.getAppContext().getCurrentCityID());
        }
        Log.e("CITY_ID", UrlConfig.url_statistics11 + "type=1" + sb.toString());
        VolleyFramework.get(UrlConfig.url_statistics11 + "type=1", sb.toString(), new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                Log.e("viewpager_cityid", returnData);
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson("1", jsonObj)) {
                    String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
                    List<FindBinnerEntity> listT = JsonUtil.<FindBinnerEntity>getObjectListFromJSONArray(result, FindBinnerEntity.class);
                    // The cache is only written for a non-empty list, so an empty reply keeps both
                    // the old banners and the old cache.
                    if (listT != null && listT.size() > 0) {
                        listBinner.clear();
                        mACache.put(UrlConfig.url_statistics11 + "type=1", result);
                        listBinner.addAll(listT);
                        binnerNumber = listBinner.size();
                        setBinnerMethod();
                    }
                }
            }

            @Override
            public void onFailure(Object returnData) {
                // On network failure the last cached banner list is shown; if there is no cache,
                // nothing changes.
                getBinnerFromCache();
            }
        });
    }

    protected void setBinnerMethod() {
        // A new adapter is built on each call. Each page is a fresh ImageView that Glide fills
        // from the banner's image URL, with a placeholder and a cross-fade.
        find1ViewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return listBinner.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // ivFindBinner is overwritten for every page; the click listener captures
                // position, not this field, so each page reports its own banner.
                ivFindBinner = new ImageView(getActivity().getApplicationContext());
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                Glide.with(getActivity())
                        .load(listBinner.get(position).getImg())
                        .placeholder(R.drawable.default_diagram)
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(ivFindBinner);
                container.addView(ivFindBinner);
                ivFindBinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
//                        设置banner广告位点击统计
                        getClickBannerActivity(1, position);
                    }
                });
                return ivFindBinner;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so identity
                // comparison is enough.
                return view == object;
            }
        });
        // A single banner gets neither dots nor rotation. A binnerNumber of -1 (no data yet,
        // reachable from onHiddenChanged) still passes: it builds zero dots and starts the timer,
        // whose guard then skips paging.
        if (listBinner != null && binnerNumber != 1) {
            initDotsNew();
        }

    }

    private void initDotsNew() {
        // One params object is shared by all dots, with 12 px on each side, so neighbouring dots
        // sit 24 px apart.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mListDots = new ArrayList<ImageView>();
        // Clears earlier dots so a reload does not append a second row.
        find1LLIndicator.removeAllViews();
        for (int i = 0; i < binnerNumber; i++) {
            ImageView iv = new ImageView(getActivity());
            mParams.leftMargin = 12;
            mParams.rightMargin = 12;
            iv.setLayoutParams(mParams);
            iv.setImageResource(R.drawable.find_binner_unselect);
            mListDots.add(iv);
            find1LLIndicator.addView(iv);
        }
        // Returns to the first banner and highlights dot 0 before the timer starts.
        find1ViewPager.setCurrentItem(0);
        setCurDotView(0);
        // 避免重复初始化时叠加多个轮播任务
        handlerBanner.removeCallbacks(banner_runnable);
        handlerBanner.postDelayed(banner_runnable, 3000);
    }

    /**
     * @param position
     * @method 方法作用：设置 点点 下标
     */
    private void setCurDotView(int position) {
        // Out-of-range positions are ignored, which covers binnerNumber still being -1. The loop
        // expects mListDots to hold binnerNumber dots, as initDotsNew builds them.
        if (position < 0 || position >= binnerNumber) {
            return;
        }
        currentIndex = position;
        for (int i = 0; i < binnerNumber; i++) {
            if (i == position) {
                mListDots.get(i).setImageResource(R.drawable.find_binner_select);
            } else {
                mListDots.get(i).setImageResource(R.drawable.find_binner_unselect);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden, the pager is switched to a MyScoresViewPagerAdapter over the emptied
        // listFragment, which detaches the banner pages. Showing the fragment again rebuilds them
        // from listBinner.
        if (hidden) {
            try {
                listFragment.clear();
                MyScoresViewPagerAdapter adapter = new MyScoresViewPagerAdapter(getChildFragmentManager(), listFragment);
                find1ViewPager.setAdapter(adapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("binnerNumber", "binnerNumber=" + binnerNumber + "2");
            // Rebuilding resets the pager to page 0 and, when there is more than one banner,
            // restarts the rotation from there.
            setBinnerMethod();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("findFragment", "onStop进来了");
        left = 1;
    }

    /**
     * Resets paging, removes any fragments in listFragment from the activity, clears the dots and
     * refetches only the banner; cards stay until the next refresh.
     */
    private class BroadcastReceiverOfFindFragment1 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            pullType = -1;
            fist = 1;
            isHasMore = -1;
            if (listFragment.size() > 0) {
                ft = fm.beginTransaction();
                for (Fragment f : listFragment) {
                    ft.remove(f);
                }
                ft.commit();
                ft = null;
                // Runs the commit immediately, so the removals are complete before listFragment is
                // cleared and replaced.
                fm.executePendingTransactions();
            }
            listFragment.clear();
            findFragmentAdapter.notifyDataSetChanged();
            find1LLIndicator.removeAllViews();
            listFragment = new ArrayList<Fragment>();
            getBinnerFromNetwork();
        }
    }

    //    发现列表统计
    private void getClickListViewActivity(final int position, final int type_id) {
        // 头部和底部视图不对应列表数据
        if (position < 1 || position > listCards.size()) {
            return;
        }
        // List position p maps to listCards index p - 1: with 10 cards, positions 1-10 are cards,
        // 0 is the header and 11 is the footer, and the check above drops the latter two.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", "");
        map.put("user_id", AppContext.getAppContext().getUserId_2());
        map.put("banner_id", "" + listCards.get(position - 1).getId());
        map.put("type_id", "" + type_id);
        map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
        map.put("operate", "1");
        // The details screen is only opened from the success callback, carrying the server's "id"
        // as jinru_id.
        VolleyFramework.post(UrlConfig.url_statistics20, map, new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                Log.e("returnData", "统计returnData=" + returnData);
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson("1", jsonObj)) {
                    // Any exception here, such as a reply without "id", is swallowed, so no screen
                    // opens.
                    try {
                        int jinru_id = jsonObj.getInt("id");//进入ID
                        String s = "/" + listCards.get(position - 1).getId();
                        // The article URL is url_statistics13 + "/" + card id + "/details"; for
                        // example, card id 42 gives url_statistics13 + "/42/details".
                        String url = UrlConfig.url_statistics13 + s + "/details";
                        Log.e("urlA", position + "url:" + url);
                        Intent intent = new Intent(getActivity(), ArticledetailsActivity.class);
                        intent.putExtra("h5", url);
                        intent.putExtra("id", listCards.get(position - 1).getId());
                        intent.putExtra("img", listCards.get(position - 1).getImg());
                        intent.putExtra("jinru_id", jinru_id);
                        intent.putExtra("type_id", type_id);
                        intent.putExtra("contentId", "");
                        intent.putExtra("judge", 1);//标志位，用来判断详情页是list还是banner
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Object returnData) {
                Log.e("returnData", "出错了");
            }

        });
    }

    private void getClassificationlist() {//发现列表分页
        // For example, fist = 3 gives the query "rowNum=10&pageNow=3&operate=home".
        sb = new StringBuilder();
        sb.append("rowNum=10");
        sb.append("&pageNow=" + fist);
        sb.append("&operate=home");
        Log.e("CITY_ID", UrlConfig.url_statistics12 + sb.toString());
        VolleyFramework.get(UrlConfig.url_statistics12, sb.toString(), new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                Log.e("find_list", returnData);
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson("1", jsonObj)) {
                    String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
                    List<FindHome> listT = JsonUtil.<FindHome>getObjectListFromJSONArray(result, FindHome.class);
                    if (listT != null && listT.size() > 0) {
                        // Any non-empty page sets isHasMore to 1, even one shorter than 10 rows,
                        // so the next load-more makes one more request that comes back empty and
                        // sets it to 0.
                        isHasMore = 1;
                        // Page 1 replaces the list and the cached copy; later pages are only
                        // appended and never cached.
                        if (fist == 1) {
                            listCards.clear();
                            mACache.put(UrlConfig.url_statistics12, result);
                        }
                        listCards.addAll(listT);
                        updateAdapterData();
                        switch (pullType) {
                            case 1://刷新
                                publicRefreshRL.refreshFinish(0);
                                break;
                            case 2://加载更多
                                publicRefreshRL.loadmoreFinish(0);
                                break;
                        }
                    } else {
                        // An empty page ends load-more with code 2 and refresh with code 0, and
                        // leaves the cards already shown in place.
                        isHasMore = 0;
                        switch (pullType) {
                            case 1:
                                publicRefreshRL.refreshFinish(0);
                                break;
                            case 2:
                                publicRefreshRL.loadmoreFinish(2);
                                break;
                        }
                    }
                } else {
                    // If JsonUtil.isOKResJson rejects the reply, refresh ends with code 1, and
                    // load-more undoes its increment of fist so a retry asks for the same page.
                    switch (pullType) {
                        case 1:
                            publicRefreshRL.refreshFinish(1);
                            break;
                        case 2:
                            fist--;
                            publicRefreshRL.loadmoreFinish(1);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Object returnData) {
                Log.e("find_list", returnData + "错误");
                switch (pullType) {
                    case 1:
                        publicRefreshRL.refreshFinish(1);
                        break;
                    case 2:
                        // Same rollback as for a rejected reply: the page that failed is requested
                        // again on the next load-more.
                        fist--;
                        publicRefreshRL.loadmoreFinish(1);
                        break;
                    default:
                        break;
                }

            }
        });

    }

    //    栏目列表统计（厨房今天吃什么、亲子运动、家教、情感聊天）
    private void getClickListStatistics(final int type_id) {
        // Unlike the card and banner records, this one has no banner_id, only the column's
        // type_id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", "");
        map.put("user_id", AppContext.getAppContext().getUserId_2());
        map.put("type_id", "" + type_id);
        map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
        map.put("operate", "1");
        VolleyFramework.post(UrlConfig.url_statistics25, map, new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                Log.e("returnData", "栏目列表统计returnData=" + returnData);
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson("1", jsonObj)) {
                    try {
                        int jinru_id = jsonObj.getInt("id");//进入ID
                        Intent intent = new Intent(getActivity(), FindClassActivity.class);
                        intent.putExtra("type", type_id);
                        intent.putExtra("jinru_id", jinru_id);
                        startActivity(intent);
                        // Closes the host activity once FindClassActivity has been started, so
                        // back navigation does not return here.
                        getActivity().finish();
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Object returnData) {
                Log.e("returnData", "出错了");
            }

        });
    }

    //    栏目列表统计（小牛电召、趣味活动）
    private void getClickMPHDListStatistics(final int type_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", "");
        map.put("user_id", AppContext.getAppContext().getUserId_2());
        map.put("type_id", "" + type_id);
        map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
        map.put("operate", "1");
        VolleyFramework.post(UrlConfig.url_statistics25, map, new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                Log.e("returnData", "栏目列表统计returnData=" + returnData);
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson("1", jsonObj)) {
                    try {
                        int jinru_id = jsonObj.getInt("id");//进入ID
                        // Type 6 opens FindClassActivityTwo; any other value, which from the tiles
                        // is only 7, opens FindClassActivityThree.
                        if (type_id == 6) {
                            intent = new Intent(getActivity(), FindClassActivityTwo.class);
                        } else {
                            intent = new Intent(getActivity(), FindClassActivityThree.class);
                        }
                        intent.putExtra("type", type_id);
                        intent.putExtra("jinru_id", jinru_id);
                        startActivity(intent);
                        getActivity().finish();
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Object returnData) {
                Log.e("returnData", "出错了");
            }

        });
    }

    //    发现banner统计
    private void getClickBannerActivity(final int type_id, final int position) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", "");
        map.put("user_id", AppContext.getAppContext().getUserId_2());
        map.put("banner_id", "" + listBinner.get(position).getId());
        // Sends the literal "1" instead of the type_id argument; the only caller passes 1 as well.
        map.put("type_id", "1");
        map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
        map.put("operate", "1");
        VolleyFramework.post(UrlConfig.url_statistics21, map, new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                Log.e("returnData", "发现banner_returnData=" + returnData);
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson("1", jsonObj)) {
                    try {
                        int jinru_id = jsonObj.getInt("id");//进入ID

                        StringBuilder sb = new StringBuilder();
                        // urlType 0 opens nothing, 1 opens the banner URL through ACTION_VIEW, and
                        // 2 opens the article details for contentId. Other values also open
                        // nothing.
                        if (listBinner.get(position).getUrlType() == 0) {
                        } else if (listBinner.get(position).getUrlType() == 1) {
                            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(listBinner.get(position).getUrl()));
                            startActivity(it);
                        } else if (listBinner.get(position).getUrlType() == 2) {
                            sb.append("/" + listBinner.get(position).getContentId());
                            sb.append("/details");
                            String h5url = UrlConfig.url_statistics13 + sb.toString();
                            Intent intent = new Intent(getActivity(), ArticledetailsActivity.class);
                            intent.putExtra("h5", h5url);
                            intent.putExtra("id", listBinner.get(position).getId());
                            intent.putExtra("img", listBinner.get(position).getImg());
                            intent.putExtra("contentId", listBinner.get(position).getContentId());
                            intent.putExtra("type_id", type_id);
                            intent.putExtra("jinru_id", jinru_id);
                            intent.putExtra("judge", 2);//标志位，用来判断详情页是list还是banner
                            startActivity(intent);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Object returnData) {
                Log.e("returnData", "出错了");
            }

        });
    }

    //    发现展示统计
    private void getShowBannerActivity(final int type_id, final int position) {
        // Display record with no id or operate fields; the reply is only logged. It is sent on
        // every page change, including each automatic rotation step.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", AppContext.getAppContext().getUserId_2());
        map.put("banner_id", "" + listBinner.get(position).getId());
        map.put("type_id", "" + type_id);
        map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
        VolleyFramework.post(UrlConfig.url_statistics22, map, new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                Log.e("returnData", "发现展示统计banner_returnData=" + returnData);
            }

            @Override
            public void onFailure(Object returnData) {
                Log.e("returnData", "出错了");
            }

        });
    }
}
