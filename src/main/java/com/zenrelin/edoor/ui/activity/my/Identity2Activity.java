/*
 * Finishes account identification by verifying an owner's phone with an SMS code and registering
 * the user against the building chosen in step 1. It then logs in again and refreshes the locally
 * stored user list. onGetVerificationCode asks the server to send a code, stores the code it
 * returns with the time, and locks the button for a 60-second countdown. onNextClick checks the
 * phone and compares the typed code with the stored one before posting the registration. On
 * success, afterAuthenticationSuccess posts a login whose result RequestSuceess writes to the
 * database and app context before opening MainActivity; the text field records a failed login so
 * the next tap retries only the login.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.zlvolley.VolleyError;
import com.zenrelin.edoor.AppConfiguration;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.User;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.db.dao.UserDao;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.log.UIHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.NetWorkUtil;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 【个人中心】认证账号界面, 步骤2
 */
public class Identity2Activity extends BaseWithHeaderActivity {

	private static String tag = Identity2Activity.class.getSimpleName();

	private String type;
	private String mCityId;
	private String mCommunityId;
	private String mBuildingId;
	EditText etVerificationCode;
	Button btnGetValidationCode;
	String registerUrl = AppConfiguration.BASEURL + AppConfiguration.IUSER + "&m=user&action=register";
	private String urlSendSms = AppConfiguration.BASEURL + AppConfiguration.IUSER +  "&m=owner_validation_sms";

	/**
	 * Set only by checkHouseOwnerPhone; it is the number sent to both requests, and the focus
	 * listener compares the field against it.
	 */
	private String owerPhone = "";
	private String userPhone = "";
	private String password = "";
	/**
	 * Minutes a received code stays valid, measured from timeGetValidationCode.
	 */
	private int lifeCycle = 10;
	private String verificationCode;
	/**
	 * Seconds the get-code button stays locked after a request.
	 */
	long getValidationCodeGap = 60;
	/**
	 * Milliseconds at which a code arrived; 0 until one does.
	 */
	private long timeGetValidationCode = 0;
	private EditText etOwnerPhone = null;
	/**
	 * Becomes 1 when the post-registration login fails, so onNextClick skips registration and
	 * retries the login.
	 */
	private int text = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identity2);
		initUI();
		userPhone = AppContext.getUserPhone();
		password = AppContext.getAppContext().getSharedPreferencesManager().getString("user_password");
		Intent intent = getIntent();
		type = intent.getStringExtra("relationship");
		mCityId = intent.getStringExtra("city");
		mCommunityId = intent.getStringExtra("community");
		mBuildingId = intent.getStringExtra("building");
	}

	@Override
	public void initUI() {
		etOwnerPhone = (EditText) findViewById(R.id.et_register_account_owner_phone_0);
		etVerificationCode = (EditText) findViewById(R.id.et_register_account_verification_code);
		btnGetValidationCode = (Button) findViewById(R.id.btn_register_get_verification_code);

		// When the owner phone field loses focus holding a number other than the one a code was
		// requested for, the countdown stops and the button unlocks, so a code for the new number
		// can be requested at once.
		etOwnerPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					String value = etOwnerPhone.getText().toString();
					if(!value.equals(owerPhone)) {
						resetTimeCount();
					}
				}
			}

		});
	}

	public void onNextClick(View view) {
		// Registration has already succeeded in this state, so only the login is repeated.
		if(text == 1) {
			afterAuthenticationSuccess();
		}
		else if (NetWorkUtil.validateInternet(mContext) && checkHouseOwnerPhone() && checkVerificationCode()) {
			Map<String, String> map = new HashMap<>();
			map.put("master_phone", owerPhone);
			map.put("user_phone", userPhone);
			map.put("password", password);
			map.put("type", type);
			map.put("city_id", mCityId);
			map.put("community_id", mCommunityId);
			map.put("building_id", mBuildingId);
			map.put("phoneIMEI", SystemInfoUtil.getDeviceId(this));
			map.put("phone_version", SystemInfoUtil.getPhoneModel());
			map.put("phoneOSVersion", SystemInfoUtil.getOSVersion());
			map.put("appVersion", SystemInfoUtil.getAppVersionName(this));
			VolleyFramework.post(registerUrl, map, new NetWorkCallBackListener() {
				@Override
				public void onSuccess(String returnData) {
					dismissProgressDialog();
					JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
					if (JsonUtil.isOKResJson(jsonObj)) {
						ToastHelper.Toast(mContext, "认证成功，赶快去开门吧");
						afterAuthenticationSuccess();
					}
					else {
						ToastHelper.Toast(mContext, JsonUtil.getErrorMsgFromJSON(jsonObj));
					}
				}

				@Override
				public void onFailure(Object returnData) {
					((VolleyError)returnData).printStackTrace();
					dismissProgressDialog();
					ToastHelper.Toast(mContext, "认证失败");
				}
			});
			// The dialog is shown after the request is handed to VolleyFramework; both callbacks
			// dismiss it.
			mProgressDialog = ProgressDialog.show(mContext, "", "正在提交数据…");
		}
	}

	/**
	 * Accepts any input of 11 or more characters and records it in owerPhone, a side effect both
	 * request paths rely on.
	 */
	private boolean checkHouseOwnerPhone() {
		boolean flag = true;
		String value = etOwnerPhone.getText().toString();
		LogDebug.d("phone",value);
		if (value.length() < 11) {
			flag = false;
			ToastHelper.Toast(mContext, R.string.wrong_phone_number);
		}
		else {
			owerPhone = value;
		}
		return flag;
	}

	private boolean checkVerificationCode() {
		boolean flag = true;
		String value = etVerificationCode.getText().toString();
		if (value == null || value.equals("")) {
			flag = false;
			ToastHelper.Toast(mContext, R.string.please_input_validation_code);
		}
		else if (!value.equals(verificationCode)) {
			flag = false;
			ToastHelper.Toast(mContext, R.string.wrong_vericode);
		}
		else {
			long currentTime = System.currentTimeMillis();
			// Example: lifeCycle 10 gives 10 × 1000 × 60 = 600000 ms, so a code received at time t
			// is rejected once more than 600000 ms have passed.
			if(currentTime - timeGetValidationCode > lifeCycle * 1000 * 60) {
				flag = false;
				ToastHelper.Toast(mContext, R.string.vericode_timeout);
			}
		}
		return flag;
	}

	public void onGetVerificationCode(View view) {
		if (NetWorkUtil.validateInternet(mContext) && checkHouseOwnerPhone()) {
			// The three parameters are appended to the query string as they are.
			String url = urlSendSms + "&master_phone=" + owerPhone + "&community_id=" + mCommunityId + "&user_phone=" + userPhone;
			LogDebug.d(tag, url);
			VolleyFramework.get(url, "", new NetWorkCallBackListener() {
				@Override
				public void onSuccess(String returnData) {
					JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
					if (JsonUtil.isOKResJson(jsonObj)) {
						ToastHelper.Toast(mContext, "验证码获取成功");
						JSONObject jsonResult = JsonUtil.getJSONObjectFromJSON(jsonObj);
						// Stores the code and its receipt time for checkVerificationCode.
						verificationCode = JsonUtil.getJSONValueByKey(jsonResult, "validation_code");
						timeGetValidationCode = System.currentTimeMillis();
					}
					else {
						ToastHelper.Toast(mContext, "-亲，您输入的业主电话有误或该小区无此业主，请重新输入。");
						// When the server rejects the request or it fails, cancelTimeCount unlocks
						// the button with the "reget" label.
						cancelTimeCount();
					}
				}

				@Override
				public void onFailure(Object returnData) {
					ToastHelper.Toast(mContext, "验证码获取失败");
					cancelTimeCount();
				}
			});
			// getValidationCodeGap is in seconds
			time = new TimeCount(getValidationCodeGap * 1000, 1000);
			time.start();
		}
	}

	/**
	 * Non-null only while a countdown runs; the cancel methods null it, so a second cancel does
	 * nothing.
	 */
	TimeCount time = null;

	@Override
	protected void onDestroy() {
		// Stops the timer so its callbacks no longer update the button once the activity is
		// destroyed.
		if (time != null) {
			time.cancel();
			time = null;
		}
		super.onDestroy();
	}

	public void cancelTimeCount() {
		if (time != null) {
			time.cancel();
			btnGetValidationCode.setText(R.string.reget);
			btnGetValidationCode.setClickable(true);
			time = null;
		}
	}

	/**
	 * Same as cancelTimeCount but restores the first-time label; used when the owner phone
	 * changes.
	 */
	public void resetTimeCount() {
		if (time != null) {
			time.cancel();
			btnGetValidationCode.setText(R.string.get_code_txt);
			btnGetValidationCode.setClickable(true);
			time = null;
		}
	}

	/**
	 * Locks the button on every tick and shows the remaining whole seconds; for example, 42500 ms
	 * left shows restStr + 42 + secondStr. onFinish unlocks it with the "reget" label.
	 */
	class TimeCount extends CountDownTimer {
		String restStr = mContext.getString(R.string.rest);
		String secondStr = mContext.getString(R.string.second);

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btnGetValidationCode.setText(R.string.reget);
			btnGetValidationCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnGetValidationCode.setClickable(false);
			btnGetValidationCode.setText(restStr + millisUntilFinished / 1000 + secondStr);
		}
	}

	/**
	 * Logs in with the phone and password stored in app properties, not the fields read in
	 * onCreate. Success goes to RequestSuceess, and failure sets text to 1.
	 */
	private void afterAuthenticationSuccess () {
		Map<String, String> map = new HashMap<>();
		map.put("username", AppContext.getAppContext().getProperty("user_phone"));
		map.put("password", AppContext.getAppContext().getProperty("user_password"));
		map.put("phoneIMEI", SystemInfoUtil.getDeviceId(mContext));
		map.put("phone_version",  SystemInfoUtil.getPhoneModel());
		map.put("phoneOSVersion", SystemInfoUtil.getOSVersion());
		map.put("appVersion", SystemInfoUtil.getAppVersionName(mContext));
		VolleyFramework.post(UrlConfig.url_prefix103, map, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				RequestSuceess(returnData);
			}

			@Override
			public void onFailure(Object returnData) {
				text = 1;
				ToastHelper.Toast(mContext, "登录失败，请重试");
			}
		});
	}

	protected void RequestSuceess(String returnData) {
		JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
		// 验证 网络请求结果集 返回状态是否请求成功
		if (JsonUtil.isOKResJson(jsonObj)) {
			JSONArray jsonArr = JsonUtil.getJSONArrayFromJSON(jsonObj);// 获取resulet数组信息
			List<User> userList = JsonUtil.getObjectListFromJSONArray(jsonArr, User.class);// 获取User实体集合
			List<User> requestRemoveUserList = new ArrayList<User>();
			// A list of two or more users drops entries whose city and community ids are both "0";
			// a single entry is kept even with those values.
			if(userList != null && userList.size() >=2) {
				for(User user : userList) {
					if("0".equals(user.getCityId()) && "0".equals(user.getCommunityId())) {
						requestRemoveUserList.add(user);
					}
				}
			}

			if((requestRemoveUserList != null) && (requestRemoveUserList.size() >= 1)){
				for (User user : requestRemoveUserList) {
					userList.remove(user);
				}
			}
			// 数据保存到本地数据库
			UserDao userDao = null;
			// Old rows are deleted before saving. If the DAO cannot be created or deleteAll
			// throws, the method returns with nothing saved and no navigation.
			try {
				userDao = new UserDao(AppContext.getAppContext().getORMDatabaseHelper().getDao(User.class));
				userDao.deleteAll();
			} catch (SQLException e) {
				e.printStackTrace();
				return;
			}
			userDao.save(userList);
			// Reloads AppContext.userList from the database so it matches what was stored.
			AppContext.userList = userDao.listAll();

			MainActivity.instance.setHeaderMenu();
			if (AppContext.isHalfRegisterUser()) {
				// The first stored user becomes the current property, and the community name and
				// city id properties are set to a single space.
				User u = AppContext.userList.get(0);
				// 保存当前绑定的房产信息
				AppContext.getAppContext().setProperty(u);
				AppContext.getAppContext().setProperty("ZLCommunityName", " ");
				AppContext.getAppContext().setProperty("ZLCityId", " ");
				MainActivity.instance.updateHeader();
			}
			UIHelper.startActivity(this, MainActivity.class, true);
			// ShouYePosition is set to "0" after the navigation call.
			AppContext.getAppContext().setProperty("ShouYePosition", "0");
		}
	}
}
