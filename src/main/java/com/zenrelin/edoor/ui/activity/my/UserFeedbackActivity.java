/*
 * Collects a feedback message, posts it to the server, and then shows a success layer over the
 * form. onCommitMethod rejects empty text, builds a query string from the user id and a
 * digits-only timestamp, and posts the text as the content field through VolleyFramework. On an OK
 * reply the form is disabled and flUserFeedbackUp becomes visible. The confirm button, a tap on
 * that layer, or any key press then clears the text and re-enables the form, and confirm also
 * moves on to MainActivity.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.log.UIHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.util.DateTimeHelper;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class UserFeedbackActivity extends BaseWithHeaderActivity {
	private static final String TAG="UserFeedbackActivity";
	private EditText etUserFeedbackMsg;
	private TextView btUserFeedbackConfirm;
	private LinearLayout llUserFeedbackDown;
	private FrameLayout flUserFeedbackUp;
	private Button btUserFeedbackCommit;
	/**
	 * Holds the text last read by onCommitMethod.
	 */
	private String userFeedbackMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_user_feedback);
			setActivityTitle("意见反馈");
			init();
			setListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void init() {
		llUserFeedbackDown = (LinearLayout)findViewById(R.id.llUserFeedbackDown);
		flUserFeedbackUp = (FrameLayout)findViewById(R.id.flUserFeedbackUp);
		etUserFeedbackMsg = (EditText)findViewById(R.id.etUserFeedbackMsg);
		etUserFeedbackMsg.setFocusable(true);
		btUserFeedbackCommit = (Button)findViewById(R.id.btUserFeedbackCommit);
		btUserFeedbackConfirm = (TextView)findViewById(R.id.btUserFeedbackConfirm);
	}

	
	private void setListener(){
		etUserFeedbackMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Moves the cursor after the existing text whenever the field gains focus.
					etUserFeedbackMsg.setSelection(etUserFeedbackMsg.getText().length());
				}
			}
		});
		btUserFeedbackCommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "000000000000000000");
				onCommitMethod();
			}
		});
		btUserFeedbackConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				etUserFeedbackMsg.setText("");
				llUserFeedbackDown.setEnabled(true);
				etUserFeedbackMsg.setEnabled(true);
				// This path hides the layer with INVISIBLE while the other two dismiss paths use
				// GONE. The visibility checks in this class treat either value as not VISIBLE.
				flUserFeedbackUp.setVisibility(View.INVISIBLE);
				UIHelper.startActivity(UserFeedbackActivity.this, MainActivity.class, true);
			}
		});
		
		//空白处
		flUserFeedbackUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a visible success layer is reset; in any other state a tap does nothing.
				if(flUserFeedbackUp.getVisibility()==View.VISIBLE){
					etUserFeedbackMsg.setText("");
					llUserFeedbackDown.setEnabled(true);
					etUserFeedbackMsg.setEnabled(true);
					flUserFeedbackUp.setVisibility(View.GONE);
				}
			}
		});
	}
	
	
	
	public void onCommitMethod(){
		userFeedbackMsg = etUserFeedbackMsg.getText().toString();
		if(StringHelper.isEmpty(userFeedbackMsg)){
			ToastHelper.Toast(UserFeedbackActivity.this, "-亲,内容不能为空!");
		}else{
			LogDebug.i(TAG, "02="+userFeedbackMsg);
			String date = DateTimeHelper.getCurrentDateAndTime();
			// These three calls strip dashes, spaces and colons so the timestamp holds only
			// digits; a value shaped like yyyy-MM-dd HH:mm:ss becomes yyyyMMddHHmmss.
			date = date.replaceAll("-", "");
			date = date.replaceAll(" ", "");
			date = date.replaceAll(":", "");
			LogDebug.i("comList", date);
			//访问网络数据
			StringBuilder builder=new StringBuilder();
			builder.append("?uid="+AppContext.getUserId_2());
			builder.append("&dateTime="+date);
			// The same digits-only timestamp is sent as both dateTime and token.
			builder.append("&token="+date);
			
			Map<String, String> postParams = new HashMap<String, String>();
			postParams.put("content",userFeedbackMsg);
			
			LogDebug.i(TAG, UrlConfig.url_prefix403+ builder.toString());

			// The form stays enabled while the request is pending. Only a reply that
			// JsonUtil.isOKResJson accepts disables it and shows the layer; any other reply, or a
			// failure, just shows a toast.
			VolleyFramework.post(UrlConfig.url_prefix403+ builder.toString(),postParams, new NetWorkCallBackListener() {
				@Override
				public void onSuccess(String returnData) {
					Log.i(TAG, "returnData=" + returnData);
					JSONObject jsonObj=JsonUtil.getJSONObject(returnData);
					if(JsonUtil.isOKResJson(jsonObj)){
						llUserFeedbackDown.setEnabled(false);
						etUserFeedbackMsg.setEnabled(false);
						flUserFeedbackUp.setVisibility(View.VISIBLE);
					}else{
						ToastHelper.Toast(UserFeedbackActivity.this, "提交失败,请稍后重试!");
					}
				}
				
				@Override
				public void onFailure(Object returnData) {
					Log.i(TAG, "没有网络");
					ToastHelper.Toast(UserFeedbackActivity.this, "提交失败,请检查网络后重试!");
				}
			});
		}
	}
	
	
	/**
	 * 提交成功层显示时，按键先将其关闭
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the layer is visible, any key, back included, only dismisses the layer and returns
		// true, so the default handling does not run. Otherwise the key goes to the base class.
		boolean flag =true;
		if(flUserFeedbackUp.getVisibility()==View.VISIBLE){
			etUserFeedbackMsg.setText("");
			llUserFeedbackDown.setEnabled(true);
			etUserFeedbackMsg.setEnabled(true);
			flUserFeedbackUp.setVisibility(View.GONE);
		}else{
			flag= super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
