/*
 * Shows a paged list of FindHome items for AppContext.userId, ten per page, in a pull-to-refresh
 * list. onActivityCreated binds the views and the adapter to the shared listCards list, then
 * setListener attaches the gesture listeners and requests the first page. Pull-down resets fist to
 * page 1, and pull-up advances it only while isHasMore is 1. The network callback replaces or
 * extends listCards and closes the indicator chosen by pullType. onResume reloads page 1 once when
 * another screen has stored "isRefresh" under the RefreshActivityList cache key, and tapping a row
 * opens ArticledetailsActivity for that item.
 */
package com.zenrelin.edoor.ui.fragment.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ecloud.pulltorefreshview.PullToRefreshLayout;
import com.ecloud.pulltorefreshview.PullableListView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.find.FindFragmentAdapter;
import com.zenrelin.edoor.bean.find.FindHome;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.ArticledetailsActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @description 收藏页-找找
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class CollectionFolderFragment3 extends Fragment {
	private PullToRefreshLayout publicRefreshRL;
	private PullableListView  publicRefreshLV;
	
	// The adapter reads this same list object, so every change to it must be followed by
	// updateAdapterData so the list view redraws.
	private List<FindHome> listCards = new ArrayList<FindHome>();
	//列表适配器
	private FindFragmentAdapter findFragmentAdapter;
	//下拉刷新类型（-1：初始加载；1：下拉刷新；2：上拉加载）
	private int pullType = -1;
	// Page number sent as pageNow, starting at 1. Page 1 replaces listCards, while later pages
	// append to it.
	private int fist = 1;
	// Becomes 1 after a non-empty page and 0 after an empty one. It stays -1 until the first
	// answer, so a pull-up before then only closes the indicator.
	private int isHasMore = -1;
	
	private StringBuilder sb;//字符串拼接
	private ACache mACache = AppContext.getAppContext().getACache();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_collectionfolder2, null);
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
		// The flag is overwritten with a blank string so this reload runs once per setting.
		// pullType keeps its last value, so the answer closes whichever indicator the last gesture
		// used.
		if("isRefresh".equals(mACache.getAsString("RefreshActivityList"))){
			mACache.put("RefreshActivityList"," ");
			fist = 1;
			getClassificationlist();
		}
	}
	/**
	 * @descriptions 初始化view对象
	 */
	private void initViews() {
		this.publicRefreshRL = (PullToRefreshLayout) getView().findViewById(R.id.publicRefreshRL);
		this.publicRefreshLV = (PullableListView) getView().findViewById(R.id.publicRefreshLV);
		
		findFragmentAdapter = new FindFragmentAdapter(getActivity(), listCards);
		publicRefreshLV.setAdapter(findFragmentAdapter);
	}
	
	/**
	 * @descriptions 监听事件
	 */
	private void setListener() {
		this.publicRefreshRL.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				pullType = 1;
				fist = 1;
				getClassificationlist();
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				pullType = 2;
				if (isHasMore == 1) {
					// The page is advanced before the request; onFailure steps it back, so the
					// next pull-up asks for the same page again.
					fist = fist +1;
					getClassificationlist();
				} else {
					publicRefreshRL.loadmoreFinish(2);
				}
			}
		});
		
		this.publicRefreshLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Nothing here changes it, so every detail screen receives jinru_id 0.
			int jinru_id =0;
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon,
					long id) {
				StringBuilder sb = new StringBuilder();
				sb.append( "/"+listCards.get(positon).getId());
				// For an item with id 42, the address becomes url_statistics13 + "/42/details".
				String url = UrlConfig.url_statistics13+sb.toString()+"/details";
				
				Intent intent = new Intent(getActivity(),ArticledetailsActivity.class);
				intent.putExtra("h5", url);
				intent.putExtra("id", listCards.get(positon).getId());
				intent.putExtra("img", listCards.get(positon).getImg());
				intent.putExtra("jinru_id", jinru_id);
				intent.putExtra("type_id", listCards.get(positon).getType());
				intent.putExtra("contentId", listCards.get(positon).getId()+"");
				intent.putExtra("judge", 1);
				startActivity(intent);
			}
		});
		
		getClassificationlist();//加载列表数据
	}
	
	
	/**
	 * @descriptions 分页获取文章列表
	 */
	private void getClassificationlist() {
		
		// For the first page the query reads user_id=<id>&rowNum=10&pageNow=1. It is passed apart
		// from the base URL.
		sb = new StringBuilder();
		sb.append("user_id="+AppContext.userId);
		sb.append("&rowNum=10");
		sb.append("&pageNow="+fist);
		Log.e("CITY_ID",UrlConfig.url_statistics12+sb.toString());
		VolleyFramework.get(UrlConfig.url_statistics12, sb.toString(), new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.e("find_list", returnData);
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if(JsonUtil.isOKResJson("1",jsonObj)){
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<FindHome> listT = JsonUtil.getObjectListFromJSONArray(result,FindHome.class);
					// An empty or unparsable result counts as the end of the list. The items
					// already shown are kept, unless it is the first page.
					if (listT != null && listT.size() > 0) {
						isHasMore = 1;
						// Only page 1 clears, so a refresh replaces the old rows while a load-more
						// keeps them.
						if(fist == 1){
							listCards.clear();
						}
						listCards.addAll(listT);
						updateAdapterData();
						// pullType -1, from the initial or onResume load, matches no case, so no
						// indicator is closed.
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
						if(fist == 1){
							listCards.clear();
							updateAdapterData();
						}
						switch (pullType) {
						case 1:
						publicRefreshRL.refreshFinish(0);
						break;
						case 2:
						publicRefreshRL.loadmoreFinish(2);
						ToastHelper.Toast(getActivity(), "好文有限滴...");

							break;
						}
					}
				} else {
					// An error answer finishes the indicator as a failed request does.
					onFailure(returnData);
				}
			}
			
			@Override
			public void onFailure(Object returnData) {
				Log.e("find_list", returnData+"错误");
				switch (pullType) {
				case 1: 
				publicRefreshRL.refreshFinish(1);
				break;
				case 2: 
				// Undoes the increment made in onLoadMore before the request.
				fist--;
				publicRefreshRL.loadmoreFinish(1);
				break;
				}
			}
		});
	}
	
	// Only redraws; it relies on listCards already holding the new rows.
	private void updateAdapterData() {
		findFragmentAdapter.notifyDataSetChanged();
	}
	

}
