/*
 * Hosts a login form and a registration form on one screen, swapped by a radio group. Login reads
 * the phone and password and hands them to LoginModuleHelper. Registration first requests a
 * verification code for the entered phone. The server reply stores the code, the echoed phone and
 * the fetch time, while a 60-second countdown locks the request button. Registering then checks
 * the phone, the code and its age, that the phone matches the one the code was sent to, the
 * password pair and the protocol checkbox, in that order, before RegisterModuleHelper runs;
 * strPhone and strPassword are shared by both forms and hold whichever was read last.
 */
package com.zenrelin.edoor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.functionalmodule.LoginModuleHelper;
import com.zenrelin.edoor.functionalmodule.RegisterModuleHelper;
import com.zenrelin.edoor.log.UIHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.scoresshop.UserProtocolActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.NetWorkUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import org.json.JSONObject;

public class LoginOrRegisterActivity extends BaseWithHeaderActivity {

	private RadioGroup rgLoginOrRegister;

	private View layoutLogin;
	private TextView tvLogin;
	private EditText etLoginPhone;
	private EditText etLoginPassword;
	private TextView tvForgetPassword;

	private View layoutRegister;
	private TextView tvRegister;
	private EditText etRegisterPhone;
	private EditText etRegisterVerificationCode;
	private TextView tvRegisterGetVerificationCode;
	private EditText etRegisterPassword;
	private EditText etRegisterConfirmPassword;
	private EditText etRegisterRequestCode;
	private CheckBox cbRegisterProtocol;
	private TextView tvRegisterProtocol;

	private TextView tvVisitorEnter;

	/**
	 * Current countdown for the code request button; set back to null whenever it is cancelled.
	 */
	private TimeCount mTimeCount;
	/**
	 * Last phone read from either form: onLogin fills it from the login field, checkPhone from the
	 * register field, and the register phone focus listener compares against it.
	 */
	private String strPhone = "";
	private String strPassword = "";

	/**
	 * Code returned by the server for the last successful request; checkVerificationCode compares
	 * the typed code with it locally.
	 */
	private String getVerificationCode = "";
	// 验证码的生命周期
	private int lifeCycle = 10;
	// 验证码发送间隔
	private long getValidationCodeGap = 60000;
	/**
	 * Time in ms when the last code arrived; checkVerificationCode rejects a code older than
	 * lifeCycle minutes measured from this.
	 */
	private long timeForGetValidationCode = 0;
	/**
	 * Phone the server says the code was sent to; onRegister requires it to equal the register
	 * phone, so a code fetched for one number cannot register another.
	 */
	private String getPhone = "";

	private TextView tvVersion;

	private Button btPublicReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A user already logged in is sent on to MainActivity; the layout below is still set up.
		if (AppContext.isLogin()) {
			UIHelper.startActivity(mContext, MainActivity.class, true);
		}

		setContentView(R.layout.fragment_login_and_register);

		init();
		setListener();
	}

	@SuppressLint("ResourceAsColor")
	private void init() {

		btPublicReturn = (Button) findViewById(R.id.btPublicReturn);
		tvVersion = (TextView) this.findViewById(R.id.tvVersion);
		tvVersion.setText(SystemInfoUtil.getAppVersionName(this));

		tvVisitorEnter = (TextView) findViewById(R.id.tvVisitorEnter);

		rgLoginOrRegister = (RadioGroup) findViewById(R.id.rgLoginOrRegister);

		layoutLogin = findViewById(R.id.layoutLogin);
		layoutRegister = findViewById(R.id.layoutRegister);

		tvLogin = (TextView) findViewById(R.id.tvLogin);
		etLoginPhone = (EditText) findViewById(R.id.etLoginPhone);
		etLoginPassword = (EditText) findViewById(R.id.etLoginPassword);
		tvForgetPassword = (TextView) findViewById(R.id.tvForgetPassword);

		tvRegister = (TextView) findViewById(R.id.tvRegister);
		etRegisterPhone = (EditText) findViewById(R.id.etRegisterPhone);
		etRegisterVerificationCode = (EditText) findViewById(R.id.etRegisterVerificationCode);
		tvRegisterGetVerificationCode = (TextView) findViewById(R.id.tvRegisterGetVerificationCode);
		etRegisterPassword = (EditText) findViewById(R.id.etRegisterPassword);
		etRegisterConfirmPassword = (EditText) findViewById(R.id.etRegisterConfirmPassword);
		etRegisterRequestCode = (EditText) findViewById(R.id.etRegisterRequestCode);
		cbRegisterProtocol = (CheckBox) findViewById(R.id.cbRegisterProtocol);
		tvRegisterProtocol = (TextView) findViewById(R.id.tvRegisterProtocol);
		// ORs the underline flag into the existing paint flags so the other text flags are kept.
		tvRegisterProtocol.getPaint().setFlags(tvRegisterProtocol.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

	}

	private void setListener() {

		// Only one form is visible at a time; the other is GONE so it takes no layout space.
		rgLoginOrRegister.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbLogin:
					layoutLogin.setVisibility(View.VISIBLE);
					layoutRegister.setVisibility(View.GONE);
					break;

				case R.id.rbRegister:
					layoutRegister.setVisibility(View.VISIBLE);
					layoutLogin.setVisibility(View.GONE);
					break;
				}
			}
		});

		tvVisitorEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UIHelper.startActivity(LoginOrRegisterActivity.this, VisitorLoginActivity.class, false);
			}
		});

		tvLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onLogin();
			}
		});
		tvForgetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UIHelper.startActivity(LoginOrRegisterActivity.this, FindPasswordActivity1.class, false);
			}
		});
		tvRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onRegister();
			}
		});
		tvRegisterGetVerificationCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onGetVerificationCode();
			}
		});

		// When the register phone loses focus with a value that differs from strPhone, any running
		// countdown is cancelled and the button shows its initial label again, so a code can be
		// requested for the new number at once.
		etRegisterPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String value = etRegisterPhone.getText().toString();
					// 手机号变了就重置倒计时按钮
					if (!value.equals(strPhone)) {
						resetTimeCount();
					}
				}
			}
		});

		cbRegisterProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});

		tvRegisterProtocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UIHelper.startActivity(LoginOrRegisterActivity.this, UserProtocolActivity.class, false);
			}
		});

		// Leaves for MainActivity and finishes this screen, the same as the back key in onKeyDown.
		btPublicReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginOrRegisterActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Does nothing when NetWorkUtil reports no connection; otherwise an empty phone or password
	 * stops with a toast, and only with both present does the login request start.
	 */
	private void onLogin() {
		if (NetWorkUtil.validateInternet(this)) {
			strPhone = etLoginPhone.getText().toString();
			strPassword = etLoginPassword.getText().toString();
			if (StringHelper.isEmpty(strPhone)) {
				ToastHelper.Toast(this, "手机号码不能为空");
			} else if (StringHelper.isEmpty(strPassword)) {
				ToastHelper.Toast(this, "密码不能为空");
			} else {
				new LoginModuleHelper(this, strPhone, strPassword).Login();
			}
		}
	}

	/**
	 * Each check method returns true to mean stop, hence the negations; && short-circuits, so only
	 * the first failing check shows its toast. The order is network, phone, code and its age,
	 * phone equal to the one the code was sent for, passwords, then the protocol checkbox. The
	 * request code field is passed as typed and may be empty.
	 */
	private void onRegister() {
		if (NetWorkUtil.validateInternet(this) && !checkPhone() && !checkVerificationCode()) {
			if (!strPhone.equals(getPhone)) {
				ToastHelper.Toast(this, "验证码不正确");
			} else if (!checkPassword()) {
				if (!cbRegisterProtocol.isChecked()) {
					ToastHelper.Toast(this, "为了保障您的合法权益,请仔细阅读并勾选用户协议");
				} else {
					new RegisterModuleHelper(this, strPhone, strPassword, etRegisterRequestCode.getText().toString()).register();
				}

			}
		}
	}

	/**
	 * Sends the phone as a query parameter to the code endpoint. On an OK reply the code, the
	 * echoed phone and the current time are saved for onRegister; an error reply or a failure
	 * shows a toast and cancels the countdown so the button can be pressed again.
	 */
	private void onGetVerificationCode() {
		if (NetWorkUtil.validateInternet(this) && !checkPhone()) {

			String phoneParam = "&phone=" + strPhone;
			VolleyFramework.get(UrlConfig.url_prefix102, "" + phoneParam, new NetWorkCallBackListener() {
				@Override
				public void onSuccess(String returnData) {

					JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
					if (JsonUtil.isOKResJson(jsonObj)) {
						ToastHelper.Toast(LoginOrRegisterActivity.this, "验证码获取成功");
						JSONObject jsonResult = (JsonUtil.getJSONObjectFromJSON(jsonObj));
						getVerificationCode = JsonUtil.getJSONValueByKey(jsonResult, "validation_code");
						getPhone = JsonUtil.getJSONValueByKey(jsonResult, "phone");
						timeForGetValidationCode = System.currentTimeMillis();
					} else {
						ToastHelper.Toast(LoginOrRegisterActivity.this, JsonUtil.getErrorMsgFromJSON(jsonObj));
						cancelTimeCount();
					}
				}

				@Override
				public void onFailure(Object returnData) {
					ToastHelper.Toast(LoginOrRegisterActivity.this, "验证码获取失败");
					cancelTimeCount();
				}
			});

			// 启动计时器
			mTimeCount = new TimeCount(getValidationCodeGap, 1000);
			// The countdown starts as soon as the request is issued, not when the reply comes:
			// 60000 ms in 1000 ms ticks, so the button stays locked for about 60 s unless
			// cancelled.
			mTimeCount.start();

		}
	}

	/**
	 * Drives the request button: each tick disables it and shows the seconds left, e.g. 42500 ms
	 * left shows rest + 42 + second, since the long division truncates; on finish it is re-enabled
	 * with the reget label.
	 */
	private class TimeCount extends CountDownTimer {

		String restStr = LoginOrRegisterActivity.this.getString(R.string.rest);
		String secondStr = LoginOrRegisterActivity.this.getString(R.string.second);

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tvRegisterGetVerificationCode.setText(R.string.reget);
			tvRegisterGetVerificationCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tvRegisterGetVerificationCode.setClickable(false);
			tvRegisterGetVerificationCode.setText(restStr + millisUntilFinished / 1000 + secondStr);
		}
	}

	/**
	 * Reads the register phone into strPhone and returns true (stop) when it is empty or not
	 * exactly 11 characters long; only the length is checked, not the characters.
	 */
	private boolean checkPhone() {
		boolean bCheckStop = true;
		strPhone = etRegisterPhone.getText().toString();
		if (StringHelper.isEmpty(strPhone)) {
			ToastHelper.Toast(this, R.string.please_input_your_phone);
		} else if (strPhone.length() != 11) {
			ToastHelper.Toast(this, R.string.wrong_phone_number);
		} else {
			bCheckStop = false;
		}
		return bCheckStop;
	}

	/**
	 * Reads the register password into strPassword and returns false only when both fields are
	 * filled, the password is 6 to 20 characters inclusive and the two match; e.g. 5 characters
	 * gives the short toast, 21 the long one. Length is checked before equality, so a too-short
	 * mismatching pair reports the length.
	 */
	private boolean checkPassword() {
		boolean bCheckStop = true;
		strPassword = etRegisterPassword.getText().toString();
		String strReinputPassword = etRegisterConfirmPassword.getText().toString();
		if (StringHelper.isEmpty(strPassword)) {
			ToastHelper.Toast(this, R.string.please_input_pwd);
		} else if (StringHelper.isEmpty(strReinputPassword)) {
			ToastHelper.Toast(this, R.string.please_reinput_pwd);
		} else if (strPassword.length() < 6) {
			ToastHelper.Toast(this, R.string.short_password);
		} else if (strPassword.length() > 20) {
			ToastHelper.Toast(this, R.string.long_password);
		} else if (!strPassword.equals(strReinputPassword)) {
			ToastHelper.Toast(this, R.string.please_input_the_same_pwd);
		} else {
			bCheckStop = false;
		}
		return bCheckStop;
	}

	/**
	 * Returns false only when the typed code equals the stored server code and that code was
	 * fetched no more than lifeCycle minutes ago.
	 */
	private boolean checkVerificationCode() {
		boolean bCheckStop = true;
		String code = etRegisterVerificationCode.getText().toString();
		if (StringHelper.isEmpty(code)) {
			ToastHelper.Toast(this, R.string.please_input_validation_code);
		} else if (!code.equals(getVerificationCode)) {
			ToastHelper.Toast(this, R.string.wrong_vericode);
		} else {
			// 验证码正确，再校验是否过期
			long currentTime = System.currentTimeMillis();
			// lifeCycle 10 gives 10 * 1000 * 60 = 600000 ms; a code fetched 11 minutes earlier is
			// 660000 ms old and is rejected as timed out.
			if ((currentTime - timeForGetValidationCode) > lifeCycle * 1000 * 60) {
				ToastHelper.Toast(this, R.string.vericode_timeout);
			} else {
				bCheckStop = false;
			}
		}
		return bCheckStop;
	}

	/**
	 * Used after a failed request: stops the countdown and shows the reget label; does nothing
	 * when no countdown exists.
	 */
	private void cancelTimeCount() {
		if (mTimeCount != null) {
			mTimeCount.cancel();
			tvRegisterGetVerificationCode.setText(R.string.reget);
			tvRegisterGetVerificationCode.setClickable(true);
			mTimeCount = null;
		}
	}

	/**
	 * Same as cancelTimeCount but restores the initial get-code label, since the phone has
	 * changed.
	 */
	private void resetTimeCount() {
		if (mTimeCount != null) {
			mTimeCount.cancel();
			tvRegisterGetVerificationCode.setText(R.string.get_code_txt);
			tvRegisterGetVerificationCode.setClickable(true);
			mTimeCount = null;
		}
	}

	/**
	 * Cancelling stops further onTick and onFinish calls that would touch the button after the
	 * activity is gone.
	 */
	@Override
	protected void onDestroy() {
		if (mTimeCount != null) {
			mTimeCount.cancel();
			mTimeCount = null;
		}
		super.onDestroy();
	}

	/**
	 * Back opens MainActivity and finishes this screen; super.onKeyDown is still called for every
	 * key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
