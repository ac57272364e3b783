/*
 * Edits an existing shipping address. The address entity passed in the launching Intent prefills
 * four input fields, and the header's right button submits the edited values. onCreate must read
 * the entity before the fields are filled, and must find the views before listeners are attached.
 * Submission is throttled, checks name, phone and address locally, then posts the fields together
 * with the entity's id. A server OK returns result code 995 to the caller and closes the screen;
 * any error is shown as a toast and the screen stays open.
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

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.scoresshop.ReceiveAddressEntity;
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

public class ModifyReceiveAddressActivity extends BaseWithHeaderActivity {
	private EditText etModifyReceiveAddressName;
	private EditText etModifyReceiveAddressPhone;
	private EditText etModifyReceiveAddressZipCode;
	private String zipcode;
	private EditText etModifyReceiveAddressAddr;
	private View llModifyReceiveAddressInputMethod;
	private Button btn_right_button;
	private String name;
	private String phone;
	private String addr;
	/**
	 * Read from the "receiveAddressEntity" Intent extra. Its fields seed the form and its id is
	 * sent with every update, so a launch without this extra cannot fill the form.
	 */
	private ReceiveAddressEntity receiveAddressEntity;// 收货地址实体类
	// 防止重复请求
	private long lastTime=0;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_receive_address);
		setActivityTitle("修改收货地址");
		setRightButtonName("保存");
		// Order matters: the entity must be loaded before setReceiveAddressInfo dereferences it,
		// and init must run first so the fields exist.
		getParamasFromReceiveAddressActivity();
		init();
		setReceiveAddressInfo();
		setListener();
	}

	/**
	 * 设置收货地址信息
	 */
	private void setReceiveAddressInfo() {
		etModifyReceiveAddressName.setText(receiveAddressEntity.getName());
		etModifyReceiveAddressPhone.setText(receiveAddressEntity.getPhone());
		etModifyReceiveAddressZipCode.setText(receiveAddressEntity.getZipcode());
		etModifyReceiveAddressAddr.setText(receiveAddressEntity.getAddr());
	}

	/**
	 * 从收货地址获取传递的参数
	 */
	private void getParamasFromReceiveAddressActivity() {
		receiveAddressEntity = (ReceiveAddressEntity) getIntent().getSerializableExtra("receiveAddressEntity");
	}

	/**
	 * 初始化布局控件
	 */
	private void init() {
		etModifyReceiveAddressName = (EditText) findViewById(R.id.etModifyReceiveAddressName);
		etModifyReceiveAddressPhone = (EditText) findViewById(R.id.etModifyReceiveAddressPhone);
		// 更改输入类型为电话号码类型
		etModifyReceiveAddressPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		// 限制编辑框输入为11位
		etModifyReceiveAddressPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		etModifyReceiveAddressZipCode = (EditText) findViewById(R.id.etModifyReceiveAddressZipCode);
		etModifyReceiveAddressAddr = (EditText) findViewById(R.id.etModifyReceiveAddressAddr);
		btn_right_button = (Button) findViewById(R.id.btn_right_button);
		llModifyReceiveAddressInputMethod = (View) findViewById(R.id.llModifyReceiveAddressInputMethod);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		// 设置getFocus监听
		etModifyReceiveAddressName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the field loses focus and StringHelper.isEmpty counts its text as empty,
				// the text is reset to an empty string. The phone and address fields get the same
				// rule, but the zip code field does not.
				if (!hasFocus) {
					if (StringHelper
							.isEmpty(etModifyReceiveAddressName.getText().toString())) {
						etModifyReceiveAddressName.setText("");
					}
				}
			}
		});
		// 设置getFocus监听
		etModifyReceiveAddressPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (StringHelper
							.isEmpty(etModifyReceiveAddressPhone.getText().toString())) {
						etModifyReceiveAddressPhone.setText("");
					}
				}
			}
		});
		// 设置getFocus监听
		etModifyReceiveAddressAddr.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (StringHelper
							.isEmpty(etModifyReceiveAddressAddr.getText().toString())) {
						etModifyReceiveAddressAddr.setText("");
					}
				}
			}
		});
		// 设置布局的点击监听,隐藏输入法
		llModifyReceiveAddressInputMethod.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				InputMethodUtil.Hide(arg0);
			}
		});
		//设置修改地址的点击监听
		btn_right_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Allows at most one save per 2000 ms. lastTime starts at 0, so the first tap
				// passes; taps at t and t+1500 send one request, and a third at t+2500 sends
				// another. The stamp is taken before validation, so a tap rejected by validation
				// also blocks saving for two seconds.
				if(System.currentTimeMillis()-lastTime>2000) {
					lastTime=System.currentTimeMillis();
					ModifyReceiveAddressMethod();
				}
			}
		});

	}


	/**
	 * 调用接口,修改收货地址
	 */
	public void ModifyReceiveAddressMethod() {
		Log.i("modify","click");
		// Fields are read into members at submit time. The zip code is sent as typed and is never
		// checked, so it may be empty.
		name = etModifyReceiveAddressName.getText().toString();
		phone = etModifyReceiveAddressPhone.getText().toString();
		zipcode = etModifyReceiveAddressZipCode.getText().toString();
		addr = etModifyReceiveAddressAddr.getText().toString();
		// 现在判空
		if (StringHelper.isEmpty(name)) {
			ToastHelper.Toast(this, getResources().getString(R.string.modifyoradd_receiveaddress101));
			return;
		}
		if (StringHelper.isEmpty(phone)) {
			ToastHelper.Toast(this, getResources().getString(R.string.modifyoradd_receiveaddress102));
			return;
		}
		// Exact length check matching the 11-character input filter: a 10-character entry passes
		// the empty check but is rejected here.
		if(phone.length()!=11) {
			ToastHelper.Toast(this, "-亲,手机号码输入不正确!");
			return;
		}
		if (StringHelper.isEmpty(addr)) {
			ToastHelper.Toast(this, getResources().getString(R.string.modifyoradd_receiveaddress103));
			return;
		}
		// 调用服务之前填充服务所需的参数
		Map<String, String> map = new HashMap<String, String>();
		// The server identifies the record by the entity's id; the form values go under the keys
		// name, phone, zipCode and addr.
		map.put("id", receiveAddressEntity.getId());
		map.put("name", name);
		map.put("name", name);
		map.put("phone", phone);
		map.put("zipCode", zipcode);
		map.put("addr", addr);
		// 调用volley post请求
		VolleyFramework.post(UrlConfig.url_prefix411 + "&uid=" + AppContext.getUserId_2(), map, new NetWorkCallBackListener() {

			@Override
			public void onSuccess(String data) {
				Log.i("modify",data);
				try {
					// The response is URL-decoded as UTF-8 before JSON parsing; if decoding
					// throws, the raw text is parsed instead.
					data = URLDecoder.decode(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				JSONObject jsonObj = JsonUtil.getJSONObject(data);
				// 判断拿到的字符串是否正确
				if (JsonUtil.isOKResJson(jsonObj)) {
					ToastHelper.Toast(mContext, "修改成功!");
					Intent intent = new Intent();
					// Result code 995 tells the launching screen the address changed. It is set
					// before finish so that the caller receives it.
					setResult(995, intent);
					ModifyReceiveAddressActivity.this.finish();
				} else {
					ToastHelper.Toast(mContext, JsonUtil.getErrorMsgFromJSON(jsonObj));
				}
			}
			
			
			
			
			@Override
			public void onFailure(Object data) {
				// A transport failure only shows a network toast. The form keeps its edits, so the
				// user can save again once the 2-second throttle has passed.
				ToastHelper.Toast(mContext, "-亲,网络断了,请检查网络!");
			}
		});
	}


}
