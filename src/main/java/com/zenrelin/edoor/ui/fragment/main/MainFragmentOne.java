/*
 * Shows the main screen's door-opening pages in a ViewPager, with a row of dots that marks the
 * current page. The first page is always a FragmentOpendoorOne; further pages are built from a
 * card list fetched with a city_id query. A successful response is cached in SharedPreferences
 * "Allcard" under "allcard_json", and both the network failure path and a one-off delayed timer
 * rebuild the pages from that cache. onResume fetches again and rebuilds only when the response
 * differs from the cache. A broadcast with action "MainFragmentOne" and Type 1 tears down every
 * page and fetches again.
 */
package com.zenrelin.edoor.ui.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.zlvolley.RequestQueue;
import com.android.zlvolley.toolbox.StringRequest;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.AllCardDetails;
import com.zenrelin.edoor.binner.MyScoresViewPagerAdapter;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.ui.fragment.BaseFragment;
import com.zenrelin.edoor.ui.fragment.DoorFragmentTabItem;
import com.zenrelin.edoor.ui.fragment.FragmentLoginAndRegister;
import com.zenrelin.edoor.ui.fragment.opendoor.FragmentOpendoorFive;
import com.zenrelin.edoor.ui.fragment.opendoor.FragmentOpendoorFour;
import com.zenrelin.edoor.ui.fragment.opendoor.FragmentOpendoorOne;
import com.zenrelin.edoor.ui.fragment.opendoor.FragmentOpendoorSix;
import com.zenrelin.edoor.ui.fragment.opendoor.FragmentOpendoorThree;
import com.zenrelin.edoor.ui.fragment.opendoor.FragmentOpendoorTwo;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.zenrelin.opendoor.util.Receivers;

/**
 * The Runnable it implements has an empty run(); the one-off delayed check is the separate
 * runnable field posted on handler.
 */
public class MainFragmentOne extends BaseFragment implements Runnable{
	
	
	public static final String TAG = "MainFragmentOne";
	
	private ViewPager vpOpendoor;
	private LinearLayout llOpendoorNavigationContainter;
	
	/**
	 * Last parsed card list; each parse path (network success, cache fallback, getData) overwrites
	 * it.
	 */
	private List<AllCardDetails> allCard_listT;
	/**
	 * Pages handed to each new adapter. Every rebuild path puts mFragmentOpendoorOne first, so
	 * index 0 is always that page.
	 */
	private List<Fragment> listFragment = new ArrayList<Fragment>();
	
	//广播接收者
	private ReceiverOfFragmentOpendoorOne receiver2;
	/**
	 * Matches only broadcasts sent with the action "MainFragmentOne".
	 */
	private IntentFilter filter;
	/**
	 * The activity's fragment manager, the same one each adapter is given, so removing pages
	 * through it detaches the pager's fragments.
	 */
	private FragmentManager fm;
	private FragmentTransaction ft;
	private FragmentLoginAndRegister findFragment1;
	private DoorFragmentTabItem findFragment2;
	
    //请求小区接口的变量
	private StringRequest mStringRequest;
	private RequestQueue mRequestQueue;
	private String respo;
	
	private int netcode;
	private int[] card_location;
	
	private FragmentOpendoorOne mFragmentOpendoorOne;
	private FragmentOpendoorTwo mFragmentOpendoorTwo;
	private FragmentOpendoorThree mFragmentOpendoorThree;
	private FragmentOpendoorFour mFragmentOpendoorFour;
	private FragmentOpendoorFive mFragmentOpendoorFive;
	private FragmentOpendoorSix mFragmentOpendoorSix;
	
	private MyScoresViewPagerAdapter adapter;
	private String result;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;	

	private int uncheckDotImg = R.drawable.img_dot_normal;
	private int checkDotImg = R.drawable.img_dot_focused;
	/**
	 * One dot per page, rebuilt by initNavigationImg. updateCurrentNavigationImg indexes it up to
	 * listFragment.size(), so it must be rebuilt whenever the list changes.
	 */
	private ImageView[] mNavigationImageView;
	private boolean isClick;
	private String imgurl;
	private RelativeLayout load;
				
	/**
	 * Countdown for the fallback check. The first post is 1 s after initUI and each run subtracts
	 * one (4→3→2→1→0), so the check fires about 4 s later.
	 */
	private int recLen = 4;	
	private Handler handler = new Handler();
	
	private ProgressBar progressbar;//等待按钮
	
	/**
	 * Reposts itself every second until onDestroy removes it. recLen keeps dropping below zero, so
	 * the recLen==0 branch runs only once. That branch rebuilds from the cache only when the pager
	 * still holds just the first page.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			recLen--;			
			handler.postDelayed(this, 1000);
			if(recLen==0){
				Log.e("sizee",listFragment.size()+"");
				if(listFragment.size()>1){
					Log.e("PPAP", "1");
				}else {
					// Rebuilds only while the progress bar is on screen. If it is not visible, the
					// method returns and the cache is left unused.
					if(progressbar.isShown()){
						Log.e("PPAP", "3");
					}else {
						Log.e("PPAP", "2");
						return;
					}
					try {
						// A missing or non-numeric city ID throws here and is swallowed by the
						// catch. When both conditions below hold, getData still runs once.
						int city=Integer.parseInt(AppContext.getAppContext().getCurrentCityID());
						if(city!=0){
							// Set just before getData so other code can read that the pages came
							// from the cache; in this class it is only logged in onResume.
							conect_wifi=1;
							Log.e("PPAP", "4");
							getData();
						}
						else if(AppContext.userType==5){
							conect_wifi=1;
							Log.e("PPAP", "5");
							getData();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				
			}
			
		}
	};
	/**
	 * Static, so the value is shared across instances and outlives this fragment.
	 */
	public static int conect_wifi=0;//用于是否是链接WIFI指纹的判断及请求数据的判断最新的数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main_one);
		
		// Read here so the receiver and judgeAllCard can remove pages without calling
		// getActivity() again.
		fm = getActivity().getSupportFragmentManager();
		
		//创建广播对象
		try {
			// Any failure while registering is only printed, so broadcasts would then never reach
			// this fragment.
			receiver2=new ReceiverOfFragmentOpendoorOne();
			
			
			//创建过滤器
			filter=new IntentFilter("MainFragmentOne");

			//注册广播
			Receivers.registerNotExported(getActivity(), receiver2, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	@Override
	public void initUI() {
		Log.e("activity_info","mainone_init");

		// init must run before setListener, because it assigns vpOpendoor, which setListener uses.
		init();
		setListener();

		
		
		
		// Starts the fallback countdown; the network request started in init races against it.
		handler.postDelayed(runnable, 1000);// 一秒后执行runnable
		
		
	}
	
	private void init() {
		
		Log.e("activity_info","init");

		vpOpendoor = (ViewPager) getThisView().findViewById(R.id.vpOpendoor);
		load = (RelativeLayout) getThisView().findViewById(R.id.load);
		progressbar = (ProgressBar) getThisView().findViewById(R.id.progressbar);
		
		// Adding the first page before the request means that page is present even if no card page
		// is ever built.
		mFragmentOpendoorOne=new FragmentOpendoorOne();
		listFragment.add(mFragmentOpendoorOne);

		getAllCardFromNetwork();

	}
	
	private void setListener() {
		// Keeps the dots in step with swipes by highlighting the dot at the selected index.
		vpOpendoor.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateCurrentNavigationImg(position);
				
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	
	

	
	@Override
	public void onResume() {
		// Records the first main tab as the current one before the base class resumes.
		AppContext.getAppContext().setProperty("ShouYePosition","0");
		super.onResume();
		
		Log.e("activity_info", "mainone_onResume"+MainActivity.viewpager);
		// Re-checks cards only when MainActivity.viewpager is 1 and an adapter exists, meaning a
		// first build has finished. A FragmentOpendoorOne.unWifi value of 1 skips the check.
		if(MainActivity.viewpager==1){
			try {
				if(adapter!=null){			
					Log.e("PPAP", conect_wifi+"conect_wifi");
					Log.e("PPAP", "进来了"+FragmentOpendoorOne.unWifi);
					
					//如果是非指纹环境下
					if(FragmentOpendoorOne.unWifi==1){
						Log.e("PPAP", "进来了aaa");
					}else {					
						judgeAllCard();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		

	}

	/**
	 * Hides the load overlay once there is at least one page, then recreates one dot per page.
	 * llOpendoorNavigationContainter must already be looked up, which each rebuild path does just
	 * before calling this.
	 */
	private void initNavigationImg() {
		Log.e("activity_info",listFragment.size()+"初始化导航圆点图片");

		if(listFragment.size()==0){

		}else {
			load.setVisibility(View.GONE);
		}
		mNavigationImageView = new ImageView[listFragment.size()];                              //创建一个ImageView数组对象，存放圆点图片
		Log.e("activity_info",mNavigationImageView.length+"导航圆点图片");
		llOpendoorNavigationContainter.removeAllViews();
		for (int i = 0; i < listFragment.size(); i++) {

			// Dot side is 16 × density / 2 pixels; for example, density 3.0 gives scale 1.5 and 24
			// px dots. The 12 px margins are not scaled.
			float scale=ScreenUtil.getScreenDensity(AppContext.getAppContext())/2;
			
			int jj=(int) (16*scale);
			LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(jj,jj));
			ImageView mImageView = new ImageView(getActivity());                                     //创建数量个对象,用于显示圆点图片
			mLayoutParams.rightMargin=12;
			mLayoutParams.leftMargin=12;
			mImageView.setBackgroundResource(uncheckDotImg);                                    //把圆点图片放入mImageView中，让其显示
			llOpendoorNavigationContainter.addView(mImageView,mLayoutParams);            //将mImageView按mLayoutParams放入llOpendoorNavigationContainter容器中呈现出来
			mNavigationImageView[i]=mImageView;                                               //把mImageView对象依次赋予mNavigationImageView数组中
		}
		// Highlights dot 0 to match the setCurrentItem(0) done by every caller.
		updateCurrentNavigationImg(0);
	}

	private void updateCurrentNavigationImg(int currentPosition) {
		for (int i = 0; i < listFragment.size(); i++) {
			if (i == currentPosition) {
				mNavigationImageView[i].setBackgroundResource(checkDotImg);
			} else {
				mNavigationImageView[i].setBackgroundResource(uncheckDotImg);
			}
		}
	}
		
	
	/**
	 * Builds the query from the ZLCityId property when it parses to a number above 0, and
	 * otherwise from the current city ID. For example, "12" gives "city_id=12", while "0", null or
	 * "abc" fall back to the current city.
	 */
	public void getAllCardFromNetwork() {
		Log.e("activity_info", "getAllCardFromNetwork"+ "进来了社区id" + AppContext.getCurrentCommunityName() + AppContext.getCurrentCommunityID()
				+ "城市id" +AppContext.getCurrentCityID()+ AppContext.getcurrentCityName()+"测试看看:"+AppContext.getAppContext().getProperty("ZLCityId"));

		StringBuilder sb=new StringBuilder();

		try{
			if(Integer.parseInt(AppContext.getAppContext().getProperty("ZLCityId"))<=0){
				Log.e("CITY_ID","come1");
				sb.append("city_id=" + AppContext.getAppContext().getCurrentCityID());
			} else {
				Log.e("CITY_ID","come2");

				sb.append("city_id=" +  AppContext.getAppContext().getProperty("ZLCityId"));
			}
		} catch (Exception e){
			e.printStackTrace();
			sb.append("city_id=" + AppContext.getAppContext().getCurrentCityID());

		}
		Log.e("CITY_ID","CITY_ID = "+ sb.toString());


		VolleyFramework.get(UrlConfig.card_prefix109, sb.toString(), new NetWorkCallBackListener() {

			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj=JsonUtil.getJSONObject(returnData);
				// Only responses that JsonUtil accepts as OK are handled; any other success body
				// leaves the pages as they are.
				if(JsonUtil.isOKResJson(jsonObj)){
					Log.e("Allcard",""+jsonObj);
					try {
						String result=JsonUtil.getJSONValueByKey(jsonObj, "result");
						allCard_listT=JsonUtil.getObjectListFromJSONArray(result, AllCardDetails.class);
						Log.e("activity_info", "allCard_listT的长度"+allCard_listT.size());
						// Resetting to the first page before appending keeps repeated successful
						// responses from duplicating pages.
						listFragment.clear();
						listFragment.add(mFragmentOpendoorOne);
						for(int i=0;i<allCard_listT.size();i++){
							// Maps each card's cp_type to a page. Type 2 is added unless "isClick"
							// in "openRecord" is false (absent counts as true). Types 3 and 5 are
							// skipped for user type 5, type 7 gets the card's image URL, URL and
							// name as arguments, and other types are ignored. For example, types
							// [2, 4, 9] with isClick true give pages One, Five, Three.
							switch(allCard_listT.get(i).getCp_type()){
							case 2:
								sharedPreferences = getActivity().getSharedPreferences("openRecord",
												Context.MODE_PRIVATE);
								isClick=sharedPreferences.getBoolean("isClick", true);
								mFragmentOpendoorFive=new FragmentOpendoorFive();
								if(isClick!=false){
									listFragment.add(mFragmentOpendoorFive);
								}
								break;

							case 3:
								if(AppContext.userType==5){
									break;
								}
								mFragmentOpendoorTwo=new FragmentOpendoorTwo();
								listFragment.add(mFragmentOpendoorTwo);
								break;

							case 4:
								mFragmentOpendoorThree=new FragmentOpendoorThree();
								listFragment.add(mFragmentOpendoorThree);
								break;

							case 5:
								if(AppContext.userType==5){
									break;
								}
								mFragmentOpendoorFour=new FragmentOpendoorFour();
								listFragment.add(mFragmentOpendoorFour);
								break;

							case 7:
									mFragmentOpendoorSix=new FragmentOpendoorSix();
									Bundle bundle=new Bundle();
									bundle.putString("urlimg", allCard_listT.get(i).getImg_url());	
									bundle.putString("url", allCard_listT.get(i).getUrl());
									bundle.putString("name", allCard_listT.get(i).getName());
									mFragmentOpendoorSix.setArguments(bundle);
									listFragment.add(mFragmentOpendoorSix);
								break;
							default:
								break;
						}

						}

						// A fresh adapter is built on every rebuild instead of reusing the old
						// one.
						adapter = new MyScoresViewPagerAdapter(getActivity().getSupportFragmentManager(),listFragment);
						vpOpendoor.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						vpOpendoor.setCurrentItem(0);
						// Looked up here rather than in init, and must be assigned before
						// initNavigationImg uses it.
						llOpendoorNavigationContainter = (LinearLayout) getThisView().findViewById(R.id.llOpendoorNavigationContainter);
						initNavigationImg();


						// The raw result is cached only after the pages are built; an exception
						// earlier in the try skips caching.
						sharedPreferences = getActivity().getSharedPreferences("Allcard",
								Context.MODE_PRIVATE);
						editor = sharedPreferences.edit();
						editor.putString("allcard_json", result);
						editor.commit();
					} catch (Exception e) {

						e.printStackTrace();

					}

				}

			}

			@Override
			public void onFailure(Object returnData) {
				Log.e("Allcard", "进来了onFailure"+AppContext.getCurrentCityID());

				//获取不到卡券的时候，取原先存下来的值
				if(listFragment.size()<=1){
					
					try {
						sharedPreferences = getActivity().getSharedPreferences("Allcard",
								Context.MODE_PRIVATE);
						result = sharedPreferences.getString("allcard_json","");
								
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if(result!=null&&!result.toString().equals("")){

						
						try {

							allCard_listT=JsonUtil.getObjectListFromJSONArray(result, AllCardDetails.class);
							Log.e("activity_info", "allCard_listT的长度"+allCard_listT.size()+"值："+allCard_listT.get(0).getCp_type());
							// Appends to the existing list without clearing it; the size check
							// above means only the first page is there.
							for(int i=0;i<allCard_listT.size();i++){
								//判断了卡券的类型，以此添加卡券
								switch(allCard_listT.get(i).getCp_type()){
								case 2:
									sharedPreferences = getActivity().getSharedPreferences("openRecord",
													Context.MODE_PRIVATE);
									isClick=sharedPreferences.getBoolean("isClick", true);
									mFragmentOpendoorFive=new FragmentOpendoorFive();
									if(isClick!=false){
										listFragment.add(mFragmentOpendoorFive);
									}
									break;

								case 3:
									if(AppContext.userType==5){
										break;
									}
									mFragmentOpendoorTwo=new FragmentOpendoorTwo();
									listFragment.add(mFragmentOpendoorTwo);
									break;

								case 4:
									mFragmentOpendoorThree=new FragmentOpendoorThree();
									listFragment.add(mFragmentOpendoorThree);
									break;

								case 5:
									if(AppContext.userType==5){
										break;
									}
									mFragmentOpendoorFour=new FragmentOpendoorFour();
									listFragment.add(mFragmentOpendoorFour);										
									break;

								case 7:
										mFragmentOpendoorSix=new FragmentOpendoorSix();
										Bundle bundle=new Bundle();
										bundle.putString("urlimg",allCard_listT.get(i).getImg_url());	
										bundle.putString("url", allCard_listT.get(i).getUrl());
										bundle.putString("name", allCard_listT.get(i).getName());										
										mFragmentOpendoorSix.setArguments(bundle);
										listFragment.add(mFragmentOpendoorSix);
									break;
									default:
										break;
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}else {
						Log.e("QAQ", "onFailure进来了");
					}
					
					try {
						// Runs even with an empty cache, so the pager then shows only the first
						// page and one dot.
						adapter = new MyScoresViewPagerAdapter(getActivity().getSupportFragmentManager(),listFragment);
						vpOpendoor.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						vpOpendoor.setCurrentItem(0);
						llOpendoorNavigationContainter = (LinearLayout) getThisView().findViewById(R.id.llOpendoorNavigationContainter);
						initNavigationImg();
					} catch (Exception e) {
						e.printStackTrace();
					}					
				}

			}
		});

	}
	
	
	@Override
	public void run() {
		
	}
	/**
	 * Rebuilds the pages from the cached JSON without a network call, using the same cp_type rules
	 * as getAllCardFromNetwork. It appends to listFragment, so it relies on the caller having left
	 * only the first page there.
	 */
	private void getData(){
		sharedPreferences = getActivity().getSharedPreferences("Allcard",
				Context.MODE_PRIVATE);
		result = sharedPreferences.getString("allcard_json","");
		if(!result.toString().equals("")){
			try {
				allCard_listT=JsonUtil.getObjectListFromJSONArray(result, AllCardDetails.class);
				Log.e("activity_info", "allCard_listT的长度"+allCard_listT.size()+"值："+allCard_listT.get(0).getCp_type());
				for(int i=0;i<allCard_listT.size();i++){
					//判断了卡券的类型，以此添加卡券
					switch(allCard_listT.get(i).getCp_type()){
					case 2:
						sharedPreferences = getActivity().getSharedPreferences("openRecord",
										Context.MODE_PRIVATE);
						isClick=sharedPreferences.getBoolean("isClick", true);
						mFragmentOpendoorFive=new FragmentOpendoorFive();
						if(isClick!=false){
							listFragment.add(mFragmentOpendoorFive);
						}
						break;

					case 3:
						if(AppContext.userType==5){
							break;
						}
						mFragmentOpendoorTwo=new FragmentOpendoorTwo();
						listFragment.add(mFragmentOpendoorTwo);
						break;

					case 4:
						mFragmentOpendoorThree=new FragmentOpendoorThree();
						listFragment.add(mFragmentOpendoorThree);
						break;

					case 5:
						if(AppContext.userType==5){
							break;
						}
						mFragmentOpendoorFour=new FragmentOpendoorFour();
						listFragment.add(mFragmentOpendoorFour);						
						
						break;

					case 7:
							mFragmentOpendoorSix=new FragmentOpendoorSix();
							Bundle bundle=new Bundle();
							bundle.putString("urlimg",allCard_listT.get(i).getImg_url());	
							bundle.putString("url", allCard_listT.get(i).getUrl());
							bundle.putString("name", allCard_listT.get(i).getName());										
							mFragmentOpendoorSix.setArguments(bundle);
							listFragment.add(mFragmentOpendoorSix);
						break;
						
						default:
							break;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else {
			Log.e("QAQ", "else进来了");
		}
		
			// Outside the try, so an empty or unparsable cache still produces a pager holding the
			// current list.
			adapter = new MyScoresViewPagerAdapter(getActivity().getSupportFragmentManager(),listFragment);
			vpOpendoor.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			vpOpendoor.setCurrentItem(0);
			llOpendoorNavigationContainter = (LinearLayout) getThisView().findViewById(R.id.llOpendoorNavigationContainter);
			initNavigationImg();
			
	}
	
	/**
	 * Handles Type 1 only; a missing "Type" extra reads as -1 and is ignored.
	 */
	public class ReceiverOfFragmentOpendoorOne extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("Type", -1);
			switch (type) {
			case 1:				
				String CurrentCommunityName=intent.getStringExtra("CurrentCommunityName");
				Log.e("receiver", "进来了当前小区1="+CurrentCommunityName+listFragment.size());
				if(listFragment.size()>0){
					// Removes every page fragment from the fragment manager and executes the
					// transaction at once, so the old fragments are gone before the new adapter
					// adds pages.
					ft = fm.beginTransaction();
					for (Fragment f : listFragment) {
						ft.remove(f);
					}
					ft.commit();
					ft = null;
					fm.executePendingTransactions();
				}
				listFragment.clear();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				if(llOpendoorNavigationContainter!=null){
					llOpendoorNavigationContainter.removeAllViews();
				}
				// The same mFragmentOpendoorOne instance is reused as the first page after the
				// reset.
				listFragment = new ArrayList<Fragment>();
				listFragment.add(mFragmentOpendoorOne);
				getAllCardFromNetwork();

				break;
			default:
				break;
			}
		}
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the fallback timer so it cannot touch views after the fragment is gone. The
		// receiver is then unregistered from the activity it was registered on.
		handler.removeCallbacks(runnable);
		//解绑广播对象
		getActivity().unregisterReceiver(receiver2);
	}
	
	/**
	 * Sends the same city_id query as getAllCardFromNetwork and compares the new result string
	 * with the cached one. Only a difference triggers a teardown and a full fetch, and that fetch
	 * then refreshes the cache.
	 */
	public void judgeAllCard(){

		StringBuilder sb=new StringBuilder();

		try{
			if(Integer.parseInt(AppContext.getAppContext().getProperty("ZLCityId"))<=0){
				Log.e("CITY_ID","come1");
				sb.append("city_id=" + AppContext.getAppContext().getCurrentCityID());
			} else {
				Log.e("CITY_ID","come2");

				sb.append("city_id=" +  AppContext.getAppContext().getProperty("ZLCityId"));
			}
		} catch (Exception e){
			e.printStackTrace();
			sb.append("city_id=" + AppContext.getAppContext().getCurrentCityID());

		}

		VolleyFramework.get(UrlConfig.card_prefix109, sb.toString(), new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj=JsonUtil.getJSONObject(returnData);
				if(JsonUtil.isOKResJson(jsonObj)){
					Log.e("Allcard",""+jsonObj);
					String judge_result=JsonUtil.getJSONValueByKey(jsonObj, "result");
					sharedPreferences = getActivity().getSharedPreferences("Allcard",
							Context.MODE_PRIVATE);
					String result = sharedPreferences.getString("allcard_json","");					
					//卡券数据有变化时重新加载
					if(judge_result.toString().equals(result.toString())){

					}else {
						if(listFragment.size()>0){
							ft = fm.beginTransaction();
							for (Fragment f : listFragment) {
								ft.remove(f);
							}
							ft.commit();
							ft = null;
						}
						llOpendoorNavigationContainter.removeAllViews();
						listFragment = new ArrayList<Fragment>();

						listFragment.add(mFragmentOpendoorOne);	
						getAllCardFromNetwork();
					}
				}
			}

			// Failures are ignored, so the pages shown stay unchanged.
			@Override
			public void onFailure(Object returnData) {


			}
		});

	}

}
