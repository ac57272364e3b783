/*
 * Runs a combined login and registration screen, with a radio group switching between the two
 * panels. Login checks that the phone and password are non-empty and hands them to
 * LoginModuleHelper. For registration, the user first requests a verification code: the server's
 * reply supplies the code, the phone it belongs to and a receive time, and a 60-second countdown
 * locks the request button. onRegister then checks the phone, the entered code and its 10-minute
 * lifetime, the phone match, the passwords and the protocol checkbox before handing off to
 * RegisterModuleHelper. The check methods write strPhone and strPassword as side effects, so later
 * steps depend on them running first.
 */
package com.zenrelin.edoor.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.functionalmodule.LoginModuleHelper;
import com.zenrelin.edoor.functionalmodule.RegisterModuleHelper;
import com.zenrelin.edoor.log.UIHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.FindPasswordActivity1;
import com.zenrelin.edoor.ui.activity.VisitorLoginActivity;
import com.zenrelin.edoor.ui.activity.scoresshop.UserProtocolActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.NetWorkUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class FragmentLoginAndRegister extends BaseFragment {
    public static final String TAG = "FindFragment1";

    private RadioGroup rgLoginOrRegister;

    private View layoutLogin;

    private View layoutRegister;

    private EditText etLoginPhone;

    private EditText etLoginPassword;

    private TextView tvForgetPassword;

    private EditText etRegisterPhone;

    private EditText etRegisterVerificationCode;

    private TextView tvRegisterGetVerificationCode;

    private EditText etRegisterPassword;

    private EditText etRegisterConfirmPassword;

    private EditText etRegisterRequestCode;

    private CheckBox cbRegisterProtocol;

    private TextView tvRegisterProtocol;

    private TextView tvVersion;

    private TextView tvLogin;

    private TextView tvRegister;

    private TextView tvVisitorEnter;

    /**
     * Set by both onLogin (login field) and checkPhone (register field). It holds whichever was
     * read last.
     */
    private String strPhone = "";

    private String strPassword = "";

    /**
     * The code returned by the server, compared locally in checkVerificationCode. It stays ""
     * until a request succeeds.
     */
    private String getVerificationCode = "";

    /**
     * The running countdown, or null when none is active.
     */
    private TimeCount mTimeCount;

    /**
     * Codes are accepted for 10 × 60 × 1000 = 600000 ms after they are received.
     */
    private int lifeCycle = 10; // 单位为分钟

    /**
     * 60000 ms must pass before the code button becomes clickable again.
     */
    private long getValidationCodeGap = 1 * 60 * 1000; // 单位为毫秒

    /**
     * Receive time of the last code in epoch milliseconds, 0 before any success.
     */
    private long timeForGetValidationCode = 0;

    /**
     * The phone the server says the code was sent to. onRegister requires it to match the phone
     * being registered.
     */
    private String getPhone = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login_and_register);
    }

    /**
     * init must run before setListener because the listeners are attached to the views it looks
     * up.
     */
    @Override
    public void initUI() {
        init();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Besides binding views, shows the app version name and underlines the protocol link text.
     */
    @SuppressLint("ResourceAsColor")
    private void init() {
        tvVersion = (TextView) getThisView().findViewById(R.id.tvVersion);
        tvVersion.setText(SystemInfoUtil.getAppVersionName(getActivity()));
        tvVisitorEnter = (TextView) getThisView().findViewById(R.id.tvVisitorEnter);
        rgLoginOrRegister = (RadioGroup) getThisView().findViewById(R.id.rgLoginOrRegister);
        layoutLogin = getThisView().findViewById(R.id.layoutLogin);
        layoutRegister = getThisView().findViewById(R.id.layoutRegister);
        tvLogin = (TextView) getThisView().findViewById(R.id.tvLogin);
        etLoginPhone = (EditText) getThisView().findViewById(R.id.etLoginPhone);
        etLoginPassword = (EditText) getThisView().findViewById(R.id.etLoginPassword);
        tvForgetPassword = (TextView) getThisView().findViewById(R.id.tvForgetPassword);
        tvRegister = (TextView) getThisView().findViewById(R.id.tvRegister);
        etRegisterPhone = (EditText) getThisView().findViewById(R.id.etRegisterPhone);
        etRegisterVerificationCode = (EditText) getThisView().findViewById(
                R.id.etRegisterVerificationCode);
        tvRegisterGetVerificationCode = (TextView) getThisView().findViewById(
                R.id.tvRegisterGetVerificationCode);
        etRegisterPassword = (EditText) getThisView().findViewById(R.id.etRegisterPassword);
        etRegisterConfirmPassword = (EditText) getThisView().findViewById(
                R.id.etRegisterConfirmPassword);
        etRegisterRequestCode = (EditText) getThisView().findViewById(R.id.etRegisterRequestCode);
        cbRegisterProtocol = (CheckBox) getThisView().findViewById(R.id.cbRegisterProtocol);
        tvRegisterProtocol = (TextView) getThisView().findViewById(R.id.tvRegisterProtocol);
        tvRegisterProtocol.getPaint().setFlags(tvRegisterProtocol.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
    }

    private void setListener() {
        rgLoginOrRegister
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Shows one panel and hides the other. Unknown ids change nothing.
                        switch (checkedId) {
                            case R.id.rbLogin:
                                layoutLogin.setVisibility(View.VISIBLE);
                                layoutRegister.setVisibility(View.GONE);
                                break;
                            case R.id.rbRegister:
                                layoutRegister.setVisibility(View.VISIBLE);
                                layoutLogin.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    }
                });
        tvVisitorEnter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.startActivity(getActivity(), VisitorLoginActivity.class, false);
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onLogin();
            }
        });
        tvForgetPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.startActivity(getActivity(), FindPasswordActivity1.class, false);
            }
        });
        tvRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRegister();
            }
        });
        tvRegisterGetVerificationCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onGetVerificationCode();
            }
        });
        // When the register phone field loses focus holding a number other than the last one read
        // into strPhone, any running countdown is stopped and the button is reset. This lets a new
        // number request a code immediately.
        etRegisterPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String value = etRegisterPhone.getText().toString();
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
            public void onClick(View v) {
                UIHelper.startActivity(getActivity(), UserProtocolActivity.class, false);
            }
        });
    }

    /**
     * Does nothing unless validateInternet passes. Empty phone or password stops with a toast
     * before any request is made.
     */
    private void onLogin() {
        if (NetWorkUtil.validateInternet(getActivity())) {
            strPhone = etLoginPhone.getText().toString();
            strPassword = etLoginPassword.getText().toString();
            if (StringHelper.isEmpty(strPhone)) {
                ToastHelper.Toast(getActivity(), "手机号码不能为空");
                return;
            }
            if (StringHelper.isEmpty(strPassword)) {
                ToastHelper.Toast(getActivity(), "密码不能为空");
                return;
            }
            new LoginModuleHelper(getActivity(), strPhone, strPassword).Login();
        }
    }

    /**
     * Each check returns true after showing its own toast, and the order matters. checkPhone sets
     * strPhone before it is compared with getPhone, and checkPassword sets strPassword before it
     * is passed on. A correct code requested for a different number passes checkVerificationCode
     * but fails the phone match.
     */
    private void onRegister() {
        if (NetWorkUtil.validateInternet(getActivity())) {
            if (checkPhone())
                return;
            if (checkVerificationCode())
                return;
            if (!strPhone.equals(getPhone)) {
                ToastHelper.Toast(getActivity(), "验证码不正确");
                return;
            }
            if (checkPassword())
                return;
            if (!cbRegisterProtocol.isChecked()) {
                ToastHelper.Toast(getActivity(), "为了保障您的合法权益,请仔细阅读并勾选用户协议");
                return;
            }
            new RegisterModuleHelper(getActivity(), strPhone, strPassword, etRegisterRequestCode
                    .getText().toString()).register();
        }
    }

    /**
     * The countdown starts as soon as the request is queued, without waiting for the reply. Both
     * failure paths cancel it so the user can retry at once.
     */
    private void onGetVerificationCode() {
        if (NetWorkUtil.validateInternet(getActivity())) {
            if (checkPhone())
                return;
            // The phone goes out as an "&phone=" query parameter.
            String phoneParam = "&phone=" + strPhone;
            VolleyFramework.get(UrlConfig.url_prefix102, "" + phoneParam,
                    new NetWorkCallBackListener() {
                        @Override
                        public void onSuccess(String returnData) {
                            JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                            if (JsonUtil.isOKResJson(jsonObj)) {
                                ToastHelper.Toast(getActivity(), "验证码获取成功");
                                // The code, phone and receive time are stored only on an OK
                                // response. A failed request leaves any earlier code usable.
                                JSONObject jsonResult = JsonUtil.getJSONObjectFromJSON(jsonObj);
                                getVerificationCode = JsonUtil.getJSONValueByKey(jsonResult,
                                        "validation_code");
                                getPhone = JsonUtil.getJSONValueByKey(jsonResult, "phone");
                                timeForGetValidationCode = System.currentTimeMillis();
                            } else {
                                ToastHelper.Toast(getActivity(),
                                        JsonUtil.getErrorMsgFromJSON(jsonObj));
                                cancelTimeCount();
                            }
                        }

                        @Override
                        public void onFailure(Object returnData) {
                            ToastHelper.Toast(getActivity(), "验证码获取失败");
                            cancelTimeCount();
                        }
                    });
            // Ticks every 1000 ms for 60000 ms in total.
            mTimeCount = new TimeCount(getValidationCodeGap, 1000);// 构造CountDownTimer对象
            mTimeCount.start();
        }
    }

    /**
     * Returns true on error. Only emptiness and a length of exactly 11 characters are checked.
     * strPhone is updated even when the check fails.
     */
    private boolean checkPhone() {
        strPhone = etRegisterPhone.getText().toString();
        if (StringHelper.isEmpty(strPhone)) {
            ToastHelper.Toast(getActivity(), R.string.please_input_your_phone);
            return true;
        }
        if (strPhone.length() != 11) {
            ToastHelper.Toast(getActivity(), R.string.wrong_phone_number);
            return true;
        }
        return false;
    }

    /**
     * Returns true on the first failing rule, in this order: empty, confirmation empty, under 6,
     * over 20, mismatch. For example, "abc12" (5 characters) reports short_password even if the
     * confirmation differs.
     */
    private boolean checkPassword() {
        strPassword = etRegisterPassword.getText().toString();
        if (StringHelper.isEmpty(strPassword)) {
            ToastHelper.Toast(getActivity(), R.string.please_input_pwd);
            return true;
        }
        String strConfirmPassword = etRegisterConfirmPassword.getText().toString();
        if (StringHelper.isEmpty(strConfirmPassword)) {
            ToastHelper.Toast(getActivity(), R.string.please_reinput_pwd);
            return true;
        }
        if (strPassword.length() < 6) {
            ToastHelper.Toast(getActivity(), R.string.short_password);
            return true;
        }
        if (strPassword.length() > 20) {
            ToastHelper.Toast(getActivity(), R.string.long_password);
            return true;
        }
        if (!strPassword.equals(strConfirmPassword)) {
            ToastHelper.Toast(getActivity(), R.string.please_input_the_same_pwd);
            return true;
        }
        return false;
    }

    /**
     * The entered code must equal the stored one. Then it expires when more than 600000 ms have
     * passed since receipt. Submitting 601000 ms later gives vericode_timeout. With no code ever
     * received, any non-empty entry fails the comparison with "".
     */
    private boolean checkVerificationCode() {
        String strVerificationCode = etRegisterVerificationCode.getText().toString();
        if (StringHelper.isEmpty(strVerificationCode)) {
            ToastHelper.Toast(getActivity(), R.string.please_input_validation_code);
            return true;
        }
        if (!strVerificationCode.equals(getVerificationCode)) {
            ToastHelper.Toast(getActivity(), R.string.wrong_vericode);
            return true;
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - timeForGetValidationCode > ((lifeCycle * 1000 * 60))) {
                ToastHelper.Toast(getActivity(), R.string.vericode_timeout);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads its two label strings from the activity when constructed, so it must be created while
     * the fragment is attached.
     */
    private class TimeCount extends CountDownTimer {
        String restStr = getActivity().getString(R.string.rest);

        String secondStr = getActivity().getString(R.string.second);

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Unlocks the button and offers to request again.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            tvRegisterGetVerificationCode.setText(R.string.reget);
            tvRegisterGetVerificationCode.setClickable(true);
        }

        /**
         * Integer division floors the label value, so 45900 ms remaining shows 45.
         */
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tvRegisterGetVerificationCode.setClickable(false);
            tvRegisterGetVerificationCode.setText(restStr + millisUntilFinished / 1000 + secondStr);
        }
    }

    /**
     * Cancels the countdown so no further ticks write to this fragment's views after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
        super.onDestroy();
    }

    /**
     * Used after a failed request. Both it and resetTimeCount do nothing when no countdown exists.
     * This one labels the button "reget".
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
     * Used when the phone number changes. It restores the initial "get code" label instead of
     * "reget".
     */
    private void resetTimeCount() {
        if (mTimeCount != null) {
            mTimeCount.cancel();
            tvRegisterGetVerificationCode.setText(R.string.get_code_txt);
            tvRegisterGetVerificationCode.setClickable(true);
            mTimeCount = null;
        }
    }
}
