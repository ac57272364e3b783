/*
 * Shows a pull-to-refresh list of activity cards under a header that holds an auto-rotating banner
 * with dot indicators. initUI builds the views, wires the listeners, registers a receiver and
 * starts the banner request, and setListener ends by showing cached cards and then requesting the
 * first page. The field fist is the page counter sent to the server, and pullType records whether
 * a pull-down refresh, a load-more or neither started the current request, which decides which
 * indicator the response closes. Banner data comes from the network, falls back to the cache on
 * failure, and becomes one child fragment and one dot per item. A cache flag checked in onResume,
 * or a broadcast whose action is TAG, resets paging and reloads both the list and the banner.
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
import com.zenrelin.edoor.adapter.find.FindBinner2Entity;
import com.zenrelin.edoor.adapter.find.FindFragment2Adapter;
import com.zenrelin.edoor.adapter.find.MyPublishActivityEntity;
import com.zenrelin.edoor.bean.Statistics;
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

@SuppressLint({ "NewApi", "ValidFragment" })
public class FindFragmentActivity extends BaseFragment {
	// Also used as the action of the broadcast that triggers a full reload.
	public static final String TAG = "FindFragment2";
	private PullToRefreshLayout publicRefreshRL;
	private PullableListView publicRefreshLV;
	private View topView, footView;
	private ViewPager find2ViewPager;
	private LinearLayout find2LLIndicator;
	private MyScoresViewPagerAdapter binnerAdapter;
	private List<Fragment> listFragment = new ArrayList<Fragment>();
	public static int left;
	private StringBuilder sb;
	private List<ImageView> mListDots;
	// Index of the banner page on screen; the page listener and setCurDotView write it, and the
	// auto-advance runnable reads it.
	private int currentIndex;
	public List<FindBinner2Entity> listBinner = new ArrayList<FindBinner2Entity>();
	private BroadcastReceiverOfFindFragment2 receiver;
	private FindFragment2Adapter adapter;
	private ACache mACache = AppContext.getAppContext().getACache();
	private Handler handlerBanner = new Handler();
	private List<Object> listCards = new ArrayList<Object>();
	private int pullType = -1;//pullType取值:1：下拉刷新，2：上拉加载
	// Page counter sent as the fist parameter: 0 means the first page, which replaces listCards
	// and rewrites the cache; load-more adds one, and a failed load-more takes it back off.
	private int fist = 0;
	// -1 before any response or after a broadcast reset, 1 when the last page had items, 0 when it
	// was empty or had status "3"; onLoadMore requests a new page only when this is 1.
	private int isHasMore = -1;
	// Stays -1 until banner data arrives; it sizes the fragment and dot lists, and the
	// auto-advance runnable does nothing while it is below 1.
	private int binnerNumber = -1;
	private FragmentTransaction ft;
	private FragmentManager fm;
	private Statistics statistics;
	
	@Override
	public void onDestroy() {
		// The receiver is created in initUI, so the null check covers a destroy that happens
		// before initUI has run.
		if (receiver != null)
			getActivity().unregisterReceiver(receiver);
		// Without this the self-reposting 8-second banner runnable would keep firing after the
		// fragment is gone.
		handlerBanner.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_find2);
		// The child manager is the one that owns the banner fragments, so it must be used to
		// remove them before a rebuild.
		fm = getChildFragmentManager();
	}


	@Override
	public void initUI() {
		initViews();
		setListener();
		receiver=new BroadcastReceiverOfFindFragment2();
		IntentFilter filter = new IntentFilter(TAG);
		Receivers.registerNotExported(getActivity(), receiver, filter);
		// Only the banner request starts here; the list requests start at the end of setListener.
		getBinnerFromNetwork();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The flag is overwritten with a space, so the reload runs once per "isRefresh" value
		// found in the cache.
		if("isRefresh".equals(mACache.getAsString("RefreshActivityList"))){
			mACache.put("RefreshActivityList"," ");
			fist =0;
			// With pullType -1 the response closes no refresh indicator, since the user made no
			// gesture.
			pullType = -1;
			getListInfoFromNetwork();
			
			if (listFragment.size()>0) {
					ft = fm.beginTransaction();
					for(Fragment f : listFragment){
						ft.remove(f);
					}
					ft.commit();
					ft=null;
					// Runs the removal now, so the old banner fragments are gone from the manager
					// before the list is cleared and new ones are built.
					fm.executePendingTransactions();
				}
			listFragment.clear();
			if (binnerAdapter != null) {
				binnerAdapter.notifyDataSetChanged();
			}
			find2LLIndicator.removeAllViews();
			listFragment = new ArrayList<Fragment>();
			
					getBinnerFromNetwork();
		}
	}	
	
	/***
	 * 初始化方法
	 * 本方法主要完成的功能是:
	 * 1.初始化ViewPager
	 * 2.初始化ListView
	 * 3.初始化头部和listView
	 */
	private void initViews() {

		publicRefreshRL = (PullToRefreshLayout) getThisView().findViewById(R.id.find2Rl);
		publicRefreshLV = (PullableListView) getThisView().findViewById(R.id.find2Lv);
		adapter = new FindFragment2Adapter(getActivity(),listCards,true,true);
		//设置HeaderView /footView
		topView = getActivity().getLayoutInflater().inflate(R.layout.item_find1lable_listview_top,null);
		find2ViewPager = (ViewPager) topView.findViewById(R.id.find1ViewPager);
		find2LLIndicator = (LinearLayout) topView.findViewById(R.id.find1LLIndicator);
		// Header height is two fifths of the screen height; a 1920 px screen gives 768 px.
		topView.setLayoutParams(new AbsListView.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.getScreenHeight(getActivity())*2/5)));
		// The header shifts every list position up by one, which onItemClick undoes with
		// position-1.
		publicRefreshLV.addHeaderView(topView);
		footView = getActivity().getLayoutInflater().inflate(R.layout.item_find1lable_listview_foot,null);
		publicRefreshLV.addFooterView(footView);
		publicRefreshLV.setAdapter(adapter);
		//开启banner循环
		Runnable r = new Runnable() {
			@Override
			public void run() {
				if (find2ViewPager != null && binnerNumber >= 1) {
					find2ViewPager.setCurrentItem((currentIndex+1)%binnerNumber);
				}
				handlerBanner.postDelayed(this, 8000);
			}
		};
		handlerBanner.postDelayed(r, 8000);

	}

	/***
	 * 初始化点击、滚动监听回调方法
	 * 1.ViewPager的翻页回调方法
	 * 2.ListView的条目点击回调方法
	 * 3.RefreshLayout的刷新回调方法
	 */
	private void setListener(){
		find2ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// Keeping currentIndex in step with manual swipes makes the next auto-advance
				// continue from the page the user left.
				currentIndex = position;
				setCurDotView(position);
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}

		});

		publicRefreshLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the banner header view and the footer follows the cards; neither opens anything.
				if (position!=0 && position <= listCards.size()) {

					AppContext.getAppContext();
				    String currentCommunityID = AppContext.getCurrentCommunityID();
					AppContext.getAppContext();
					String currentCityID = AppContext.getCurrentCityID();
					Log.e("returnData", currentCommunityID +"" + currentCityID);

					Intent intent = new Intent(getActivity(), WXEntryActivity.class);
					intent.putExtra("activityTitle", " ");
					intent.putExtra("shuxing", 2);
					// List position maps to card index position-1, so position 1 opens
					// listCards.get(0); each card is cast to MyPublishActivityEntity.
					intent.putExtra("shareTitle",((MyPublishActivityEntity)listCards.get(position-1)).getActivity_name());
					intent.putExtra("activityFromWhoType",201);
					intent.putExtra("id",""+((MyPublishActivityEntity)listCards.get(position-1)).getId());
					intent.putExtra("userId",""+((MyPublishActivityEntity)listCards.get(position-1)).getUserid());
					intent.putExtra("photourl",""+((MyPublishActivityEntity)listCards.get(position-1)).getImg_url());
					// The card date goes into the introduction text after a fixed label.
					intent.putExtra("introduction","活动时间:"+ ((MyPublishActivityEntity)listCards.get(position-1)).getDate());
					//statistics
					int activityId = ((MyPublishActivityEntity)listCards.get(position-1)).getId();	
					// The click is reported before the detail screen starts; its response is only
					// logged.
					getClickActivity(activityId);
					startActivity(intent);
				}
				
			}
		});

		publicRefreshRL.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				pullType = 1;
				// A refresh always requests the first page, so its response replaces the list and
				// the cache.
				fist=0;
				getListInfoFromNetwork();
			}
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				pullType =2;
				// When the last page was empty, load-more closes at once with code 2 and shows the
				// no-more toast, sending no request.
				if (isHasMore == 1) {
					//加载更多
					fist+=1;
					getListInfoFromNetwork();
				} else {
					publicRefreshRL.loadmoreFinish(2);
					ToastHelper.Toast(getActivity(), "本小区已经没有更多活动，赶快来发布一个活动让邻居认识你吧！");
				}
			}
		});

		// Cached cards appear at once; the network response for fist 0 then replaces them.
		this.getListInfoFromACache();
		this.getListInfoFromNetwork();
	
	}

	/****
	 * 从缓存中获取数据
	 */
	private void getListInfoFromACache() {

		//从缓存中先获取指定小区的发现UI数据的缓存
		String cacheResult = mACache.getAsString(UrlConfig.find_prefix201);
		if(StringHelper.notEmpty(cacheResult)){
			//如果缓存服务有效则直接取缓存服务数据
			List<MyPublishActivityEntity> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, MyPublishActivityEntity.class);
			// The current cards are replaced only when the cache parses to a non-empty list, so
			// the empty string stored for status "3" changes nothing here.
			if(listT != null && listT.size() > 0){
				listCards.clear();
				listCards.addAll(listT);
				updateAdapterData();
			}
		}

	}

	/****
	 * 从网络端获取数据
	 */
	private void getListInfoFromNetwork(){

		StringBuilder sb = new StringBuilder();
		sb.append("com_id=" + AppContext.getCurrentCommunityID());//小区ID
		// The page counter is sent unchanged, so the first request sends fist=0.
		sb.append("&fist=" + fist);//拉取动作

		VolleyFramework.get(UrlConfig.find_prefix201, sb.toString(), new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.e("returnData", returnData);
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if(JsonUtil.isOKResJson(jsonObj)){

					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<MyPublishActivityEntity> listT = JsonUtil.getObjectListFromJSONArray(result, MyPublishActivityEntity.class);
					if(listT!=null && listT.size() > 0){
						isHasMore = 1;
						// Only the first page is cached, so the cache never holds a later page.
						if (fist==0) {
							listCards.clear();
							mACache.put(UrlConfig.find_prefix201, result);
						}
						listCards.addAll(listT);
						updateAdapterData();
						switch (pullType) {
							case 1:
								// Code 0 closes the indicator as a success; the failure branches
								// pass 1 and the no-more branches pass 2.
								publicRefreshRL.refreshFinish(0);
								break;
							case 2:
								publicRefreshRL.loadmoreFinish(0);
								break;
							default:
								break;
						}
					} else {
							// An empty page stops paging but leaves the current cards in place,
							// even on the first page.
							isHasMore = 0;
							switch (pullType) {
							case 1:
								publicRefreshRL.refreshFinish(0);
								break;
							case 2:
								publicRefreshRL.loadmoreFinish(2);
								ToastHelper.Toast(getActivity(), "本小区已经没有更多活动，赶快来发布一个活动让邻居认识你吧！");
								break;
							default:
								break;
							}
					}

				} else {
					String status = JsonUtil.getStatusFromJSON(jsonObj);
					// Status "3" is handled as an empty result. On the first page the list is cleared;
					// paging stops instead of showing an error toast.
					if("3".equals(status)){
						isHasMore = 0;
						if (fist==0) {
							listCards.clear();
							updateAdapterData();
							//缓存空记录
							mACache.put(UrlConfig.find_prefix201, "");
						}
						switch (pullType) {
						case 1:
							publicRefreshRL.refreshFinish(0);
							break;
						case 2:
							publicRefreshRL.loadmoreFinish(2);
							ToastHelper.Toast(getActivity(), "本小区已经没有更多活动，赶快来发布一个活动让邻居认识你吧！");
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
							// Undoes the load-more increment so a retry asks for the same page:
							// fist 2 becomes 3 in onLoadMore, then goes back to 2 here.
							fist--;
							publicRefreshRL.loadmoreFinish(1);
							break;
						default:
							break;
						}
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
						// Same rollback as the error-status branch, for requests that fail before
						// any response arrives.
						fist--;
						publicRefreshRL.loadmoreFinish(1);
						break;
					default:
						break;
				}
			}
		});
	}
	
	/***
	 * 更新ListView的适配器数据
	 */
	private void updateAdapterData(){
		// Every change to listCards in this class is followed by this call.
		adapter.notifyDataSetChanged();
	}
	
	
	/***
	 * 从缓存中获取发现页面的Banner信息
	 */
	private void getBinnerFromCache(){
		// Same key the network success path writes: the request URL prefix plus "type=2".
		String cacheResult = mACache.getAsString(UrlConfig.find_prefix000+"type=2");
		if(StringHelper.notEmpty(cacheResult)){
			List<FindBinner2Entity> listT= JsonUtil.getObjectListFromJSONArray(cacheResult,FindBinner2Entity.class);
			if(listT != null && listT.size() > 0){
				listBinner.clear();
				listBinner.addAll(listT);
				binnerNumber = listBinner.size();
				setBinnerMethod();
			}
		}
	}


	/***
	 * 从网络端获取发现页面的Banner信息
	 */
	private void getBinnerFromNetwork() {
		sb = new StringBuilder();
		 try {
			 // The ZLCityId property is used only when it parses to a positive number; zero, a
			 // negative value or a parse exception falls back to the current city id.
			 long zlCityId = Integer.parseInt(AppContext.getAppContext().getProperty("ZLCityId"));
			 if (zlCityId <=0) {
				 sb.append("&city_id="+AppContext.getAppContext().getCurrentCityID());
			 } else {
				 sb.append("&city_id="+AppContext.getAppContext().getProperty("ZLCityId"));
			 }
		 } catch (Exception e) {
			 sb.append("&city_id="+AppContext.getAppContext().getCurrentCityID());
			
		}

		VolleyFramework.get(UrlConfig.find_prefix000+"type=2", sb.toString(), new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.e("viewpager_cityid", returnData);
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				String success = "1";
				// The banner response is checked against the status "1" passed in, not the default
				// check used for the list.
				if(JsonUtil.isOKResJson(success, jsonObj)){

					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<FindBinner2Entity> listT = JsonUtil.getObjectListFromJSONArray(result, FindBinner2Entity.class);
					if(listT!=null && listT.size() > 0){
						listBinner.clear();
						// The cache is rewritten only for a non-empty result, so an empty response
						// keeps the last good banner in the cache.
						mACache.put(UrlConfig.find_prefix000+"type=2", result);
						listBinner.addAll(listT);
						binnerNumber = listBinner.size();
						setBinnerMethod();
					}

				} else {
					ToastHelper.Toast(getActivity(), JsonUtil.getErrorMsgFromJSON(jsonObj));
				}
			}

			@Override
			public void onFailure(Object returnData) {
				// On a network failure the banner is rebuilt from the last cached result, if there
				// is one.
				getBinnerFromCache();
			}
		});

	}

	
	/***
	 * 设置Banner信息的相关方法
	 */
		protected void setBinnerMethod() {
				listFragment.clear();//必须要清除原先的缓存数据，否则会重复加载相同的界面
				for(int i=0;i<binnerNumber;i++){
					// Each fragment gets its index and the whole banner list.
					listFragment.add(new FindBinnerFragmentTwo(i,null,listBinner,2));
				}
				binnerAdapter = new MyScoresViewPagerAdapter(getChildFragmentManager(),listFragment);
				find2ViewPager.setAdapter(binnerAdapter);
				// A single banner gets no dots; with -1, before data arrives, the loops below run
				// zero times.
				if(listBinner!=null&&binnerNumber!=1){
					initDotsNew();//添加小点点logo
					}
		}

	
	/***
	 * 初始化Banner的轮播小圆点
	 */
	private void initDotsNew() {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mListDots = new ArrayList<ImageView>();
		find2LLIndicator.removeAllViews();
		ImageView iv = null;
		for (int i = 0; i < binnerNumber; i++) {
			iv = new ImageView(getActivity());
			// One params object with 12-pixel side margins is shared by every dot.
			mParams.leftMargin = 12;
			mParams.rightMargin = 12;
			iv.setLayoutParams(mParams);
			iv.setImageResource(R.drawable.find_binner_unselect);
			mListDots.add(iv);
			find2LLIndicator.addView(iv);
		}
		// A rebuilt banner always starts on its first page, with the first dot selected.
		find2ViewPager.setCurrentItem(0);
		setCurDotView(0);
	}
	
	/***
	 * 确认当前轮播的Banner的小圆点的坐标值
	 * @param position
	 */
	private void setCurDotView(int position) {
		// Ignores positions outside the current banner count.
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
		// Hiding drops the banner fragments; showing again rebuilds them from listBinner without a
		// network request.
		if (hidden) {
			try {
				listFragment.clear();
				binnerAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			setBinnerMethod();
		}
	}
	
	private class BroadcastReceiverOfFindFragment2 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Resets all paging state, including isHasMore, then repeats the reload steps used in
			// onResume.
			pullType = -1;
			fist=0;
			isHasMore = -1;
			getListInfoFromNetwork();
			if (listFragment.size()>0) {
				ft = fm.beginTransaction();
				for(Fragment f : listFragment){
					ft.remove(f);
				}
				ft.commit();
				ft=null;
				fm.executePendingTransactions();
			}
			listFragment.clear();
			if (binnerAdapter != null) {
				binnerAdapter.notifyDataSetChanged();
			}
			find2LLIndicator.removeAllViews();
			listFragment = new ArrayList<Fragment>();
			
			
			getBinnerFromNetwork();
		}

	}

	/****
	 * 统计点击信息
	 * @param activity_id
	 */
	private void getClickActivity(int activity_id){
		
		// The click report carries user, community, city and device ids, type "2" and the activity
		// id.
		Map<String, String> map = new HashMap<String, String>();
		AppContext.getAppContext();
		map.put("user_id",AppContext.getUserId_2());
		AppContext.getAppContext();
		map.put("com_id",AppContext.getCurrentCommunityID());
		AppContext.getAppContext();
		map.put("city_id",AppContext.getCurrentCityID());
		map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
		map.put("type", "2");
		map.put("activity_id",""+activity_id);
		
		// The outcome is only logged; a failed report is not retried.
		VolleyFramework.post(UrlConfig.url_statistics07, map, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.e("returnData", "returnData=活动"+returnData);
			}

			@Override
			public void onFailure(Object returnData) {
				Log.e("returnData", "出错了");
			}
		});
		
	}
	
	
	
}
