/*
 * Helpers around org.json and Gson for reading server replies. The status checks and field getters
 * all go through getJSONValueByKey, which turns any lookup failure into an empty string. The Gson
 * methods turn JSON text or objects into typed objects and back. List parsing comes in two forms:
 * a generic one that feeds each array element through JSONStrToObject, and a score shop one that
 * reads each field by hand into a static list shared across calls. Most methods swallow exceptions
 * and return null, an empty string or a partial list instead of throwing.
 */
package com.zenrelin.edoor.util;

import com.google.gson.Gson;
import com.zenrelin.edoor.bean.scoresshop.ScoresShopEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * Used only by the score shop parser, which clears it on each call and returns this same
	 * instance, so a list kept from an earlier call changes on the next parse.
	 */
	private static List<ScoresShopEntity> list = new ArrayList<ScoresShopEntity>();


	/** 成功 */
	public static boolean isOKResJsonT(JSONObject json) {
		// The JSONObject lookup yields "" for a missing key, so a reply without status counts as
		// not OK in all three checks instead of throwing.
		return json == null ? false : "0".equals(getJSONValueByKey(json, "status"));
	}
	public static boolean isOKResJson(String status, JSONObject json) {
		// The expected status must not be null, because equals is called on it even when json is
		// present.
		return json == null ? false : status.equals(getJSONValueByKey(json, "status"));
	}
	public static boolean isOKResJson(JSONObject json) {
		// Success here means status "1", whereas isOKResJsonT expects "0".
		return json == null ? false : "1".equals(getJSONValueByKey(json, "status"));
	}

	/**
	 * @param json
	 * @return status字段值
	 */
	public static String getStatusFromJSON(JSONObject json) {
		String status = getJSONValueByKey(json, "status");
		return status;
	}
	
	/**
	 * @param json
	 * @return 去掉方括号的result字段值
	 */
	public static String getResultFromJSON(JSONObject json) {
		String returnStr = getJSONValueByKey(json, "result");
		// Strips every bracket, not just the outer pair: result "[a,[b]]" becomes "a,b". The value
		// is never null, since the lookup returns "" on failure.
		returnStr = returnStr.replace("[", "");
		returnStr = returnStr.replace("]", "");
		return returnStr;
	}

	/**
	 * 获取服务器返回的错误信息
	 *
	 * @param errMsgName
	 *            错误信息字段名
	 * @return 错误信息
	 */
	public static String getErrorMsgFromJSON2(JSONObject json, String errMsgName) {
		return getJSONValueByKey(json, errMsgName);
	}
	/**
	 * 获取服务器返回的错误信息
	 *
	 * @return 错误信息
	 */
	public static String getErrorMsgFromJSON(JSONObject json) {
		return getJSONValueByKey(json, "errMsg");
	}

	/**
	 * 获取sessionId
	 *
	 * @return sessionId
	 */
	public static String getSessionIdFromJSON(JSONObject json) {
		return getJSONValueByKey(json, "sessionid");
	}

	/**
	 * 获取服务器返回的result字段json数组
	 *
	 * @return json数组
	 */
	public static JSONArray getJSONArrayFromJSON(JSONObject jsonObject) {
		JSONArray jsonArray = null;
		try {
			// Returns null when result is missing or is not an array, because the JSONException is
			// swallowed.
			jsonArray = jsonObject.getJSONArray("result");
		} catch (JSONException e) {
		}
		return jsonArray;
	}

	/**
	 * 获取服务器返回的result字段json对象
	 *
	 * @return json对象
	 */
	public static JSONObject getJSONObjectFromJSON(JSONObject jsonObject) {
		JSONObject object = null;
		try {
			// Same as above: null when result is missing or is not an object.
			object = jsonObject.getJSONObject("result");
		} catch (JSONException e) {
		}
		return object;
	}

	/**
	 * 转变Json数组为对象列表
	 *
	 * @param jsonArr
	 *            json数组
	 * @param type
	 *            目标对象类型
	 * @return 对象列表
	 */
	public static <T> List<T> getObjectListFromJSONArray(JSONArray jsonArr,
			Class<T> type) {
		List<T> list = new ArrayList<T>();
		try {
			// Any failure, including a null array, ends the loop but keeps the elements already
			// converted: if element 2 of 4 fails, a list of two comes back.
			for (int i = 0; i < jsonArr.length(); i++) {
				T t = JSONStrToObject(jsonArr.getString(i), type);
				list.add(t);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 转变Json数组为对象列表
	 *
	 * @param jsonArrStr
	 *            json字符串
	 * @param type
	 *            目标对象类型
	 * @return 对象列表
	 */
	public static <T> List<T> getObjectListFromJSONArray(String jsonArrStr,
			Class<T> type) {
		// Empty input gives null. Text that fails to parse leaves jsonArr null, which the overload
		// above turns into an empty list after printing the exception.
		if (StringHelper.isEmpty(jsonArrStr)) {
			return null;
		} else {
			JSONArray jsonArr = null;
			try {
				jsonArr = new JSONArray(jsonArrStr);
			} catch (JSONException jsonException) {
			}
			return getObjectListFromJSONArray(jsonArr, type);
		}
	}

	/**
	 * 获取一个Json key对应的Value
	 *
	 * @param key
	 *            json key
	 * @return json value
	 */
	public static String getJSONValueByKey(String jsonStr, String key) {
		String value = null;
		try {
			JSONObject jay = new JSONObject(jsonStr);
			// Unlike the JSONObject overload, this one returns null, not "", when the text is
			// invalid or the key is missing.
			value = jay.getString(key);
		} catch (Exception e) {
		}
		return value;
	}
	/**
	 * 获取一个Json key对应的Value
	 *
	 * @param key
	 *            json key
	 * @return json value
	 */
	public static String getJSONValueByKey(JSONObject jSONObject, String key) {
		// Starting from "" lets callers such as getResultFromJSON use the result without a null
		// check; a null object is caught the same way as a missing key.
		String value = "";
		try {
			value = jSONObject.getString(key);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * 构建一个json对象
	 *
	 * @param jsonStr
	 *            json string
	 * @return json object
	 */
	public static JSONObject getJSONObject(String jsonStr) {
		JSONObject object = null;
		try {
			// Returns null when the text is not a valid JSON object.
			object = new JSONObject(jsonStr);
		} catch (Exception e) {
		}
		return object;
	}

	/**
	 * 实体类生成json
	 *
	 * @param obj
	 *            实体类对象
	 * @return json string
	 */
	public static String objectToJSONStr(Object obj) {
		com.google.gson.Gson gson;

		// A new Gson is built on each call, so no state is kept between calls.
		gson = new com.google.gson.Gson();
		return gson.toJson(obj);
	}

	/**
	 * JSONStr转换为实体对象
	 *
	 * @param jsonStr
	 * @param type
	 *            目标对象类型
	 * @return 目标对象
	 */
	public static <T> T JSONStrToObject(String jsonStr, Class<T> type) {
		com.google.gson.Gson gson;

		gson = new Gson();
		return gson.fromJson(jsonStr, type);

	}

	/**
	 * JSONObject转换为实体对象
	 *
	 * @param jsonObj
	 * @param type
	 *            目标对象类型
	 * @return 目标对象
	 */
	public static <T> T JSONStrToObject(JSONObject jsonObj, Class<T> type) {
		com.google.gson.Gson gson;

		gson = new Gson();
		// Goes through the object's JSON text so that Gson can map it to the target type.
		return gson.fromJson(jsonObj.toString(), type);

	}

	/**
	 * 解析积分商城商品列表，结果保存在共用的静态列表中
	 *
	 * @param result
	 * @return	商品列表，解析失败返回null
	 */
	public static List<ScoresShopEntity> getObjectListFromJSONArray(String result) {
		// Because the list is cleared first, a failed parse returns null while the shared list
		// still holds the items read before the failure.
		list.clear();
		try {
			JSONArray jsonArray = new JSONArray(result);
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);				
				ScoresShopEntity scoresShopEntity = new ScoresShopEntity();
				// Every key below is required: a missing or mistyped field makes getString, getInt
				// or getDouble throw, which aborts the whole parse and gives null.
				scoresShopEntity.setDetailUrl(jsonObject.getString("detailUrl"));
				scoresShopEntity.setId(jsonObject.getInt("id"));
				scoresShopEntity.setImg(jsonObject.getString("img"));
				scoresShopEntity.setIntegral(jsonObject.getInt("integral"));
				scoresShopEntity.setMarketPrice(jsonObject.getDouble("marketPrice"));
				scoresShopEntity.setMode(jsonObject.getInt("mode"));
				scoresShopEntity.setName(jsonObject.getString("name"));
				scoresShopEntity.setNowStock(jsonObject.getInt("nowStock"));
				scoresShopEntity.setPrice(jsonObject.getDouble("price"));
				scoresShopEntity.setSelled(jsonObject.getInt("selled"));

				
				list.add(scoresShopEntity);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
