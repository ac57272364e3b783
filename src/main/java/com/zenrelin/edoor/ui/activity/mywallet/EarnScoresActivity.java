/*
 * Shows the logged-in user's score totals for opening doors, sharing and liking in three text
 * views. onCreate inflates the layout, binds the views and then registers the row click handler;
 * init must run before setListener because setListener uses the row fields. Every onResume either
 * shows a not-logged-in toast or fetches the totals from the server. A successful reply is parsed
 * into earnScoresEntity, and setScoresCountsInfoMethod then writes the three values into the text
 * views bound by init.
 */
package com.zenrelin.edoor.ui.activity.mywallet;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.scoresshop.EarnScoresEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import org.json.JSONObject;

/**
 * Description:{赚积分页面,显示开门、分享、点赞的积分值}. <br>
 * 
 */
public class EarnScoresActivity extends BaseWithHeaderActivity implements
		View.OnClickListener {

	private LinearLayout llEarnScoresOpen;
	private LinearLayout llEarnScoresShare;
	private LinearLayout llEarnScoresLike;

	protected EarnScoresEntity earnScoresEntity;

	// 设置键值对的网络返回数据
	private static final String openTotalScoresT = "openTotalScores";
	private static final String shareTotalScoresT = "shareTotalScores";
	private static final String likeTotalScoresT = "likeTotalScores";

	private static final int openTotalScores = -1;
	private static final int shareTotalScores = -1;
	private static final int likeTotalScores = -1;

	private TextView tvEarnScoresWalletOpen;
	private TextView tvEarnScoresWalletShare;
	private TextView tvEarnScoresWalletLike;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception from inflating or binding is printed and swallowed, so the page still
		// opens with whatever views were bound before the failure.
		try {
			setContentView(R.layout.activity_earn_scores);
			setActivityTitle("赚积分");
			init();
			setListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the totals are fetched again each time the page returns to the
		// foreground; a logged-out user gets only the toast and the text views keep their layout
		// values.
		if (!AppContext.isLogin()) {
			ToastHelper.Toast(EarnScoresActivity.this,
					R.string.function_not_login_user);
		} else {
			getScoresCountsFromNetwork();
		}
	}

	
	/**
	 * 网络获取积分详情数据
	 */
	private void getScoresCountsFromNetwork() {
		// The query carries only the user id; the reply is handled on the callback passed here.
		VolleyFramework.get(UrlConfig.url_prefix419, "uid="+AppContext.getUserId_2(),
				 new NetWorkCallBackListener() {
					
					 
					@Override
					public void onSuccess(String returnData) {
						LogDebug.i("earnScores", returnData);//有数据没有解析成功，判断是否为正确的Json格式（例如：{},{},{}是错误的格式）则能解析。
						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
						// 判断返回成功，得到result
						if (JsonUtil.isOKResJsonT(jsonObj)) {
							String result = JsonUtil.getJSONValueByKey( jsonObj, "result");
							// Replaces any earlier entity with the one parsed from the "result"
							// string, so the views always show the latest reply.
							earnScoresEntity = JsonUtil.JSONStrToObject(result, EarnScoresEntity.class);
							
							
							setScoresCountsInfoMethod();
							
							LogDebug.i("earnScores", "解析成功");

						}
						
					}


					@Override
					public void onFailure(Object returnData) {
						ToastHelper.Toast(EarnScoresActivity.this, "加载失败!");
					}
				});
	}
	/**
	 * String concatenation turns each getter's value into text before display; the text views must
	 * already be bound by init.
	 */
	protected void setScoresCountsInfoMethod() {
		//显示开门分享点赞的积分值
		tvEarnScoresWalletOpen.setText(""+earnScoresEntity.getOpenDoor());
		tvEarnScoresWalletShare.setText(""+earnScoresEntity.getShare());
		tvEarnScoresWalletLike.setText(""+earnScoresEntity.getLike());
	}
	
	
	// 初始化
	private void init() {
		// These three rows are the click targets registered in setListener.
		llEarnScoresOpen = (LinearLayout) findViewById(R.id.ll_earn_scores_open);
		llEarnScoresShare = (LinearLayout) findViewById(R.id.ll_earn_scores_share);
		llEarnScoresLike = (LinearLayout) findViewById(R.id.ll_earn_scores_like);
		
		tvEarnScoresWalletOpen = (TextView) findViewById(R.id.tvEarnScoresWalletOpen);
		tvEarnScoresWalletShare = (TextView) findViewById(R.id.tvEarnScoresWalletShare);
		tvEarnScoresWalletLike = (TextView) findViewById(R.id.tvEarnScoresWalletLike);
		
	}

	/**
	 * Needs init to have run first, because it uses the row fields that init binds.
	 */
	private void setListener() {
		llEarnScoresOpen.setOnClickListener(this);
		llEarnScoresShare.setOnClickListener(this);
		llEarnScoresLike.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_earn_scores_open:
			//开门
			break;
		case R.id.ll_earn_scores_share:
			//分享
			break;
		case R.id.ll_earn_scores_like:
			//点赞
			break;

		default:
			break;
		}
	}

	

}
