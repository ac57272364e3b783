/*
 * Posts the stored phone number and session id to the single-login URL and turns the reply into a
 * SingelLoginInterface callback. An OK reply gives status_1 with a single-space message. A reply
 * saying the number is logged in elsewhere shows a dialog instead of calling back. Any other error
 * gives status_0 with the server's message, and transport failures go to onFailure. The two exit
 * methods clear the app state, finish the tracked activities and open MainActivity.
 */
package com.zenrelin.edoor.network;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.zlvolley.VolleyError;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.customshow.DialogHelper;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.ui.fragment.helper.MeFragmentHelper;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SingleLogin {
	/**
	 * @param singelLoginInterface
	 * @param context
	 *            static void 操作类型:接口回调 操作参数说明:1:操作结果 2:消息提示
	 */
	public static void login(final SingelLoginInterface singelLoginInterface,
			final Context context) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", AppContext.getUserPhone());
		// sessionId is read as it stands, and a null value goes into the map unchanged.
		map.put("session_id", AppContext.sessionId);

		LogDebug.i("singleLogin", "phone=" + AppContext.getUserPhone());
		VolleyFramework.post(UrlConfig.single_login, map,
				new NetWorkCallBackListener() {
					private String errMsg;
					@Override
					public void onSuccess(String returnData) {
						LogDebug.i("singleLogin", returnData);
						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
						if (JsonUtil.isOKResJson(jsonObj)) {
							singelLoginInterface.onSuccess(success.status_1, " ");
						} else {
							errMsg = JsonUtil.getErrorMsgFromJSON(jsonObj);
							// The server text is matched exactly, so any change in its wording
							// sends the reply to the status_0 branch.
							if ("该号码已在其他地方登陆！".equals(errMsg)) {
								// In this branch the interface is never called back; the dialog's
								// button handles logout instead.
								ShowAlertDialog(context);
							} else {
								singelLoginInterface.onSuccess(success.status_0,
										JsonUtil.getErrorMsgFromJSON(jsonObj));
							}
						}
					}

					// Failures are printed when they are a VolleyError, and the interface's
					// onFailure is told.
					@Override
					public void onFailure(Object returnData) {
						if (returnData instanceof VolleyError) {
							((VolleyError) returnData).printStackTrace();
						}
						singelLoginInterface.onFailure(returnData);
					}
				});
	}

	/**
	 * @param context
	 *            Activity类型页面跳转
	 */
	public static void exitToMainActivity(Context context) {
		// The app state is cleared and the tracked activities are finished before MainActivity
		// starts, so the new screen opens after the reset.
		AppContext.getAppContext().clear();
		AppContext.getAppContext().getActivityManager().finishActivity();
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	/**
	 * @param context
	 *            Activity类型页面跳转
	 */
	public static void exitToLoginActivity(Context context) {
		// Same steps as exitToMainActivity, and it also lands on MainActivity.
		AppContext.getAppContext().clear();
		AppContext.getAppContext().getActivityManager().finishActivity();
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	public static void ShowAlertDialog(final Context  context) {
		Log.e("login", "执行");

			// The dialog's single button is the only path from a remote-login reply to
			// MeFragmentHelper.setExitLoginMethod.
			DialogHelper.showMsgDialog1Bt(context,
					"提示",
					"您的账号在异地成功登录,如非本人登录,请尽快修改密码! ",
					new DialogHelper.OnCustomAlertDialog1ClickListener() {
						@Override
						public void onClickYes() {
							MeFragmentHelper.setExitLoginMethod(context, "");
						}
					});

	}

	/**
	 * login passes status_1 (221) for an OK reply and status_0 (220) along with the server's error
	 * text.
	 */
	public static final class success {
		public static final int status_0 = 220;
		public static final int status_1 = 221;
		public static final int status_2 = 222;
	}

	public static final int failure = 225;
}
