/*
 * Shows a list of cities, communities or buildings fetched from the server, chosen by the
 * "area_type" extra (3, 5 or 6), with a letter strip on the right that jumps the list to the first
 * entry for each initial. onCreate reads the extras, initUI picks the request URL, title and bean
 * class for that type, and loadData fills the list, putting a letter header row before each new
 * initial. Picks are kept in the static city, community and building fields, so a chain of these
 * screens shares them. While "area_level" is above 1 a tap opens the next level; otherwise the
 * picked ids are returned and some app properties are updated.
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

public class SelectAreaActivityTwo extends BaseWithHeaderActivity{
	private SelectAreaViewAdapter mAreaAdapter;
	private String activityName = "请选择";
	/**
	 * Maps a letter of the index strip to the list position of its header row. loadData fills it
	 * and the touch listener reads it. Letters with no matching entries have no key, so touching
	 * them leaves the list where it is.
	 */
	private HashMap<String, Integer> mIndexLocatoinMap = new HashMap<String, Integer>();
	/**
	 * Height in pixels of one letter cell: the index layout's measured height divided by the 27
	 * letters. It is set once, when the window first gets focus.
	 */
	private int mIndexHeight;
	private int mLevel;
	private ListView mListView;
	private String[] mIndexStr = new String[] {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y","Z" };
	/**
	 * Backing list of the adapter. It holds the header rows and the fetched beans in server order,
	 * and click positions index straight into it.
	 */
	private List<AreaBean> newSelectedItems = new ArrayList<AreaBean>();
	/**
	 * Set after the first focus change so the letter views are added only once.
	 */
	private boolean flag = false;
	
	private TextView mTextViewIndex;
	private LinearLayout mIndexLayout;
	
	//区域类型：3 城市，5 小区，6 楼栋
	private int mAreaType = 0;
	/**
	 * Number of levels still to pick. While it is above 1 and there is a next type, a tap opens
	 * another screen with this count less one.
	 */
	private int mAreaLevel = 0;
	/**
	 * Type the next screen shows: 3 leads to 5, 5 leads to 6, and 6 leads to 0, which ends the
	 * chain.
	 */
	private int mNextAreaType = 0;
	
	/**
	 * Static so each screen in the chain sees the choices made on the screens before it. Opening
	 * the city level clears community and building, and a community level opened from
	 * Identity1Activity clears building.
	 */
	public static AreaBean city;
	public static AreaBean community;
	public static AreaBean building;
	
	private String url;
	Class cls =null;
	public final static String urlCity = AppConfiguration.BASEURL + AppConfiguration.IUSER + "&m=user&action=getAllCities";
	/**
	 * Community and building URLs end with their id parameter; initUI appends the parent id to
	 * them.
	 */
	public final static String urlCommunity = AppConfiguration.BASEURL + AppConfiguration.IUSER + "&m=user&action=getAllcommunities&city_id=";
	public final static String urlBuilding = AppConfiguration.BASEURL + AppConfiguration.IUSER + "&m=user&action=getAllBuildings&community_id=";
	/**
	 * onCreate replaces this with the extra, which is null when the caller sets none. It is used
	 * as it stands when FromType is "Identity1Activity"; otherwise it is used only when the static
	 * parent pick is null.
	 */
	private String CityIdOrCommunityId =" ";
	private String FromType = " ";
	
	@Override
	public void initUI() {
		// Any type other than 3, 5 or 6 leaves url and cls null, so loadData parses no beans and
		// the list stays empty.
		if(3==mAreaType){
			activityName = "选择城市";
			community = null;
			building = null;
			url = urlCity;
			mNextAreaType = 5;
			cls =City.class;
		}else if(5==mAreaType){
			activityName = "选择小区";
			if("Identity1Activity".equals(FromType)){
				url = urlCommunity+CityIdOrCommunityId;
				building = null;
			}else{
				// Prefers the city picked on the previous screen and falls back to the extra.
				url = urlCommunity+(city != null ? city.getAreaId() : CityIdOrCommunityId);
			}
			mNextAreaType = 6;
			cls =Community.class;
		}else if(6==mAreaType){
			activityName = "选择楼栋";
			if("Identity1Activity".equals(FromType)){
				url = urlBuilding+CityIdOrCommunityId;
			}else{
				url = urlBuilding+(community != null ? community.getAreaId() : CityIdOrCommunityId);
			}
			mNextAreaType = 0;
			cls =Building.class;
		}
		
		//Title
		this.setActivityTitle(activityName);
		
		//initUI
		mIndexLayout=(LinearLayout)findViewById(R.id.layout_letter_idnex); 
		// Fully transparent, so the strip shows no background until it is touched.
		mIndexLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
		
		mListView = (ListView) findViewById(R.id.lv_select_item_list);
		
		mTextViewIndex=(TextView)findViewById(R.id.tv_select_item_show);
		mTextViewIndex.setVisibility(View.GONE);
		
		// The adapter wraps newSelectedItems, so loadData only has to add rows to that list and
		// call notifyDataSetChanged.
		mAreaAdapter = new SelectAreaViewAdapter(this, newSelectedItems);
		mListView.setAdapter(mAreaAdapter);
		mListView.setOnItemClickListener(listviewOnItemClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);
		// The extras must be read before initUI, because it builds the URL from them and loadData
		// needs that URL.
		mAreaType = getIntent().getIntExtra("area_type", 0);
		mAreaLevel = getIntent().getIntExtra("area_level", 0);
		CityIdOrCommunityId = getIntent().getStringExtra("CityIdOrCommunityId");
		FromType = getIntent().getStringExtra("FromType");
		initUI();
		loadData();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!flag) {
			// The strip has no measured height until layout is done, so it is read here. For
			// example, a 540 px strip gives 540 / 27 = 20 px per letter, using integer division.
			mIndexHeight = ((mIndexLayout.getMeasuredHeight() / mIndexStr.length));
			setIndexView();
			flag = true;
		}
	}

	/**
	 * 动态为右侧LetterIndex加载
	 */
	public void setIndexView() {
		// One set of layout params is shared by all 27 letter views, so each letter is exactly one
		// cell high.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,mIndexHeight);
		for (int i = 0; i < mIndexStr.length; i++) {
			TextView tv = new TextView(this);
			tv.setLayoutParams(params);
			tv.setText(mIndexStr[i]);
			tv.setPadding(10, 0, 10, 0);
			mIndexLayout.addView(tv);
			mIndexLayout.setOnTouchListener(myOnTouchListener);
		}
	}
	
	/**
	 * 给右侧的LetterIndex添加touch触摸事件
	 */
	@SuppressLint("ResourceAsColor")
	View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final float y = event.getY();
			// Maps the touch y within the strip to a letter. With 20 px cells, y = 65 gives index
			// 3, which is "C". A y past the bottom fails the range check.
			int index = (int) (y / mIndexHeight);
			if(index > -1 && index < mIndexStr.length){
				String key = mIndexStr[index];
				if(mIndexLocatoinMap.containsKey(key)){
					int pos = mIndexLocatoinMap.get(key);
					// Header views shift adapter positions in the ListView, so their count is
					// added to reach the stored row.
					if(mListView.getHeaderViewsCount() > 0) {
						mListView.setSelectionFromTop(pos + mListView.getHeaderViewsCount(), 0);
					} else {
						mListView.setSelectionFromTop(pos, 0);
					}
					mTextViewIndex.setVisibility(View.VISIBLE);
					mTextViewIndex.setText(mIndexStr[index]);
				}
			}
			// Down, move and up events all move the list to the touched letter. Only down and up
			// change the strip background, and up also hides the big letter.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN://点击按下
				mIndexLayout.setBackgroundColor(getResources().getColor(R.color.bg1));
				break;
			case MotionEvent.ACTION_UP://抬起
				mIndexLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
				mTextViewIndex.setVisibility(View.GONE);
				break;
			}
			// Returning true keeps the move and up events of the gesture coming to this listener.
			return true;
		}
	};
	/**
	 * 数据加载
	 */
	private void loadData() {
		// Without a connection nothing is requested and the list stays empty.
		if(NetWorkUtil.validateInternet(mContext)){
			VolleyFramework.get(url, "",
				new NetWorkCallBackListener(){
					@Override
					public void onSuccess(String returnData) {
						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
						if (JsonUtil.isOKResJson(jsonObj)) {
							// 正确返回
							String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
							if(cls!=null){
								List<AreaBean> list =new ArrayList<AreaBean>();
								list.addAll(JsonUtil.getObjectListFromJSONArray(result,cls));
								if (list != null && list.size() > 0) {
									// headCharacter starts at 0, so the first item with an initial
									// always gets a header row. A header is added each time the
									// initial differs from the one before. For example, initials
									// B, B, C give the rows B header, item, item, C header, item,
									// and the map gets B→0 and C→3. A letter that comes back later
									// gets a second header, and the map keeps the later position.
									char headCharacter = 0;
									for (AreaBean item : list) {
										// An item with no initial gets no header and is listed
										// under the header before it.
										if (item.getAreaHeaderPinyin() != null && item.getAreaHeaderPinyin().length() > 0){
											if (headCharacter != item.getAreaHeaderPinyin().toUpperCase().charAt(0)) {
												headCharacter = item.getAreaHeaderPinyin().toUpperCase().charAt(0);
												// Header rows are City beans marked not selectable,
												// whatever bean class the level uses.
												City indexItem = new City();
												indexItem.setHeaderPinyin("" + headCharacter);
												indexItem.setName("" + headCharacter);
												newSelectedItems.add(indexItem);
												indexItem.setSelectable(false);
												mIndexLocatoinMap.put("" + headCharacter, newSelectedItems.size() - 1);
											}
										}
										newSelectedItems.add(item);
									}
									mAreaAdapter.notifyDataSetChanged();
								}
							}
						}
					}
					public void onFailure(Object returnData) {
						ToastHelper.Toast(mContext, R.string.request_error);
					}
				});
		}
	}
	public AdapterView.OnItemClickListener listviewOnItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Stores the tapped row as the pick for this level. The position indexes
			// newSelectedItems, header rows included.
			if(3==mAreaType){
				city = newSelectedItems.get(position);
			}else if(5==mAreaType){
				community = newSelectedItems.get(position);
			}else if(6==mAreaType){
				building = newSelectedItems.get(position);
			}
			// Example: a chain opened with type 3 and level 3. The city screen opens communities
			// with level 2, that screen opens buildings with level 1, and the building screen
			// returns. The pre-decrement also lowers this screen's own count.
			if(mNextAreaType != 0 && mAreaLevel > 1){
				Intent intent = new Intent(SelectAreaActivityTwo.this, SelectAreaActivityTwo.class);
				intent.putExtra("area_type", mNextAreaType);
				intent.putExtra("area_level", --mAreaLevel);
				// The tapped id becomes the parent id the next level appends to its URL when its
				// static parent is null.
				intent.putExtra("CityIdOrCommunityId", String.valueOf(newSelectedItems.get(position).getAreaId()));
				startActivity(intent);
			}else{
				// Only non-null picks go into the result. Because the picks are static, those made
				// on earlier levels are included too.
				Intent intent = new Intent();
				if(city != null){
					intent.putExtra("city", city.getAreaId());
					// The string properties isFromMainActivity and isFromSelectRange decide which
					// app-wide settings the picked city and community overwrite. Each is acted on
					// only when its value is "yes".
					if("yes".equals(AppContext.getAppContext().getProperty("isFromMainActivity"))){
						AppContext.getAppContext().setProperty("ZLCityId", city.getAreaId());
					}
				}
				if(community != null){
					intent.putExtra("community", community.getAreaId());
					if("yes".equals(AppContext.getAppContext().getProperty("isFromMainActivity")))
					{
						AppContext.getAppContext().setProperty("ZLCommunityName", community.getAreaName());
						AppContext.currentCommunityID = community.getAreaId();
						AppContext.getAppContext().setProperty("current_community_id", community.getAreaId());
						AppContext.getAppContext().setProperty("ServiceRange",community.getAreaName());
						AppContext.getAppContext().setProperty("ServiceRangeId",community.getAreaId());
					}
					
					if("yes".equals(AppContext.getAppContext().getProperty("isFromSelectRange")))
					{
						AppContext.getAppContext().setProperty("ServiceRange",community.getAreaName());
						AppContext.getAppContext().setProperty("ServiceRangeId",community.getAreaId());
					}
				}
				if(building != null){
					intent.putExtra("building", building.getAreaId());
				}
				// The result is set before the app's activity manager is asked to pop the screens
				// of this class.
				setResult(RESULT_OK,intent);
				AppContext.getAppContext().getActivityManager().popAllActivity(SelectAreaActivityTwo.class);
			}
		}
	};
	
	@Override
	public void onLeftClick(View view) {
		// Both origin flags are cleared when leaving without a pick, so a later selection does not
		// update the settings they guard.
		AppContext.getAppContext().setProperty("isFromMainActivity", "");
		AppContext.getAppContext().setProperty("isFromSelectRange", "");
		super.onLeftClick(view);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			--mLevel;
			// The back key clears the same flags as the header's left button before finishing.
			AppContext.getAppContext().setProperty("isFromMainActivity", "");
			AppContext.getAppContext().setProperty("isFromSelectRange", "");
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
