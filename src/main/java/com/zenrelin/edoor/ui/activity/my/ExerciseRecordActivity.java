/*
 * Shows the current user's activity records in a pull-to-refresh list, paged by the zero-based
 * index `fist` that is sent with each request. On start the list is filled from the cached JSON of
 * the first page and then page `fist` is requested from the server. A reply for page 0 replaces
 * the list and rewrites the cache, while later pages are appended. Refresh resets `fist` to 0, and
 * load-more advances it only while isHasMore is 1. onResume reloads page 0 when another screen has
 * stored "isRefresh" under "RefreshActivityList" in the shared ACache, and tapping a row opens
 * WebInterfaceActivity with that row's fields.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ecloud.pulltorefreshview.PullToRefreshLayout;
import com.ecloud.pulltorefreshview.PullableListView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.find.FindFragment2Adapter;
import com.zenrelin.edoor.adapter.find.FindFragment2Entity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.activity.WebInterfaceActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**活动记录
 */
public class ExerciseRecordActivity extends BaseWithHeaderActivity{
	private PullToRefreshLayout publicRefreshRL;
	private PullableListView publicRefreshLV;
	private FindFragment2Adapter adapter;
	/**
	 * Backs the adapter and is changed only in place with clear and addAll, followed each time by
	 * updateAdapterData. Its elements are cast to FindFragment2Entity on click.
	 */
	private List<Object> listCards=new ArrayList<Object>();
	// -1: none, 1: refresh, 2: load more
	private int pullType = -1;
	/**
	 * Page index sent as the "fist" query parameter. 0 means the first page, whose reply replaces
	 * the list and the cache.
	 */
	private int fist=0;
	/**
	 * -1 until a reply arrives, 1 after a non-empty page, and 0 after an empty page or status "3".
	 * Load-more sends a request only at 1, so a load-more before the first reply ends at once with
	 * code 2.
	 */
	private int isHasMore = -1;
	private ACache mACache = AppContext.getAppContext().getACache();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_exerciserecord);
			setActivityTitle("活动记录");
			init();
			setListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is overwritten with " " so that a single set of it triggers only one reload.
		if ("isRefresh".equals(mACache.getAsString("RefreshActivityList"))) {
			mACache.put("RefreshActivityList", " ");
			fist = 0;
			getListInfoFromNetwork();
		}
	}

	private void init() {
		publicRefreshRL = (PullToRefreshLayout) findViewById(R.id.publicRefreshRL);
		publicRefreshLV = (PullableListView) findViewById(R.id.publicRefreshLV);
		adapter = new FindFragment2Adapter(ExerciseRecordActivity.this, listCards, false, false);
		publicRefreshLV.setAdapter(adapter);
	}

	private void setListener() {
		//刷新监听
		publicRefreshRL.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				pullType = 1;
				fist = 0;
				getListInfoFromNetwork();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				pullType = 2;
				// Example: page 0 returns rows, so isHasMore is 1. The next pull sets `fist` to 1
				// and requests page 1, and if that page is empty, later pulls finish with 2 and
				// send no request.
				if (isHasMore==1) {
					fist++;
					getListInfoFromNetwork();
				}else {
					publicRefreshRL.loadmoreFinish(2);
				}
			}
		});
		
		publicRefreshLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ExerciseRecordActivity.this, WebInterfaceActivity.class);
				intent.putExtra("activityTitle", " ");
				intent.putExtra("shareTitle",((FindFragment2Entity) listCards.get(position)).getTitle());
				intent.putExtra("activityFromWhoType", 204);
				intent.putExtra("id","" + ((FindFragment2Entity) listCards.get(position)).getId());
				intent.putExtra("userId","" + ((FindFragment2Entity) listCards.get(position)).getUserid());
				intent.putExtra("photourl","" + ((FindFragment2Entity) listCards.get(position)).getImgurl());
				intent.putExtra("introduction",((FindFragment2Entity) listCards.get(position)).getTime());
				startActivity(intent);
			}
		});

		// The cache goes first so rows show at once, and the network reply for page 0 then
		// replaces them.
		getListInfoFromACache();
		getListInfoFromNetwork();
	}

	private void getListInfoFromACache() {
		// 读取缓存
		String cacheResult = mACache.getAsString(UrlConfig.find_prefix211);
		// An empty cache entry, which is written after an empty first page, is skipped here.
		if (StringHelper.notEmpty(cacheResult)) {
			List<FindFragment2Entity> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, FindFragment2Entity.class);
			if (listT != null && listT.size() > 0) {
				listCards.clear();
				listCards.addAll(listT);
				updateAdapterData();
			}
		}
	}

	private void getListInfoFromNetwork() {
		// Builds, for example, "user_id=<id>&fist=2" for the third page.
		String userParams = "user_id=" + AppContext.getUserId_2();
		String fistParams = "&fist=" + fist;
		VolleyFramework.get(UrlConfig.find_prefix211,
				userParams + fistParams,
				new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<FindFragment2Entity> listT = JsonUtil.getObjectListFromJSONArray(result, FindFragment2Entity.class);
					if (listT != null && listT.size() > 0) {
						isHasMore = 1;
						// success
						if (fist == 0) {
							//清除旧数据
							listCards.clear();
							//缓存数据
							mACache.put(UrlConfig.find_prefix211, result);
						}
						//新的数据
						listCards.addAll(listT);
						updateAdapterData();
						// The finish code is 0 when a page arrived, 2 when there is nothing more
						// to load, and 1 on an error.
						switch (pullType) {
						case 1:
							publicRefreshRL.refreshFinish(0);
							break;
						case 2:
							publicRefreshRL.loadmoreFinish(0);
							break;
						default:
							break;
						}
					} else {
						// An empty page on page 0 also empties the list and the cache, but on a
						// later page the rows already shown stay.
						isHasMore = 0;
						//没有数据
						if (fist==0) {
							//清空UI
							listCards.clear();
							updateAdapterData();
							//清空缓存
							mACache.put(UrlConfig.find_prefix211, "");
						}
						switch (pullType) {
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
				} else if ("3".equals(JsonUtil.getStatusFromJSON(jsonObj))) {
					// Status "3" is handled like an empty page: only on the first page are the
					// list and the cached copy cleared.
					isHasMore = 0;
					if (fist == 0) {
						//清空UI
						listCards.clear();
						updateAdapterData();
						//清空缓存
						mACache.put(UrlConfig.find_prefix211, "");
					}
					switch (pullType) {
					case 1:
						publicRefreshRL.refreshFinish(0);
						break;
					case 2:
						publicRefreshRL.loadmoreFinish(2);
						break;
					default:
						break;
					}
				} else {
					// On an error status a toast shows the server message. A failed load-more
					// steps `fist` back so the next pull asks for the same page again, for example
					// 3 becomes 2 and is then advanced to 3 again.
					ToastHelper.Toast(ExerciseRecordActivity.this, JsonUtil.getErrorMsgFromJSON(jsonObj));
					switch (pullType) {
					case 1:
						publicRefreshRL.refreshFinish(1);
						break;
					case 2:
						if (fist > 0) {
							fist--;
						}
						publicRefreshRL.loadmoreFinish(1);
						break;
					default:
						break;
					}
				}
			}
			@Override
			public void onFailure(Object returnData) {
				// A failed request ends the running animation and steps a failed load-more page
				// index back. The list stays as it was.
				switch (pullType) {
				case 1:
					publicRefreshRL.refreshFinish(1);
					break;
				case 2:
					if (fist > 0) {
						fist--;
					}
					publicRefreshRL.loadmoreFinish(1);
					break;
				default:
					break;
				}
			}

		});
	}

	private void updateAdapterData() {
		// Called after every change to listCards so the list view redraws.
		adapter.notifyDataSetChanged();
	}
	
}
