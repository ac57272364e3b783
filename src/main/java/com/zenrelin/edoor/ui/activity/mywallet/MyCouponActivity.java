/*
 * Shows the user's coupons in a pull-to-refresh list. Cached JSON from the last successful
 * response is shown first, then a network fetch of the first page replaces it. Pulling down resets
 * the offset and fetches again. Tapping a coupon opens its content URL in the web view screen when
 * it has one.
 */
package com.zenrelin.edoor.ui.activity.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelin.edoor.AppConfiguration;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.MyCouponAdapter;
import com.zenrelin.edoor.bean.MyCouponBean;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.activity.WebViewActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCouponActivity extends BaseWithHeaderActivity {
	public static String detailUrl = "http://www.shop.example/html5/tx/detail/index.html?";// 详情
	/**
	 * Built once when the activity is created, so the community and user ids are those current at
	 * that moment. It also serves as the cache key, without paging parameters.
	 */
	String url = AppConfiguration.BASEURL + AppConfiguration.IMY + "&m=get_my_coupon" + "&community_id="
			+ AppContext.getCurrentCommunityID() + "&user_id=" + AppContext.getUserId_2();
	/**
	 * Paging window appended to each request: with these values the query ends in
	 * &indexfrom=0&limit=10.
	 */
	private int indexfrom = 0;
	private int limit = 10;

	ListView mActualListView;
	private BaseAdapter mAdapter;
	private PullToRefreshListView mPullRefreshListView;

	private List<MyCouponBean> mCouponList = new ArrayList<MyCouponBean>();
	private ACache mACache = AppContext.getAppContext().getACache();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		setActivityTitle("我的优惠券");
		initUI();
		readFromCache();
		loadData(true);
		setListerner();
	}

	/**
	 * 设置监听
	 */
	private void setListerner() {
		mActualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one higher than coupon indexes, so row 1 opens
				// mCouponList.get(0).
				setItemClickMethod(mCouponList.get(position - 1));
			}
		});
	}

	/**
	 * 点击每一项的处理方法
	 */
	protected void setItemClickMethod(MyCouponBean myCouponBean) {
		StringBuilder webviewUrl = new StringBuilder();
		// Tapping a coupon without a content URL does nothing.
		if (StringHelper.notEmpty(myCouponBean.getContentUrl())) {
			webviewUrl.append(myCouponBean.getContentUrl());
			Intent intent = new Intent(MyCouponActivity.this, WebViewActivity.class);
			intent.putExtra("url", webviewUrl.toString());
			startActivity(intent);
		}
	}

	@Override
	public void initUI() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mActualListView = mPullRefreshListView.getRefreshableView();
		mAdapter = new MyCouponAdapter(mContext, mCouponList);
		mActualListView.setAdapter(mAdapter);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(AppContext.getAppContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// A pull always restarts from the first page. The timestamp label is set right
				// after the request starts, not when it finishes.
				indexfrom = 0;
				loadData(true);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			}
		});
	}

	public void readFromCache() {
		// Holds the last response stored under the base url. Parsing it into a null list leaves
		// the list empty until the network answers.
		String cacheStr = mACache.getAsString(url);
		if (StringHelper.notEmpty(cacheStr)) {
			List<MyCouponBean> list = JsonUtil.getObjectListFromJSONArray(cacheStr, MyCouponBean.class);
			if (list != null) {
				mCouponList.addAll(list);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private void loadData(final boolean refresh) {
		// Local copy of the base url without paging. The callback also uses it as the cache key,
		// so every page overwrites the same entry.
		String url = this.url;
		String s = "&indexfrom=" + indexfrom + "&limit=" + limit;
		VolleyFramework.get(url + s, "", new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String data) {
				JSONObject jsonObj = JsonUtil.getJSONObject(data);
				if (JsonUtil.isOKResJson(jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					// The raw result is cached before it is parsed, so even an empty or
					// unparseable list replaces the previous cache entry.
					mACache.put(url, result);
					List<MyCouponBean> list = JsonUtil.getObjectListFromJSONArray(result, MyCouponBean.class);
					// A refresh replaces the current items, including cached ones, even with a null
					// or empty list.
					if (refresh==true) {
						mCouponList.clear();
						mAdapter.notifyDataSetChanged();
					}
					if (list != null && list.size() > 0) {
						mCouponList.addAll(list);
						mAdapter.notifyDataSetChanged();
					}
				} else {
					ToastHelper.Toast(mContext, JsonUtil.getErrorMsgFromJSON(jsonObj));
				}
				// Stops the refresh indicator on every parsed response, OK or not; onFailure does
				// the same.
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(Object data) {
				mPullRefreshListView.onRefreshComplete();
				ToastHelper.Toast(mContext, R.string.request_error);
			}
		});
	}

}
