/*
 * Registers a phone and password, then on an OK reply logs in with the same credentials through
 * LoginModuleHelper. Progress is shown and hidden with the same MainActivity broadcast.
 */
package com.zenrelin.edoor.functionalmodule;

import android.content.Context;
import android.content.Intent;

import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterModuleHelper {
	private Context mContext;
	private String mPhone;
	private String mPassword;
	private String mRequestCode;
	
	/**
	 * c is handed on to LoginModuleHelper, so it must be an Activity there.
	 */
	public RegisterModuleHelper(Context c,String mPhone,String mPassword,String mRequestCode){
		this.mContext=c;
		this.mPhone=mPhone;
		this.mPassword=mPassword;
		this.mRequestCode=mRequestCode;
	}
	
	private void sendProgressBroadcast(String dismiss) {
		Intent intent = new Intent();
		intent.putExtra("type", "2");
		intent.putExtra("flag", dismiss);
		intent.setAction("MainActivity");
		mContext.sendBroadcast(intent);
	}
	
	public void register(){
		sendProgressBroadcast("show");
		Map<String, String> map = new HashMap<String, String>();
		map.put("master_phone", mPhone);
		map.put("user_phone", mPhone);
		map.put("password", mPassword);
		// An empty request code is sent as a single space rather than left out.
		if (StringHelper.isEmpty(mRequestCode)) {
			map.put("app_code", " ");
		} else {
			map.put("app_code", mRequestCode);
		}
		map.put("user_name", "unknown");
		map.put("type", "5");
		// New users get city and community 0, the pair LoginModuleHelper drops when a login
		// returns two or more users.
		map.put("city_id", "0");
		map.put("community_id", "0");
		map.put("building_id", "0");
		map.put("phoneIMEI", SystemInfoUtil.getDeviceId(mContext));
		map.put("phone_version", SystemInfoUtil.getPhoneModel());
		map.put("phone_os_version", SystemInfoUtil.getOSVersion());
		map.put("app_version", SystemInfoUtil.getAppVersionName(mContext));
		VolleyFramework.post(UrlConfig.url_prefix101, map,
				new NetWorkCallBackListener() {

					@Override
					public void onSuccess(String returnData) {
						sendProgressBroadcast("dismiss");
						setOnResponseMethod(returnData);
					}

					@Override
					public void onFailure(Object returnData) {
						// A network failure only shows a toast; no login is tried.
						sendProgressBroadcast("dismiss");
						ToastHelper.Toast(mContext, "注册失败");
					}
				});
	}
	/**
	 * Only an OK reply starts login; otherwise the server's error message is shown and nothing
	 * else happens.
	 */
	private void setOnResponseMethod(String obj) {
		JSONObject jsonObj = JsonUtil.getJSONObject(obj);
		if (JsonUtil.isOKResJson(jsonObj)) {
			ToastHelper.Toast(mContext, "注册成功");
			new LoginModuleHelper(mContext, mPhone, mPassword).Login();
		} else {
			ToastHelper.Toast(mContext, JsonUtil.getErrorMsgFromJSON(jsonObj));
		}
	}
}
