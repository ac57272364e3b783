/*
 * Shows the user's points: the current, total and used figures, plus the user name. Any cached
 * response is displayed first, then a network request for the same data refreshes both the views
 * and the cache. Only the first entry of the returned list is ever displayed. The point badge in
 * the layout is sized from the screen density.
 */
package com.zenrelin.edoor.ui.activity.mywallet;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.find.ScoresEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyScoresActivity extends BaseWithHeaderActivity {

	// 可用积分
	private TextView tvScoresNow;
	// 用户名
	private TextView tvScoresUsername;
	// 总积分
	private TextView tvScoresTotal;
	// 已使用积分
	private TextView tvScoresUsed;
	// 当前积分的背景布局
	private LinearLayout llNowScorsBackgroud;

	/**
	 * Holds the parsed list. updateCurrentData reads only index 0, so the list must be filled
	 * before that call; both callers ensure this with a size check.
	 */
	private List<ScoresEntity> listCards = new ArrayList<ScoresEntity>();
	private ACache mACache = AppContext.getAppContext().getACache();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_scores);
		setActivityTitle("我的积分");
		init();
		setListener();
	}

	/**
	 * 初始化相关布局
	 */
	private void init() {
		tvScoresNow = (TextView) findViewById(R.id.tvScoresNow);
		tvScoresUsername = (TextView) findViewById(R.id.tvScoresUsername);
		tvScoresTotal = (TextView) findViewById(R.id.tvScoresTotal);
		tvScoresUsed = (TextView) findViewById(R.id.tvScoresUsed);
		// 我的积分背景
		llNowScorsBackgroud = (LinearLayout) findViewById(R.id.llNowScorsBackgroud);
		// 根据不同的分辨率,设置背景图大小
		float density = ScreenUtil.getScreenDensity(AppContext.getAppContext()) / 2;

		llNowScorsBackgroud.setMinimumWidth((int) (90 * density));
		llNowScorsBackgroud.setMinimumHeight((int) (90 * density));

		// Replaces the badge's layout params outright, so any size or margins set in the layout
		// file are dropped.
		llNowScorsBackgroud.setLayoutParams(
				new LinearLayout.LayoutParams(new ViewGroup.LayoutParams((int) (100 * density), (int) (100 * density))));
	}

	/**
	 * 加载积分数据
	 */
	private void setListener() {
		// 从缓存中获取数据
		getListInfoFromACache();
		// 从网络获取积分数据
		getListInfoFromNetwork();
	}

	/**
	 * 从缓存中获得数据
	 */
	private void getListInfoFromACache() {
		// The base request URL is the cache key; the user id travels separately as the query
		// string.
		String result = mACache.getAsString(UrlConfig.scores_prefix101);

		if (StringHelper.notEmpty(result)) {
			List<ScoresEntity> listT = JsonUtil.getObjectListFromJSONArray(result, ScoresEntity.class);
			if (listT != null && listT.size() > 0) {
				listCards.clear();
				listCards.addAll(listT);
				// 刷新当前显示的积分信息
				updateCurrentData();

			}
		}

	}

	/**
	 * 刷新当前的积分信息
	 */
	private void updateCurrentData() {
		tvScoresNow.setText("" + listCards.get(0).getNow());
		tvScoresUsername.setText(listCards.get(0).getUsername());
		tvScoresTotal.setText("" + listCards.get(0).getTotal());
		tvScoresUsed.setText("" + listCards.get(0).getUsed());
	}

	/**
	 * 调用网络请求获得从后台返回的数据
	 */
	private void getListInfoFromNetwork() {
		String kay = "";
		String s = "user_id=" + AppContext.getUserId_2();
		// The second argument carries the query string user_id=<id>.
		VolleyFramework.get(UrlConfig.scores_prefix101, kay + s, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String data) {
				JSONObject jsonObj = JsonUtil.getJSONObject(data);
				if (JsonUtil.isOKResJson(jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<ScoresEntity> listT = JsonUtil.getObjectListFromJSONArray(result, ScoresEntity.class);
					// The cache and views change only for a non-empty list. An empty or
					// unparseable result leaves the cached figures on screen.
					if (listT != null && listT.size() > 0) {
						listCards.clear();
						mACache.put(UrlConfig.scores_prefix101, result);
						listCards.addAll(listT);
						// 刷新当前显示的积分信息
						updateCurrentData();
					}
				} else {
					ToastHelper.Toast(MyScoresActivity.this, JsonUtil.getErrorMsgFromJSON(jsonObj));
				}
			}

			@Override
			public void onFailure(Object data) {

			}
		});
	}

	/**
	 * 跳转事件类别
	 */
	public static final class ACT {
	    /**
		 * 商品详情
		 */
		public static final int commodityDetails = 1;
		/**
		 * 自定义url
		 */
		public static final int customUrl = 2;
	}

}
