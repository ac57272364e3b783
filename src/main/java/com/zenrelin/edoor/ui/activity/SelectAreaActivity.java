/*
 * Shows one level of an area picker (cities, communities or buildings) fetched from the server,
 * chosen by the "area_type" extra (3, 5 or 6). onCreate reads the extras, initUI builds the
 * request URL and bean class for that level, and loadData fills the list, adding a letter header
 * row before each new pinyin initial. A letter bar built on first window focus jumps the list to
 * those headers. Picks are kept in static fields shared by every instance, so each click either
 * opens a new instance for the next level or returns the chosen ids, writes app properties and
 * starts MainActivity.
 */
package com.zenrelin.edoor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelin.edoor.AppConfiguration;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.SelectAreaViewAdapter;
import com.zenrelin.edoor.bean.area.AreaBean;
import com.zenrelin.edoor.bean.area.Building;
import com.zenrelin.edoor.bean.area.City;
import com.zenrelin.edoor.bean.area.Community;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.NetWorkUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/*select area such as "city"、"community"、"buildings"*/
public class SelectAreaActivity extends BaseWithHeaderActivity {
	
	/**
	 * Static, so a level opened later reads the city or community picked on an earlier screen;
	 * they stay set until overwritten or nulled when a city list opens.
	 */
	public static AreaBean city = null;
	public static AreaBean community = null;
	public static AreaBean building = null;

	private ListView mListView;
	private SelectAreaViewAdapter mAreaAdapter;

	private LinearLayout mIndexLayout;
	private TextView mTextViewIndex;
	private int mIndexHeight;
	private int mLevel;

	/**
	 * Uppercase initial to the list position of its header row; filled in loadData and read by the
	 * touch listener.
	 */
	private HashMap<String, Integer> mIndexLocatoinMap = new HashMap<String, Integer>();
    /**
     * The bar height is split evenly among these 27 entries.
     */
    private String[] mIndexStr = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * Header rows interleaved with area items; the adapter is given this same list.
	 */
	private List<AreaBean> newSelectedItems = new ArrayList<AreaBean>();//new changing list
	private String url;
	/**
	 * Guards the letter bar so its views are added only on the first focus change.
	 */
	private boolean flag = false;

	/**
	 * Levels still to pick; at 1 or below a click finishes instead of going deeper.
	 */
	private int mAreaLevel = 0; // area level
	private int mAreaType = 0; // 0-default, 3-City, 5-Community, 6-Buildings
	private int mNextAreaType = 0; // next area type

	/**
	 * Bean class parsed from the "result" array; stays null for an unknown area type, and loadData
	 * then adds nothing.
	 */
	Class cls = null;
	public static final String urlCity = AppConfiguration.BASEURL + AppConfiguration.IUSER + "&m=user&action=getAllCities";
	public static final String urlCommunity = AppConfiguration.BASEURL + AppConfiguration.IUSER + "&m=user&action=getAllcommunities&city_id=";
	public static final String urlBuilding = AppConfiguration.BASEURL + AppConfiguration.IUSER + "&m=user&action=getAllBuildings&community_id=";
	private String activityName="请选择";
	/**
	 * Both are replaced in onCreate by getStringExtra, which gives null when the extra is missing;
	 * the literal.equals checks below accept null.
	 */
	private String CityIdOrCommunityId=" ";
	private String FromType=" ";

	@Override
	public void initUI() {

		// A new city clears the earlier community and building so stale choices are not passed
		// back with it.
		if (3 == mAreaType) {// 城市
			activityName="选择城市";
			community=null;
			building=null;
			url = urlCity;
			mNextAreaType = 5;
			cls = City.class;
		} else if (5 == mAreaType) {// 小区
			activityName="选择小区";
			// From that screen the passed id is used directly instead of the static city.
			if("Identity1Activity".equals(FromType)){
				url = urlCommunity + CityIdOrCommunityId;
				building=null;
			}else{
			 // Prefers the static city's id and falls back to the passed id, e.g. no city picked
			 // and extra "12" gives "...city_id=12".
			 url = urlCommunity + (city != null ? city.getAreaId() : CityIdOrCommunityId);
			}
			mNextAreaType = 6;
			cls = Community.class;
		} else if (6 == mAreaType) {// 楼栋
			activityName="选择楼栋";
			if("Identity1Activity".equals(FromType)){
				url = urlBuilding + CityIdOrCommunityId;
			}else{
			 url = urlBuilding + (community != null ? community.getAreaId() : CityIdOrCommunityId);
			}
			// Buildings are the last level, so a building click always finishes.
			mNextAreaType = 0;
			cls = Building.class;
		}
		
		setActivityTitle(activityName);

		mIndexLayout = (LinearLayout) this.findViewById(R.id.layout_letter_idnex);
		// Transparent until the bar is touched.
		mIndexLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
		mListView = (ListView) findViewById(R.id.lv_select_item_list);
		mTextViewIndex = (TextView) this.findViewById(R.id.tv_select_item_show);
		mTextViewIndex.setVisibility(View.GONE);

		// loadData appends to the shared list later and then notifies the adapter.
		mAreaAdapter = new SelectAreaViewAdapter(this, newSelectedItems);
		mListView.setAdapter(mAreaAdapter);
		mListView.setOnItemClickListener(listviewOnItemClickListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);
		
		// Missing extras give 0, and type 0 matches no branch in initUI.
		mAreaType = getIntent().getIntExtra("area_type", 0);
		mAreaLevel = getIntent().getIntExtra("area_level", 0);
		CityIdOrCommunityId=getIntent().getStringExtra("CityIdOrCommunityId");
		FromType=getIntent().getStringExtra("FromType");
		
		// initUI must run first because loadData uses the url and cls it sets.
		initUI();
		loadData();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!flag) {
			// The layout is measured by the time the window has focus, e.g. 540 px / 27 = 20 px
			// per letter.
			mIndexHeight = mIndexLayout.getMeasuredHeight() / mIndexStr.length;
			setIndexView();
			flag = true;
		}
	}

	public void setIndexView() {
		// Each letter gets exactly mIndexHeight so touch y divided by that height maps back to its
		// letter.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mIndexHeight);
		TextView tv;
		for (int i = 0; i < mIndexStr.length; i++) {
			tv = new TextView(this);
			tv.setLayoutParams(params);
			tv.setText(mIndexStr[i]);
			tv.setPadding(10, 0, 10, 0);
			mIndexLayout.addView(tv);
			// The listener is on the whole bar, so touch y is measured from the bar's top.
			mIndexLayout.setOnTouchListener(myOnTouchListener);
		}
	}

	private void loadData() {
		
		// Without connectivity nothing is requested, the list stays empty and no message is shown.
		if (NetWorkUtil.validateInternet(mContext)) {
			
			VolleyFramework.get(url, "", new NetWorkCallBackListener() {

				@Override
				public void onSuccess(String returnData) {
					JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
					// A response that is not OK is ignored without a message.
					if (JsonUtil.isOKResJson(jsonObj)) {
						String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
						if (cls != null) {

							List<AreaBean> list = new ArrayList<AreaBean>();
							list.addAll(JsonUtil.getObjectListFromJSONArray(result, cls));

							if (null != list && list.size() > 0) {
								// Holds the last initial; a header is added only when an item's
								// initial differs from the previous one. Pinyin "beijing",
								// "baoding", "chengdu" gives B, beijing, baoding, C, chengdu, with
								// B at 0 and C at 3.
								char headCharacter = '\0';
								for (AreaBean item : list) {
									// Items with null or empty pinyin get no header and sit under
									// the previous one.
									if (item.getAreaHeaderPinyin() != null && item.getAreaHeaderPinyin().length() > 0
											&& headCharacter != item.getAreaHeaderPinyin().toUpperCase().charAt(0)) {
										headCharacter = item.getAreaHeaderPinyin().toUpperCase().charAt(0);
										
										// A header row is a City that is not selectable, with the
										// letter as both name and pinyin.
										City indexItem = new City();
										indexItem.setHeaderPinyin(headCharacter + "");
                                        indexItem.setName(headCharacter + "");
										newSelectedItems.add(indexItem);
										indexItem.setSelectable(false);
										// The header was just appended, so its position is size
										// minus one.
										mIndexLocatoinMap.put(headCharacter+"", newSelectedItems.size() - 1);
									}
									newSelectedItems.add(item);
								}
								mAreaAdapter.notifyDataSetChanged();
							}
						}
					}
				}

				@Override
				public void onFailure(Object returnData) {
					// Failure only shows a toast; the list is left as it was.
					ToastHelper.Toast(mContext, R.string.request_error);
				}
			});
		}
	}

	public AdapterView.OnItemClickListener listviewOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			if (3 == mAreaType) // select city
			{
				// The position indexes newSelectedItems directly, header rows included.
				city = newSelectedItems.get(position);
			}
			else if (5 == mAreaType) // select community
			{
				community = newSelectedItems.get(position);
			}
			else if (6 == mAreaType) // select buildings
			{
				building = newSelectedItems.get(position);
			}

			// Starting at cities with level 3: level 3 opens communities with level 2, then
			// buildings with level 1, and the building pick finishes; starting with level 1
			// finishes at the city.
			if (0 == mNextAreaType || mAreaLevel <= 1) {
				Intent intent = new Intent();
				// Being static, picks from earlier screens are still set and go into the result as
				// well.
				if (city != null){
					intent.putExtra("city", city.getAreaId());
					// These properties are written only when the flag is "yes".
					if("yes".equals(AppContext.getAppContext().getProperty("isFromMainActivity"))){
				     AppContext.getAppContext().setProperty("ZLCityId", city.getAreaId());
					}

				}
				if (community != null){
					intent.putExtra("community", community.getAreaId());
					
					if("yes".equals(AppContext.getAppContext().getProperty("isFromMainActivity"))){
						AppContext.getAppContext().setProperty("ZLCommunityName", community.getAreaName());
						AppContext.currentCommunityID = (community.getAreaId());
						AppContext.getAppContext().setProperty("current_community_id", community.getAreaId());
						AppContext.getAppContext().setProperty("ServiceRange", community.getAreaName());
					    AppContext.getAppContext().setProperty("ServiceRangeId", community.getAreaId());
					}
				// A separate flag updates the service range even when the main-screen flag is not
				// set.
				if("yes".equals(AppContext.getAppContext().getProperty("isFromSelectRange"))){
					AppContext.getAppContext().setProperty("ServiceRange", community.getAreaName());
				    AppContext.getAppContext().setProperty("ServiceRangeId", community.getAreaId());
				}
					
				}
				if (building != null)
					intent.putExtra("building", building.getAreaId());
				SelectAreaActivity.this.setResult(RESULT_OK, intent);
				Intent intent2=new Intent(SelectAreaActivity.this,MainActivity.class);
				startActivity(intent2);
				AppContext.getAppContext().getActivityManager().popAllActivity(SelectAreaActivity.class);
			}else {
				// FromType is not passed on, so the next level reads the static city or community.
				// The chosen id is passed as well for when the static city is gone.
				Intent intent = new Intent(SelectAreaActivity.this, SelectAreaActivity.class);
				intent.putExtra("area_type", mNextAreaType);
				// The clicked item's own id, read when the next level has no static parent.
				intent.putExtra("CityIdOrCommunityId", newSelectedItems.get(position).getAreaId());
					// This instance's level is lowered itself, so a second pick from this screen
					// passes a level one lower again.
					mAreaLevel--;
				intent.putExtra("area_level", mAreaLevel);
				SelectAreaActivity.this.startActivity(intent);
			}
		}
	};

	View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {
		@Override
		@SuppressLint("ResourceAsColor")
		public boolean onTouch(View v, MotionEvent event) {
			float y = event.getY();
			// With 20 px letters, y = 95 gives index 4, "D".
			int index = (int) (y / mIndexHeight);
			if (index > -1 && index < mIndexStr.length) {
				String key = mIndexStr[index];
				// Letters with no header row in the list do nothing.
				if (mIndexLocatoinMap.containsKey(key)) {
					int pos = mIndexLocatoinMap.get(key);
					// Header views sit before the adapter rows, so their count shifts the target
					// position.
					if (mListView.getHeaderViewsCount() > 0) {
						mListView.setSelectionFromTop(pos + mListView.getHeaderViewsCount(), 0);
					} else {
						mListView.setSelectionFromTop(pos, 0);
					}
					mTextViewIndex.setVisibility(View.VISIBLE);
					mTextViewIndex.setText(mIndexStr[index]);
				}
			}

			// The bar is highlighted while pressed and reset with the letter hidden on release.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mIndexLayout.setBackgroundColor(getResources().getColor(R.color.bg1));
				break;
			case MotionEvent.ACTION_UP:
				mIndexLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
				mTextViewIndex.setVisibility(View.GONE);
				break;
			}
			// Consuming every event keeps the later move and up events coming to this listener.
			return true;
		}
	};
	
	@Override
	public void onLeftClick(View v) {
		// Clears both flags so a later visit writes no properties unless they are set again.
		AppContext.getAppContext().setProperty("isFromMainActivity", "");
		AppContext.getAppContext().setProperty("isFromSelectRange", "");
		super.onLeftClick(v);
		Intent intent=new Intent(SelectAreaActivity.this,MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	 @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event){
		 if(keyCode == KeyEvent.KEYCODE_BACK){
			 // Back clears the flags, opens MainActivity and finishes this screen.
			 mLevel--;
			 AppContext.getAppContext().setProperty("isFromMainActivity", "");
			 AppContext.getAppContext().setProperty("isFromSelectRange", "");
			 Intent intent=new Intent(SelectAreaActivity.this,MainActivity.class);
	        startActivity(intent);
	        finish();
		}
	       // Every key, back included, is still passed on to the superclass.
	       return super.onKeyDown(keyCode, event);
		}
}
