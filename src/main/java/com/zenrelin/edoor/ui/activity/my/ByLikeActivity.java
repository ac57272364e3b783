/*
 * Shows the list of likes on the user's card, with a header row holding the like count handed over
 * by the screen that opened it. On start the list is first filled from a cache entry keyed by the
 * request URL, and then page 0 is requested from the server. Pull-down refresh resets the page to
 * 0; pull-up load-more moves to the next page, but only after a response has returned items. The
 * fields pullType, fist and isHasMore carry state from the refresh callbacks to the network
 * callback, which uses them to decide whether to replace or append rows, whether to rewrite the
 * cache and which finish call the refresh layout gets.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ecloud.pulltorefreshview.PullToRefreshLayout;
import com.ecloud.pulltorefreshview.PullableListView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.my.ByLikeAdapter;
import com.zenrelin.edoor.adapter.my.ByLikeEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 点赞
 */
public class ByLikeActivity extends BaseWithHeaderActivity {

	private PullToRefreshLayout publicRefreshRL;
	private PullableListView publicRefreshLV;
	private TextView tvByPublicLeft,tvByPublicCount;
	private ByLikeAdapter adapter;
	private List<Object> listCards = new ArrayList<Object>();
	/**
	 * Overwritten in getParamasFromMessageNotificationActivity, so this default is never shown;
	 * getStringExtra yields null when the "counts" extra is absent.
	 */
	private String counts = "0";

	private View topView;
	// 1为下拉，2为加载更多(上一次操作)
	private int pullType = -1;
	// 加载更多用的页码
	private int fist = 0;
	// 是否还有更多,1.有 0.没有 -1不确定
	private int isHasMore = -1;
	
	/**
	 * Shared application cache; this screen reads and writes only the entry keyed by
	 * UrlConfig.find_prefix109.
	 */
	private ACache mACache = AppContext.getAppContext().getACache();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_bylike);
			setActivityTitle("点赞");
			// Must run before initViews, which writes counts into the header text.
			getParamasFromMessageNotificationActivity();
			initViews();
			setListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得上个页面传来的参数
	 */
	private void getParamasFromMessageNotificationActivity() {
		counts = getIntent().getStringExtra("counts");
	}

	private void initViews() {
		publicRefreshRL = (PullToRefreshLayout) findViewById(R.id.publicRefreshRL);
		publicRefreshLV = (PullableListView) findViewById(R.id.publicRefreshLV);
		adapter = new ByLikeAdapter(ByLikeActivity.this, listCards);
		publicRefreshLV.setAdapter(adapter);
		
		topView = getLayoutInflater().inflate(R.layout.top_bylike, null);
		tvByPublicLeft = (TextView) topView.findViewById(R.id.tvByPublicLeft);
		tvByPublicLeft.setText("你的名片总共被点赞了");
		tvByPublicCount = (TextView) topView.findViewById(R.id.tvByPublicCount);
		tvByPublicCount.setText(counts);
		publicRefreshLV.addHeaderView(topView);
	}

	private void setListener() {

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
				// isHasMore starts at -1, so a load-more before any non-empty page has arrived
				// finishes at once without a request.
				if(isHasMore == 1) {
					// For example, fist 1 becomes 2 and the request carries "&fist=2"; a failed
					// response steps it back to 1.
					fist = fist + 1;
					getListInfoFromNetwork();
				} else {
					// Uses the same finish code that the network callback passes when a page comes
					// back empty.
					publicRefreshRL.loadmoreFinish(2);
				}
			}
		});

		publicRefreshLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
			}
		});
		
		// 先显示缓存
		getListInfoFromACache();
		// 再去获取最新数据
		getListInfoFromNetwork();
	}
	
	/**
	 * 从缓存中获取名片数据
	 */
	private void getListInfoFromACache() {
		// The cache holds the raw JSON array of page 0 only, written by the network callback when
		// fist is 0.
		String cacheResult = mACache.getAsString(UrlConfig.find_prefix109);
		if(StringHelper.notEmpty(cacheResult)) {
			List<ByLikeEntity> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, ByLikeEntity.class);
			// An empty, unparseable or empty-array cache leaves the list and adapter untouched.
			if(listT != null && listT.size() > 0) {
				listCards.clear();
				listCards.addAll(listT);
				updateAdapterData();
			}
		}
	}
	
	private void getListInfoFromNetwork() {

		// Yields a query string such as "user_id=<id>&fist=0".
		String userParams = "user_id=" + AppContext.getUserId_2();
		String pageParams = "&fist=" + fist;
		VolleyFramework.get(UrlConfig.find_prefix109, userParams + pageParams, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<ByLikeEntity> listT = JsonUtil.getObjectListFromJSONArray(result,ByLikeEntity.class);
					
					if (listT != null && listT.size() > 0) {
						
						// 可以再次加载更多
						isHasMore = 1;
						
						// Page 0 replaces all rows and overwrites the cache; later pages are
						// appended, and the cache keeps page 0.
						if (fist == 0) {
							
							listCards.clear();
							
							// 缓存第一页结果
							mACache.put(UrlConfig.find_prefix109, result);
							
						}
						
						listCards.addAll(listT);
						updateAdapterData();

						// pullType is -1 on the first automatic load, so no case matches and the
						// layout gets no finish call.
						switch (pullType) {
						case 1:
							publicRefreshRL.refreshFinish(0);
							break;
						case 2:
							publicRefreshRL.loadmoreFinish(0);
							break;
						}
					} else {
						
						// 没有更多结果，不再加载更多
						isHasMore = 0;
						
						// An empty later page keeps the rows already shown and only stops further
						// load-more.
						if (fist == 0) {
							listCards.clear();
							updateAdapterData();
							
							// 返回0总数时，清空缓存结果
							mACache.put(UrlConfig.find_prefix109, "");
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
				} else if("3".equals(JsonUtil.getStatusFromJSON(jsonObj))) {// 没有更多结果，不再加载更多
					
					// Server status "3" is treated the same as an empty result list.
					isHasMore = 0;
					
					if (fist == 0) {
						listCards.clear();
						updateAdapterData();
						
						// 返回0总数时，清空缓存结果
						mACache.put(UrlConfig.find_prefix109, "");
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
					ToastHelper.Toast(ByLikeActivity.this, JsonUtil.getErrorMsgFromJSON(jsonObj));
					
					switch (pullType) {
					case 1:
						publicRefreshRL.refreshFinish(1);
						break;
					case 2:
						// Rolls back the page advanced in onLoadMore so the next pull retries the
						// same page.
						fist = fist - 1;
						publicRefreshRL.loadmoreFinish(1);
						break;
					}
				}
			}

			@Override
			public void onFailure(Object returnData) {
				
				switch (pullType) {
				case 1:
					publicRefreshRL.refreshFinish(1);
					break;
				case 2:
					fist = fist - 1;
					publicRefreshRL.loadmoreFinish(1);
					break;
				}
			}
		});
	}
	
	private void updateAdapterData() {
		// 更新adapter
		adapter.notifyDataSetChanged();
	}
}
