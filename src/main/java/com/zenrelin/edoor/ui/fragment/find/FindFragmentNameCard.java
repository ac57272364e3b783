/*
 * Shows a community's list of cards under a banner carousel, filling both from a local cache and
 * from network requests. initUI registers a refresh receiver, builds the list with its header and
 * footer, and wires the listeners, which load the cached first page and then the network one. It
 * then requests the banners. The list pages through the counter fist, and pullType records whether
 * a pull-down refresh (1), a load-more (2) or neither (-1) started a request, so each response
 * closes the right spinner. A broadcast, a cached "isRefresh" flag seen at resume, or the fragment
 * being shown again rebuilds the banner fragments through the child FragmentManager.
 */
package com.zenrelin.edoor.ui.fragment.find;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ecloud.pulltorefreshview.PullToRefreshLayout;
import com.ecloud.pulltorefreshview.PullableListView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.find.FindBinner1Entity;
import com.zenrelin.edoor.adapter.find.FindFragment1Adapter;
import com.zenrelin.edoor.adapter.find.FindFragment1Entity;
import com.zenrelin.edoor.binner.MyScoresViewPagerAdapter;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.fragment.BaseFragment;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.edoor.wxapi.WXEntryActivity;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.zenrelin.opendoor.util.Receivers;

/**
 * 发现页
 */
@SuppressLint("NewApi")
public class FindFragmentNameCard extends BaseFragment{
	public static final String TAG = "FindFragment1";
	
	private View topView;//第一个items
	private ViewPager find1ViewPager;//轮播图
	private LinearLayout find1LLIndicator;// 轮播小圆点
	private MyScoresViewPagerAdapter myadapter;//自定义轮播适配器
	private PullToRefreshLayout publicRefreshRL;//上拉刷新、加载更多控件
	private PullableListView publicRefreshLV;//展示方式
	private View footView;//自定义footview
	private StringBuilder sb;//存储参数
	private BroadcastReceiverOfFindFragment1 receiver;//下拉刷新广播
	
	private FindFragment1Adapter adapter;
	
	private FragmentTransaction ft;
	private FragmentManager fm;
	
	// 轮播图页面
    private List<Fragment> listFragment = new ArrayList<Fragment>();
    // 轮播图数据
    public List<FindBinner1Entity>listBinner = new ArrayList<FindBinner1Entity>();
    
    private ACache mACache = AppContext.getAppContext().getACache();
    
    private List<ImageView> mListDots;//存储轮播小圆点
    private int currentIndex;//当前小圆点下标
    private Handler handlerBanner = new Handler();//控制图片定时轮播
    
    /**
     * Static, so it is shared by every instance; it is set to 2 in onResume and to 1 in onStop.
     */
    public static int left;//左右滑动标示
    
	private List<Object> listCards = new ArrayList<Object>();//数据源
	private int pullType = -1;// 上拉加载还是下来刷新 下拉1 上拉2
	/**
	 * Page index sent as the fist query parameter. 0 means the first page, which replaces
	 * listCards and is cached; each load-more adds one.
	 */
	private int fist = 0;// 加载更多标示
	/**
	 * Stays -1 until a list response arrives; onLoadMore only sends a request when it is 1.
	 */
	private int isHasMore = -1;// 是否有更多 有1 无 0
	/**
	 * Banner count used for the fragments, dots and rotation. While it is -1, setCurDotView
	 * rejects every position.
	 */
	private int binnerNumber = -1;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_find1);
		// The child manager owns the banner fragments; onResume and the receiver remove them
		// through it.
		fm = getChildFragmentManager();
	}

	@Override
	public void initUI() {
		// 注册广播
        receiver = new BroadcastReceiverOfFindFragment1();
        // The filter action is the TAG value, so a broadcast with that action triggers a full
        // reload of list and banners; the receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(FindFragmentNameCard.TAG); // 过滤器
        Receivers.registerNotExported(getActivity(), receiver, filter);
        
		// init must run before setListener, because setListener attaches to the views that init
		// looks up.
		init();
		setListener();
		getBinnerFromNetwork();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 左右滑动 标示当前页面
	    left = 2;
	    
		// A cached value of "isRefresh" under MyPublishFragment1 triggers a reload; overwriting it
		// with " " makes the reload happen once per flag.
		if("isRefresh".equals(mACache.getAsString("MyPublishFragment1"))){
			//清空缓存
			mACache.put("MyPublishFragment1", " ");
			fist = 0;
			// pullType -1 makes the response close no spinner.
			pullType = -1;
			getListInfoFromNetwork();
			if (listFragment.size() > 0) {
				ft = fm.beginTransaction();
				for (Fragment f : listFragment) {
					ft.remove(f);
				}
				ft.commit();
				ft = null;
				// Applies the removals now, before getBinnerFromNetwork builds new fragments for
				// the same pager.
				fm.executePendingTransactions();
			}
			listFragment.clear();
			// 轮播图尚未加载时没有适配器
			if (myadapter != null) {
				myadapter.notifyDataSetChanged();
			}
			find1LLIndicator.removeAllViews();
			listFragment = new ArrayList<Fragment>();
			getBinnerFromNetwork();
		}
	}
	
    private void init() {
    	publicRefreshRL = (PullToRefreshLayout)getThisView().findViewById(R.id.find1Rl);
		publicRefreshLV = (PullableListView)getThisView().findViewById(R.id.find1Lv);
		adapter = new FindFragment1Adapter(getActivity(), listCards);
		// header
		topView = getActivity().getLayoutInflater().inflate(
				R.layout.item_find1lable_listview_top, null);
		find1ViewPager = (ViewPager) topView.findViewById(R.id.find1ViewPager);
		find1LLIndicator = (LinearLayout) topView
				.findViewById(R.id.find1LLIndicator);
		// The header is two fifths of the screen height, e.g. 1920 px gives 768 px;
		// AbsListView.LayoutParams is used because the header sits inside a ListView.
		topView.setLayoutParams(new AbsListView.LayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil
						.getScreenHeight(getActivity()) * 2 / 5)));
		// Header and footer are added before setAdapter, so list position 0 is the banner header
		// and card positions are shifted by one.
		publicRefreshLV.addHeaderView(topView);

		// footer
		footView = getActivity().getLayoutInflater().inflate(
				R.layout.item_find1lable_listview_foot, null);
		publicRefreshLV.addFooterView(footView);

		publicRefreshLV.setAdapter(adapter);
    }
    
    private void setListener() {
		find1ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
		});

		publicRefreshLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header and position listCards.size()+1 is the footer; with 5
				// cards, positions 1–5 map to indices 0–4 and position 6 is ignored.
				if(position != 0 && position - 1 < listCards.size()){
					Log.e("returnData", AppContext.getCurrentCommunityID()+AppContext.getCurrentCityID());
					Intent intent = new Intent(getActivity(), WXEntryActivity.class);
					intent.putExtra("shuxing", 1);
					intent.putExtra("activityTitle", ((FindFragment1Entity) listCards.get(position-1)).getPhotoname());
					intent.putExtra("shareTitle", ((FindFragment1Entity) listCards.get(position-1)).getSign());
					intent.putExtra("activityFromWhoType", 101);
					intent.putExtra("id", ""+((FindFragment1Entity) listCards.get(position-1)).getId());
					intent.putExtra("userId", ""+((FindFragment1Entity) listCards.get(position-1)).getUserId());
					intent.putExtra("photourl", ""+((FindFragment1Entity) listCards.get(position-1)).getPhotourl());
					// introduction is the model and the sign joined by "|".
					intent.putExtra("introduction", ((FindFragment1Entity) listCards.get(position-1)).getModel()+"|"+((FindFragment1Entity) listCards.get(position-1)).getSign());
					int id2 = ((FindFragment1Entity) listCards.get(position-1)).getId();
					// The click statistic is posted before the detail screen opens; its result is
					// only logged.
					getClickActivity(id2);
					startActivity(intent);
				}
			}
		});
		publicRefreshRL.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				pullType = 1;
				// A refresh restarts at page 0, so the response replaces both the list and the
				// cache.
				fist = 0;
				getListInfoFromNetwork();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				pullType = 2;
				// The next page is requested only when the last response had cards; otherwise the
				// spinner closes at once with state 2.
				if (isHasMore == 1) {
					fist++;
					getListInfoFromNetwork();
				} else {
					publicRefreshRL.loadmoreFinish(2);
					ToastHelper.Toast(getActivity(), "本小区已经没有更多名片，赶快来发布一个名片让邻居认识你吧！");
				}
			}
		});
		// The cached first page is shown immediately, then the network response replaces it when
		// it arrives.
		getListInfoFromACache();
		getListInfoFromNetwork();
	}

	/**
     * 获取发现列表数据--缓存（List）
     */
    private void getListInfoFromACache() {
    	String cacheResult = mACache.getAsString(UrlConfig.find_prefix101);
		// An empty cache, or one that yields no entities, leaves listCards unchanged.
		if (StringHelper.notEmpty(cacheResult)) {
			List<FindFragment1Entity>listT = JsonUtil
					.getObjectListFromJSONArray(cacheResult,
							FindFragment1Entity.class);
			if (listT != null && listT.size() > 0) {
				listCards.clear();
				listCards.addAll(listT);
				updateAdapterData();
			}
		}
	}

    /**
     * 获取名片列表数据--网络请求（List）
     */
    private void getListInfoFromNetwork() {
    	StringBuilder sb=new StringBuilder();
    	sb.append("com_id="+AppContext.getCurrentCommunityID());
    	// Gives a query such as "com_id=12&fist=0".
    	sb.append("&fist="+fist);
        VolleyFramework.get(UrlConfig.find_prefix101,sb.toString(), new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.e("returnData", returnData);
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<FindFragment1Entity> listT = JsonUtil.getObjectListFromJSONArray(result, FindFragment1Entity.class);
					// Any non-empty page sets isHasMore to 1, so the end of the list is only
					// noticed when a later page comes back empty.
					if (listT != null && listT.size() > 0) {
						isHasMore = 1;
						// Only the first page clears the list and is cached; later pages append,
						// so the cache holds just the first page.
						if (fist == 0) {
							listCards.clear();
							// 存缓存
							mACache.put(UrlConfig.find_prefix101, result);
						}
						listCards.addAll(listT);
						updateAdapterData();
						// pullType -1 (initial load, resume or broadcast) skips both finish calls.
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
						isHasMore = 0;
						switch (pullType) {
						case 1:
							publicRefreshRL.refreshFinish(0);
							break;
						case 2:
							publicRefreshRL.loadmoreFinish(2);
							ToastHelper.Toast(getActivity(), "本小区已经没有更多名片，赶快来发布一个名片让邻居认识你吧！");
							break;

						default:
							break;
						}
					}
				} else if ("3".equals(JsonUtil.getStatusFromJSON(jsonObj))) {
					// 特殊
					isHasMore = 0;
					if (fist == 0) {
						listCards.clear();
						updateAdapterData();
						mACache.put(UrlConfig.find_prefix101,"");
					}
					switch (pullType) {
					case 1:
						publicRefreshRL.refreshFinish(0);
						break;
					case 2:
						publicRefreshRL.loadmoreFinish(2);
						ToastHelper.Toast(getActivity(), "本小区已经没有更多名片，赶快来发布一个名片让邻居认识你吧！");
						break;

					default:
						break;
					}
				} else {
					ToastHelper.Toast(getActivity(), JsonUtil.getErrorMsgFromJSON(jsonObj));
					switch (pullType) {
					case 1:
						publicRefreshRL.refreshFinish(1);
						break;
					case 2:
						// Undoes the increment from onLoadMore so the next load-more asks for the
						// same page again; e.g. fist goes to 2, the request fails, fist returns to
						// 1, and the next pull requests 2 again.
						fist--;
						publicRefreshRL.loadmoreFinish(1);
						break;

					default:
						break;
					}
				}
			}
			
			@Override
			public void onFailure(Object returnData) {
				switch (pullType) {
				case 1:
					publicRefreshRL.refreshFinish(1);
					break;
				case 2:
					// Same rollback as for an error status, so a failed load-more can be retried.
					fist--;
					publicRefreshRL.loadmoreFinish(1);
					break;

				default:
					break;
				}
			}
		});
    }

    /**
	 * 页面数据呈现
	 */
	private void updateAdapterData() {
		adapter.notifyDataSetChanged();
	}

	// **************广播内部类**********************//
	private class BroadcastReceiverOfFindFragment1 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Resets paging completely, including isHasMore, then reloads the list and the banners
			// the same way onResume does.
			pullType = -1;
			fist = 0;
			isHasMore = -1;
			getListInfoFromNetwork();
			if (listFragment.size() > 0) {
				ft = fm.beginTransaction();
				for (Fragment f : listFragment) {
					ft.remove(f);
				}
				ft.commit();
				ft = null;
				fm.executePendingTransactions();
			}
			listFragment.clear();
			// 轮播图尚未加载时没有适配器
			if (myadapter != null) {
				myadapter.notifyDataSetChanged();
			}
			find1LLIndicator.removeAllViews();
			listFragment = new ArrayList<Fragment>();
			getBinnerFromNetwork();
		}
	}
	
	/**
     * 获取发现轮播图数据--缓存(List)
     */
    private void getBinnerFromCache(){
    	// The cache key is the banner URL with "type=1" appended, the same key that a successful
    	// network response writes.
    	String cacheResult = mACache.getAsString(UrlConfig.find_prefix000+"type=1");
		if (StringHelper.notEmpty(cacheResult)) {
			List<FindBinner1Entity>listT = JsonUtil.getObjectListFromJSONArray(cacheResult,
					FindBinner1Entity.class);
			if (listT != null && listT.size() > 0) {
				listBinner.clear();
				listBinner.addAll(listT);
				binnerNumber = listBinner.size();
				setBinnerMethod();
			}
		}
	}
    
    /**
     * 获取发现轮播图数据--网络请求(List)
     */
    private void getBinnerFromNetwork(){
    	sb = new StringBuilder();
    	try {
			// The ZLCityId property is used when it parses to a positive number. A value of 0 or
			// less, or one that throws while parsing, falls back to the current city ID; e.g. "0"
			// sends the current city.
			if(Integer.parseInt(AppContext.getAppContext().getProperty("ZLCityId"))<=0){
				Log.e("CITY_ID", "come1");
				sb.append("&city_id="+AppContext.getCurrentCityID());
			}else{
				Log.e("CITY_ID", "come2");
				sb.append("&city_id="+AppContext.getAppContext().getProperty("ZLCityId"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			sb.append("&city_id="+AppContext.getCurrentCityID());
		}
    	Log.e("CITY_ID", UrlConfig.find_prefix000+"type=1"+sb.toString());
    	VolleyFramework.get(UrlConfig.find_prefix000+"type=1",sb.toString(), new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.e("viewpager_cityid", returnData);
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				// The banners are accepted only when JsonUtil.isOKResJson approves the response
				// for "4"; any other response leaves the current banners in place.
				if (JsonUtil.isOKResJson("4", jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj,
							"result");
					List<FindBinner1Entity>listT = JsonUtil.getObjectListFromJSONArray(result,
							FindBinner1Entity.class);
					// An empty banner list keeps the existing banners and cache.
					if (listT != null && listT.size() > 0) {
						listBinner.clear();
						mACache.put(UrlConfig.find_prefix000+"type=1", result);
						listBinner.addAll(listT);
						binnerNumber = listBinner.size();
						setBinnerMethod();
					}
				}
			}
			
			@Override
			public void onFailure(Object returnData) {
				//请求失败，取一次缓存备用
				getBinnerFromCache();
			}
    	});
    }
    
    /**
	 * 设置轮播图的方法
	 */
	protected void setBinnerMethod() {
		// Creates one fragment per banner index, each given the whole listBinner; a new adapter
		// replaces the old one on every call.
		listFragment.clear();
		for (int i = 0; i < binnerNumber; i++) {
			listFragment.add(new FindBinnerFragmentTwo(i, listBinner, null, 1));
		}
		myadapter = new MyScoresViewPagerAdapter(getChildFragmentManager(),
				listFragment);
		find1ViewPager.setAdapter(myadapter);
		// With exactly one banner, no dots are made and automatic rotation is not started.
		if (listBinner != null && binnerNumber != 1) {
			initDotsNew();
		}
	}
	
	/**
	 * 生成轮播小圆点并启动定时轮播
	 */
	private void initDotsNew() {
		// 动态生成点点
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mListDots = new ArrayList<ImageView>();
		find1LLIndicator.removeAllViews();
		for (int i = 0; i < binnerNumber; i++) {
			ImageView iv = new ImageView(getActivity());
			// All dots share mParams, so every pass sets the same margins.
			mParams.leftMargin = 12;
			mParams.rightMargin = 12;
			iv.setLayoutParams(mParams);
			iv.setImageResource(R.drawable.find_binner_unselect);
			mListDots.add(iv);
			find1LLIndicator.addView(iv);
		}
		find1ViewPager.setCurrentItem(0);
		setCurDotView(0);
		// Clearing pending callbacks before posting keeps only one rotation loop alive when the
		// banners reload.
		handlerBanner.removeCallbacksAndMessages(null);
		handlerBanner.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (find1ViewPager == null || binnerNumber < 1) {
					} else {
						// Moves one page forward and wraps to the first: with 3 banners at index 2
						// it goes to (2+1)%3 = 0. onPageSelected then updates currentIndex and the
						// dots.
						find1ViewPager.setCurrentItem((currentIndex+1)%binnerNumber);
					}
					// The runnable reposts itself every 8 seconds until onDestroy removes the
					// callbacks.
					handlerBanner.postDelayed(this, 8000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 8000);
	}
	/**
	 * 圆点位置设置
	 * 
	 * @param position
	 */
	private void setCurDotView(int position) {
		// Ignores positions outside the banner count.
		if (position < 0 || position >= binnerNumber) {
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
	// fragment相互关系的方法
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When hidden, the pager gets an empty adapter. When shown again, the fragments are
		// rebuilt from the listBinner kept in memory, without a network request.
		if (hidden) {
			try {
			listFragment.clear();	
			MyScoresViewPagerAdapter adapter = new MyScoresViewPagerAdapter(
					getChildFragmentManager(), listFragment);
				find1ViewPager.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.e("binnerNumber", "binnerNumber=" + binnerNumber + "2");
			setBinnerMethod();
		}

	}
	
	
	
	@Override
	public void onDestroy() {
		// Stops the rotation loop so it does not run after the fragment is destroyed.
		handlerBanner.removeCallbacksAndMessages(null);
		if(receiver!=null){
			Log.e("findFragment","onDestroy进来了");
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.e("findFragment","onStop进来了");
	    left = 1;
	}
	
	/**
	 * Posts a view statistic for the clicked card, with type "1" and the user, community, city and
	 * device IDs.
	 */
	private void getClickActivity(int card_id){
		Map<String, String>map = new HashMap<String, String>();
		map.put("user_id", AppContext.getUserId_2());
		map.put("com_id", AppContext.getCurrentCommunityID());
		map.put("city_id", AppContext.getCurrentCityID());
		map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
		map.put("type", "1");//1:名片
		map.put("card_id", card_id+"");
		VolleyFramework.post(UrlConfig.url_statistics07, map, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.e("returnData", "returnData=名片"+returnData);
			}
			@Override
			public void onFailure(Object returnData) {
				Log.e("returnData", "出错了");
			}
		});
	}
	
}
