/*
 * Changes the signed-in user's password. onNext is the entry point: it checks connectivity, then
 * runs checkPassword, which must run first because it fills strOldPwd and strNewPwd from the input
 * fields. It then posts them with the stored phone number and device details. On success the new
 * password is saved under "user_password" and AccountSettingActivity is opened while this screen
 * finishes; on any failure a toast is shown and the user stays on this screen.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.zlvolley.VolleyError;
import com.zenrelin.edoor.AppConfiguration;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.NetWorkUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseWithHeaderActivity {
	private static final String tag = ChangePwdActivity.class.getName();

	/** 输入新密码 */
	private EditText etPwd;

	/** 输入确认密码 */
	private EditText etPwdConfirm;

	private EditText et_old_password;

	/** 修改密码接口地址 */
	private String urlChangePwd = AppConfiguration.BASEURL
			+ AppConfiguration.IUSER + "&m=user&action=updatePassword";

	/** 手机号 */
	private String strPhone = "";
	/** 新密码 */
	private String strNewPwd = "";
	/** 旧密码 */
	private String strOldPwd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		setActivityTitle("修改密码");
		initUI();
	}

	@Override
	public void initUI() {
		etPwd = (EditText) findViewById(R.id.et_findpwd_password);
		etPwdConfirm = (EditText) findViewById(R.id.et_findpwd_confirm_pwd);
		et_old_password = (EditText) findViewById(R.id.et_old_password);
		AppContext.getAppContext();
		// The phone number is read once here and sent unchanged with every submit.
		strPhone = AppContext.getUserPhone();
	}

	/**
	 * 提交并更改密码
	 * 
	 * @param view
	 */
	public void onNext(View view) {
		if (NetWorkUtil.validateInternet(mContext)) {
			// 判断密码
			if (checkPassword()) {
				// Dismissed at the start of both callbacks so it never outlives the request.
				mProgressDialog = ProgressDialog.show(mContext, "", "正在提交数据…");

				// 提交数据
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", strPhone);
				map.put("new_password", strNewPwd);
				map.put("old_password", strOldPwd);
				map.put("phoneIMEI", SystemInfoUtil.getDeviceId(mContext));
				map.put("phone_version", SystemInfoUtil.getPhoneModel());
				map.put("phoneOSVersion", SystemInfoUtil.getOSVersion());
				map.put("appVersion", SystemInfoUtil.getAppVersionName(mContext));

				VolleyFramework.post(urlChangePwd, map,
						new NetWorkCallBackListener() {

							@Override
							public void onSuccess(String returnData) {
								dismissProgressDialog();

								JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
								if (JsonUtil.isOKResJson(jsonObj)) {
									ToastHelper.Toast(mContext, "密码修改成功");
									// Keeps the locally stored password in step with the one the
									// server now holds.
									AppContext.getAppContext().setProperty("user_password", strNewPwd);
									
									// 返回账户设置页面
									Intent intent = new Intent(mContext,AccountSettingActivity.class);
									startActivity(intent);
									finish();
								} else {
									ToastHelper.Toast(mContext,JsonUtil.getErrorMsgFromJSON(jsonObj));
								}
							}

							@Override
							public void onFailure(Object returnData) {
								((VolleyError) returnData).printStackTrace();
								dismissProgressDialog();
								ToastHelper.Toast(mContext, "密码修改失败");
							}
						});
			}
		}
	}

	/**
	 * 对密码做校验
	 */
	private boolean checkPassword() {
		// Only the new password and its confirmation are validated; the old password is sent as
		// typed.
		strOldPwd = et_old_password.getText().toString();
		strNewPwd = etPwd.getText().toString();

		// Checks run in order: new password empty, confirmation empty, length below 6, length
		// above 20, mismatch. The first failing check shows its toast. For example "abc12" (5
		// characters) is rejected, while 6 to 20 characters pass if both fields match.
		if (StringHelper.isEmpty(strNewPwd)) {
			ToastHelper.Toast(mContext, "密码不能为空");
			return false;
		}

		String pwdConfirm = etPwdConfirm.getText().toString();
		if (StringHelper.isEmpty(pwdConfirm)) {
			ToastHelper.Toast(mContext, "密码不能为空");
			return false;
		} else if (strNewPwd.length() < 6) {
			ToastHelper.Toast(mContext, "密码长度不能小于6");
			return false;
		} else if (strNewPwd.length() > 20) {
			ToastHelper.Toast(mContext, "密码长度不能大于20");
			return false;
		} else if (!strNewPwd.equals(pwdConfirm)) {
			ToastHelper.Toast(mContext, "两次密码不一样");
			return false;
		}

		return true;
	}
}
