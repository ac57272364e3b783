/*
 * Lists the user's published FindFragment1Entity items in a pull-to-refresh list, with a header
 * row that opens the publish screen and a footer view. On start, the first page is shown from the
 * ACache entry stored under the request URL and then fetched again from the network. Only a
 * non-empty first page rewrites that entry, and an empty first page or status "3" stores an empty
 * string. Paging uses fist from 0: it advances on pull-up while isHasMore is 1 and steps back on
 * failure. onResume fetches page 0 again once after another screen stores "isRefresh" under the
 * MyPublishFragment1 key.
 */
package com.zenrelin.edoor.ui.fragment.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ecloud.pulltorefreshview.PullToRefreshLayout;
import com.ecloud.pulltorefreshview.PullableListView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.find.FindFragment1Adapter;
import com.zenrelin.edoor.adapter.find.FindFragment1Entity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.WebInterfaceActivity;
import com.zenrelin.edoor.ui.activity.find.Publish1Activity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @description 我的发布列表
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class MyPublishFragment1 extends Fragment {
	private PullToRefreshLayout publicRefreshRL;
	private PullableListView publicRefreshLV;
	
	// Typed as Object but only ever filled with FindFragment1Entity here, which the cast in the
	// click handler depends on.
	private List<Object> listCards = new ArrayList<Object>();
	private FindFragment1Adapter adapter;
	private ACache mACache = AppContext.getAppContext().getACache();
	//下拉刷新类型（-1：初始加载；1：下拉刷新；2：上拉加载）
	private int pullType = -1;
	// Page index sent as the fist parameter. Page 0 replaces listCards and rewrites the cache,
	// while later pages append.
	private int fist = 0;
	// -1 until the first answer arrives, so an early pull-up only closes the indicator.
	private int isHasMore = -1;
	
	private View topView,footView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_mypublish, null);
		return v;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		setListener();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The flag is blanked so this reload happens once per setting. pullType keeps its last
		// value, so the answer closes whichever indicator was last used.
		if("isRefresh".equals(mACache.getAsString("MyPublishFragment1"))){
			mACache.put("MyPublishFragment1"," ");
			fist = 0;
			getListInfoFromNetwork();
		}
	}
	/**
	 * @descriptions 初始化view对象
	 */
	private void initViews() {
		this.publicRefreshRL = (PullToRefreshLayout) getView().findViewById(R.id.publicRefreshRL);
		this.publicRefreshLV = (PullableListView) getView().findViewById(R.id.publicRefreshLV);
		
		adapter = new FindFragment1Adapter(getActivity(),listCards);
		publicRefreshLV.setAdapter(adapter);
		
		topView = getActivity().getLayoutInflater().inflate(R.layout.mypublish_listview_top_main, null);
		// With the header added, positions shift by one: position 0 is topView, item i sits at
		// position i+1, and the footer is at listCards.size()+1.
		publicRefreshLV.addHeaderView(topView);
		
		footView = getActivity().getLayoutInflater().inflate(R.layout.item_find1lable_listview_foot, null);
		publicRefreshLV.addFooterView(footView);
		
	}
	
	/**
	 * @descriptions 监听事件
	 */
	private void setListener() {
		this.publicRefreshRL.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				pullType = 1;
				fist = 0;
				getListInfoFromNetwork();
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				pullType = 2;
				if (isHasMore == 1) {
					// Advanced before the request; both failure paths step it back so the next
					// pull-up retries the same page.
					fist = fist +1;
					getListInfoFromNetwork();
				} else {
					publicRefreshRL.loadmoreFinish(2);
				}
			}
		});
		
		this.publicRefreshLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					//点击头部，跳转到发布页面
					Intent intent = new Intent(getActivity(), Publish1Activity.class);
					intent.putExtra("fromWhoType", "1");
					startActivity(intent);
					
				}else if (position - 1 < listCards.size()) {
					//跳转到网页详情
					FindFragment1Entity entity = (FindFragment1Entity) listCards.get(position-1);
					Intent intent = new Intent(getActivity(), WebInterfaceActivity.class);
					intent.putExtra("activityTitle", entity.getPhotoname());
					intent.putExtra("shareTitle", entity.getSign());
					intent.putExtra("activityFromWhoType", 102);
					intent.putExtra("id", entity.getId()+"");
					intent.putExtra("photourl", entity.getPhotourl()+"");
					startActivity(intent);
				}
				
			}
		});
		
		// The cached first page shows at once; the network answer for fist 0 then clears and
		// replaces it.
		getListInfoFromACache();
		getListInfoFromNetwork();//加载列表信息
	}
	
	/**
	 * 获取数据
	 * @descriptions 从缓存中加载列表信息
	 */
	private void getListInfoFromACache() {
		// The key is the request URL itself, so this entry holds the raw result array of the last
		// non-empty first page.
		String cacheResult = mACache.getAsString(UrlConfig.find_prefix106);
		if (StringHelper.notEmpty(cacheResult)) {
			List<FindFragment1Entity> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, FindFragment1Entity.class);
			if (listT != null && listT.size() > 0) {
				listCards.clear();
				listCards.addAll(listT);
				updateAdapterData();
			}
		}
	}
	
	
	
	/**
	 * @descriptions 从网络加载列表信息
	 */
	private void getListInfoFromNetwork() {
		String params = "user_id="+AppContext.getUserId_2();
		// For fist 2 the query reads user_id=<id>&fist=2; no page size is sent.
		String p = "&fist="+fist;
		VolleyFramework.get(UrlConfig.find_prefix106, params+p, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if(JsonUtil.isOKResJson(jsonObj)){
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<FindFragment1Entity> listT = JsonUtil.getObjectListFromJSONArray(result,FindFragment1Entity.class);
					//判断是否有下一页数据
					if (listT != null && listT.size() > 0) {
						isHasMore = 1;
						// The cache is only written for page 0, so it never holds more than the
						// first page.
						if(fist == 0){//如果为第一次获取，先清空数据
							listCards.clear();
							mACache.put(UrlConfig.find_prefix106, result);
						}
						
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
					} else {//无下一页数据
						isHasMore = 0;
						if(fist == 0){
							listCards.clear();
							updateAdapterData();
							// The cache is emptied too, so the next start doesn't show items that
							// are gone.
							mACache.put(UrlConfig.find_prefix106, "");
						}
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
					// Status "3" is handled like an empty list: it ends paging and shows no toast.
					if ("3".equals(JsonUtil.getStatusFromJSON(jsonObj))) {
						isHasMore = 0;
						if(fist == 0){
							listCards.clear();
							updateAdapterData();
							mACache.put(UrlConfig.find_prefix106, "");
						}
						switch (pullType) {
						case 1:
						publicRefreshRL.refreshFinish(0);
						break;
						case 2:
						publicRefreshRL.loadmoreFinish(2);
						break;
						}
					} else {
						ToastHelper.Toast(getActivity(), JsonUtil.getErrorMsgFromJSON(jsonObj));
						switch (pullType) {
						case 1:
						publicRefreshRL.refreshFinish(1);
						break;
						case 2:
						// The guard keeps fist from going below 0. After the increment in
						// onLoadMore, this returns it to the page that last loaded.
						if (fist > 0) fist = fist - 1;
						publicRefreshRL.loadmoreFinish(1);
						break;
						}
					}
					
				}
			}
			
			@Override
			public void onFailure(Object returnData) {
				// pullType -1 matches no case, so a failed initial load leaves the list and the
				// cached rows as they are.
				switch (pullType) {
				case 1: 
				publicRefreshRL.refreshFinish(1);
				break;
				case 2: 
				if (fist > 0) fist = fist - 1;
				publicRefreshRL.loadmoreFinish(1);
				break;
				}
				
			}
		});
	}
	
	
	private void updateAdapterData() {
		// The adapter holds listCards itself, so this only has to trigger a redraw.
		adapter.notifyDataSetChanged();
	}
}
