/*
 * Shows a pageable list of neighbourhood cards under a header with an auto-rotating banner pager,
 * loading both from the network and falling back to a local cache when a request fails. onCreate
 * builds the views, reads the "type" extra and sends the first list request, then the banner
 * request. Pull-to-refresh reloads both, and load-more asks for the next page through the shared
 * fist counter. Tapping a card first posts a click statistic and only then opens the card page
 * with the id the server returned. onResume and onStop post paired enter and leave statistics
 * linked by jinru_id, and start and stop the 8-second banner rotation.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ecloud.pulltorefreshview.PullOrdinaryToRefreshLayoutMP;
import com.ecloud.pulltorefreshview.PullableListView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.find.FindBinner1Entity;
import com.zenrelin.edoor.adapter.find.FindFragment1Adapter;
import com.zenrelin.edoor.adapter.find.FindFragment1Entity;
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
public class FindClassActivityTwo extends FragmentActivity {

	private FindFragment1Adapter findFragmentAdapter;
	private PullableListView publicRefreshLV;
	private PullOrdinaryToRefreshLayoutMP publicRefreshRL;
	private RelativeLayout find_back;
	private TextView find_title;
	private View topView,view;

	private ViewPager find1ViewPager;
	private TextView tvPublish;// 发布按钮
	private View footView;

	private LinearLayout find1LLIndicator;// 指示点容器
	private List<Fragment> listFragment = new ArrayList<Fragment>();
	private List<ImageView> mListDots;
	public List<FindBinner1Entity> listBinner = new ArrayList<FindBinner1Entity>();
	private ImageView ivFindBinner;
	private TextView tvFindBinnerTag;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private ACache mACache = AppContext.getAppContext().getACache();

	private PopupWindow popupWindow;
	private Handler handlerBanner = new Handler();
	private List<Object> listCards = new ArrayList<Object>();
	/**
	 * Tells the list callbacks which gesture to finish: 1 is refresh, 2 is load more. It stays -1
	 * for the first load from setListener, whose response finishes neither gesture.
	 */
	private int pullType = -1;
	/**
	 * Zero-based page index sent as the "fist" query value; page 0 replaces the list and is the
	 * only page written to the cache.
	 */
	private int fist = 0;
	private int isHasMore = -1;// 1=有更多 0=没有更多
	private FragmentVPAdapter myadapter;// 把Fragment加入Viewpager的适配器
	/**
	 * Banner count, -1 until a non-empty banner list arrives; the pager fragments, dots and
	 * rotation all use it as their bound.
	 */
	private int binnerNumber = -1;
	/**
	 * Records whether the banner rotation is meant to be running; onStop clears it and onResume
	 * reposts the task only when it finds it cleared.
	 */
	private boolean islunbo = true;
	private StringBuilder sb;
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Page the rotation advances from; onPageSelected and setCurDotView both keep it in step with
	 * the pager.
	 */
	private int currentIndex;
	private LinearLayout emotional;
	private LinearLayout home_education;
	private LinearLayout children_sports;
	private LinearLayout small_cattle;
	private LinearLayout fun_activities;
	private LinearLayout kitchen_today;
	private String year;
	private String month;
	private String day;
	/**
	 * Holds the last card intent built by getClickActivity2.
	 */
	public static Intent intent;
	/**
	 * Id returned by the enter statistic; it is sent back with the leave statistic and handed to
	 * every banner fragment.
	 */
	private int jinru_id;
	/**
	 * Reset to 0 before each card click statistic, set from its response, then passed to the card
	 * page as "left_id".
	 */
	public static int left_id;	
	private int left;
	private int days;
	/**
	 * Taken from the "type" intent extra (default 1) and sent as type_id with both the enter and
	 * leave statistics.
	 */
	private int type;
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 停止循环播放
		handlerBanner.removeCallbacks(banner_runnable);
		islunbo = false;
		Log.e("findFragment", "onDestroy进来了");
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_findmphd);
		initUI();


	}

	public void initUI() {

		// init must run first because setListener attaches listeners to the views init looks up.
		init();// 初始化View
		setListener();
		// Sent after the first list request, which setListener fires at its end.
		getBinnerFromNetwork();// 获取banner内容

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("findFragment", "onResume进来了");
		//获取名片大栏目的点击次数
		getClickMPHDListStatistics(type);
		left=2;

		// islunbo is still true on the first resume after onCreate, so only a resume after onStop
		// reposts the task, and no second copy is stacked.
		if (islunbo == false) {
			// 循环播放
			handlerBanner.postDelayed(banner_runnable, 8000);
			islunbo = true;
		}

	}

	private void init() {
		// 初始化裁剪上传图片控件
		BucketHelper.initBucket(this);

		// listview初始化
		publicRefreshRL = (PullOrdinaryToRefreshLayoutMP) findViewById(R.id.find1Rl);// 刷新的容器
		publicRefreshLV = (PullableListView) findViewById(R.id.find1Lv);// listview视图
		findFragmentAdapter = new FindFragment1Adapter(this, listCards);

		topView = getLayoutInflater().inflate(R.layout.item_findvipclass_listview_top, null);
		find1ViewPager = (ViewPager) topView.findViewById(R.id.find1ViewPager);
		tvPublish = (TextView) topView.findViewById(R.id.tvPublish);
		find1LLIndicator = (LinearLayout) topView.findViewById(R.id.find1LLIndicator);
		find_back = (RelativeLayout) topView.findViewById(R.id.find_back);
		find_title = (TextView) topView.findViewById(R.id.find_title);
		find_title.setText("小区大牛");

		// The header takes two fifths of the screen height; for example, a 1920 px screen gives a
		// 768 px header.
		topView.setLayoutParams(new AbsListView.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ScreenUtil.getScreenHeight(this) * 2 / 5)));
		// The header occupies list position 0, so card i sits at position i+1; the item click
		// handler depends on this offset.
		publicRefreshLV.addHeaderView(topView);// 把顶部加入listview头部

		// 脚部
		footView = getLayoutInflater().inflate(R.layout.item_find1lable_listview_foot, null);
		// The footer follows the cards at position listCards.size()+1.
		publicRefreshLV.addFooterView(footView);

		publicRefreshLV.setAdapter(findFragmentAdapter);

		// Shown only by a refresh that finds no network.
		popupWindow = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.popwindow_refresh, null);
		popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setContentView(view);
	}

	private void setListener() {

		// Read here during onCreate, so it is set before onResume first sends it.
		type = getIntent().getIntExtra("type", 1);//标签栏目为1  普通名片为2
		
		find1ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

		tvPublish.setOnClickListener(new View.OnClickListener() {// 发布大名片

					@Override
					public void onClick(View v) {
						// The publish page opens only when this permission check returns false.
						if (PermissioHelper.getInstance().JudgePermissionType1() == false) {
							Intent intent = new Intent(FindClassActivityTwo.this, Publish1Activity.class);
							startActivity(intent);
						}
					}
		});

		find_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Works the same as the hardware back key in onKeyDown: open MainActivity and
				// finish this screen.
				Intent intent= new Intent(FindClassActivityTwo.this,MainActivity.class);
				startActivity(intent);
				FindClassActivityTwo.this.finish();
			}
		});

		publicRefreshLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 名片点击事件

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// 名片点击统计（跳过头部和脚部）
						if (arg2 != 0 && arg2 <= listCards.size()) {
				AppContext.getAppContext();
				Log.e("returnData", AppContext.getCurrentCommunityID() + AppContext.getCurrentCityID());
						// Position arg2 maps to listCards index arg2-1; tapping the first card
						// gives arg2 = 1 and index 0. The bound check above keeps the footer at
						// size+1 out.
						int id =(((FindFragment1Entity) listCards.get(arg2 - 1)).getId());						
							//点击统计（点击活动）; 名片点击进入 on its response
						getClickActivity(id, arg2);
							
						}

					}
		});

		publicRefreshRL.setOnRefreshListener(new PullOrdinaryToRefreshLayoutMP.OnRefreshListener() {// 刷新、分页。。

					@Override
					public void onRefresh(PullOrdinaryToRefreshLayoutMP pullToRefreshLayout) {
						// 刷新数据
						pullType = 1;
						// Starting again from page 0 makes the response clear the list and rewrite
						// the cached first page.
						fist = 0;
						getBinnerFromNetwork();// banner数据
						getListInfoFromNetwork(0);// listview数据

						// 刷新提示网络异常
						if (!isNetworkAvailable(FindClassActivityTwo.this)) {
							// The status bar height is looked up by its platform dimension name
							// and stays -1 if that resource is missing; the popup uses it as both
							// its x and y offset.
							int statusBarHeight1 = -1;
							int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
							if (resourceId > 0) {
								statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
							}
							Log.e("WangJ", "状态栏-方法1:" + statusBarHeight1);
							popupWindow.showAtLocation(topView, Gravity.TOP, statusBarHeight1, statusBarHeight1);
						}
					}

					@Override
					public void onLoadMore(PullOrdinaryToRefreshLayoutMP pullToRefreshLayout) {
						// 加载更多数据
						pullType = 2;
						// isHasMore is 1 only after the last response brought cards; an empty page
						// or status "3" sets it to 0, and then load-more ends locally with code 2
						// without any request.
						if (isHasMore == 1) {
							// The page advances before the request; an error response moves it
							// back and a network failure resets it to 0.
							fist = fist + 1;
							getListInfoFromNetwork(0);
						} else {
							publicRefreshRL.loadmoreFinish(2);
							
							ToastHelper.Toast(FindClassActivityTwo.this, "本小区已经没有更多名片，赶快来发布一个名片让邻居认识你吧！");
						}

					}
		});

		// First list load; pullType is still -1 here.
		getListInfoFromNetwork(1);
	}

	// ========================================listview缓存========================================
	private void getListInfoFromACache() {
		// The cache key is the list URL prefix, and its value is the first page's result array as
		// a string.
		String cacheResult = mACache.getAsString(UrlConfig.find_prefix101);
		if (StringHelper.notEmpty(cacheResult)) {
			Log.e("huancun", "进来了1");
			List<FindFragment1Entity> listT = JsonUtil.getObjectListFromJSONArray(cacheResult,
					FindFragment1Entity.class);
			// An empty or unparsable cache leaves the current list as it is.
			if (listT != null && listT.size() > 0) {
				listCards.clear();
				listCards.addAll(listT);
				updateAdapterData();// 刷新数据
			}
		} else {
			Log.e("huancun", "进来了2");
		}
	}

	// ========================================listview数据========================================
	private void getListInfoFromNetwork(int kaishi) {
		// This local builder shadows the sb field used by the banner request.
		StringBuilder sb = new StringBuilder();
		// For community 5 on page 2 the query is "com_id=5&fist=2".
		sb.append("com_id=" + AppContext.getCurrentCommunityID());
		sb.append("&fist=" + fist);
		Log.e("huancun", fist + "");
		sb.toString();
		VolleyFramework.get(UrlConfig.find_prefix101, sb.toString(), new NetWorkCallBackListener() {

			@Override
			public void onSuccess(String returnData) {
				Log.e("returnData",  returnData);
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<FindFragment1Entity> listT = JsonUtil.getObjectListFromJSONArray(result,
							FindFragment1Entity.class);
					// Any non-empty page counts as "more may follow", even a short one; only an
					// empty page stops paging.
					if (listT != null && listT.size() > 0) {
						isHasMore = 1;
						// Only page 0 clears and caches, and later pages append; pages 0 and 1 of
						// 10 cards each give 20 rows while the cache still holds 10.
						if (fist == 0) {
							Log.e("huancun", "进来了3");
							listCards.clear();
							// 写入缓存
							mACache.put(UrlConfig.find_prefix101, result);
						}
						listCards.addAll(listT);
						updateAdapterData();
						switch (pullType) {
						case 1:
							// The finish calls get 0 on success, 1 on error and 2 when there is
							// nothing more to load.
							publicRefreshRL.refreshFinish(0);
							break;
						case 2:
							publicRefreshRL.loadmoreFinish(0);
							break;
						default:
							break;
						}
					} else {
						// An empty page ends paging: refresh finishes normally, load-more finishes
						// with code 2 and a toast.
						isHasMore = 0;
						switch (pullType) {
						case 1:
							publicRefreshRL.refreshFinish(0);
							break;
						case 2:
							publicRefreshRL.loadmoreFinish(2);
							ToastHelper.Toast(FindClassActivityTwo.this, "本小区已经没有更多名片，赶快来发布一个名片让邻居认识你吧！");
							break;
						default:
							break;
						}
					}
				} else {
					// Status "3" on the first page is handled like an empty result: the list is
					// cleared and an empty string is cached, so a later cache fallback leaves the
					// list unchanged. On a later page it only ends the list.
					if ("3".equals(JsonUtil.getStatusFromJSON(jsonObj))) {
						isHasMore = 0;
						if (fist == 0) {
							listCards.clear();
							updateAdapterData();
							// 写入缓存
							mACache.put(UrlConfig.find_prefix101, "");
						}
						switch (pullType) {
						case 1:
							publicRefreshRL.refreshFinish(0);
							break;
						case 2:
							publicRefreshRL.loadmoreFinish(2);
							ToastHelper.Toast(FindClassActivityTwo.this, "本小区已经没有更多名片，赶快来发布一个名片让邻居认识你吧！");
							break;
						default:
							break;
						}
					} else {
						ToastHelper.Toast(FindClassActivityTwo.this, JsonUtil.getErrorMsgFromJSON(jsonObj));
						switch (pullType) {
						case 1:
							publicRefreshRL.refreshFinish(1);
							break;
						case 2:
							// Undoes the increment made in onLoadMore, so the next load-more asks
							// for the same page again.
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
				// On failure the list is replaced by the cached first page; if the cache is empty
				// or unparsable the current list is kept. A load more always has the first page
				// cached, so the next one asks for page 1 again.
				getListInfoFromACache();
				switch (pullType) {
				case 1:
					publicRefreshRL.refreshFinish(1);
					break;
				case 2:
					fist = 0;
					publicRefreshRL.loadmoreFinish(1);
					break;
				default:
					break;
				}
			}

		});
	}

	private void updateAdapterData() {
		// The adapter was built over listCards itself, so notifying it redraws from that list.
		findFragmentAdapter.notifyDataSetChanged();
	}

	// ========================================banner缓存========================================
	private void getBinnerFromCache() {
		// Uses the same key the banner request writes: the banner URL prefix plus "type=1".
		String cacheResult = mACache.getAsString(UrlConfig.find_prefix000 + "type=1");
		if (StringHelper.notEmpty(cacheResult)) {
			List<FindBinner1Entity> listT = JsonUtil.getObjectListFromJSONArray(cacheResult,
					FindBinner1Entity.class);
			if (listT != null && listT.size() > 0) {
				listBinner.clear();
				listBinner.addAll(listT);
				// Restores the cached banners and rebuilds the pager the same way a network
				// response does.
				binnerNumber = listBinner.size();
				setBinnerMethod();
			}
		}
	}
	

	private void getClickActivity(int card_id, final int arg2) {
		// Resetting first means a failed or non-"1" response opens the card with 0 and not the
		// previous click's id.
		left_id = 0;
		Map<String, String> map = new HashMap<String, String>();
		AppContext.getAppContext();
		map.put("user_id", AppContext.getUserId_2());
		AppContext.getAppContext();
		map.put("com_id", AppContext.getCurrentCommunityID());
		AppContext.getAppContext();
		map.put("city_id", AppContext.getCurrentCityID());
		map.put("imei", SystemInfoUtil.getDeviceId(this));
		map.put("type", "1");
		map.put("card_id", "" + card_id);
		map.put("operate", "1");

		VolleyFramework.post(UrlConfig.url_statistics07, map, new NetWorkCallBackListener() {

			@Override
			public void onSuccess(String returnData) {
				Log.e("returnData", "returnData=名片" + returnData);
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson("1", jsonObj)) {
					try {
						// Only a status "1" response sets left_id; otherwise the card opens with 0.
						left_id = jsonObj.getInt("id");
					} catch (Exception e) {

					}

				}
				// The card page opens after the statistic answers, success or failure, so left_id
				// is settled before the intent reads it.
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
		Log.e("returnData", "名片:"+left_id);
		intent = new Intent(this, WebInterfaceActivity.class);
		intent.putExtra("shuxing", 1);
		// Card data is read from listCards at arg2-1 when the statistic answers, not when the tap
		// happened.
		intent.putExtra("activityTitle", ((FindFragment1Entity) listCards.get(arg2 - 1)).getPhotoname());
		intent.putExtra("shareTitle", ((FindFragment1Entity) listCards.get(arg2 - 1)).getSign());
		intent.putExtra("activityFromWhoType", 101);
		intent.putExtra("id", ((FindFragment1Entity) listCards.get(arg2 - 1)).getId() + "");
		intent.putExtra("userId", ((FindFragment1Entity) listCards.get(arg2 - 1)).getUserId() + "");
		intent.putExtra("photourl", ((FindFragment1Entity) listCards.get(arg2 - 1)).getPhotourl() + "");
		// Joins model and sign with "|"; model "Teacher" and sign "Hi" give "Teacher|Hi".
		intent.putExtra("introduction",
				((FindFragment1Entity) listCards.get(arg2 - 1)).getModel() + "|"
						+ ((FindFragment1Entity) listCards.get(arg2 - 1)).getSign());
		intent.putExtra("left_id", left_id);
		startActivity(intent);
	}

	// ========================================banner数据========================================
	private void getBinnerFromNetwork() {
		sb = new StringBuilder();
		try {
			// Uses the ZLCityId property when it parses to a positive number, otherwise the
			// current city; a property of "0" uses the current city, and a null or non-numeric one
			// throws into the catch, which does the same.
			if (Integer.parseInt(AppContext.getAppContext().getProperty("ZLCityId")) <= 0) {
				Log.e("CITY_ID", "come1");
				sb.append("&city_id=" + AppContext.getCurrentCityID());
			} else {
				Log.e("CITY_ID", "come2");
				sb.append("&city_id=" + AppContext.getAppContext().getProperty("ZLCityId"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			sb.append("&city_id=" + AppContext.getCurrentCityID());
		}

		Log.e("CITY_ID", UrlConfig.find_prefix000 + "type=1" + sb.toString());
		// The parameter string starts with "&city_id=" because "type=1" is already part of the
		// path argument.
		VolleyFramework.get(UrlConfig.find_prefix000 + "type=1", sb.toString(), new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.e("viewpager_cityid", returnData);

				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				// Banner responses count as successful only with status "4".
				if (JsonUtil.isOKResJson("4", jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<FindBinner1Entity> listT = JsonUtil.getObjectListFromJSONArray(result,
							FindBinner1Entity.class);
					if (listT != null && listT.size() > 0) {
						listBinner.clear();
						// 写入缓存
						mACache.put(UrlConfig.find_prefix000 + "type=1", result);
						listBinner.addAll(listT);
						binnerNumber = listBinner.size();
						LayoutInflater inflater = getLayoutInflater();
						// Each successful load appends one more inflated view to viewList.
						view = inflater.inflate(R.layout.fragment_binner_find, null);
	
						ivFindBinner = (ImageView) view.findViewById(R.id.ivFindBinner);
						tvFindBinnerTag = (TextView) view.findViewById(R.id.tvFindBinnerTag);
						viewList.add(view);
						setBinnerMethod();
					}

				}
			}

			@Override
			public void onFailure(Object returnData) {
				getBinnerFromCache();
			}

		});
	}

	protected void setBinnerMethod() {
		// Rebuilt from scratch on every load: one fragment per banner and a new adapter in place
		// of the old one.
		listFragment.clear();
		for (int i = 0; i < binnerNumber; i++) {// 循环每个图片
			Log.e("jinru_id", jinru_id + "名片");
			// jinru_id is read at build time, so fragments built before the enter statistic
			// answers get 0.
			listFragment.add(new FindBinnerFragment(jinru_id, i, listBinner, null,1));
		}

		myadapter = new FragmentVPAdapter(getSupportFragmentManager(), listFragment);
		find1ViewPager.setAdapter(myadapter);
		myadapter.notifyDataSetChanged();
		
		if (listBinner != null) {// 空指针
			// A single banner gets no dots, and since rotation is started only from initDotsNew,
			// it does not start here either.
			if (binnerNumber != 1) {
				initDotsNew();
			}
		}
	}

	private void initDotsNew() {
		// One params object is shared by every dot; with 12 px on each side, neighbouring dots are
		// 24 px apart.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mListDots = new ArrayList<ImageView>();
		// Removing the old dots first keeps a refresh from adding a second row.
		find1LLIndicator.removeAllViews();
		for (int i = 0; i < binnerNumber; i++) {
			ImageView iv = new ImageView(this);
			mParams.leftMargin = 12;
			mParams.rightMargin = 12;
			iv.setLayoutParams(mParams);
			iv.setImageResource(R.drawable.find_binner_unselect);
			mListDots.add(iv);
			find1LLIndicator.addView(iv);
		}
		// Each rebuild goes back to the first banner and highlights its dot.
		find1ViewPager.setCurrentItem(0);
		setCurDotView(0);
		// 避免重复刷新时叠加多个轮播任务
		if (islunbo) {
			handlerBanner.removeCallbacks(banner_runnable);
			handlerBanner.postDelayed(banner_runnable, 8000);
		}
	}

	/**
	 * 设置当前的小点的位置
	 */
	private void setCurDotView(int position) {
		// Positions outside the banner range are ignored; while binnerNumber is -1, every position
		// is rejected.
		if (position < 0 || position >= binnerNumber) {
			return;
		}
		currentIndex = position;
		// Exactly one dot, the one at position, gets the selected image.
		for (int i = 0; i < binnerNumber; i++) {
			if (i == position) {
				mListDots.get(i).setImageResource(R.drawable.find_binner_select);
			} else {
				mListDots.get(i).setImageResource(R.drawable.find_binner_unselect);
			}
		}

	}

	/**
	 * banner自动翻页
	 */
	Runnable banner_runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (find1ViewPager != null && binnerNumber >= 1) {
					// Advances with wraparound; with 3 banners, index 2 moves to 0.
					find1ViewPager.setCurrentItem((currentIndex + 1) % binnerNumber);
				}
				// Reposts even when there are no banners, so the task runs until onStop or
				// onDestroy removes it.
				handlerBanner.postDelayed(this, 8000);// 每隔8秒
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onStop() {
		super.onStop();
		Log.e("findFragment", "onStop进来了");
		// left is 1 after onStop and 2 after onResume.
		left = 1;
		
		// 停止循环播放
		handlerBanner.removeCallbacks(banner_runnable);
		islunbo = false;
		// The leave statistic carries the jinru_id from the last successful enter statistic.
		getClickListStatistics(type);
	}
	 @Override
	   public boolean onKeyDown(int keyCode, KeyEvent event) {
	       // Back opens MainActivity and finishes; returning true consumes the key, so the default
	       // back handling does not run.
	       if (keyCode == event.KEYCODE_BACK) {
	   		Intent intent= new Intent(this,MainActivity.class);
    		startActivity(intent);
    		FindClassActivityTwo.this.finish();
	           return true;
	       } else {
	           return super.onKeyDown(keyCode, event);
	       }
	   }


	 /**
	  * 人群分割（名片）活动列表统计
	  * @param type_id
	  */
		private void getClickMPHDListStatistics(int type_id) {
			Map<String, String> map = new HashMap<String, String>();
			// The enter statistic sends an empty id with operate 1; a status "1" reply supplies
			// the id that the leave statistic later sends with operate 2.
			map.put("id","");
			AppContext.getAppContext();
			map.put("user_id", AppContext.getUserId_2());
			map.put("type_id", type_id+"");
			map.put("imei", SystemInfoUtil.getDeviceId(this));
			map.put("operate", "1");

			VolleyFramework.post(UrlConfig.url_statistics25, map, new NetWorkCallBackListener() {

				@Override
				public void onSuccess(String returnData) {
					Log.e("returnData", "名片进入"+returnData);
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
		 *  人群分割（名片）活动列表离开
		 * @param type_id
		 */
		private void getClickListStatistics(int type_id) {
			Map<String, String> map = new HashMap<String, String>();
			// If no enter statistic has succeeded yet, this sends 0.
			map.put("id", jinru_id+"");
			AppContext.getAppContext();
			map.put("user_id", AppContext.getUserId_2());
			map.put("type_id", type_id+"");
			map.put("imei", SystemInfoUtil.getDeviceId(this));
			map.put("operate", "2");

			VolleyFramework.post(UrlConfig.url_statistics25, map, new NetWorkCallBackListener() {

				@Override
				public void onSuccess(String returnData) {
					Log.e("returnData", "栏目列表统计之名片离开returnData=" + returnData);

				}

				@Override
				public void onFailure(Object returnData) {
					Log.e("returnData", "出错了");
				}

			});
		}
	/**
	 * 检查网络是否连接
	 * 
	 * @param context
	 */
	public static boolean isNetworkAvailable(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// Returns true only when a connectivity manager and an active network both exist and
			// that network is connected in state CONNECTED; everything else gives false.
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

}
