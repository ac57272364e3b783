/*
 * Lets a resident register up to three visitor phone numbers for the current community and fetch a
 * visitor password. The visitors code tracks which phone rows are shown. onAdd, onDelete and the
 * per-row delete buttons change that code together with row visibility, and onVisitApply reads it
 * to decide which numbers to check and send. The address-book buttons open the contacts picker and
 * record the target row in currentPhone, and onActivityResult writes the picked mobile number into
 * that row. The password is fetched into pwd; after that, taps copy it to the clipboard wrapped as
 * "*pwd#".
 */
package com.zenrelin.edoor.ui.activity.my;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelin.edoor.AppConfiguration;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客申请 重置密码
 */
public class VisitorApplyActivity extends BaseWithHeaderActivity {
	
	private TextView tv_activity_name;
	private EditText et_phone1;
	private EditText et_phone2;
	private EditText et_phone3;
	private Button btn_vistor_apply;

	private Button btn_add_visitor;
	private Button btn_delete_visitor;
	private RelativeLayout ll_phone1;
	private RelativeLayout ll_phone2;
	private RelativeLayout ll_phone3;
	private ImageButton ib_address1;
	private ImageButton ib_address2;
	private ImageButton ib_address3;
	private RelativeLayout ApplyPwd;//重置密码
	private TextView visitor_pwd_text;//展示密码
	private TextView ApplyPwd_text;//重置密码
	private Button copy_pwd;//复制密码

	private ImageButton ib_phone2_delete;
	private ImageButton ib_phone3_delete;
	private String s_phone1;
	private String s_phone2;
	private String s_phone3;

	/**
	 * Each digit stands for one row: hundreds for phone1, tens for phone2, ones for phone3, so 101
	 * means phones 1 and 3 are shown.
	 */
	private Integer visitors = 100;//100是一个手机号 110是俩个手机号　111是三个手机号
	/**
	 * Set by pickContacts before the picker starts, so the result lands in the row (1 to 3) whose
	 * address button was tapped.
	 */
	private Integer currentPhone = 1;
	/**
	 * Already carries a query part, so onVisitApply appends its parameters with "&" and sends no
	 * separate parameter string.
	 */
	private String urlCollect = AppConfiguration.BASEURL + AppConfiguration.IDOOR + "&m=visit_apply";
	/**
	 * An empty value means no password has been fetched yet; the ApplyPwd click handler uses this
	 * to choose between fetching and copying.
	 */
	private String pwd="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor_apply);
		findViewById();
	}

	@Override
	public void onLeftClick(View view) {
		finish();
	}
	
	/**
	 * Looks up all views and wires the click handlers that are set in code; it must run after
	 * setContentView, or the lookups find nothing.
	 */
	protected void findViewById() {
		
		tv_activity_name = (TextView) findViewById(R.id.tv_activityname);

		et_phone1 = (EditText) findViewById(R.id.et_phone1);
		et_phone2 = (EditText) findViewById(R.id.et_phone2);
		et_phone3 = (EditText) findViewById(R.id.et_phone3);
		// 设置手机号码的长度
		et_phone1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		et_phone2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		et_phone3.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		btn_vistor_apply = (Button) findViewById(R.id.btn_visitor_apply);
		btn_add_visitor = (Button) findViewById(R.id.btn_add_visitor);
		btn_delete_visitor = (Button) findViewById(R.id.btn_delete_visitor);
		ll_phone1 = (RelativeLayout) findViewById(R.id.ll_phone1);
		ll_phone2 = (RelativeLayout) findViewById(R.id.ll_phone2);
		ll_phone3 = (RelativeLayout) findViewById(R.id.ll_phone3);
		
		ib_address1 = (ImageButton) findViewById(R.id.ib_address1);
		ib_address2 = (ImageButton) findViewById(R.id.ib_address2);
		ib_address3 = (ImageButton) findViewById(R.id.ib_address3);

		ApplyPwd= (RelativeLayout) findViewById(R.id.ApplyPwd);
		visitor_pwd_text = (TextView) findViewById(R.id.visitor_pwd_text);
		ApplyPwd_text= (TextView) findViewById(R.id.ApplyPwd_text);
		copy_pwd= (Button) findViewById(R.id.copy_pwd);

		ApplyPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("apply_pwd","进来了");
				//判断点击获取访客密码的点击事件，还是复制密码的点击事件
				if(pwd.equals("")) {
					getPwd();
				}else {
					// Adds the same "*" and "#" wrapping that setText shows, so the copied text
					// matches the displayed one.
					copy("*"+pwd+"#",VisitorApplyActivity.this);
					AlertDialog.Builder builder=new AlertDialog.Builder(VisitorApplyActivity.this);
					builder.setTitle("提示");
					builder.setMessage("访问密码复制成功，可直接粘贴使用");
					builder.create().show();
				}
			}
		});


		ApplyPwd_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPwd();
			}
		});


		copy_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				copy("*"+pwd+"#",VisitorApplyActivity.this);
				AlertDialog.Builder builder=new AlertDialog.Builder(VisitorApplyActivity.this);
				builder.setTitle("提示");
				builder.setMessage("访问密码复制成功，可直接粘贴使用");
				builder.create().show();
			}
		});

	
		ib_address1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到联系人界面
				pickContacts(1);
			}
		});
		ib_address2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到联系人界面
				pickContacts(2);
			}
		});
		ib_address3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到联系人界面
				pickContacts(3);
			}
		});

		ib_phone2_delete = (ImageButton) findViewById(R.id.ib_phone2_delete);
		ib_phone3_delete = (ImageButton) findViewById(R.id.ib_phone3_delete);

		// Subtracting 10 clears the phone2 digit, e.g. 111 becomes 101 and 110 becomes 100; the
		// add button reappears because a slot is free again.
		ib_phone2_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_phone2.setVisibility(View.GONE);
				visitors = visitors - 10;
				btn_add_visitor.setVisibility(View.VISIBLE);
			}
		});

		// Subtracting 1 clears the phone3 digit, e.g. 111 becomes 110.
		ib_phone3_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_phone3.setVisibility(View.GONE);
				visitors = visitors - 1;
				btn_add_visitor.setVisibility(View.VISIBLE);
			}
		});

	}

	// 实现跳转到联系人
	protected void pickContacts(int currentPhone_) {
		currentPhone = currentPhone_;
		Intent intent = new Intent();
		intent.setAction("android.intent.action.PICK");
		intent.setData(ContactsContract.Contacts.CONTENT_URI);
		// Request code 1 is the one onActivityResult handles; any other code is ignored there.
		startActivityForResult(intent, 1);
	}

	// 电话号码的返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A cancelled pick returns without RESULT_OK and leaves all fields as they are.
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				@SuppressWarnings("deprecation")
				Cursor c = managedQuery(contactData, null, null, null, null);
				// Moves to the chosen contact's row so getContactPhone can read its ID and phone
				// flag.
				c.moveToFirst();
				// 获得DATA表中的电话号码，条件为联系人ID,因为手机号码可能会有多个
				String phoneNum = this.getContactPhone(c);

				// A value outside 1 to 3 matches no case, so no field is filled.
				switch (currentPhone) {
				case 1:
					et_phone1.setText(phoneNum);
					break;
				case 2:
					et_phone2.setText(phoneNum);
					break;
				case 3:
					et_phone3.setText(phoneNum);
					break;
				}

			}
			break;
		}

	}

	/**
	 * Returns the picked contact's mobile number, or "" when the contact has no phone or no number
	 * of mobile type.
	 */
	private String getContactPhone(Cursor cursor) {
		// 取得电话号码(可能存在多个号码)
		int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
		int phoneNum = cursor.getInt(phoneColumn);
		String phoneResult = "";
		if (phoneNum > 0) {
			// 获得联系人的ID号
			int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			String contactId = cursor.getString(idColumn);
			// 获得联系人电话的cursor
			Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
			// Walks every number of the contact; type 2 is the Phone.TYPE_MOBILE value, so when
			// there are several mobile numbers the last one read wins.
			if (phone.moveToFirst()) {
				for (; !phone.isAfterLast(); phone.moveToNext()) {
					int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					int phone_type = phone.getInt(typeindex);
					String phoneNumber = phone.getString(index);
					switch (phone_type) {
					case 2:
						phoneResult = phoneNumber;
						break;
					}
				}
			}
			// Closes the phone-table cursor opened here; the contact cursor passed in comes from
			// managedQuery and is not closed here.
			if (!phone.isClosed()) {
				phone.close();
			}
		}
		return phoneResult;
	}

	// 实现添加访客手机号码功能
	public void onAdd(View view) {
		// Shows the lowest hidden row: 100 shows phone2 (becoming 110), 101 fills phone2 (becoming
		// 111), and 110 shows phone3 (becoming 111). Reaching 111 hides the add button, and 111
		// itself only prints a message.
		switch (visitors) {
		case 100:
			ll_phone2.setVisibility(View.VISIBLE);
			visitors = 110;
			break;
		case 101:
			ll_phone2.setVisibility(View.VISIBLE);
			visitors = 111;
			btn_add_visitor.setVisibility(View.GONE);
			break;
		case 110:
			ll_phone3.setVisibility(View.VISIBLE);
			visitors = 111;
			btn_add_visitor.setVisibility(View.GONE);
			break;
		default:
			System.out.println("已满");
		}
	}

	// 实现手机号码的删除
	public void onDelete(View view) {
		// Removes the highest shown row: 110 hides phone2 and the delete button (back to 100),
		// while 101 and 111 hide phone3 (to 100 and 110). 100 leaves phone1 in place.
		switch (visitors) {
		case 110:
			ll_phone2.setVisibility(View.GONE);
			btn_delete_visitor.setVisibility(View.GONE);
			visitors = visitors - 10;
			break;
		case 101:
		case 111:
			ll_phone3.setVisibility(View.GONE);
			btn_add_visitor.setVisibility(View.VISIBLE);
			visitors = visitors - 1;
			break;
		default:
			break;
		}
	}

	// 点击申请按钮之后的响应
	public void onVisitApply(View view) throws JSONException {

		// Reads all three fields, but only those whose digit is set in visitors are checked and
		// sent.
		s_phone1 = et_phone1.getText().toString().trim();
		s_phone2 = et_phone2.getText().toString().trim();
		s_phone3 = et_phone3.getText().toString().trim();

		StringBuilder sb;
		// phone1 is always required and must be exactly 11 characters, which is also the most the
		// input filters allow.
		if(StringHelper.isEmpty(s_phone1)){
			ToastHelper.Toast(mContext, "手机号码不能为空");
		}else if(s_phone1.length() != 11){
			ToastHelper.Toast(mContext, "手机号码输入不正确");
		}else{
			// 判断是一个号码还是俩个号码
			sb = new StringBuilder();
			sb.append(urlCollect);
			sb.append("&user_id=" + AppContext.getUserId_2());
			sb.append("&community_id=" + AppContext.getCurrentCommunityID());
			// Each case checks its extra rows the same way as phone1 and returns early with a
			// toast on the first failure, so no request is sent. A visitors value outside the four
			// cases sends phone1 nothing extra at all.
			switch (visitors) {
				case 100:
					sb.append("&phone1=" + s_phone1);
					break;
				case 110:
					if(StringHelper.isEmpty(s_phone2)){
						ToastHelper.Toast(mContext, "手机号码不能为空");
						return;
					}else if(s_phone2.length() != 11){
						ToastHelper.Toast(mContext, "手机号码输入不正确");
						return;
					}
					sb.append("&phone1=" + s_phone1 + "&phone2=" + s_phone2);
					break;
				// Sends phone1 and phone3 with no phone2, keeping each number under its row's own
				// parameter name.
				case 101:
					if(StringHelper.isEmpty(s_phone3)){
						ToastHelper.Toast(mContext, "手机号码不能为空");
						return;
					}else if(s_phone3.length() != 11){
						ToastHelper.Toast(mContext, "手机号码输入不正确");
						return;
					}
					sb.append("&phone1=" + s_phone1 + "&phone3=" + s_phone3);
					break;
				case 111:
					if(StringHelper.isEmpty(s_phone2) || StringHelper.isEmpty(s_phone3)){
						ToastHelper.Toast(mContext, "手机号码不能为空");
						return;
					}else if(s_phone2.length() != 11 || s_phone3.length() != 11){
						ToastHelper.Toast(mContext, "手机号码输入不正确");
						return;
					}
					sb.append("&phone1=" + s_phone1 + "&phone2=" + s_phone2 + "&phone3=" + s_phone3);
					break;
			}
			// The whole query is already in the URL, so the parameter string is empty.
			VolleyFramework.get(sb.toString(), "", new NetWorkCallBackListener() {
				@Override
				public void onSuccess(String returnData) {
					JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
					// On success the screen closes; otherwise the server's error message is shown
					// and the entered numbers stay for another try.
					if (JsonUtil.isOKResJson(jsonObj)) {
						ToastHelper.Toast(mContext, "申请成功");
						finish();
					} else {
						ToastHelper.Toast(mContext, JsonUtil.getErrorMsgFromJSON(jsonObj));
					}
				}
				@Override
				public void onFailure(Object returnData) {
					ToastHelper.Toast(mContext, R.string.request_error);
				}
			});
		}
	}

	/**
	 *  获取访问密码
	 */
	private void getPwd() {
		// The password is per community, so only the current community ID is sent.
		StringBuilder sb = new StringBuilder();
		sb.append("comId=" + AppContext.getCurrentCommunityID());
		Log.e("apply_pwd","进来了2"+UrlConfig.url_statistics08+sb.toString());
		VolleyFramework.get(UrlConfig.url_statistics08, sb.toString(), new NetWorkCallBackListener() {
			
			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				try {
					// If "result" is missing, the exception is caught and pwd keeps its old value,
					// so the screen stays as before.
					pwd = jsonObj.getString("result");
					setText(pwd);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Object t) {
				Log.e("apply_pwd",t.toString());
			}
		});
	}

	/**
	 * 获取访问密码后的变化
	 */
	public void setText(String text){
		// Swaps the fetch prompt for the password text and the copy button; the text is shown as
		// "*text#".
		visitor_pwd_text.setVisibility(View.VISIBLE);
		ApplyPwd_text.setVisibility(View.GONE);
		copy_pwd.setVisibility(View.VISIBLE);
		visitor_pwd_text.setText("*"+text+"#");
	}


	/**
	 * 实现文本复制功能
	 * @param content
	 */
	public static void copy(String content, Context context)
	{
// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Trims before copying, so leading or trailing spaces never reach the clipboard.
		cmb.setText(content.trim());
	}

	/**
	 * 实现粘贴功能
	 * @param context
	 * @return
	 */
	public static String paste(Context context)
	{
// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Returns the clipboard text trimmed.
		return cmb.getText().toString().trim();
	}

}
