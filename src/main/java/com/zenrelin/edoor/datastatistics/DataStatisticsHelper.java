/*
 * Sends statistics requests through VolleyFramework and mostly just logs the outcome. A successful
 * get reply is also parsed into a Statistics object kept in static fields, so each later
 * successful get overwrites the one before.
 */
package com.zenrelin.edoor.datastatistics;

import android.util.Log;

import com.zenrelin.edoor.bean.Statistics;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.Map;

import org.json.JSONObject;

public class DataStatisticsHelper {
	/**
	 * Shared by all callers; holds the last successful get reply and its id.
	 */
	private static Statistics statistics;
	private static int id;

	/**
	 * 
	 * @Description: get方法请求统计数据请求
	 * @param url
	 * @param parameter
	 * 
	 */
	public static void get(String url, String parameter) {
		// parameter travels as one string, for example user_id=88 as LoginModuleHelper builds it.
		VolleyFramework.get(url, parameter, new NetWorkCallBackListener() {

					@Override
					public void onSuccess(String returnData) {
						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
						if (JsonUtil.isOKResJson(jsonObj)) {
							Log.e("statistcs", "展示成功！" + jsonObj);
							statistics = JsonUtil.JSONStrToObject(jsonObj,
									Statistics.class);
							id = statistics.getId();
							Log.e("statistcs", "status:" + statistics.getStatus() + "---" + "errMsg:" + statistics.getErrMsg());
							
						}
					}

					// A failed get is dropped without logging.
					@Override
					public void onFailure(Object error) {

					}
				});
	}

	
	/**
	 * Same flow as get but with a key-value map; it logs success or failure and stores nothing.
	 */
	public static void post(String url, Map<String, String> parameter) {
		VolleyFramework.post(url, parameter,
				new NetWorkCallBackListener() {

					@Override
					public void onSuccess(String returnData) {
						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
						if (JsonUtil.isOKResJson(jsonObj)) {
							Log.e("statistcs", "商城1展示成功！" + jsonObj);
						}
					}

					@Override
					public void onFailure(Object error) {
						Log.e("statistcs", "商城1展示失败！" + error);
					}
				});
	}
}
