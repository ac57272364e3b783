/*
 * Shows a pull-to-refresh list of activity cards for the current community, headed by a banner
 * pager that rotates every 8 seconds with dot indicators. Cached JSON is shown first and then
 * replaced by the network response. If the banner request fails, the cached banners are used
 * instead. The page counter fist and the pullType flag are shared between the refresh listener and
 * the list callbacks, and they decide whether a response replaces or extends listCards and which
 * indicator to finish. Tapping a card posts a click statistic and then opens WebInterfaceActivity,
 * while onResume and onStop post entry and leave statistics linked through jinru_id.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ecloud.pulltorefreshview.PullOrdinaryToRefreshLayoutHD;
import com.ecloud.pulltorefreshview.PullableListView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.find.FindBinner2Entity;
import com.zenrelin.edoor.adapter.find.FindFragment2Adapter;
import com.zenrelin.edoor.adapter.find.MyPublishActivityEntity;
import com.zenrelin.edoor.bean.Statistics;
import com.zenrelin.edoor.binner.FragmentVPAdapter;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.network.PermissioHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.ui.activity.WebInterfaceActivity;
import com.zenrelin.edoor.ui.fragment.find.FindBinnerFragment;
import com.zenrelin.edoor.uploadpicture.util.BucketHelper;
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

@SuppressLint("NewApi")
public class FindClassActivityThree extends FragmentActivity {
	private int left;
	/**
	 * Id returned by the click statistics request. It is reset to 0 before each request and handed
	 * to WebInterfaceActivity as left_id.
	 */
	private int left_id;
	/**
	 * Shown under the status bar when a pull-to-refresh starts without a network connection.
	 */
	private PopupWindow popupWindow;

	private PullOrdinaryToRefreshLayoutHD publicRefreshRL;
	private PullableListView publicRefreshLV;

	private ViewPager find2ViewPager;
	private ImageView ivFindBinner;
	private LinearLayout find1LLIndicator;
	private View footView;
	private View topView;
	/**
	 * Holds the JSON of the first list page and of the banners, each keyed by its request URL.
	 */
	private ACache mACache = AppContext.getAppContext().getACache();
	private TextView tvPublish;
	private RelativeLayout find_back;
	private TextView find_title;
	private FindFragment2Adapter findFragmentAdapter;// fragment的适配器
	public List<FindBinner2Entity> listBinner = new ArrayList<FindBinner2Entity>();// 存放上方binner实体的集合
	private List<Fragment> listFragment = new ArrayList<Fragment>();// 存放fragment的集合
	private FragmentManager fm;// fragment管理器
	private FragmentTransaction ft;// fragment事务
	private FragmentVPAdapter myadapter;// viewpager的数据适配器
	private Handler handlerBanner = new Handler();
	// 用来存放 实体数据的 List
	private List<Object> listCards = new ArrayList<Object>();
	// 上中下banner存放小点的集合
	private List<ImageView> mListDots;
	// 检测当前页数
	private int currentIndex;
	/**
	 * Starts at -1, so on the initial load neither switch case runs and no refresh indicator is
	 * finished.
	 */
	private int pullType = -1;// 1:刷新；2：加载更多
	/**
	 * Page index sent as the fist parameter. Only page 0 replaces listCards and the cache; later
	 * pages are appended.
	 */
	private int fist = 0;
	// 判断返回的数据是否有有数据
	private int isHasMore = -1;// 0:没有；1:有
	// binner个数
	private int binnerNumber = -1;
	/**
	 * Set to false in onStop and onDestroy, so onResume knows to post the rotation task again and
	 * initDotsNew knows not to start it while stopped.
	 */
	private boolean islunbo = true;
	private int type;
	/**
	 * Filled from the entry statistics response. It is sent as id on the leave statistic and
	 * passed to each banner fragment.
	 */
	private int jinru_id;// 活动入口统计的id
	private Statistics statistics;

	private LinearLayout small_cattle,children_sports,fun_activities,emotional,kitchen_today,home_education;
	private StringBuilder sb;
	private String day,time,year,month;
	private int days;
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending rotation so the handler stops running it after destroy.
		handlerBanner.removeCallbacks(banner_runnable);
		islunbo = false;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_findhd);
		initUI();
	}

	/**
	 * 
	 * 初始化UI
	 */
	public void initUI() {
		// init must run first, because setListener attaches listeners to the views that init looks
		// up.
		init();
		setListener();
		getBinnerFromNetwork();
	}

	@Override
	public void onResume() {
		super.onResume();
		//活动进入统计
		getClickMPHDListStatistics(type);
		left = 2;
		// The flag is false after onStop, so rotation restarts 8 seconds after coming back.
		if (!islunbo) {
			handlerBanner.postDelayed(banner_runnable, 8000);
			islunbo = true;
		}

	}

	/**
	 * 
	 * 轮播图设置
	 */
	Runnable banner_runnable = new Runnable() {

		@Override
		public void run() {
			try {
				// The modulo wraps the last banner back to the first. For example, with 3 banners,
				// index 2 moves to (2+1)%3 = 0.
				if (find2ViewPager != null && binnerNumber >= 1) {
					find2ViewPager.setCurrentItem((currentIndex + 1) % binnerNumber);
				}
				// Reschedules itself, so it repeats every 8000 ms until removeCallbacks is called.
				handlerBanner.postDelayed(this, 8000);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * 
	 * 初始化数据
	 */
	private void init() {
		// 初始化bucket
		BucketHelper.initBucket(this);
		publicRefreshRL = (PullOrdinaryToRefreshLayoutHD) findViewById(R.id.find1Rl);
		publicRefreshLV = (PullableListView) findViewById(R.id.find1Lv);
		
		// The adapter is given listCards itself, so clearing or adding to that list followed by
		// notifyDataSetChanged updates the cards.
		findFragmentAdapter = new FindFragment2Adapter(this, listCards, true, true);

		// 获取头部
		topView = getLayoutInflater().inflate(R.layout.item_findvipclass_listview_top, null);
		
		tvPublish = (TextView) topView.findViewById(R.id.tvPublish);
		find2ViewPager = (ViewPager) topView.findViewById(R.id.find1ViewPager);
		find1LLIndicator = (LinearLayout) topView.findViewById(R.id.find1LLIndicator);
		find_back=(RelativeLayout) topView.findViewById(R.id.find_back);
		find_title=(TextView) topView.findViewById(R.id.find_title);
		find_title.setText("好玩活动");
		
		// 设置布局大小
		topView.setLayoutParams(new AbsListView.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ScreenUtil.getScreenHeight(this) * 2 / 5)));
		
		// The header, sized above to two fifths of the screen height (a 1920 px screen gives 768
		// px), takes list position 0. Because of this, card positions are shifted by one in the
		// click handler.
		publicRefreshLV.addHeaderView(topView);

		footView = getLayoutInflater().inflate(R.layout.item_find1lable_listview_foot, null);
		publicRefreshLV.addFooterView(footView);
		publicRefreshLV.setAdapter(findFragmentAdapter);

		// 创建弹出框
		popupWindow =new PopupWindow(this);
		

		View view2 = getLayoutInflater().inflate(R.layout.popwindow_refresh, null);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);// 这个相当于点击外部无效
		
		popupWindow.setContentView(view2);
	}

	/**
	 * 
	 * 设置监听
	 */
	private void setListener() {
		Intent intent1 = getIntent();
		// Defaults to 1 when the extra is absent. It is sent as type_id in the entry and leave
		// statistics.
		type = intent1.getIntExtra("type", 1);
		find2ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				currentIndex = arg0;
				setCurDotView(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		tvPublish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Publish2Activity opens only when JudgePermissionType1 returns false.
				if (!PermissioHelper.getInstance().JudgePermissionType1()) {
					Intent intent = new Intent(FindClassActivityThree.this, Publish2Activity.class);
					  startActivity(intent);
					
				}
			}
		});
		find_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Behaves like the hardware back key in onKeyDown: it opens MainActivity and
				// finishes this screen.
				Intent intent=new Intent(FindClassActivityThree.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// listview的点击监听
		publicRefreshLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Position 0 is the header view, so list position n maps to listCards index n - 1.
				// The footer follows the last card.
				if (arg2 != 0 && arg2 <= listCards.size()) {
					String returnData=AppContext.getAppContext().getCurrentCommunityID()+AppContext.getAppContext().getCurrentCityID();
					Log.e("returnData",returnData);
					
					int id=((MyPublishActivityEntity) listCards.get(arg2 - 1)).getId();
					
					// getClickActivity2 runs on the click statistics response, so it sends this
					// click's left_id, or 0 if none came back.
					getClickActivity(id, arg2);
				}
			}
		});

		// 下拉刷新上拉加载事件监听，监听到方法，直接连接接口去获取数据
		publicRefreshRL.setOnRefreshListener(new PullOrdinaryToRefreshLayoutHD.OnRefreshListener() {
			@Override
			public void onRefresh(PullOrdinaryToRefreshLayoutHD pullToRefreshLayout) {
				// Resetting the page to 0 makes the response replace the list and the cached first
				// page.
				pullType = 1;
				fist = 0;
				getBinnerFromNetwork();
				getListInfoFromNetwork(0);
				// 刷新

				// 无网络时在状态栏下方弹出提示框
				if (!isNetworkAvailable(FindClassActivityThree.this)) {
					// Stays -1 if the status_bar_height resource is not found.
					int statusHeight = -1;
					 int resourceId = getResources().getIdentifier(
					 "status_bar_height", "dimen", "android");
					 if (resourceId > 0){
					 statusHeight =
					 getResources().getDimensionPixelSize(resourceId);
					 }
					Log.e("WangJ", "状态栏-方法1:" + statusHeight);
					// Both the x and y offsets use the status bar height.
					popupWindow.showAtLocation(topView, Gravity.TOP, statusHeight, statusHeight);
				}
			}

			@Override
			public void onLoadMore(PullOrdinaryToRefreshLayoutHD pullToRefreshLayout) {
				pullType = 2;
				// 加载更多
				if (isHasMore == 1) {
					// The page counter is raised before the request and lowered again if the
					// request fails.
					fist++;
					// Adds the next page to the list when the response arrives.
					getListInfoFromNetwork(0);
				} else {
					// 还原刷新状态
					publicRefreshRL.loadmoreFinish(2);
					// No request is made when isHasMore is 0, or still -1 because no list response
					// has arrived yet.
					ToastHelper.Toast(FindClassActivityThree.this, "本小区已经没有更多活动，赶快来发布一个活动让邻居认识你吧！");
				}
			}
		});

		// 先从本地缓存中拿取数据，然后再从网络中获取数据
		getListInfoFromACache();
		// Cached cards appear at once. The network response with fist 0 then clears them and
		// replaces the cache.
		getListInfoFromNetwork(1);
	}

	/**
	 * 
	 * 从缓存中获取listview的信息
	 */
	private void getListInfoFromACache() {
		String cacheResult = mACache.getAsString(UrlConfig.find_prefix201);
		// An absent or empty cache leaves the list unchanged. A status 3 response stores an empty
		// string, so the next start shows nothing from cache.
		if (StringHelper.notEmpty(cacheResult)) {
			List<MyPublishActivityEntity> listT = JsonUtil.getObjectListFromJSONArray(cacheResult,
					MyPublishActivityEntity.class);
			if (listT != null && listT.size() > 0) {
				listCards.clear();
				listCards.addAll(listT);
				// 更新卡片
				updateAdapterData();
			}
		}
	}

	/**
	 * 
	 * 从网络中获取listview的信息
	 * 
	 * @param kaishi
	 *            开始的位置
	 */
	private void getListInfoFromNetwork(int kaishi) {
		// 请求参数
		StringBuilder sb = new StringBuilder();
		// The query carries the community id and the page counter.
		sb.append("com_id=" + AppContext.getCurrentCommunityID());// 小区id
		sb.append("&fist=" + fist);// 分页
		sb.toString();
		VolleyFramework.get(UrlConfig.find_prefix201, sb.toString(), new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.e("returnData", returnData);
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<MyPublishActivityEntity> listT = JsonUtil.getObjectListFromJSONArray(result,
							MyPublishActivityEntity.class);
					if (listT != null && listT.size() > 0) {
						// Any non-empty page sets isHasMore to 1, whatever its size. Only an empty
						// page or status 3 stops further loading.
						isHasMore = 1;
						// 根据是否是刷新命令判断是否需要清除原来的卡片
						if (fist == 0) {
							listCards.clear();
							mACache.put(UrlConfig.find_prefix201, result);
						}
						listCards.addAll(listT);
						// 更新卡片
						updateAdapterData();
						// 它完成了刷新，加载 后，我们就要更新状态了。还原他的状态。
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
							// 还原刷新状态
							publicRefreshRL.loadmoreFinish(2);
							ToastHelper.Toast(FindClassActivityThree.this, "本小区已经没有更多活动，赶快来发布一个活动让邻居认识你吧！");
							break;
						}

					}
				} else if ("3".equals(JsonUtil.getStatusFromJSON(jsonObj))) {
					isHasMore = 0;
					if (fist == 0) {
						listCards.clear();
						updateAdapterData();
						mACache.put(UrlConfig.find_prefix201, "");
					}
					switch (pullType) {
					case 1:
						publicRefreshRL.refreshFinish(0);
						break;
					case 2:
						// 还原刷新状态
						publicRefreshRL.loadmoreFinish(2);
						ToastHelper.Toast(FindClassActivityThree.this, "本小区已经没有更多活动，赶快来发布一个活动让邻居认识你吧！");
						break;
					}
				} else {
					ToastHelper.Toast(FindClassActivityThree.this, JsonUtil.getErrorMsgFromJSON(jsonObj));
					// An error answer finishes the indicator as a failed request does.
					onFailure(returnData);
				}

			}

			@Override
			public void onFailure(Object returnData) {
				switch (pullType) {
				case 1:
					publicRefreshRL.refreshFinish(1);
					break;
				case 2:
					// Undoes the increment made in onLoadMore, so a retry asks for the same page.
					// For example, fist 2 becomes 3 before the request and returns to 2 on
					// failure.
					fist--;
					// 还原刷新状态
					publicRefreshRL.loadmoreFinish(1);
					break;
				}
			}
		});
	}

	/**
	 * 
	 * 更新适配器中的数据
	 */
	private void updateAdapterData() {
		findFragmentAdapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * 从缓存中获取上方binner的数据
	 */
	private void getBinnerFromCache() {
		// Uses the same key that getBinnerFromNetwork writes on success.
		String cacheResult = mACache.getAsString(UrlConfig.find_prefix000 + "type=2");
		if (StringHelper.notEmpty(cacheResult)) {
			List<FindBinner2Entity> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, FindBinner2Entity.class);
			if (listT != null && listT.size() > 0) {
				listBinner.clear();
				listBinner.addAll(listT);
				binnerNumber = listBinner.size();
				// 更新bnner数据
				setBinnerMethod();
			}
		}
	}

	/**
	 * 
	 * 从网络中获取binner的数据
	 */
	private void getBinnerFromNetwork() {
		// 请求参数
		sb = new StringBuilder();
		try {
			// A missing, non-numeric or non-positive ZLCityId falls back to the current city id.
			// Both the parse exception and the <= 0 check lead there.
			if (Integer.parseInt(AppContext.getAppContext().getProperty("ZLCityId")) <= 0) {
				sb.append("&city_id=" + AppContext.getAppContext().getCurrentCityID());
			} else {
				sb.append("&city_id=" + AppContext.getAppContext().getProperty("ZLCityId"));
			}
		} catch (Exception e) {
			sb.append("&city_id=" + AppContext.getAppContext().getCurrentCityID());
		}
		VolleyFramework.get(UrlConfig.find_prefix000 + "type=2", sb.toString(), new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.e("viewpager_cityid", returnData);
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				// Banner data is accepted only when the response status is "1".
				if (JsonUtil.isOKResJson("1", jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<FindBinner2Entity> listT = JsonUtil.getObjectListFromJSONArray(result,
							FindBinner2Entity.class);
					if (listT != null && listT.size() > 0) {
						listBinner.clear();
						// The cache is overwritten only for a non-empty result. An empty result
						// keeps both the shown banners and the cached copy.
						mACache.put(UrlConfig.find_prefix000 + "type=2", result);
						listBinner.addAll(listT);
						binnerNumber = listBinner.size();
						// 更新bnner数据
						setBinnerMethod();
					}
				} else {
					// An error answer shows its message and keeps the current banners.
					ToastHelper.Toast(FindClassActivityThree.this, JsonUtil.getErrorMsgFromJSON(jsonObj));
				}

			}

			@Override
			public void onFailure(Object returnData) {
				// 更新bnner数据
				getBinnerFromCache();
			}
		});
	}

	/**
	 * 
	 * binner数据的更新
	 */
	protected void setBinnerMethod() {
		// Each update rebuilds every fragment and sets a new adapter instead of changing the old
		// one.
		listFragment.clear();
		for (int i = 0; i < binnerNumber; i++) {
			Log.e("jinru_id", jinru_id + "活动");
			// jinru_id is read when the fragment is created. It is still 0 if the entry statistics
			// response has not arrived yet.
			listFragment.add(new FindBinnerFragment(jinru_id, i, null, listBinner, 2));
		}
		myadapter = new FragmentVPAdapter(getSupportFragmentManager(), listFragment);
		find2ViewPager.setAdapter(myadapter);
		myadapter.notifyDataSetChanged();
		// A single banner gets no dots, and initDotsNew does not schedule rotation for it.
		if (listBinner != null && binnerNumber != 1) {
			initDotsNew();
		}
	}

	/**
	 * 初始化轮播小点
	 */
	private void initDotsNew() {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mListDots = new ArrayList<ImageView>();
		find1LLIndicator.removeAllViews();
		ImageView iv = null;
		for (int i = 0; i < binnerNumber; i++) {
			iv = new ImageView(this);
			// The same params object is shared by every dot, giving each one 12 px of margin on
			// both sides.
			mParams.leftMargin = 12;
			mParams.rightMargin = 12;
			iv.setLayoutParams(mParams);
			iv.setImageResource(R.drawable.find_binner_unselect);
			mListDots.add(iv);
			find1LLIndicator.addView(iv);
		}
		// Each rebuild returns the pager to the first banner and highlights its dot.
		find2ViewPager.setCurrentItem(0);
		setCurDotView(0);
		// 避免重复刷新时叠加多个轮播任务
		if (islunbo) {
			handlerBanner.removeCallbacks(banner_runnable);
			handlerBanner.postDelayed(banner_runnable, 8000);
		}
	}

	/**
	 * 设置点
	 * 
	 * @param position
	 */
	private void setCurDotView(int position) {
		// Out-of-range positions are ignored. This includes any position while binnerNumber is
		// still -1.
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
	private void getClickActivity(int activity_id, final int arg2) {
		// Cleared first, so a failed response, or one without an id, sends 0 to the detail page.
		left_id = 0;
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", "");
		String user_id = "";
		user_id = AppContext.getAppContext().getUserId_2();
		map.put("user_id", user_id);
		map.put("com_id", AppContext.getAppContext().getCurrentCommunityID());// 小区id
		map.put("city_id", AppContext.getAppContext().getCurrentCityID());// 城市id
		map.put("imei", SystemInfoUtil.getDeviceId(FindClassActivityThree.this));
		map.put("type", "2");
		map.put("activity_id", "" + activity_id);
		map.put("operate", "1");
		// Posts type 2, operate 1 and the tapped activity id together with the user, community,
		// city and device ids.
		VolleyFramework.post(UrlConfig.url_statistics07, map, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.e("returnData", "returnData=活动" + returnData);
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson("1", jsonObj)) {
					try {
						left_id = jsonObj.getInt("id");
					} catch (Exception e) {
					}
				}
				// The detail page opens on success and on failure alike, so a statistics error
				// never blocks the tap.
				getClickActivity2(arg2);
			}

			@Override
			public void onFailure(Object returnData) {
				Log.e("returnData", "出错了");
				getClickActivity2(arg2);
			}
		});
	}

	private void getClickActivity2(int arg2) {
		Log.e("returnData", "活动:" + left_id);
		Intent intent = new Intent(FindClassActivityThree.this, WebInterfaceActivity.class);
		intent.putExtra("activityTitle", " ");// 设置活动标题
		intent.putExtra("shuxing", 2);// 设置活动的属性
		// listCards is read when the statistics response arrives, not when the card was tapped.
		// arg2 - 1 maps the list position back to the card index.
		intent.putExtra("shareTitle", ((MyPublishActivityEntity) listCards.get(arg2 - 1)).getActivity_name());
		intent.putExtra("activityFromWhoType", 201);
		intent.putExtra("id", "" + ((MyPublishActivityEntity) listCards.get(arg2 - 1)).getId());
		intent.putExtra("userId", "" + ((MyPublishActivityEntity) listCards.get(arg2 - 1)).getUserid());
		intent.putExtra("photourl", "" + ((MyPublishActivityEntity) listCards.get(arg2 - 1)).getImg_url());
		intent.putExtra("introduction", "活动时间:" + ((MyPublishActivityEntity) listCards.get(arg2 - 1)).getDate());
		intent.putExtra("left_id", left_id);
		startActivity(intent);
	}
	/**
	 * Sends the leave record with operate 2 and the jinru_id from the entry call. The response is
	 * only logged.
	 */
	private void getClickListStatistics(int type_id) {
		Map<String, String> map = new HashMap<String, String>();
		String user_id = "";
		map.put("id", "" + jinru_id);
		user_id = AppContext.getAppContext().getUserId_2();
		map.put("user_id", user_id);
		map.put("type_id", "" + type_id);
		map.put("imei", SystemInfoUtil.getDeviceId(FindClassActivityThree.this));
		map.put("operate", "2");
		VolleyFramework.post(UrlConfig.url_statistics25, map, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.e("returnData", "栏目列表统计之活动离开returnData=" + returnData);
			}

			@Override
			public void onFailure(Object returnData) {
				Log.e("returnData", "出错了");

			}
		});
	}
	@Override
	protected void onStop() {
		super.onStop();
		handlerBanner.removeCallbacks(banner_runnable);
		islunbo = false;
		// Posts the leave statistic on every stop, pairing with the entry statistic sent in
		// onResume.
		getClickListStatistics(type);
	}

	/**
	 * Sends the entry record with operate 1. An OK response stores its id in jinru_id for the
	 * leave call and for banner fragments built afterwards.
	 */
	private void getClickMPHDListStatistics(int type_id) {
		Map<String, String> map = new HashMap<String, String>();
		String user_id = "";
		map.put("id", "");
		user_id = AppContext.getAppContext().getUserId_2();
		map.put("user_id", user_id);
		map.put("type_id", "" + type_id);
		map.put("imei", SystemInfoUtil.getDeviceId(FindClassActivityThree.this));
		map.put("operate", "1");
		VolleyFramework.post(UrlConfig.url_statistics25, map, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.e("returnData", "活动进入" + returnData);
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson("1", jsonObj)) {
					try {
						jinru_id = jsonObj.getInt("id");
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
	 * 
	 * 按下系统返回键时处理的逻辑
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key opens MainActivity and finishes this screen instead of using the default
		// back behaviour. Returning true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(FindClassActivityThree.this, MainActivity.class);
			startActivity(intent);
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	/**
	 * 判断网络是否可用
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// Requires both isConnected and state CONNECTED. A missing service or no active
			// network returns false.
			if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}

}
