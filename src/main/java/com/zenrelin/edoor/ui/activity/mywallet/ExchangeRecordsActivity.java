/*
 * Lists the user's point-exchange orders in a pull-to-refresh list that pages through server
 * results, and opens an order's details on tap. On create the page binds the list and adapter,
 * shows the first page kept in ACache, then requests fresh data. Paging state (nextPageListNumber,
 * isRefresh, hasNext) is shared by setLoadListMethod, the pull and scroll listeners and the
 * network callback. A tap fetches that order's details, setHandleExchangeDetailsEntityMethod
 * parses the nested objects, and jumpToPaymentActivity passes them to PaymentActivity.
 */
package com.zenrelin.edoor.ui.activity.mywallet;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.ExchangeRecordeAdpter;
import com.zenrelin.edoor.baidupush.BaiDuPushHelper;
import com.zenrelin.edoor.bean.scoresshop.ExchangeDetailsEntity;
import com.zenrelin.edoor.bean.scoresshop.ExchangeRecordeEntity;
import com.zenrelin.edoor.bean.scoresshop.InfoEntity;
import com.zenrelin.edoor.bean.scoresshop.LogisticsEntity;
import com.zenrelin.edoor.bean.scoresshop.ReceiveAddressEntity;
import com.zenrelin.edoor.bean.scoresshop.ScoresShopEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.log.ToastDebug;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.activity.scoresshop.AfterServiceActivity;
import com.zenrelin.edoor.ui.activity.scoresshop.PaymentActivity;
import com.zenrelin.edoor.util.DateTimeHelper;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:{积分兑换订单记录页面}. <br>
 * 
 */
public class ExchangeRecordsActivity extends BaseWithHeaderActivity {
	private Button btExchangeRecords;
	private ListView lvExchangeRecord;

	/** 下拉刷新列表 */
	private PullToRefreshListView mPullRefreshListView;
	/** 分页请求的起始id */
	private int nextPageListNumber = 0;
	/** 列表数据 */
	private ArrayList<ExchangeRecordeEntity> list;
	/** 列表数据适配器 */
	private ExchangeRecordeAdpter adapter;
	/** 列表是否存在已刷新的判断key */
	private boolean isRefresh = true;
	/** 列表是否数据分页判断key */
	private boolean hasNext = false;

	/** 缓存 */
	private ACache mACache = AppContext.getAppContext().getACache();

	/**
	 * Record last tapped in the list; its buy count is sent along to the payment page.
	 */
	protected ExchangeRecordeEntity exchangeRecordeEntity;
	/**
	 * Details of the tapped order, set by getExchangeDetailsFromNetwork and expanded into typed
	 * parts before the jump.
	 */
	protected ExchangeDetailsEntity exchangeDetailsEntity;

	/**
	 * Index into list of the tapped item, the adapter position minus one.
	 */
	protected int testClickPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_exchange_records);
			setActivityTitle("订单记录");
			init();
			setListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网络获取积分兑换订单数据
	 * 
	 * @param isRefreshT
	 *            是否为刷新,刷新时清空列表并写入缓存
	 */
	private void getListFromNetwork(final boolean isRefreshT) {
		// Removing '-', ' ' and ':' compacts the timestamp, e.g. a value shaped like AAAA-BB-CC
		// DD:EE:FF becomes AAAABBCCDDEEFF.
		String dateTime = DateTimeHelper.getCurrentDateAndTime()
				.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
		LogDebug.i("comList", dateTime);

		// The query starts with '?', and the same compact stamp is sent as both dateTime and
		// token.
		String getUidT = "?uid=" + AppContext.getUserId_2();
		String add_param = "&dateTime=" + dateTime;
		String add_paramT = "&token=" + dateTime;
		// The page start is appended to the URL path: 0 for a refresh, otherwise the id that
		// setLoadListMethod took from the last loaded record.
		VolleyFramework.get(UrlConfig.url_prefix407 + nextPageListNumber,
				getUidT + add_param + add_paramT, new NetWorkCallBackListener() {

					@Override
					public void onSuccess(String returnData) {
						LogDebug.i("comList", returnData);// 有数据没有解析成功，判断是否为正确的Json格式（例如：{},{},{}是错误的格式）则能解析。

						JSONObject jsonObj = JsonUtil
								.getJSONObject(returnData);
						// 判断返回成功，得到result
						if (JsonUtil.isOKResJson(jsonObj)) {
							String result = JsonUtil.getJSONValueByKey(jsonObj,
									"result");
							String hasNextT = JsonUtil.getJSONValueByKey(jsonObj,
									"hasNext");// 分页后判断数据
							LogDebug.i("comList", "解析" + result);

							List<ExchangeRecordeEntity> listT = JsonUtil
									.getObjectListFromJSONArray(result,
											ExchangeRecordeEntity.class);
							// 需要另外一种解析方法
							handleList(listT);
							LogDebug.i("comList", "解析成功");

							// A null or empty page leaves the list and the cache as they were, so
							// a refresh with no rows keeps the old rows on screen.
							if (listT != null && listT.size() > 0) {
								// 刷新时清空列表并缓存
								if (isRefreshT) {
									list.clear();
									mACache.put(
											UrlConfig.url_prefix407,
											result);
								}
								// 改变是否分页的判断key
								if (TextUtils.equals(hasNextT, "1")) {
									hasNext = true;
								}
								list.addAll(listT);
								updateAdapterData();
							}
						} else {
							// 返回失败
							ToastHelper.Toast(ExchangeRecordsActivity.this,
									JsonUtil.getErrorMsgFromJSON(jsonObj));
						}
						// Called on both success branches and again in onFailure, so the
						// pull-to-refresh spinner stops whatever the outcome.
						mPullRefreshListView.onRefreshComplete();

					}

					@Override
					public void onFailure(Object returnData) {
						ToastHelper.Toast(ExchangeRecordsActivity.this,
								"-亲,网络断了,请检查网络!");
						mPullRefreshListView.onRefreshComplete();
					}
				});
	}

	// 需要另外一种解析方法
	protected void handleList(List<ExchangeRecordeEntity> list) {
		if (list == null) {
			return;
		}
		try {
			for (ExchangeRecordeEntity data : list) {
				JsonArray jsonArray = data.getGoodsSnapshotList();
				// The Gson element is turned into text and parsed again as an org.json object so
				// its typed getters can be used.
				JSONObject jsonObj = new JSONObject(jsonArray.get(0).toString());
				data.setImg(jsonObj.getString("img"));
				data.setBuyNum(jsonObj.getInt("buyNum"));
				data.setName(jsonObj.getString("name"));
				data.setId(jsonObj.getInt("id"));
				data.setType(jsonObj.getInt("type"));
				data.setIntegral(jsonObj.getInt("integral"));
				data.setPrice(jsonObj.getInt("price"));

			}
			LogDebug.i("comList", list.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void init() {
		// The layout view is the pull-to-refresh wrapper; its inner ListView takes the adapter and
		// the scroll and click listeners.
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lvExchangeRecord);
		// 这里把Listview转化为RefreshableView类型的对象
		lvExchangeRecord = ((PullToRefreshListView) mPullRefreshListView)
				.getRefreshableView();

		list = new ArrayList<ExchangeRecordeEntity>();
		// The adapter shares this list instance, so changing list and then calling
		// notifyDataSetChanged updates the rows.
		adapter = new ExchangeRecordeAdpter(ExchangeRecordsActivity.this, list,
				lvExchangeRecord);
		lvExchangeRecord.setAdapter(adapter);

		btExchangeRecords = (Button) findViewById(R.id.btn_right_button_ExchagneRecord);
		// The header's right button is shown here and opens the after-service page.
		btExchangeRecords.setVisibility(View.VISIBLE);

	}

	private void setListener() {
		// Cached rows appear first; because isRefresh starts true, setLoadListMethod then sends a
		// refresh request whose reply replaces them.
		getListInfoFromACache();
		setLoadListMethod();

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String lable = DateUtils
								.formatDateTime(
										AppContext.getAppContext(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
						// A pull resets to refresh mode and cancels paging so setLoadListMethod
						// takes its refresh branch and asks for page 0.
						isRefresh = true;
						hasNext = false;
						setLoadListMethod();
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								lable);
					}
				});

		lvExchangeRecord.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Fires only when scrolling has stopped with the last row visible.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if (hasNext) {
							// 加载分页
							isRefresh = false;
							setLoadListMethod();
						} else {
							ToastHelper.Toast(ExchangeRecordsActivity.this, "-亲,没有更多数据!");
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// item监听
		lvExchangeRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The click position is shifted down by one to index into list.
				testClickPosition = arg2 - 1;
				exchangeRecordeEntity = list.get(arg2 - 1);

				ToastDebug.showToast(ExchangeRecordsActivity.this,
						"外显状态值:" + exchangeRecordeEntity.getState()); // 字符串状态值

				// Only fetches the details; the jump to the payment page happens inside that
				// request's success callback.
				getExchangeDetailsFromNetwork(exchangeRecordeEntity.getNo());

			}

		});

		// 跳转售后服务
		btExchangeRecords.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExchangeRecordsActivity.this,
						AfterServiceActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * 从缓存中加载更新列表
	 */
	private void getListInfoFromACache() {
		// Reads the first page stored by the last non-empty refresh; shows nothing if the entry is
		// missing or empty.
		String resultStr = mACache.getAsString(UrlConfig.url_prefix407);
		if (StringHelper.notEmpty(resultStr)) {
			List<ExchangeRecordeEntity> listT = JsonUtil
					.getObjectListFromJSONArray(resultStr,
							ExchangeRecordeEntity.class);
			// 需要另外一种解析方法
			handleList(listT);
			if (listT != null && listT.size() > 0) {
				list.clear();
				list.addAll(listT);
				updateAdapterData();
			}
		}
	}

	/**
	 * 请求数据
	 */
	private void setLoadListMethod() {
		// Paging wins over refreshing: with hasNext set and rows loaded it asks for the next page,
		// otherwise it refreshes only if isRefresh is set, and with neither flag it sends nothing.
		if (hasNext && (list != null) && (list.size() > 0)) {
			// Cleared before the request so repeated idle scroll events send no duplicate request
			// until the reply sets it again.
			hasNext = false;
			// E.g. with ten rows whose last getId is 57 the request path ends in 57; getId returns
			// the id that handleList copied from that record's goods snapshot.
			nextPageListNumber = list.get(list.size() - 1).getId();
			getListFromNetwork(false);
		} else if (isRefresh) {
			isRefresh = false;
			// A refresh always restarts at 0 and clears isRefresh, so a second call does nothing
			// until a pull sets it again.
			nextPageListNumber = 0;
			getListFromNetwork(true);
		}
	}

	/**
	 * 更新列表数据适配器
	 */
	public void updateAdapterData() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Uses the same compact-stamp query as the list request, with the order number appended to the
	 * URL path.
	 */
	private void getExchangeDetailsFromNetwork(String orderNo) {
		String dateTime = DateTimeHelper.getCurrentDateAndTime()
				.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");

		String getUidT = "?uid=" + AppContext.getUserId_2();
		String add_param = "&dateTime=" + dateTime;
		String add_paramT = "&token=" + dateTime;
		VolleyFramework.get(UrlConfig.url_prefix408 + orderNo, getUidT
				+ add_param + add_paramT, new NetWorkCallBackListener() {

			@Override
			public void onSuccess(String returnData) {
				LogDebug.i("orderdetails", returnData);// 有数据没有解析成功，判断是否为正确的Json格式（例如：{},{},{}是错误的格式）则能解析。

				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				// 判断返回成功，得到result
				if (JsonUtil.isOKResJson(jsonObj)) {

					String result = JsonUtil.getJSONValueByKey(jsonObj,
							"result");

					// 解析数据到exchangeDetailsEntity
					exchangeDetailsEntity = JsonUtil.JSONStrToObject(result,
							ExchangeDetailsEntity.class);

					// 解析嵌套的对象后跳转
					setHandleExchangeDetailsEntityMethod();

					jumpToPaymentActivity();

						
						LogDebug.i("orderdetails", exchangeDetailsEntity.toString());

				} else {
					ToastHelper.Toast(ExchangeRecordsActivity.this,
							JsonUtil.getErrorMsgFromJSON(jsonObj));
				}

			}

			@Override
			public void onFailure(Object returnData) {
				ToastHelper.Toast(ExchangeRecordsActivity.this, "-亲,加载失败,请检查网络!");
			}
		});

	}

	/**
	 * 解析嵌套json数据的对象类
	 */
	protected void setHandleExchangeDetailsEntityMethod() {
		// Each nested raw value (info, logistics, recAddr, goodsSnapshot) is turned into text and
		// parsed into its own typed entity stored on the same object.
		exchangeDetailsEntity.setInfoEntity(JsonUtil.JSONStrToObject(
				exchangeDetailsEntity.getInfo().toString(), InfoEntity.class));
		exchangeDetailsEntity.setLogisticsEntity(JsonUtil.JSONStrToObject(
				exchangeDetailsEntity.getLogistics().toString(),
				LogisticsEntity.class));
		exchangeDetailsEntity
				.setReceiveAddressEntity(JsonUtil.JSONStrToObject(
						exchangeDetailsEntity.getRecAddr().toString(),
						ReceiveAddressEntity.class));

		exchangeDetailsEntity.getGoodsSnapshot().toString();
		LogDebug.i("orderdetails",
				exchangeDetailsEntity.getGoodsSnapshot().toString());
		exchangeDetailsEntity
				.setScoresShopEntity(JsonUtil.JSONStrToObject(
						exchangeDetailsEntity.getGoodsSnapshot().toString(),
						ScoresShopEntity.class));

		LogDebug.i("orderdetails", exchangeDetailsEntity.toString());
	}

	protected void jumpToPaymentActivity() {
		// 键值对传输：积分商城数据,info,logistics,recAddrEntity
		Intent intent = new Intent(this, PaymentActivity.class);

		// 来源通道
		intent.putExtra("jumpComeType", 959);
		// The typed entities built by setHandleExchangeDetailsEntityMethod are passed as extras
		// under fixed keys.
		intent.putExtra("info", exchangeDetailsEntity.getInfoEntity());
		intent.putExtra("logisticsEntity",
				exchangeDetailsEntity.getLogisticsEntity());
		intent.putExtra("receiveAddressEntity",
				exchangeDetailsEntity.getReceiveAddressEntity());
		intent.putExtra("scoresShopEntity",
				exchangeDetailsEntity.getScoresShopEntity());
		// The buy count comes from the tapped list record, not from the details reply, and is sent
		// as a string.
		intent.putExtra("commodityNumber", "" + exchangeRecordeEntity.getBuyNum());
		startActivity(intent);

	}

	/**
	 * 测试手机分辨率
	 */
	protected void testMobile() {
		// Logs the device brand and screen metrics under the "screen" tag.
		Log.i("screen", "品牌=" + Build.MANUFACTURER); // 品牌
		ScreenUtil.getScreenWidth(AppContext.getAppContext());
		ScreenUtil.getScreenHeight(AppContext.getAppContext());
		ScreenUtil.getScreenSize(AppContext.getAppContext());
		ScreenUtil.getScreenDensity(AppContext.getAppContext());
		ScreenUtil.getScreenXdpi(AppContext.getAppContext());
		ScreenUtil.getScreenYdpi(AppContext.getAppContext());

		Log.i("screen", "宽=" + ScreenUtil.getScreenWidth(AppContext.getAppContext()));
		Log.i("screen", "高=" + ScreenUtil.getScreenHeight(AppContext.getAppContext()));
		Log.i("screen",
				"尺寸=" + ScreenUtil.getScreenSize(AppContext.getAppContext()));
		Log.i("screen", "相对密度=" + ScreenUtil.getScreenDensity(AppContext.getAppContext()));
		Log.i("screen", "xdpi=" + ScreenUtil.getScreenXdpi(AppContext.getAppContext()));
		Log.i("screen", "ydpi=" + ScreenUtil.getScreenYdpi(AppContext.getAppContext()));
	}

	/**
	 * 百度推送发送消息的设置标签方法
	 */
	protected void setBaiDuPushMethod() {
		// 拼装tag值
		Map<String, String> mapTag = new HashMap<String, String>();

		// The tag value is a JSON array written as a string and sent as a single form field.
		mapTag.put("tag", "[\"c_1\",\"x_5\",\"u_60\"]");

		mapTag.put("type", "1");

		// Posts the tags; the push service is started only after the server accepts them.
		VolleyFramework.post(UrlConfig.url_prefix417,
				mapTag, new NetWorkCallBackListener() {
					@Override
					public void onSuccess(String returnData) {
						LogDebug.i("push", returnData);// 有数据没有解析成功，判断是否为正确的Json格式（例如：{},{},{}是错误的格式）则能解析。
						Log.e("tuison", returnData + "----exchangerecords");

						JSONObject jsonObj = JsonUtil
								.getJSONObject(returnData);
						// 判断返回成功
						if (JsonUtil.isOKResJson(jsonObj)) {
							ToastDebug.showToast(ExchangeRecordsActivity.this,
									"设置标签成功");

							// 判断标签设置成功后开启百度推送的通道
							BaiDuPushHelper.startWork();

						} else {
							// 返回失败
							ToastHelper.Toast(ExchangeRecordsActivity.this,
									JsonUtil.getErrorMsgFromJSON(jsonObj));
						}
					}

					@Override
					public void onFailure(Object returnData) {
						ToastHelper.Toast(ExchangeRecordsActivity.this,
								"-亲,加载失败,请检查网络!");
					}
				});

	}

}
