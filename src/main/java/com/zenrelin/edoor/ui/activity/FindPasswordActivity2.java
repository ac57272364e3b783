/*
 * Second step of password recovery. It reads the phone number passed as "userPhone" and checks the
 * new password against its confirmation. It then posts the phone, password and device details to
 * the resetPassword endpoint. On an OK reply it opens FindPasswordActivity3 and finishes;
 * otherwise it shows the server's error message, or request_error when the request fails.
 */
package com.zenrelin.edoor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.android.zlvolley.VolleyError;
import com.zenrelin.edoor.AppConfiguration;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.NetWorkUtil;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 找回密码.第二页
 */
public class FindPasswordActivity2 extends BaseWithHeaderActivity {

	private static final String tag = FindPasswordActivity2.class.getName();
	private String urlFindPwd = AppConfiguration.BASEURL + AppConfiguration.IUSER
			+ "&m=user&action=resetPassword";

	private EditText etPwd, etPwdConfirm;
	/**
	 * strPhone comes from the intent extra and is null if the extra is absent; checkPassword fills
	 * strPwd.
	 */
	private String strPhone = "", strPwd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find_pwd2);
		// This is the no-argument overload declared below, not the framework's findViewById(int).
		findViewById();
	}

	public void findViewById() {
		etPwd = (EditText) findViewById(R.id.et_findpwd_password);
		etPwdConfirm = (EditText) findViewById(R.id.et_findpwd_confirm_pwd);
		strPhone = getIntent().getStringExtra("userPhone");
	}

	/**
	 * 下一步
	 */
	public void onNext(View view) {
		// checkPassword runs first and fills strPwd, which the map reads on the next lines.
		if (NetWorkUtil.validateInternet(mContext) && checkPassword()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", strPhone);
			map.put("password", strPwd);
			// Device and app details go in the same POST body as the phone and new password.
			map.put("phoneIMEI", SystemInfoUtil.getDeviceId(mContext));
			map.put("phone_version", SystemInfoUtil.getPhoneModel());
			map.put("phone_os_version", SystemInfoUtil.getOSVersion());
			map.put("app_version", SystemInfoUtil.getAppVersionName(mContext));
			
			VolleyFramework.post(urlFindPwd, map, new NetWorkCallBackListener() {

				@Override
				public void onSuccess(String returnData) {
					dismissProgressDialog();
					JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
					if (JsonUtil.isOKResJson(jsonObj)) {
						ToastHelper.Toast(mContext, "密码修改成功");
						Intent intent = new Intent(FindPasswordActivity2.this,
								FindPasswordActivity3.class);
						startActivity(intent);
						// Finishing here keeps this form out of the back stack once the password
						// has changed.
						finish();
					} else {
						ToastHelper.Toast(mContext,
								JsonUtil.getErrorMsgFromJSON(jsonObj));
					}
				}

				@Override
				public void onFailure(Object returnData) {
					((VolleyError) returnData).printStackTrace();
					dismissProgressDialog();
					ToastHelper.Toast(mContext, R.string.request_error);
				}
			});
		}
	}

	private boolean checkPassword() {
		boolean result = false;
		strPwd = etPwd.getText().toString();
		if (strPwd == null || strPwd.equals("")) {
			ToastHelper.Toast(mContext, "请输入密码！");
		} else {
			String valueConfirm = etPwdConfirm.getText().toString();
			if (valueConfirm == null || valueConfirm.equals("")) {
				ToastHelper.Toast(mContext, "请输入确认密码！");
			} else {
				// Checks run in order: password empty, confirmation empty, length below 6,
				// mismatch; only the first failure is shown. Example: "abc12" typed twice gets the
				// too-short toast even though the two fields match.
				if (strPwd.length() < 6) {
					ToastHelper.Toast(mContext, "您也太懒了吧，输入这么短的密码。再试试吧！");
				} else {
					if (!strPwd.equals(valueConfirm)) {
						ToastHelper.Toast(mContext, "确认密码不正确！");
					} else {
						result = true;
					}
				}
			}
		}
		return result;
	}
}
