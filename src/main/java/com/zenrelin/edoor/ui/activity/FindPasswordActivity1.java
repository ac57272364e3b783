/*
 * First step of password recovery: it checks a phone number, asks the server to send an SMS code,
 * and checks the code the user types before opening FindPasswordActivity2 with the phone under the
 * extra "userPhone". onGetVerificationCode sends a GET with the phone appended. A good reply
 * stores the returned code and the time it arrived in fields. The same call starts a 60-second
 * TimeCount that disables the button. A rejected or failed request stops that countdown through
 * cancelTimeCount. onNext needs a network, a phone of at least 11 characters, and a typed code
 * that equals the stored one and is no older than lifeCycle minutes.
 */
package com.zenrelin.edoor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.zenrelin.edoor.AppConfiguration;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.NetWorkUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import org.json.JSONObject;

/**
 * 找回密码.第一页
 */
public class FindPasswordActivity1 extends BaseWithHeaderActivity {

	private static final String tag = FindPasswordActivity1.class.getName();
	/**
	 * onGetVerificationCode appends the phone number to this URL as "&phone=".
	 */
	private String urlSms = AppConfiguration.BASEURL + AppConfiguration.IUSER
			+ "&m=user&action=getSmsCode";

	private EditText etPhone, etValidationCode;
	/**
	 * checkPhone refreshes strPhone on each call; only a good getSmsCode reply sets
	 * strValidationCode.
	 */
	private String strPhone = "", strValidationCode = "";// 验证码
	/**
	 * Minutes; checkVerificationCode converts it to milliseconds, so 10 gives 10 * 1000 * 60 =
	 * 600000 ms.
	 */
	private int lifeCycle = 10;// 验证码有效期，默认10分钟
	/**
	 * 60000 ms, the total length given to TimeCount, so the button stays disabled for about one
	 * minute.
	 */
	private long getValidationCodeGap = 60 * 1000; // 发送验证码间隔
	/**
	 * Set in the success callback when the reply arrives, in epoch milliseconds, not at the moment
	 * of the click.
	 */
	private long timeGetValidationCode = 0;// 获取验证码时间点，点击获取验证码 时更新
	private Button btnGetValidationCode;
	/**
	 * Null until the first code request; cancelTimeCount and onDestroy test for that.
	 */
	TimeCount time = null;// 倒计时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, as the window feature has to be requested before content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find_pwd1);
		initUI();
	}

	@Override
	public void initUI() {
		etPhone = (EditText) findViewById(R.id.et_findpwd_phone_number);
		etValidationCode = (EditText) findViewById(R.id.et_findpwd_verification_code);
		btnGetValidationCode = (Button) findViewById(R.id.btn_findpwd_get_verification_code);
	}

	public void onNext(View view) {
		// The && short-circuits, so the phone is checked only with a network and the code only
		// after the phone passes; at most one toast appears.
		if (NetWorkUtil.validateInternet(mContext) && checkPhone()
				&& checkVerificationCode()) {
			Intent intent = new Intent(mContext, FindPasswordActivity2.class);
			intent.putExtra("userPhone", strPhone);
			startActivity(intent);
		}
	}

	private boolean checkPhone() {
		boolean result = false;
		// The value is also kept in strPhone, which the request URL and the next-page extra both
		// reuse.
		strPhone = etPhone.getText().toString();
		if (strPhone != null && !strPhone.equals("")) {
			// Only length is tested: fewer than 11 characters fails, and any longer text passes.
			if (strPhone.length() < 11) {
				ToastHelper.Toast(mContext, R.string.wrong_phone_number);
			} else {// 输入正确的手机号码
				result = true;
			}
		} else {
			ToastHelper.Toast(mContext, R.string.please_input_your_phone);
		}
		return result;
	}

	private boolean checkVerificationCode() {
		boolean result = false;
		String value = etValidationCode.getText().toString();
		if (value != null && !value.equals("")) {
			// Compared against the code taken from the server reply in onGetVerificationCode.
			if (!value.equals(strValidationCode)) {
				ToastHelper.Toast(mContext, R.string.wrong_vericode);
			} else {
				long currentTime = System.currentTimeMillis();
				// Example: a code received at t and submitted at t + 660000 ms exceeds 600000 and
				// shows the timeout toast; exactly 600000 still passes.
				if (currentTime - timeGetValidationCode > (lifeCycle * 1000 * 60)) {
					ToastHelper.Toast(mContext, R.string.vericode_timeout);
				} else {
					result = true;
				}
			}
		} else {
			ToastHelper.Toast(mContext, R.string.please_input_validation_code);
		}
		return result;
	}

	/**
	 * 获取验证码
	 */
	public void onGetVerificationCode(View view) {
		if (NetWorkUtil.validateInternet(mContext) && checkPhone()) {
			String url = urlSms + "&phone=" + strPhone;
			LogDebug.d(tag, url);
			VolleyFramework.get(url, "", new NetWorkCallBackListener() {

				@Override
				public void onSuccess(final String returnData) {
					JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
					if (JsonUtil.isOKResJson(jsonObj)) {
						ToastHelper.Toast(mContext, "验证码发送成功");
						JSONObject jsonResult = JsonUtil
								.getJSONObjectFromJSON(jsonObj);
						strValidationCode = JsonUtil.getJSONValueByKey(
								jsonResult, "validation_code");
						// Starts the validity window that checkVerificationCode measures.
						timeGetValidationCode = System.currentTimeMillis();
					} else {
						ToastHelper.Toast(mContext,
								JsonUtil.getErrorMsgFromJSON(jsonObj));
						// Gives the button back at once with the "reget" label instead of waiting
						// out the minute.
						cancelTimeCount();
					}
				}

				@Override
				public void onFailure(Object returnData) {
					ToastHelper.Toast(mContext, "验证码发送失败");
					cancelTimeCount();
				}
			});

			// The countdown starts right after the request is sent, before any reply, so the
			// callbacks above may cancel it.
			time = new TimeCount(getValidationCodeGap, 1000);// 构造CountDownTimer对象
			time.start();// 开始计时
		}
	}
	/**
	 * 获取验证码60秒倒计时
	 */
	class TimeCount extends CountDownTimer {

		/**
		 * Read once when the timer is built, so mContext must already be set.
		 */
		String restStr = mContext.getString(R.string.rest);
		String secondStr = mContext.getString(R.string.second);

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnGetValidationCode.setText(R.string.get_code_txt);
			btnGetValidationCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnGetValidationCode.setClickable(false);
			// Example: 45300 ms left shows rest + "45" + second, because integer division drops
			// the remainder.
			btnGetValidationCode.setText(restStr + millisUntilFinished / 1000
					+ secondStr);
		}
	}

	public void cancelTimeCount() {
		// Does nothing before any code was requested.
		if (time != null) {
			time.cancel();
			btnGetValidationCode.setText(R.string.reget);
			btnGetValidationCode.setClickable(true);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks from writing to the button after the activity is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
}
