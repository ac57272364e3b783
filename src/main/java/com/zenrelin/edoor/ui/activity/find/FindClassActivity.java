/*
 * Shows one news channel, chosen by the "type" intent extra (2–5 are handled), as a
 * pull-to-refresh list with a banner carousel in its header. onCreate runs init (views, title,
 * popup), then setListener (listeners and the first list load), then getBinnerFromNetwork. The
 * list and the banners are each fetched with VolleyFramework. On success the raw JSON is stored in
 * ACache under a key made of the URL plus a per-type suffix. On failure that stored JSON is read
 * back. listCards backs the adapter, listBinner and binnerNumber drive the banner fragments, dots
 * and carousel, and pullType tells the list callbacks which refresh control to finish. onResume
 * and onStop post enter and leave statistics that are linked by jinru_id.
 */
package com.zenrelin.edoor.ui.activity.find;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ecloud.pulltorefreshview.PullOrdinaryToRefreshLayout;
import com.ecloud.pulltorefreshview.PullableListView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.find.FindFragment3Adapter;
import com.zenrelin.edoor.bean.FindBinnerEntity;
import com.zenrelin.edoor.bean.XianWenList;
import com.zenrelin.edoor.binner.FragmentVPAdapter;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.ui.activity.XianWenWebViewAdActivity;
import com.zenrelin.edoor.ui.fragment.find.FindBinnerFragmentfind;
import com.zenrelin.edoor.ui.fragment.main.MainFragmentTwo;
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

@SuppressLint("NewApi")
public class FindClassActivity extends FragmentActivity {

	private PopupWindow popupWindow;

	private PullOrdinaryToRefreshLayout publicRefreshRL;
	private PullableListView publicRefreshLV;
	private FindFragment3Adapter findFragmentAdapter;
	/**
	 * Id returned by the enter-statistics call; it is sent back with the leave call and handed to
	 * each banner fragment. It stays 0 until that call succeeds.
	 */
	private int jinru_id;


	private View topView;
	private View footView;
	private ViewPager find1ViewPager;
	private LinearLayout find1LLIndicator;

	private LinearLayout emotional;
	private LinearLayout fun_activities;
	private LinearLayout children_sports;
	private LinearLayout home_education;
	private LinearLayout small_cattle;
	private LinearLayout kitchen_today;

	private RelativeLayout find_back;
	private TextView find_title;



	/**
	 * One banner fragment per entry of listBinner; rebuilt from scratch by setBinnerMethod.
	 */
	private List<Fragment> listFragment = new ArrayList<Fragment>();
	public List<FindBinnerEntity> listBinner = new ArrayList<FindBinnerEntity>();
	private FragmentVPAdapter myadapter;


	
	private ACache mACache = AppContext.getAppContext().getACache();

	private FragmentManager fm;
	private FragmentTransaction ft;
	

	private Handler handlerBanner = new Handler();
	/**
	 * Backing list of the adapter; because topView is a list header, card i sits at list position
	 * i+1.
	 */
	private List<XianWenList> listCards = new ArrayList<XianWenList>();
	/**
	 * -1 until the user pulls, 1 for pull-to-refresh, 2 for load-more; -1 matches no case, so the
	 * initial load finishes neither control.
	 */
	private int pullType = -1;
	/**
	 * Reset to 1 on refresh and incremented on each load-more request.
	 */
	private int fist = 1;
	/**
	 * -1 before any list response, 1 after a response with items, 0 after an empty one; load-more
	 * only sends a request while it is 1.
	 */
	private int isHasMore = -1;



	/**
	 * Scratch query builder; each request method replaces it with a new instance before appending.
	 */
	private StringBuilder sb;
	/**
	 * -1 until banner data arrives; the carousel runnable requires at least 1, and setCurDotView
	 * rejects indexes outside 0..binnerNumber-1.
	 */
	private int binnerNumber = -1;
	private List<ImageView> mListDots;
	private int currentIndex;
	/**
	 * Whether the carousel should be running. It starts true so the first initDotsNew starts it.
	 * onStop and onDestroy clear it so that onResume knows to restart it.
	 */
	private boolean islunbo = true;

	private String day;
	private String year;
	private String month;
	private String time;
	private int left;
	/**
	 * Channel number from the intent, default 1; only 2–5 get a title, a cache key and cached
	 * data, so 1 falls through every switch.
	 */
	private int type;
	private String cacheResult;
	private int days;
	private String xianwen_pindao_id;
	private String xianwen_user_id;

	/**
	 * List endpoint, overridable by the "edoor.xianwen_url" system property; it is also the prefix
	 * of the newest-page cache key.
	 */
	private String xianwen_url3 = System.getProperty("edoor.xianwen_url", "http://api.myxianwen.cn/") + "1/news/getlist?";
	/**
	 * The same string with "2" appended; it is used only as the cache-key prefix for the previous
	 * page snapshot and is never requested.
	 */
	private String xianwen2_url3 = System.getProperty("edoor.xianwen_url", "http://api.myxianwen.cn/") + "1/news/getlist?"+2;
	/**
	 * Article page base; getXianWenContent appends the query string to it.
	 */
	private String xianwen_url4 =System.getProperty("edoor.xianwen_url", "http://www.myxianwen.cn/") + "newsapp/pureArticle.action?";
	
	private ImageView ivFindBinner;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing pending posts stops banner_runnable from reposting itself after the activity is
		// gone.
		handlerBanner.removeCallbacks(banner_runnable);
		islunbo = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_find1);
		initUI();

	}
	/**
	 * Order matters: init creates the views, setListener attaches to them and starts the first
	 * list load, then the banners are requested.
	 */
	public void initUI(){
		init();
		setListener();
		getBinnerFromNetwork();

	}

	/**
	 * On the first resume islunbo is still true, so nothing is posted here and initDotsNew starts
	 * the carousel once banners load; after an onStop it is false and the loop is restarted here.
	 */
	public void onResume(){
		super.onResume();
		left = 2;
		if(!islunbo){
			handlerBanner.postDelayed(banner_runnable, 8000);
			islunbo = true;

		}



		// Posts the enter statistics on every resume; a successful reply overwrites jinru_id.
		getClickListComingStatistics(type); 
	}

	private void init() {
		publicRefreshRL = (PullOrdinaryToRefreshLayout) findViewById(R.id.find1Rl);
		publicRefreshLV = (PullableListView) findViewById(R.id.find1Lv);
		findFragmentAdapter = new FindFragment3Adapter(this, listCards);

		// Inflated with no parent and added below as the list header, so the banner pager, dots,
		// back button and title scroll with the list.
		topView = getLayoutInflater().inflate(R.layout.item_findclass_listview_top, null);	
		find1ViewPager = (ViewPager) topView.findViewById(R.id.find1ViewPager);
		find1LLIndicator = (LinearLayout) topView.findViewById(R.id.find1LLIndicator);

		find_back = (RelativeLayout)topView.findViewById(R.id.find_back);
		find_title = (TextView)topView.findViewById(R.id.find_title);
		
			Intent intent = getIntent();
			type = intent.getIntExtra("type", 1);
			xianwen_user_id = intent.getStringExtra("user_id");
			xianwen_pindao_id = intent.getStringExtra("pindao_id");
			Log.e("xianwen_pindao_id", xianwen_user_id+"-"+xianwen_pindao_id);
			// Types 2–5 replace the layout's title text; any other type keeps it.
			switch (type) {
			
			case 2:
				find_title.setText("少儿体育");
				break;
			case 3:
				find_title.setText("今日厨房");	
				break;
			case 4:
				find_title.setText("家庭教育");
				
				break;
			case 5:
				find_title.setText("情感类");
					
				break;
			}

		

		// Header and footer are added before setAdapter, which older ListView versions require.
		publicRefreshLV.addHeaderView(topView);

		footView = getLayoutInflater().inflate(R.layout.item_find1lable_listview_foot, null);	
		publicRefreshLV.addFooterView(footView);

		publicRefreshLV.setAdapter(findFragmentAdapter);

		// The pattern gives a fixed-width string: four-digit year at 0–3, a separator char at 4,
		// month at 5–6, separator at 7, day at 8–9, separator at 10, then HH:mm:ss at 11–18; the
		// substrings below rely on these offsets.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");     
		Date curDate  = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);  
		year = str.substring(0, 4);
		month = str.substring(5, 7);
		day = str.substring(8, 10);
		time = str.substring(11, 19);
		Log.e("current_time", month+"--"+day+"--"+time);

		// Notice popup that onRefresh shows when no network is connected.
		popupWindow = new PopupWindow( this);
		//提示框布局
		View popupView = getLayoutInflater().inflate(R.layout.popwindow_refresh, null);

		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  

		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		//给popupWindow设置背景，如果不设置背景的话，popupwindow点击周围其他地方不会消失哦  
		popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		//设置 popupwindow可以点击  
		popupWindow.setFocusable(true);  
		// 设置popupWindow外部不可触摸  
		popupWindow.setOutsideTouchable(false);  
		//为popupwindow设置布局  
		popupWindow.setContentView(popupView);
	}

	private void setListener() {
		
		find_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same effect as the hardware back key in onKeyDown: open MainActivity and finish
				// this one.
				Intent intent = new Intent(FindClassActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
				
			}
		});
		
		find1ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Keeps currentIndex in step with manual swipes so the carousel continues from the
				// page the user chose.
				currentIndex = arg0;
				setCurDotView(arg0);
			}
		});


		publicRefreshLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.e("urlA", position+"url:");
				// 跳过头部和尾部视图
				if (position < 1 || position > listCards.size()) {
					return;
				}
				// Subtracting 1 skips the header; for example, position 3 opens listCards[2].
				getXianWenContent(listCards.get(position-1).getNews_id(),listCards.get(position-1).getTitle(),position-1);
			}
		});

		publicRefreshRL.setOnRefreshListener(new PullOrdinaryToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullOrdinaryToRefreshLayout pullToRefreshLayout) {

				// pullType is set before the requests so their callbacks finish the refresh
				// control rather than load-more.
				pullType = 1;

				fist = 1;
				
				getBinnerFromNetwork();
				// updown 0 asks for the first page again, and a successful reply replaces
				// listCards.
				getXianWenClassificationlist(0,0);
				
				// The check comes after the requests are sent: the popup is only a notice, and the
				// failed requests still fall back to the cache.
				if(!isNetworkAvailable(FindClassActivity.this)){
					// Stays -1 if the resource id is not found; the value is used as both the x
					// and y offset of the popup.
					int statusBarHeight1 = -1;
			        //获取status_bar_height资源的ID
			        int resourceId = FindClassActivity.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
			        if (resourceId > 0) {
			            //根据资源ID获取响应的尺寸值
			            statusBarHeight1 = FindClassActivity.this.getResources().getDimensionPixelSize(resourceId);
			        }
			        Log.e("StatusBar", "状态栏-方法1:" + statusBarHeight1);
					popupWindow.showAtLocation(topView, Gravity.TOP,statusBarHeight1,statusBarHeight1);
		        		
				}
				
				
				
			}

			@Override
			public void onLoadMore(PullOrdinaryToRefreshLayout pullToRefreshLayout) {
				// Load-more only calls the server while the last reply had items; otherwise it
				// finishes at once with code 2, the same code an empty reply produces.
				pullType = 2;
				if (isHasMore ==1 ) {	
					fist++;
					getXianWenClassificationlist(1,0);
				}else{
					publicRefreshRL.loadmoreFinish(2);
				}



			}
		});
		// Initial list load with updown 0; pullType is still -1 here, so neither refresh control
		// is finished.
		getXianWenClassificationlist(0,1);
	}




	private void updateAdapterData() {
		findFragmentAdapter.notifyDataSetChanged();
	}
	/**
	 * Restores listCards from cache after a failed list request. The newest page is stored under
	 * xianwen_url3+suffix and the previous one under xianwen2_url3+suffix. Type 2 uses the suffix
	 * "123", and types 3–5 use their own number. With only the newest page cached the list becomes
	 * that page; with both it becomes the previous page followed by the newest. If the newest key
	 * is missing, or type is outside 2–5, listCards is left untouched.
	 */
	private void getListInfoFromACache() {
		Log.e("class_lei", "进来了达瓦1");
		switch (type) {
		case 2:
			Log.e("class_lei", "看到了吗"+mACache.getAsString(xianwen_url3+"123"));
			if (mACache.getAsString(xianwen_url3+"123")== null) {
				Log.e("class_lei", "进来了达瓦333");
			}else{
				Log.e("class_lei", "进来了达瓦444");
				if (mACache.getAsString(xianwen2_url3+"123")== null) {
					String cacheResult = mACache.getAsString(xianwen_url3+"123");
					if (StringHelper.notEmpty(cacheResult)) {
						List<XianWenList> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, XianWenList.class);
						if (listT != null && listT.size() > 0) {
							listCards.clear();
							listCards.addAll(listT);
							updateAdapterData();
						}
					} 
				}else{
					String cacheResult2;
					String cacheResult = mACache.getAsString(xianwen_url3+"123");
					cacheResult2 = mACache.getAsString(xianwen2_url3+"123");
					if (StringHelper.notEmpty(cacheResult)) {
						List<XianWenList> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, XianWenList.class);
						List<XianWenList> listT2 = JsonUtil.getObjectListFromJSONArray(cacheResult2, XianWenList.class);
						// && binds tighter than ||, so the list is replaced when either parsed
						// page is non-empty; for example, an empty newest page with three older
						// items still replaces it.
						if (listT != null && listT.size() > 0 || listT2 != null && listT2.size() > 0) {
							listCards.clear();
							// Older snapshot first, then the newest page, matching the order in
							// which load-more appended them.
							listCards.addAll(listT2);
							listCards.addAll(listT);
							updateAdapterData();
						}
					} 
				}
			}

			break;
		case 3:
			if (mACache.getAsString(xianwen_url3+"3")== null) {
				Log.e("class_lei", "进来了达瓦333");
			}else{
				Log.e("class_lei", "进来了达瓦444");
				Log.e("huancunwenti", ""+mACache.getAsString(xianwen2_url3+"3"));
				if (mACache.getAsString(xianwen2_url3+"3")== null) {
					String cacheResult = mACache.getAsString(xianwen_url3+"3");
					if (StringHelper.notEmpty(cacheResult)) {
						List<XianWenList> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, XianWenList.class);
						if (listT != null && listT.size() > 0) {
							listCards.clear();
							listCards.addAll(listT);
							updateAdapterData();
						}
					} 
				}else{
					String cacheResult2;
					String cacheResult = mACache.getAsString(xianwen_url3+"3");
					cacheResult2 = mACache.getAsString(xianwen2_url3+"3");
					if (StringHelper.notEmpty(cacheResult)) {
						List<XianWenList> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, XianWenList.class);
						List<XianWenList> listT2 = JsonUtil.getObjectListFromJSONArray(cacheResult2, XianWenList.class);
						if (listT != null && listT.size() > 0 || listT2 != null && listT2.size() > 0) {
							listCards.clear();
							listCards.addAll(listT2);
							listCards.addAll(listT);
							updateAdapterData();
						}
					} 
				}

			}

			break;

		case 4:
			if (mACache.getAsString(xianwen_url3+"4")== null) {
		
			}else{
				if (mACache.getAsString(xianwen2_url3+"4")== null) {
					String cacheResult = mACache.getAsString(xianwen_url3+"4");
					if (StringHelper.notEmpty(cacheResult)) {
						List<XianWenList> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, XianWenList.class);
						if (listT != null && listT.size() > 0) {
							listCards.clear();
							listCards.addAll(listT);
							updateAdapterData();
						}
					} 
				}else{
					String cacheResult2;
					String cacheResult = mACache.getAsString(xianwen_url3+"4");
					cacheResult2 = mACache.getAsString(xianwen2_url3+"4");
					if (StringHelper.notEmpty(cacheResult)) {
						List<XianWenList> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, XianWenList.class);
						List<XianWenList> listT2 = JsonUtil.getObjectListFromJSONArray(cacheResult2, XianWenList.class);
						if (listT != null && listT.size() > 0 || listT2 != null && listT2.size() > 0) {
							listCards.clear();
							listCards.addAll(listT2);
							listCards.addAll(listT);
							updateAdapterData();
						}
					} 
				}
			}
			break;
		case 5:
			if (mACache.getAsString(xianwen_url3+"5")== null) {
			
			}else{
				if (mACache.getAsString(xianwen2_url3+"5")== null) {
					String cacheResult = mACache.getAsString(xianwen_url3+"5");
					if (StringHelper.notEmpty(cacheResult)) {
						List<XianWenList> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, XianWenList.class);
						if (listT != null && listT.size() > 0) {
							listCards.clear();
							listCards.addAll(listT);
							updateAdapterData();
						}
					} 
				}else{
					String cacheResult2;
					String cacheResult = mACache.getAsString(xianwen_url3+"5");
					cacheResult2 = mACache.getAsString(xianwen2_url3+"5");
					if (StringHelper.notEmpty(cacheResult)) {
						List<XianWenList> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, XianWenList.class);
						List<XianWenList> listT2 = JsonUtil.getObjectListFromJSONArray(cacheResult2, XianWenList.class);
						if (listT != null && listT.size() > 0 || listT2 != null && listT2.size() > 0) {
							listCards.clear();
							listCards.addAll(listT2);
							listCards.addAll(listT);
							updateAdapterData();
						}
					} 
				}
			}
			break;

		}
		
	}

	/**
	 * Fallback for a failed banner request: reads the JSON cached under url_statistics11+type. For
	 * a type outside 2–5 the cacheResult field keeps whatever it held before.
	 */
	private void getBinnerFromCache() {

		switch (type) {

		case 2:
			cacheResult = mACache.getAsString(UrlConfig.url_statistics11+type);
			break;
		case 3:
			cacheResult = mACache.getAsString(UrlConfig.url_statistics11+type);	

			break;
		case 4:
			cacheResult = mACache.getAsString(UrlConfig.url_statistics11+type);

			break;
		case 5:
			cacheResult = mACache.getAsString(UrlConfig.url_statistics11+type);

			break;

		}
		// Only a non-empty parsed list replaces the banners, so a missing or empty cache keeps the
		// current pager.
		if (StringHelper.notEmpty(cacheResult)) {
			List<FindBinnerEntity> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, FindBinnerEntity.class);
			if (listT != null && listT.size() > 0) {
				listBinner.clear();
				listBinner.addAll(listT);	
				binnerNumber = listBinner.size();
				setBinnerMethod();
			}	
		}

	}

	/**
	 * Builds "type=N&city_id=C". C is the ZLCityId property when it parses to a positive int, and
	 * the current city id otherwise. For example, "0" falls back to the current city. A missing or
	 * non-numeric value throws inside parseInt and is caught, which gives the same fallback.
	 */
	private void getBinnerFromNetwork() {
		sb = new StringBuilder();
		sb.append("type="+type);

		try {
			if (Integer.parseInt(AppContext.getAppContext().getProperty("ZLCityId")) <= 0) {
				Log.e("CITY_ID", "come1");
				sb.append("&city_id="+AppContext.getCurrentCityID());
			} else {
				Log.e("CITY_ID", "come2");
				sb.append("&city_id="+AppContext.getAppContext().getProperty("ZLCityId"));

			}
		} catch (Exception e) {
			e.printStackTrace();
			sb.append("&city_id="+AppContext.getCurrentCityID());
		}
		Log.e("CITY_ID", UrlConfig.url_statistics11 +sb.toString());


		// A reply that arrives but is not OK (by isOKResJson with "1"), or holds an empty list,
		// changes nothing and does not read the cache; only onFailure reads it.
		VolleyFramework.get(UrlConfig.url_statistics11, sb.toString(), new NetWorkCallBackListener() {
			@Override
			public void onFailure(Object returnData) {
				getBinnerFromCache();
			}

			@Override
			public void onSuccess(String returnData) {
				Log.e("viewpager_cityid",returnData);

				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson("1", jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<FindBinnerEntity> listT = JsonUtil.getObjectListFromJSONArray(result, FindBinnerEntity.class);
					if (listT != null && listT.size() > 0) {
						// Cleared only once a non-empty result is in hand, so a bad reply never
						// blanks the carousel.
						listBinner.clear();
						switch (type) {

						case 2:
							mACache.put(UrlConfig.url_statistics11+type, result);
							break;
						case 3:
							mACache.put(UrlConfig.url_statistics11+type, result);

							break;
						case 4:
							mACache.put(UrlConfig.url_statistics11+type, result);

							break;
						case 5:
							mACache.put(UrlConfig.url_statistics11+type, result);

							break;

						}

						listBinner.addAll(listT);
						binnerNumber = listBinner.size();
						setBinnerMethod();
					}
				} 
			}
		});

	}
	/**
	 * Creates one fragment per banner, each given jinru_id as it is now, its index, the whole list
	 * and type. A fresh FragmentVPAdapter replaces the old one, so a refresh rebuilds the pager.
	 */
	protected void setBinnerMethod() {
		listFragment.clear();
		for (int i = 0; i < binnerNumber; i++) {
			listFragment.add(new FindBinnerFragmentfind(jinru_id,i, listBinner,null,type));
		}
		myadapter = new FragmentVPAdapter(getSupportFragmentManager(), listFragment);
		find1ViewPager.setAdapter(myadapter);
		myadapter.notifyDataSetChanged();
		// Callers only get here with a non-empty list, so this skips dots only when there is
		// exactly one banner; in that case initDotsNew, and the carousel start inside it, are not
		// reached.
		if (listBinner != null && binnerNumber != 1) {
			initDotsNew();
		}
	}

	/**
	 * Advances one page every 8000 ms, wrapping with modulo; with 3 banners, index 2 goes to 0. It
	 * reposts itself until removeCallbacks runs, and the repost sits inside the try, so an
	 * exception thrown before it ends the loop.
	 */
	Runnable banner_runnable = new Runnable() { 
		public void run() { 
			try {
				if (find1ViewPager != null && binnerNumber >=1) {
					find1ViewPager.setCurrentItem((currentIndex + 1)%binnerNumber);
				}

				//每八秒执行一次runnable. 
				handlerBanner.postDelayed(this, 8000); 
			} catch (Exception e) {
				e.printStackTrace();
			}

		} 
	}; 

	/**
	 * Rebuilds the dot row with one ImageView per banner, resets to page 0 and (re)starts the
	 * carousel.
	 */
	private void initDotsNew() {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mListDots = new ArrayList<ImageView>();
		find1LLIndicator.removeAllViews();
		for (int i = 0; i < binnerNumber; i++) {
			ImageView iv = new ImageView(this);
			// A single LayoutParams instance with 12px margins on each side is shared by every
			// dot.
			mParams.leftMargin = 12;
			mParams.rightMargin = 12;
			iv.setLayoutParams(mParams);
			iv.setImageResource(R.drawable.find_binner_unselect);
			mListDots.add(iv);
			find1LLIndicator.addView(iv);
		}

		find1ViewPager.setCurrentItem(0);
		setCurDotView(0);
		//开始自动轮播
		if (islunbo) {
			// Removing first keeps a refresh that reloads banners from stacking a second 8000 ms
			// loop on the handler.
			handlerBanner.removeCallbacks(banner_runnable);
			handlerBanner.postDelayed(banner_runnable, 8000); 
		}
		
	}

	/**
	 * Highlights the dot at position and unselects the rest; out-of-range positions, including any
	 * while binnerNumber is still -1, are ignored.
	 */
	private void setCurDotView(int position) {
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
	public void onStop() {
		super.onStop();
		Log.e("findFragment", "onStop进来了");
		// Stops the carousel and clears islunbo so onResume restarts it; then posts the leave
		// statistics with the current jinru_id.
		left = 1;
		handlerBanner.removeCallbacks(banner_runnable);
		islunbo = false;

		getClickListStatistics(type);
	}

	private void getClickActivity(int card_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", AppContext.getAppContext().getUserId_2());
		map.put("com_id", AppContext.getAppContext().getCurrentCommunityID());
		map.put("city_id", AppContext.getAppContext().getCurrentCityID());
		map.put("imei", SystemInfoUtil.getDeviceId(this));
		map.put("type", "1");
		map.put("card_id", card_id+"");

		map.put("operate", "1");

	
			VolleyFramework.post(UrlConfig.url_statistics07, map, new NetWorkCallBackListener() {
				@Override
				public void onFailure(Object returnData) {
					Log.e("returnData", "出错了");

				}

				@Override
				public void onSuccess(String returnData) {
					Log.e("returnData", "returnData=名片"+returnData);
				}
			});
		

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the header back button and is consumed with true; every other key gets
		// the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
					Intent intent = new Intent(FindClassActivity.this,MainActivity.class);
					startActivity(intent);
					finish();
		
			return true;	
		}
	return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Enter statistics: operate "1" with an empty id. A successful reply's "id" becomes jinru_id;
	 * a missing or non-int id is swallowed and jinru_id keeps its previous value.
	 */
	private void getClickListComingStatistics(int type_id){
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", "");
		map.put("user_id", AppContext.getAppContext().getUserId_2());
		map.put("type_id", type_id+"");
		map.put("imei", SystemInfoUtil.getDeviceId(this));
		map.put("operate", "1");

	
			VolleyFramework.post(UrlConfig.url_statistics25, map, new NetWorkCallBackListener() {
				@Override
				public void onFailure(Object returnData) {
					Log.e("returnData", "出错了");

				}

				@Override
				public void onSuccess(String returnData) {
					
					Log.e("returnData", "栏目列表统计进入returnData="+returnData);
					JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
					if (JsonUtil.isOKResJson("1", jsonObj)) {
						try {
							jinru_id = jsonObj.getInt("id");
						} catch (Exception e) {
						}
					}
				}
			});
		

	}
	
	/**
	 * Leave statistics: operate "2" and the id from the matching enter call; the reply is only
	 * logged.
	 */
	private void getClickListStatistics(int type_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", ""+jinru_id);
		map.put("user_id", AppContext.getAppContext().getUserId_2());
		map.put("type_id", type_id+"");
		map.put("imei", SystemInfoUtil.getDeviceId(this));
		map.put("operate", "2");
		
		Log.e("returnData_shuju", "id:"+map.get("id")+"user_id:"+map.get("user_id")+"type_id:"+
				map.get("type_id")+"imei:"+map.get("imei")+"operate:"+map.get("operate"));

		VolleyFramework.post(UrlConfig.url_statistics25, map, new NetWorkCallBackListener() {
			@Override
			public void onFailure(Object returnData) {
				Log.e("returnData", "出错了");

			}

			@Override
			public void onSuccess(String returnData) {
				Log.e("returnData", "栏目列表统计离开returnData="+returnData);
			}
		});

	}

	/**
	 * fangxiang is the updown flag: 0 for first page or refresh, 1 for load-more. Success means
	 * code "0" and a non-empty data array. Then listCards is cleared (for 0) or extended (for 1),
	 * the cache is updated, and the active control finishes with 0. An empty array sets isHasMore
	 * to 0. Any other code, or a reply without "code" or "data", goes to onFailure.
	 */
	private void getXianWenClassificationlist(final int fangxiang,int kaishi) {
		Log.e("class_lei", "type:"+type);
		sb = new StringBuilder();
		sb.append("t_login=0");
		sb.append("&uuid="+SystemInfoUtil.getDeviceId(this));
		sb.append("&updown="+fangxiang);
		sb.append("&app_id="+MainFragmentTwo.APP_ID);
		sb.append("&uid="+xianwen_user_id);
		sb.append("&timestamp="+0);
		sb.append("&type_id="+xianwen_pindao_id);
		sb.append("&t_net="+0);
		sb.append("&equip_type="+0);
		sb.append("&version="+"2.4.2");
		Log.e("uuidwq", "进来了");
		Log.e("returnData", xianwen_url3+sb.toString());
		VolleyFramework.get(xianwen_url3, sb.toString(), new NetWorkCallBackListener() {
			@Override
			public void onFailure(Object returnData) {
				// Because the cache restore replaces listCards, a failed load-more shows the
				// cached pages rather than the pages already appended in memory. The active
				// control then finishes with 1.
				getListInfoFromACache();
				Log.e("find_list", returnData+"错误");
				switch (pullType) {
				case 1:
					publicRefreshRL.refreshFinish(1);
					break;
				case 2:
					publicRefreshRL.loadmoreFinish(1);
					break;
				}
			}


			@Override
			public void onSuccess(String returnData) {
				Log.e("returnData", returnData);

				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				try {
					String code = jsonObj.getString("code");
					String data = jsonObj.getString("data");

					// Only code "0" is treated as success. Any other code is handled like a failed
					// request. A response without "code" or "data" ends in the
					// JSONException handler.
					if (code.toString().equals("0")) {
						List<XianWenList> listT = JsonUtil.getObjectListFromJSONArray(data,XianWenList.class);
						if (listT != null && listT.size() > 0 ) {
							isHasMore = 1;
							// A first-page reply resets the cache: it becomes the newest entry and
							// the previous snapshot is removed.
							if (fangxiang == 0) {

								Log.e("class_lei", "进来了");
								listCards.clear();
								switch (type) {

								case 2:
									Log.e("class_lei", "进来了2"+data);
									mACache.put(xianwen_url3+"123", data);
									try {
										mACache.remove(xianwen2_url3+"123");
									} catch (Exception e) {
										e.printStackTrace();
									}
									Log.e("class_lei", "进来了3");
									break;
								case 3:
									mACache.put(xianwen_url3+type, data);
									try {
										mACache.remove(xianwen2_url3+type);
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								case 4:
									mACache.put(xianwen_url3+type, data);
									try {
										mACache.remove(xianwen2_url3+type);
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								case 5:
									mACache.put(xianwen_url3+type, data);
									try {
										mACache.remove(xianwen2_url3+type);
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;

								}

							} else {
								// Load-more rotates two slots. For example, after refresh
								// newest=P1. Load-more P2 gives previous=P1, newest=P2, and a
								// further P3 gives previous=P2, newest=P3, so P1 is dropped. A
								// reply equal to the newest entry changes nothing.
								switch (type) {
								case 2:
									Log.e("class_lei", "2");
									if (mACache.getAsString(xianwen_url3+"123")== null) {
										mACache.put(xianwen_url3+"123", data);
									}else{
										String cacheResult = mACache.getAsString(xianwen_url3+"123");
										if (StringHelper.notEmpty(cacheResult)) {
											if (!cacheResult.equals(data)) {
												mACache.put(xianwen2_url3+"123",cacheResult);
												mACache.put(xianwen_url3+"123", data);
												
											}		
										}
									}
									break;

								case 3:
									Log.e("class_lei", "3");
									if (mACache.getAsString(xianwen_url3+"3")== null) {
										mACache.put(xianwen_url3+"3", data);
									}else{
										String cacheResult = mACache.getAsString(xianwen_url3+"3");
										if (StringHelper.notEmpty(cacheResult)) {
											if (!cacheResult.equals(data)) {
												mACache.put(xianwen2_url3+"3",cacheResult);
												mACache.put(xianwen_url3+"3", data);
											}		
										}
									}
									break;

								case 4:
									Log.e("class_lei", "4");
									if (mACache.getAsString(xianwen_url3+"4")== null) {
										mACache.put(xianwen_url3+"4", data);
									}else{
										String cacheResult = mACache.getAsString(xianwen_url3+"4");
										if (StringHelper.notEmpty(cacheResult)) {
											if (!cacheResult.equals(data)) {
												mACache.put(xianwen2_url3+"4",cacheResult);
												mACache.put(xianwen_url3+"4", data);
											}		
										}
									}
									break;

								case 5:
									Log.e("class_lei", "5");
									if (mACache.getAsString(xianwen_url3+"5")== null) {
										mACache.put(xianwen_url3+"5", data);
									}else{
										String cacheResult = mACache.getAsString(xianwen_url3+"5");
										if (StringHelper.notEmpty(cacheResult)) {
											if (!cacheResult.equals(data)) {
												mACache.put(xianwen2_url3+"5",cacheResult);
												mACache.put(xianwen_url3+"5", data);
											}		
										}
									}
									break;

								}
							}

							// After a refresh this refills the cleared list; after load-more it
							// appends the new page below the existing cards.
							listCards.addAll(listT);
							updateAdapterData();
							switch (pullType) {
							case 1:
								publicRefreshRL.refreshFinish(0);
								break;
							case 2:
								publicRefreshRL.loadmoreFinish(0);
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
								break;
							}
						}
					} else {
						// Re-uses this callback's own onFailure, so a non-"0" code gets the same
						// cache restore and finish code 1 as a network error.
						onFailure(returnData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					onFailure(returnData);
				}

			}

		});

	}

	/**
	 * Makes no request: it builds the article URL from news_id, app id, app key, user id and
	 * equip_type, then opens XianWenWebViewAdActivity with that URL, the title and the image of
	 * listCards[position].
	 */
	private void getXianWenContent(String news_id,String title,int position) {
		sb = new StringBuilder();
		sb.append("news_id="+news_id);
		sb.append("&app_id="+MainFragmentTwo.APP_ID);
		sb.append("&app_key="+MainFragmentTwo.APP_KEY);
		sb.append("&user_id="+xianwen_user_id);
		sb.append("&equip_type="+0);

		Log.e("returnData", xianwen_url4+sb.toString());
		String url = xianwen_url4+sb.toString();
		Intent intent =new Intent(FindClassActivity.this,XianWenWebViewAdActivity.class);
		intent.putExtra("h5", url);
		intent.putExtra("title", title);
		intent.putExtra("img", listCards.get(position).getImage());
		startActivity(intent);

	}
	
	/**
	 * 判断网络是否连接
	 */
	public static boolean isNetworkAvailable(Context context) {
	    // True only when a ConnectivityManager exists, there is an active network, it reports
	    // isConnected, and its state is CONNECTED; every other case returns false.
	    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivity != null) {
	        NetworkInfo info = connectivity.getActiveNetworkInfo();
	        if (info != null && info.isConnected())
	        {
	            // 当前网络是连接的
	            if (info.getState() == NetworkInfo.State.CONNECTED)
	            {
	                // 当前所连接的网络可用
	                return true;
	            }
	        }
	    }
	    return false;
	}
}
