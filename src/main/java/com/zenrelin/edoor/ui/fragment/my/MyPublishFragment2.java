/*
 * Shows the current user's published activities in a pull-to-refresh list. It first fills the list
 * from the cached JSON array stored under the find_prefix207 key, then loads it from the network.
 * Paging state lives in fist (page index), pullType (which gesture started the request) and
 * isHasMore (whether the last page had rows). A pull down resets fist to 0, and a pull up raises
 * it only while isHasMore is 1; a page-0 response replaces listCards and rewrites the cache, while
 * later pages append. The header row opens Publish2Activity, item rows open WebInterfaceActivity,
 * and onResume reloads page 0 when RefreshActivityList holds "isRefresh".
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
import com.zenrelin.edoor.adapter.find.FindFragment2Adapter;
import com.zenrelin.edoor.adapter.find.MyPublishActivityEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.WebInterfaceActivity;
import com.zenrelin.edoor.ui.activity.find.Publish2Activity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({ "NewApi", "ValidFragment" })
public class MyPublishFragment2 extends Fragment
{

	private PullToRefreshLayout publicRefreshRL;
	private PullableListView publicRefreshLV;
	private FindFragment2Adapter adapter;
	// The adapter was given this list, so it is changed in place and followed by
	// notifyDataSetChanged rather than replaced.
	private List<Object> listCards = new ArrayList<Object>();
	private View footView, topView;

	// Starts at -1, so the load started from setListener calls neither refreshFinish nor
	// loadmoreFinish. Later loads, including the onResume reload, reuse whatever value the last
	// gesture left.
	private int pullType = -1;// 1是下拉，2是上拉
	// Page index sent as the fist query parameter; 0 is the first page and decides whether a
	// response replaces or appends.
	private int fist = 0;
	// -1 before any response, 1 after a non-empty page, 0 after an empty page or status "3"; load
	// more sends a request only while it is 1.
	private int isHasMore = -1;
	private ACache mACache = AppContext.getAppContext().getACache();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View findlayout = inflater.inflate(R.layout.fragment_mypublish, null);

		return findlayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initViews();
		setListener();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		/** 缓存中标记需要刷新时重新加载 */
		if("isRefresh".equals(mACache.getAsString("RefreshActivityList")))
		{
			// Overwriting the flag with a space makes the check fail on later resumes until it is
			// set to "isRefresh" again.
			mACache.put("RefreshActivityList", " ");
			fist = 0;
			getListInfoFromNetwork();
		}
	}

	private void initViews()
	{
		// Runs from onActivityCreated, after onCreateView has returned the inflated layout, so
		// getView() already has the layout.
		publicRefreshRL = (PullToRefreshLayout) getView().findViewById(R.id.publicRefreshRL);
		publicRefreshLV = (PullableListView) getView().findViewById(R.id.publicRefreshLV);

		adapter = new FindFragment2Adapter(getActivity(), listCards, true, false);
		publicRefreshLV.setAdapter(adapter);

		// 顶部加一个布局
		topView = getActivity().getLayoutInflater().inflate(R.layout.mypublish_listview_top_main, null);
		// The header takes list position 0, so the click handler treats position 0 as the header
		// and subtracts 1 to index listCards.
		publicRefreshLV.addHeaderView(topView);

		// 底部加一个布局
		footView = getActivity().getLayoutInflater().inflate(R.layout.item_find1lable_listview_foot, null);
		publicRefreshLV.addFooterView(footView);
	}

	private void setListener()
	{
		publicRefreshRL.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
		{
			// 下拉刷新
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
			{
				pullType = 1;
				fist = 0;
				getListInfoFromNetwork();
			}

			// 加载更多
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
			{
				pullType = 2;

				if(isHasMore == 1)
				{
					// The index is advanced before the request; both failure paths in the callback
					// step it back.
					fist += 1;
					getListInfoFromNetwork();
				}
				else
				{
					// With no further pages the request is skipped and load more is closed at once
					// with state 2, the same state the callback uses for an empty page.
					publicRefreshRL.loadmoreFinish(2);
				}
			}
		});

		// 条目点击事件
		publicRefreshLV.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// Example: position 3 maps to listCards index 2. The size check below excludes the
				// footer, whose position is listCards.size() + 1.
				if(arg2 == 0)
				{
					Intent intent = new Intent(getActivity(), Publish2Activity.class);
					intent.putExtra("fromWhoType", "1");
					startActivity(intent);
				}
				else if(arg2 - 1 < listCards.size())
				{
					Intent intent = new Intent(getActivity(), WebInterfaceActivity.class);
					intent.putExtra("activityTitle", " ");
					intent.putExtra("shareTitle", ((MyPublishActivityEntity) listCards.get(arg2 - 1)).getActivity_name());
					intent.putExtra("activityFromWhoType", 202);
					intent.putExtra("id", "" + ((MyPublishActivityEntity) listCards.get(arg2 - 1)).getId());
					intent.putExtra("photourl", "" + ((MyPublishActivityEntity) listCards.get(arg2 - 1)).getImg_url());
					intent.putExtra("introduction", ((MyPublishActivityEntity) listCards.get(arg2 - 1)).getActivity_name());
					startActivity(intent);
				}
			}
		});

		/** 获取缓存数据 */
		getListInfoFromACache();

		/** 获取网络数据 */
		getListInfoFromNetwork();
	}

	/**
	 * 加载缓存数据
	 */
	private void getListInfoFromACache()
	{
		// The cache key is the request prefix, and only page-0 responses are written under it; an
		// empty cache or an empty parsed array leaves the list untouched.
		String cacheResult = mACache.getAsString(UrlConfig.find_prefix207);
		if(StringHelper.notEmpty(cacheResult))
		{
			List<MyPublishActivityEntity> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, MyPublishActivityEntity.class);
			if(listT != null && listT.size() > 0)
			{
				listCards.clear();
				listCards.addAll(listT);
				updateAdapterData();
			}
		}
	}

	/**
	 * 加载网络数据
	 */
	private void getListInfoFromNetwork()
	{
		// For page 1 the query becomes "user_id=<id>&fist=1".
		String url = "user_id=" + AppContext.getUserId_2();
		String uc = "&fist=" + fist;

		VolleyFramework.get(UrlConfig.find_prefix207, url + uc, new NetWorkCallBackListener()
		{

			@Override
			public void onSuccess(String returnData)
			{
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if(JsonUtil.isOKResJson(jsonObj))
				{
					// 取值
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<MyPublishActivityEntity> listT = JsonUtil.getObjectListFromJSONArray(result, MyPublishActivityEntity.class);
					if(listT != null && listT.size() > 0)
					{
						isHasMore = 1;
						// Only page 0 clears and caches, so the cache holds just the first page's
						// array and never appended pages.
						if(fist == 0)
						{
							listCards.clear();
							mACache.put(UrlConfig.find_prefix207, result);
						}
						listCards.addAll(listT);
						updateAdapterData();

						// 停止刷新和加载
						switch(pullType)
						{
						case 1:
							publicRefreshRL.refreshFinish(0);
							break;
						case 2:
							publicRefreshRL.loadmoreFinish(0);
							break;
						default:
							break;
						}
					}
					else
					{
						// 判断是否加载更多，并修改上拉状态
						isHasMore = 0;
						// An empty first page also clears the list and blanks the cache, so
						// getListInfoFromACache shows nothing on the next start.
						if(fist == 0)
						{
							listCards.clear();
							updateAdapterData();
							mACache.put(UrlConfig.find_prefix207, "");
						}
						// 停止刷新和加载
						switch(pullType)
						{
						case 1:
							publicRefreshRL.refreshFinish(0);
							break;
						case 2:
							// State 2 is the same one used when load more is refused because
							// isHasMore is already 0.
							publicRefreshRL.loadmoreFinish(2);
							break;
						default:
							break;
						}
					}
				}
				else if("3".equals(JsonUtil.getStatusFromJSON(jsonObj)))
				{
					// Status "3" clears the list and cache only for the first page.
					isHasMore = 0;
					if(fist == 0)
					{
						listCards.clear();
						updateAdapterData();
						mACache.put(UrlConfig.find_prefix207, "");
					}
					// 停止刷新和加载
					switch(pullType)
					{
					case 1:
						publicRefreshRL.refreshFinish(0);
						break;
					case 2:
						publicRefreshRL.loadmoreFinish(2);
						break;
					default:
						break;
					}

				}
				else
				{
					// Any other status leaves the list as it is, marks the pull as failed and
					// shows the server message.
					ToastHelper.Toast(getActivity(), JsonUtil.getErrorMsgFromJSON(jsonObj));
					switch(pullType)
					{
					case 1:
						// State 1 marks the failed outcome here and in onFailure, as opposed to 0
						// for a completed load.
						publicRefreshRL.refreshFinish(1);
						break;
					case 2:
						if(fist > 0)
						{
							// Example: a rejected load more for page 2 sets fist back to 1, and
							// the guard keeps it from dropping below 0.
							fist -= 1;
						}
						publicRefreshRL.loadmoreFinish(1);
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onFailure(Object returnData)
			{
				// 停止刷新和加载
				switch(pullType)
				{
				case 1:
					publicRefreshRL.refreshFinish(1);
					break;
				case 2:
					// Step the page index back so a retry asks for the same page.
					if(fist > 0)
					{
						fist -= 1;
					}
					publicRefreshRL.loadmoreFinish(1);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 刷新界面
	 */
	private void updateAdapterData()
	{
		adapter.notifyDataSetChanged();
	}

}
