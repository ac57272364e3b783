/*
 * Logs a visitor in by phone number. onLogin, called from a view, checks the connection and that
 * the number is not empty, then sends a GET request with the phone URL-encoded. If an OK response
 * holds a non-empty visitor list, the app is marked as logged in, the first visitor is stored in
 * the app properties, and VisitorLoginAfterActivity opens. An empty list, an error response or a
 * failed request each show a toast and leave the screen open.
 */
package com.zenrelin.edoor.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenrelin.edoor.AppConfiguration;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.Visitor;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.NetWorkUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitorLoginActivity extends BaseWithHeaderActivity {
	String urlVisitorLogin = AppConfiguration.BASEURL + AppConfiguration.IUSER + "&m=visitor_login";
	private EditText etPhone = null;
	private String phoneStr = "";
	/**
	 * Static list shared across the app. A login response here clears it when it is not null but
	 * never fills it.
	 */
	public static List<Visitor> listVisitor = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor_login);
		initUI();
	}

	@Override
	public void initUI() {
		etPhone = (EditText) findViewById(R.id.et_visitor_login_phone);
	}

	public void onLogin(View view) {
		if (NetWorkUtil.validateInternet(mContext)) {
			if (checkPhoneNumber()) {
				// Uri.encode stops characters such as + or & in the typed number from breaking the
				// query string.
				VolleyFramework.get(urlVisitorLogin + "&phone=" + Uri.encode(phoneStr), "", new NetWorkCallBackListener() {
					@Override
					public void onSuccess(String returnData) {
						dismissProgressDialog();
						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
						if (JsonUtil.isOKResJson(jsonObj)) {
							// 正确返回
							JSONArray jsonArr = JsonUtil.getJSONArrayFromJSON(jsonObj);
							List<Visitor> list = JsonUtil.getObjectListFromJSONArray(jsonArr, Visitor.class);
							if (listVisitor != null) {
								listVisitor.clear();
							}
							if (list != null && list.size() > 0) {
								AppContext.getAppContext().setProperty("ZLLogin", "true");
								ToastHelper.Toast(mContext, "登录成功");
								// Only the first visitor in the response is stored.
								AppContext.getAppContext().setProperty(list.get(0));
								Intent intent = new Intent(mContext, VisitorLoginAfterActivity.class);
								startActivity(intent);
								finish();
							} else {
								ToastHelper.Toast(mContext, "您还不是访客哦TT");
							}
						} else {
							ToastHelper.Toast(mContext, JsonUtil.getErrorMsgFromJSON(jsonObj));
						}
					}

					@Override
					public void onFailure(Object returnData) {
						dismissProgressDialog();
						ToastHelper.Toast(mContext, "登录失败");
					}
				});
			}
		}
	}

	private boolean checkPhoneNumber() {
		// Empty input shows a prompt and stops the request; whitespace-only input passes the
		// check.
		phoneStr = etPhone.getText().toString();
		if (phoneStr == null || phoneStr.equals("")) {
			ToastHelper.Toast(mContext, R.string.please_input_your_phone);
			return false;
		}
		return true;
	}
}
