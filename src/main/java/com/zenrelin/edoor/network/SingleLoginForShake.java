package com.zenrelin.edoor.network;

import android.util.Log;

import com.android.zlvolley.VolleyError;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 摇一摇
 */
public class SingleLoginForShake {


    public static int flag = 0 ;

    public static final class success
    {
    	public static final int status_0=220;
    	
    	/** 操作成功 **/
    	public static final int status_1=221;

    	public static final int status_2=222;
    }
    public static final int failure=225;

	/**
	 * Posts phone and session_id to the single-login endpoint. A reply reaches the listener
	 * through onSuccess: status_1 with a blank message when the reply is OK, otherwise status_0
	 * with the server's error text. A failed request reaches its onFailure.
	 */
	public static void login(final SingelLoginInterface singelLoginInterface, String  phone,String session_id) {
		Map<String, String> singleParams = new HashMap<String, String>();
		singleParams.put("phone", phone);
		singleParams.put("session_id", session_id);

		Log.e("cvdebug", "3g>>>>>>>>>>>>>>>>>>>>>>>>执行2-1>>"+phone);
		VolleyFramework.post(UrlConfig.single_login, singleParams, new NetWorkCallBackListener() {
			private String errMsg;

			@Override
			public void onSuccess(String returnData) {
				Log.e("cvdebug", "3g>>>>>>>>>>>>>>>>>>>>>>>>执行2-2"+returnData);
				LogDebug.i("singleLogin", returnData);
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					singelLoginInterface.onSuccess(success.status_1, " ");
				} else {
					errMsg= JsonUtil.getErrorMsgFromJSON(jsonObj);
					// Only this exact server message is matched. It shows a toast and does not
					// call the listener.
					if("该号码已在其他地方登陆！".equals(errMsg)){
						ToastHelper.Toast(AppContext.getAppContext(), "-亲,该账号已在其他地方登录,请重新登录!");
					}else{
						singelLoginInterface.onSuccess(success.status_0, JsonUtil.getErrorMsgFromJSON(jsonObj));
					}

				}

			}

			// Transport failures print the stack trace and are passed to the listener's onFailure.
			@Override
			public void onFailure(Object returnData) {
				((VolleyError) returnData).printStackTrace();
				singelLoginInterface.onFailure(returnData);
			}
		});

	}
}
