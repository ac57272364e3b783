/*
 * Collects a recipient name, phone, zip code and address for a new delivery address and posts them
 * to the server together with the current user id. Saving is started by the header's right-hand
 * button: saveReceiveAddressInfo copies the four field texts into instance fields, validates them
 * in a fixed order and only then sends the request. On an OK reply it returns result code 995 to
 * the calling screen and closes itself; any other reply or a network failure leaves the screen
 * open with a toast.
 */
package com.zenrelin.edoor.ui.activity.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.util.InputMethodUtil;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新建收货地址页面
 *
 */
public class NewReceiveAddressActivity extends BaseWithHeaderActivity {
	private EditText etNewReceiveAddressName,etNewReceiveAddressPhone,etNewReceiveAddressZipCode,etNewReceiveAddressAddr;
	private Button btNewReceiveAddressSave;
	private TextView tvAddReceiveAddress;
	private View llNewReceiveAddressInputMethod;
	private Button btn_right_button;
	/**
	 * Snapshot of the field texts taken on each save attempt; overwritten on every click.
	 */
	private String phone,zipcode,addr,name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_receive_address);
		setActivityTitle("新建收货地址");
        setRightButtonName("保存");
		init();
		setListener();
	}

	/**
	 *初始化
	 */
	private void init() {
		etNewReceiveAddressName = (EditText) findViewById(R.id.etNewReceiveAddressName);
		etNewReceiveAddressPhone = (EditText) findViewById(R.id.etNewReceiveAddressPhone);
        // The phone keypad and the 11-character cap mean a typed number can never be longer than
        // the 11 digits the save check demands, though a shorter one still gets through here and
        // is rejected at save time.
        etNewReceiveAddressPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        etNewReceiveAddressPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

		etNewReceiveAddressZipCode = (EditText) findViewById(R.id.etNewReceiveAddressZipCode);
		etNewReceiveAddressAddr = (EditText) findViewById(R.id.etNewReceiveAddressAddr);
		btNewReceiveAddressSave = (Button) findViewById(R.id.btNewReceiveAddressSave);
		etNewReceiveAddressName.setFocusable(true);
		etNewReceiveAddressPhone.setFocusable(true);
		etNewReceiveAddressAddr.setFocusable(true);
        // The header's right-hand button, labelled in onCreate, is the control wired to saving
        // below.
        btn_right_button = (Button) findViewById(R.id.btn_right_button);
		llNewReceiveAddressInputMethod = findViewById(R.id.llNewReceiveAddressInputMethod);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		etNewReceiveAddressName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 获得焦点时清除提示文字
				if (hasFocus) {
					// When focus leaves and the text is empty by StringHelper.isEmpty, the text is
					// reset to ""; the cleared hint is not set back in this listener.
					etNewReceiveAddressName.setHint("");
				} else {
					if (StringHelper.isEmpty(etNewReceiveAddressName.getText().toString())) {
						etNewReceiveAddressName.setText("");
					}
				}
			}
		});
		etNewReceiveAddressPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 获得焦点时清除提示文字
				if (hasFocus) {
					etNewReceiveAddressPhone.setHint("");
				} else {
					if (StringHelper.isEmpty(etNewReceiveAddressPhone.getText().toString())) {
						etNewReceiveAddressPhone.setText("");
					}
				}
			}
		});
		etNewReceiveAddressAddr.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 获得焦点时清除提示文字
				if (hasFocus) {
					etNewReceiveAddressAddr.setHint("");
				} else {
					if (StringHelper.isEmpty(etNewReceiveAddressAddr.getText().toString())) {
						etNewReceiveAddressAddr.setText("");
					}
				}
			}
		});
		// Tapping the container area hides the soft keyboard through the tapped view.
		llNewReceiveAddressInputMethod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodUtil.Hide(v);
			}
		});
        btn_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveReceiveAddressInfo(v);
            }
        });
	}

	/**
	 * 保存发起请求
	 */
	public void saveReceiveAddressInfo(View view) {
		Log.i("receive", "click");
		//获取输入框内容
		name 	= etNewReceiveAddressName.getText().toString();
		phone 	= etNewReceiveAddressPhone.getText().toString();
		zipcode = etNewReceiveAddressZipCode.getText().toString();
		addr 	= etNewReceiveAddressAddr.getText().toString();
		//判断用户名是否输入
		if(StringHelper.isEmpty(name)){
			ToastHelper.Toast(this, getResources().getString(R.string.modifyoradd_receiveaddress101));
			//判断手机号码是否输入
		}else if(StringHelper.isEmpty(phone)){
			ToastHelper.Toast(this,getResources().getString(R.string.modifyoradd_receiveaddress102));
			//判断手机号码长度
		}else if(phone.length()!=11){
			ToastHelper.Toast(this, "-亲,手机号码输入不正确!");
			//判断地址是否输入
		}else if(StringHelper.isEmpty(addr)){
			ToastHelper.Toast(this,getResources().getString(R.string.modifyoradd_receiveaddress103));
		} else {
			// These four keys form the POST body; the zip code is sent even when empty, since it
			// is never checked.
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", name);
			map.put("phone", phone);
			map.put("zipCode", zipcode);
			map.put("addr", addr);
			Log.i("receive1", AppContext.userId);
			// The user id travels in the query string appended to the endpoint, separate from the
			// form fields.
			VolleyFramework.post(UrlConfig.url_prefix409+"&uid="+AppContext.getUserId_2(),map, new NetWorkCallBackListener() {

				@Override
				public void onSuccess(String returnData) {
					Log.i("receive", returnData);
					try {
						// The reply is URL-decoded as UTF-8 before JSON parsing; if decoding
						// throws, the trace is printed and the raw text is parsed instead.
						returnData = URLDecoder.decode(returnData, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
					
					if(JsonUtil.isOKResJson(jsonObj)){
						ToastHelper.Toast(mContext, "保存成功!");
						Intent intent = new Intent();
						// 995 matches ReceiveAddressActivity.jumpType.pulbicResultCode, so the
						// list screen reloads its addresses when this screen closes.
						NewReceiveAddressActivity.this.setResult(995,intent);
						finish();
					} else {
						// The server's own error message is shown and the screen stays open so the
						// user can correct the input.
						ToastHelper.Toast(mContext, JsonUtil.getErrorMsgFromJSON(jsonObj));
					}
				}

				@Override
				public void onFailure(Object returnData) {
					// Any transport failure produces the same network message, and the entered
					// data is kept.
					ToastHelper.Toast(mContext, "-亲,网络断了,请检查网络!");
				}
			});
		}
	}
}
