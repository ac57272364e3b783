/*
 * Shows a discovery screen: a pull-to-refresh article list whose header holds a rotating banner
 * pager with dot indicators and six category tiles. initUI starts two independent loads. The
 * banner load is getBinnerFromNetwork, which falls back to ACache. The article chain runs
 * getXianWenUserid, then getXianWenClassId on success, then getXianWenClassificationlist(0).
 * listCards backs the list adapter. listBinner, binnerNumber and currentIndex drive the pager,
 * dots and banner_runnable. pullType records which gesture's spinner a later response must finish.
 * onResume and onStop post enter and leave statistics and start or stop the banner rotation.
 */
package com.zenrelin.edoor.ui.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ecloud.pulltorefreshview.PullOrdinaryToRefreshLayout;
import com.ecloud.pulltorefreshview.PullableListView;
import com.joooonho.SelectableRoundedImageView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.find.FindFragment3Adapter;
import com.zenrelin.edoor.bean.ChannelList;
import com.zenrelin.edoor.bean.FindBinnerEntity;
import com.zenrelin.edoor.bean.XianWenList;
import com.zenrelin.edoor.binner.FragmentVPAdapter;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.XianWenWebViewAdActivity;
import com.zenrelin.edoor.ui.activity.find.FindClassActivity;
import com.zenrelin.edoor.ui.activity.find.FindClassActivityThree;
import com.zenrelin.edoor.ui.activity.find.FindClassActivityTwo;
import com.zenrelin.edoor.ui.fragment.BaseFragment;
import com.zenrelin.edoor.ui.fragment.find.FindBinnerFragmentfind;
import com.zenrelin.edoor.util.JsonUtil;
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

import org.json.JSONException;
import org.json.JSONObject;
import com.zenrelin.opendoor.util.Receivers;

/**
 * 发现
 */
public class MainFragmentTwo extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "FindFragment1";
    private ViewPager find1ViewPager;
    private PullOrdinaryToRefreshLayout publicRefreshRL;//下拉刷新自定义
    private PullableListView publicRefreshLV;
    private FindFragment3Adapter findFragmentAdapter;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private LinearLayout children_sports;//儿童运动
    private LinearLayout kitchen_today;//厨房今天
    private LinearLayout home_education;//家教
    private LinearLayout small_cattle;//萌萌
    private LinearLayout fun_activities;//活动新奇
    private LinearLayout emotional;//私密不羞耻
    /**
     * One page fragment per banner entry; setBinnerMethod clears and rebuilds it each time banners
     * arrive.
     */
    private List<Fragment> listFragment = new ArrayList<Fragment>();
    private LinearLayout find1LLIndicator;
    /**
     * Dot views indexed like the banner pages; initDotsNew fills it only when there is more than
     * one banner, and setCurDotView reads it by page index.
     */
    private List<ImageView> mListDots;
    public List<FindBinnerEntity> listBinner = new ArrayList<FindBinnerEntity>();
    /**
     * Shared cache keyed by request URL strings; banners, the newest article page and the previous
     * article page each use their own key.
     */
    private ACache mACache = AppContext.getAppContext().getACache();
    private FragmentVPAdapter myadapter;
    private TextView children_sports_text;//儿童运动
    private TextView kitchen_today_text;//厨房今天
    private TextView home_education_text;//家教
    private TextView emotional_text;//烦傻宝
    /**
     * Index of the selected banner page, kept by the pager listener and setCurDotView;
     * banner_runnable advances from it.
     */
    private int currentIndex;
    /**
     * Created in a field initializer, so it runs posted work on the looper of the thread that
     * constructs the fragment; it carries only banner_runnable.
     */
    private Handler handlerBanner = new Handler();
    /**
     * Query-string builder shared by the request methods; each of them replaces it with a new
     * builder before appending.
     */
    private StringBuilder sb;
    private View parentView;
    private View topView;
    private View footView;
    private List<XianWenList> listCards = new ArrayList<XianWenList>();
    /**
     * Which gesture started the current article request: 1 pull-down refresh, 2 load more, -1
     * neither; the response callbacks switch on it to finish the matching spinner.
     */
    private int pullType = -1;

    /**
     * Page counter reset to 1 on refresh and on the broadcast, and incremented on each accepted
     * load-more.
     */
    private int fist = 1;

    /**
     * 1 after a non-empty article page, 0 after an empty one, -1 after the broadcast reset;
     * onLoadMore only requests more when it is 1.
     */
    private int isHasMore = -1;
    /**
     * Banner count copied from listBinner.size() whenever banners load; the pager, dot and
     * rotation loops use it as their bound.
     */
    private int binnerNumber = -1;
    private BroadcastReceiverOfFindFragment1 receiver;
    /**
     * True while rotation is taken to be scheduled; onStop and onDestroy clear it, and onResume
     * reposts the runnable only when it is false.
     */
    private boolean islunbo = true;

    String cacheResultnew;//从缓存里获取数据
    String cacheResultold;//从缓存里获取数据

    //鲜文开放平台
    private String xianwen_url1 = System.getProperty("edoor.xianwen_url", "http://www.myxianwen.cn/") + "newsapp/index.action"; //预先获取user_id
    /**
     * All four endpoint fields read the same system property, so setting it gives every endpoint
     * one base; the second argument is used only when the property is absent.
     */
    private String xianwen_url2 = System.getProperty("edoor.xianwen_url", "http://api.myxianwen.cn/") + "1/user/getchannellist";//获取频道ID
    private String xianwen_url3 = System.getProperty("edoor.xianwen_url", "http://api.myxianwen.cn/") + "1/news/getlist?";//获取文章列表
    /**
     * In the shown code this string is used only as the cache key of the previous article page,
     * never as a request URL.
     */
    private String xianwen2_url3 = System.getProperty("edoor.xianwen_url", "http://api.myxianwen.cn/") + "1/news/getlist?2";//获取文章列表2

    private String xianwen_url4 = System.getProperty("edoor.xianwen_url", "http://www.myxianwen.cn/") + "newsapp/pureArticle.action?";//文章点击内容

    private String xianwen_user_id;//获取鲜文  用户的user_id
    private List<ChannelList> Channellist = new ArrayList<>();//频道信息

    /**
     * Id of the channel selected by name in getXianWenClassId; sent as type_id for every
     * article-list request.
     */
    private String tuijian_id;
    private int find_id;
    /**
     * Reused by getClickMPHDListStatistics for the category screen it starts.
     */
    private Intent intent;

    private SelectableRoundedImageView ivFindBinner;

    private int left;
    /**
     * Static flag set to 1 in onResume and 2 in onStop.
     */
    public static int find;

    //发现首页统计返回的id
    public static int jinru_id2;

    /**
     * Date parts cut from the formatted time in init.
     */
    private String year;
    private String month;
    private String day;
    private String time;
    private int days;

    /**
     * Shown below the header by the refresh handler when no network is available.
     */
    private PopupWindow popupWindow;

    /**
     * Sets the layout and keeps the activity's fragment manager; the banner pager uses the child
     * fragment manager instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_find1);
        fm = getActivity().getSupportFragmentManager();

    }

    /**
     * init must run before setListener, because the listeners attach to views that init inflates.
     * The two network loads are then started and complete independently.
     */
    @Override
    public void initUI() {
        //注册发现页面广播
        receiver = new BroadcastReceiverOfFindFragment1();
        IntentFilter filter2 = new IntentFilter("FindFragment1");
        // The filter action string equals TAG's value, so a broadcast with that action reaches
        // BroadcastReceiverOfFindFragment1.
        Receivers.registerNotExported(getActivity(), receiver, filter2);

        this.init();
        this.getXianWenUserid();//获取鲜文user_id
        this.setListener();
        this.getBinnerFromNetwork();
    }

    /**
     * Records the screen position in a property and posts an enter statistic with id 0, which
     * getClickFindStatistics sends as an empty id.
     */
    @Override
    public void onResume() {
        AppContext.getAppContext().setProperty("ShouYePosition", "1");
        super.onResume();
        Log.e("activity_ce", "onResume");
        this.getClickFindStatistics(1, 0);//首页 发现 进入 统计--鲜问
        find = 1;

        // Only restart rotation when onStop cancelled it; posting again while a chain is pending
        // would advance the banner twice per period.
        if(islunbo == false) {
            handlerBanner.postDelayed(banner_runnable, 8 * 1000);//发现页面广告轮播
            islunbo = true;
        }
    }

    /**
     * Builds the list with a header (banner, dots, tiles) and a footer, binds the adapter to
     * listCards, records the current date parts and prepares the offline popup.
     */
    public void init() {

        publicRefreshRL = (PullOrdinaryToRefreshLayout) getThisView().findViewById(R.id.find1Rl);//刷新
        publicRefreshLV = (PullableListView) getThisView().findViewById(R.id.find1Lv);

        findFragmentAdapter = new FindFragment3Adapter(getActivity(), listCards);//存放鲜文数据
        /**
         * 设置广告
         */

        topView = getActivity().getLayoutInflater().inflate(R.layout.item_find1lable_listview_top, null);
        find1ViewPager = (ViewPager) topView.findViewById(R.id.find1ViewPager);//滑动滚动条
        find1LLIndicator = (LinearLayout) topView.findViewById(R.id.find1LLIndicator);//点点点
        children_sports = (LinearLayout) topView.findViewById(R.id.children_sports);//儿童运动
        kitchen_today = (LinearLayout) topView.findViewById(R.id.kitchen_today);//厨房今天
        home_education = (LinearLayout) topView.findViewById(R.id.home_education);//家教
        small_cattle = (LinearLayout) topView.findViewById(R.id.small_cattle);//萌萌
        fun_activities = (LinearLayout) topView.findViewById(R.id.fun_activities);//有趣活动
        emotional = (LinearLayout) topView.findViewById(R.id.emotional);//烦傻宝


        children_sports_text = (TextView) topView.findViewById(R.id.children_sports_text);//儿童运动
        kitchen_today_text = (TextView) topView.findViewById(R.id.kitchen_today_text);//厨房今天
        home_education_text = (TextView) topView.findViewById(R.id.home_education_text);//家教
        emotional_text = (TextView) topView.findViewById(R.id.emotional_text);//烦傻宝

        // Header and footer are added before setAdapter; on older platform versions ListView
        // rejects headers added after an adapter is set.
        publicRefreshLV.addHeaderView(topView);//增加顶部的滑动滚动条及其他
        footView = getActivity().getLayoutInflater().inflate(R.layout.item_find1lable_listview_foot, null);
        publicRefreshLV.addFooterView(footView);//增加底部的正在加载
        publicRefreshLV.setAdapter(findFragmentAdapter);

        /**
         * 下拉Dialog
         */
        //系统当前的时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        year = str.substring(0, 4);
        month = str.substring(5, 7);
        day = str.substring(8, 10);
        time = str.substring(11, 19);
        Log.e("current_time", month + "--" + day + "--" + time);

        // An empty BitmapDrawable background is set, and the window is focusable but does not
        // react to outside touches.
        popupWindow = new PopupWindow(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.popwindow_refresh, null);
// 加载popupWindow的布局文件
        popupWindow.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(view);// 设置popupWindow的显示内容

    }

    /**
     * 设置各种监听
     */
    private void setListener() {

        // Keeps currentIndex and the highlighted dot in step with swipes and with automatic
        // rotation.
        find1ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                setCurDotView(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        publicRefreshLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 头部和底部不是文章
                if (position < 1 || position > listCards.size()) {
                    return;
                }
                // 进入H5
                getXianWenContent(listCards.get(position - 1).getNews_id(), listCards.get(position - 1).getTitle(), position - 1);
            }
        });

        //下拉刷新和加载更多
        publicRefreshRL.setOnRefreshListener(new PullOrdinaryToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullOrdinaryToRefreshLayout pullToRefreshLayout) {
                pullType = 1;
                fist = 1;
                getBinnerFromNetwork();
                getXianWenClassificationlist(0);


                if (!isNetworkAvailable(getActivity())) {
                    // Stays -1 when the platform has no status_bar_height dimension. The same
                    // value is used as both the x and the y offset of the popup.
                    int statusBarHeight1 = -1;//status bar height
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        //根据资源ID获取响应的尺寸值
                        statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
                    }
                    Log.e("WangJ", "状态栏-方法1:" + statusBarHeight1);
                    popupWindow.showAtLocation(topView, Gravity.TOP, statusBarHeight1, statusBarHeight1);
                }
            }

            @Override
            public void onLoadMore(PullOrdinaryToRefreshLayout pullToRefreshLayout) {
                //加载需要进行的操作
                pullType = 2;
                if (isHasMore == 1 ) {
                    fist = fist + 1;
                    getXianWenClassificationlist( 1);//加载更多文章
                } else {
                    publicRefreshRL.loadmoreFinish(2);
                }
            }
        });

        // Four tiles pass their label text so getClickListStatistics can find the channel with
        // that name; the other two tiles pass only type 6 or 7.
        children_sports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getClickListStatistics(2, children_sports_text.getText().toString());
            }
        });
        kitchen_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getClickListStatistics(3, kitchen_today_text.getText().toString());
            }
        });
        home_education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getClickListStatistics(4, home_education_text.getText().toString());
            }
        });
        small_cattle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getClickMPHDListStatistics(6);
            }
        });
        fun_activities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getClickMPHDListStatistics(7);
            }
        });
        emotional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getClickListStatistics(5, emotional_text.getText().toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Sends the leave statistic with the id stored by the last statistics reply, then cancels
     * rotation and marks it stopped so onResume restarts it.
     */
    @Override
    public void onStop() {
        super.onStop();

        getClickFindStatistics(2, jinru_id2);//首页 发现 离开 统计--鲜问
        Log.e("activity_ce", "stop");
        find = 2;
        left = 1;

        handlerBanner.removeCallbacks(banner_runnable);
        islunbo = false;
    }

    /**
     * 发现 进入 和 发现 离开 统计
     * 参数  imei       String  手机的设备id   必填
     *           operate    int          1 （进入） 2 （离开）
     *           user_id    String       当前用户的user_id 必填
     *           city_id    int          所在城市                                      必填
     *           com_id     int          所在小区id                                  必填
     *           id         int          本次（进入或者离开中）打开或关闭的列表id
     */

    private void getClickFindStatistics(final int operate, int id) {
        Map<String, String> map = new HashMap<String, String>();
        if (id == 0) {
            map.put("id", "");
        } else {
            map.put("id", id+"");
        }
        map.put("user_id", AppContext.getAppContext().getUserId_2());
        map.put("com_id", AppContext.getAppContext().getCurrentCommunityID());
        map.put("city_id", AppContext.getAppContext().getCurrentCityID());
        map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
        map.put("operate", operate + "");
        VolleyFramework.post(UrlConfig.url_statistics26, map, new NetWorkCallBackListener() {
            @Override
            public void onSuccess(final String returnData) {
                if (operate == 1) {
                    Log.e("returnData", "发现首页统计returnData=" + returnData);
                } else {
                    Log.e("returnData", "发现首页统计离开returnData=" + returnData);
                }
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson("1", jsonObj)) {
                    try {
                        int id = jsonObj.getInt("id");
                        jinru_id2 = id;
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

    /**
     * 从缓存中拿数据
     */
    private void getListInfoFromACache() {

        if (mACache.getAsString(xianwen_url3) != null) {//判断是否存在缓存信息
            // 从缓存中拿
            if(mACache.getAsString(xianwen2_url3) == null) {
                String cacheResult = mACache.getAsString(xianwen_url3);//先拿新请求的缓存
                if (StringHelper.notEmpty(cacheResult)) {
                    List<XianWenList> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, XianWenList.class);
                    if (listT != null && listT.size() > 0) {
                            listCards.clear();
                            listCards.addAll(listT);
                            updateAdapterData();
                    }
                }
            }else{
                String cacheResult = mACache.getAsString(xianwen_url3);//先拿新请求的缓存
                String cacheResult2 = mACache.getAsString(xianwen2_url3);//再拿之前请求的缓存
                if (StringHelper.notEmpty(cacheResult)) {
                    List<XianWenList> listT1 = JsonUtil.getObjectListFromJSONArray(cacheResult, XianWenList.class);
                    List<XianWenList> listT2 = JsonUtil.getObjectListFromJSONArray(cacheResult2, XianWenList.class);
                    if ((listT1 != null && listT1.size() > 0)||(listT1 != null && listT1.size() > 0)) {
                            listCards.clear();
                            listCards.addAll(listT2);
                            listCards.addAll(listT1);
                            updateAdapterData();
                    }
                }
            }

        }
    }

    /**
     * 更新适配器数据
     */
    private void updateAdapterData() {
        findFragmentAdapter.notifyDataSetChanged();
    }




    /**
     * 从缓存中拿取发现数据
     */
    private void getBinnerFromCache() {
        String cacheResult = mACache.getAsString(UrlConfig.url_statistics11 + "type=1" );//从缓存里获取数据
        if (StringHelper.notEmpty(cacheResult)) {

            List<FindBinnerEntity> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, FindBinnerEntity.class);

            if (listT != null) {
                if (listT.size() > 0) {
                    listBinner.clear();
                    listBinner.addAll(listT);

                    binnerNumber = listBinner.size();

                    try {
                        setBinnerMethod();//轮询图展示
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * 从网络拿数据
     */
    private void getBinnerFromNetwork() {
        sb = new StringBuilder();
        try {
            int CITY_ID = Integer.parseInt(AppContext.getAppContext().getProperty("ZLCityId"));
            if (CITY_ID <= 0) {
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
        VolleyFramework.get(UrlConfig.url_statistics11 + "type=1" , sb.toString(), new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                Log.e("viewpager_cityid", returnData);
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson("1", jsonObj)) {// 数据正确返回
                    String result = JsonUtil.getJSONValueByKey(jsonObj, "result");

                    List<FindBinnerEntity> listT = JsonUtil.getObjectListFromJSONArray(result, FindBinnerEntity.class);
                    if (listT != null && listT.size() > 0) {
                        listBinner.clear();
                            // The cache is written only for a non-empty result, so an empty or
                            // failed reply leaves both the cache and the displayed pager
                            // unchanged.
                            mACache.put(UrlConfig.url_statistics11 + "type=1" , result);
                        listBinner.addAll(listT);
                        binnerNumber = listBinner.size();

                        try {
                            Log.e("viewpager_cityid", "进来了1");
                            setBinnerMethod();//轮询图展示
                        } catch (Exception e) {
                            Log.e("viewpager_cityid", "进来了2");
                            e.printStackTrace();
                        }
                    } else {
                        Log.e("viewpager_cityid", "进来了3");
                    }
                } else {
                    Log.e("viewpager_cityid", "进来了4");
                }
            }

            @Override
            public void onFailure(Object returnData) {
                Log.e("viewpager_cityid", "进来了5");
                try {
                    getBinnerFromCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handlerBanner.removeCallbacks(banner_runnable);
        islunbo = false;
        if (receiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Rebuilds one page fragment per banner and installs a new adapter through the child fragment
     * manager. Dots, and with them the reset to page 0 and the rotation start, are created only
     * when binnerNumber is not 1. cacheResultnew is read here only for logging.
     */
    protected void setBinnerMethod() {

        cacheResultnew = mACache.getAsString(UrlConfig.url_statistics11 + "type=1" );//从缓存里获取数据
        Log.e("cache_show", "cacheResultnew:" + cacheResultnew);

        listFragment.clear();
        Log.e("viewpager_cityid", "进来了6");
        for (int i = 0; i < binnerNumber; i++) {
            listFragment.add(new FindBinnerFragmentfind(0, i, listBinner, null, 1));
        }

        try {
            Log.e("viewpager_cityid", "进来了7");
                myadapter = new FragmentVPAdapter(this.getChildFragmentManager(), listFragment);
                find1ViewPager.setAdapter(myadapter);
                myadapter.notifyDataSetChanged();

            if (listBinner != null) {
                if (binnerNumber != 1) {
                    initDotsNew();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances the pager by one with wrap-around and reposts itself every 8 seconds. With 3
     * banners it shows 0, 1, 2, 0 and so on. If setCurrentItem throws, the repost is skipped and
     * rotation stops until something posts it again.
     */
    Runnable banner_runnable = new Runnable() {
        @Override
        public void run() {
            try {
                    if (find1ViewPager != null && binnerNumber >=1) {
                        find1ViewPager.setCurrentItem((currentIndex+1)%binnerNumber);
                    }
                handlerBanner.postDelayed(this, 8 * 1000);

            } catch (Exception e) {
                // 可能这个时候Fragment已经不可见了
                e.printStackTrace();
            }
        }
    };

    /**
     * Rebuilds the indicator with one unselected dot per banner. All dots share one LayoutParams
     * instance with 12-pixel side margins.
     */
    private void initDotsNew() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mListDots = new ArrayList<ImageView>();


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

        // Resets to the first page and replaces any pending runnable, so exactly one rotation
        // chain runs after banners reload.
        find1ViewPager.setCurrentItem(0);
        setCurDotView(0);
        handlerBanner.removeCallbacks(banner_runnable);
        handlerBanner.postDelayed(banner_runnable, 8 * 1000);//发现页面广告轮播
    }

    /**
     * 设置当前的小点的位置
     */
    private void setCurDotView(int position) {
        if (position < 0 || position > binnerNumber - 1 ) {
            return;
        }
        currentIndex = position;
        for (int i = 0; i < binnerNumber; i++) {
            if (i == position) {
                mListDots.get(i).setImageResource(
                        R.drawable.find_binner_select);
            } else {
                mListDots.get(i).setImageResource(
                        R.drawable.find_binner_unselect);
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 鲜文列表点击事件
     */
    private void getClickListStatistics(int type_id, String pindao) {

        Intent intent = new Intent(getActivity(), FindClassActivity.class);
        intent.putExtra("type", type_id);
        intent.putExtra("user_id", xianwen_user_id);
        for (int i = 0; i < Channellist.size(); i++) {
            String pindao2 = Channellist.get(i).getName();
            if (pindao.toString().equals(pindao2))

            {
                intent.putExtra("pindao_id", Channellist.get(i).getId());
                break;
            }
        }
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * 点击事件-萌萌/有趣多彩  类型有版式的跳转
     */
    private void getClickMPHDListStatistics(int type_id) {
        if (type_id == 6) {
            intent = new Intent(getActivity(), FindClassActivityTwo.class); //type=6   萌萌

        } else {
            intent = new Intent(getActivity(), FindClassActivityThree.class); //type=7   有趣多彩
        }
        intent.putExtra("type", type_id);
        startActivity(intent);
        getActivity().finish();
    }


    //**********************鲜文
    public static String APP_KEY = "YOUR_APP_KEY";//鲜文app_key
    public static String APP_ID = "YOUR_APP_ID";//鲜文app_id


    /**
     * 鲜文 -获取user_id
     */
    private void getXianWenUserid() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("t_login", "0");
        map.put("action", "init");
        map.put("uuid", SystemInfoUtil.getDeviceId(getActivity()));
        map.put("app_id", APP_ID);
        map.put("app_key", APP_KEY);
        map.put("timestamp", "0");
        map.put("equip_type", "0");//0表示ANDROID

        // The params value is a JSON object built by string concatenation and holds only the
        // device id.
        map.put("params", "{\"imei\":\"" + SystemInfoUtil.getDeviceId(getActivity()) + "\"}");

        VolleyFramework.post(xianwen_url1, map, new NetWorkCallBackListener() {
            @Override
            public void onSuccess(final String returnData) {

                Log.e("returnData", "鲜文user_id=" + returnData);
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                try {
                    String code = jsonObj.getString("code");
                    if (code.toString().equals("0")) {
                        String  user_id = jsonObj.getJSONObject("data").getString("user_id");
                        xianwen_user_id = user_id;
                        Log.e("returnData", "鲜文user_id=" + xianwen_user_id);
                        getXianWenClassId();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Object returnData) {
                getListInfoFromACache();
                Log.e("returnData", "出错了");
            }
        });
    }

    /**
     * 鲜文 -获取频道ID
     */
    private void getXianWenClassId() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("t_login", "0");
        map.put("market_channel", "");
        map.put("version", "2.4.2");
        map.put("uuid", SystemInfoUtil.getDeviceId(getActivity()));
        map.put("device_info", "");
        map.put("app_id", APP_ID);
        map.put("uid", xianwen_user_id);
        map.put("timestamp", "0");
        map.put("news_type", "0");
        map.put("lat", "0.0");//用户所在纬度
        map.put("lng", "0.0");//用户所在经度

        map.put("equip_type", "0");//0表示ANDROID

        VolleyFramework.post(xianwen_url2, map, new NetWorkCallBackListener() {
            @Override
            public void onSuccess(final String returnData) {

                Log.e("returnData", "鲜文ClassId=" + returnData);
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                try {
                    String code = jsonObj.getString("code");
                    String data = jsonObj.getString("data");
                    JSONObject json = JsonUtil.getJSONObject(data);
                    // data is parsed before the code check, so a reply missing "data" ends in the
                    // catch even when the code would be "0".
                    if (code.toString().equals("0")) {

                        String result = JsonUtil.getJSONValueByKey(json, "channel_list");

                        List<ChannelList> Channelist = JsonUtil.getObjectListFromJSONArray(result, ChannelList.class);
                        if (Channelist != null && Channelist.size() > 0) {
                            Channellist.addAll(Channelist);
                            for (int i = 0; i < Channelist.size(); i++) {
                                if (Channellist.get(i).getName().toString().equals("好文推荐")) {
                                    tuijian_id = Channellist.get(i).getId();
                                    break;
                                }
                            }
                            getXianWenClassificationlist(0);//获取推荐频道文章列表
                            Log.e("returnData", "鲜文ClassId=" + Channellist.get(0).getName());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Object returnData) {
                Log.e("returnData", "获取频道出错了");
            }
        });
    }

    /**
     * 鲜文 -获取文章列表
     */
    private void getXianWenClassificationlist( final int fangxiang) {
        sb = new StringBuilder();
        sb.append("t_login=0");
        sb.append("&uuid=" + SystemInfoUtil.getDeviceId(getActivity()));//uuid
        sb.append("&updown=" + fangxiang);//加载更多
        sb.append("&app_id=" + APP_ID);
        sb.append("&uid=" + xianwen_user_id);
        sb.append("&timestamp=0");
        sb.append("&type_id=" + tuijian_id);//频道ID
        sb.append("&t_net=0");
        sb.append("&equip_type=0");
        sb.append("&version=2.4.2");

        Log.e("returnData", xianwen_url3 + sb.toString());

        VolleyFramework.get(xianwen_url3, sb.toString(), new NetWorkCallBackListener() {
            @Override
            public void onSuccess(final String returnData) {

                Log.e("returnData", returnData);
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                try {
                    String code = jsonObj.getString("code");
                    String data = jsonObj.getString("data");
                    if (code.toString().equals("0")) {

                            List<XianWenList> listT = JsonUtil.getObjectListFromJSONArray(data, XianWenList.class);
                            if (listT != null && listT.size() > 0) {
                                isHasMore = 1;
                                if (fangxiang == 0) {
                                    listCards.clear();
                                    mACache.put(xianwen_url3, data);
                                    try {
                                        mACache.remove(xianwen2_url3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (mACache.getAsString(xianwen_url3) == null) {

                                        mACache.put(xianwen_url3, data);
                                    } else {
                                        String cacheResult = mACache.getAsString(xianwen_url3);//先拿新请求的缓存
                                        if (StringHelper.notEmpty(cacheResult) || cacheResult != data) {
                                                mACache.put(xianwen2_url3, cacheResult);
                                                mACache.put(xianwen_url3, data);
                                        }
                                    }
                                }


                                // After the fresh-load clear, this leaves only the new page; after
                                // load more, it appends to the rows already shown.
                                listCards.addAll(listT);
                                updateAdapterData();

                                // The initial chain runs with pullType -1, so no spinner is
                                // finished for it.
                                switch (pullType) {
                                    case 1:
                                        publicRefreshRL.refreshFinish(0);
                                        break;
                                    case 2:
                                        publicRefreshRL.loadmoreFinish(0);
                                        break;
                                    default:
                                        break;
                                }

                            } else {
                                // An empty page stops further paging: onLoadMore now finishes
                                // immediately without a request until a refresh succeeds.
                                isHasMore = 0;
                                switch (pullType) {
                                    case 1:
                                        publicRefreshRL.refreshFinish(0);
                                        break;
                                    case 2:
                                        publicRefreshRL.loadmoreFinish(2);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        }

                } catch (JSONException e) {
                    e.printStackTrace();
                    switch (pullType) {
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
            }

            @Override
            public void onFailure(Object returnData) {
                Log.e("find_list", returnData + "错误");
                switch (pullType) {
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

    /**
     * 鲜文 -点击新闻
     */
    private void getXianWenContent(String newsID, String title, int position) {

        sb = new StringBuilder();
        sb.append("news_id=" + newsID);
        sb.append("&app_id=" + APP_ID);
        sb.append("&app_key=" + APP_KEY);
        sb.append("&user_id=" + xianwen_user_id);
        sb.append("&equip_type=0");


        Log.e("returnData", xianwen_url4 + "news_id=" + newsID);
        String mURL = xianwen_url4 + sb.toString();
        Intent it = new Intent(getActivity(), XianWenWebViewAdActivity.class);
        it.putExtra("h5", mURL);
        it.putExtra("title", title);
        it.putExtra("img", listCards.get(position).getImage());
        startActivity(it);
    }



    /**
     * On the registered broadcast, resets paging state and reloads only the banners. The article
     * list is left as it is.
     */
    private class BroadcastReceiverOfFindFragment1 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            pullType = -1;
            fist = 1;
            isHasMore = -1;
            getBinnerFromNetwork();
        }
    }

    /**
     * Returns true only when a ConnectivityManager exists and its active network is present and in
     * the CONNECTED state. A missing service or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo ni = connectivity.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                if (ni.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

}
