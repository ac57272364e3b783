/*
 * Logs a user in by posting credentials and device details. On an OK reply it replaces the stored
 * User rows, saves the session and properties, restarts into MainActivity, and fires follow-up
 * requests for push tags, statistics and a chat account. The chat account is set up in steps:
 * HXRegist creates the account on a new thread and posts a code to handler, and handler calls
 * HXLogin for codes 1 and 3. The Context must be an Activity, and the object must be built on a
 * thread with a Looper.
 */
package com.zenrelin.edoor.functionalmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.baidupush.BaiDuPushHelper;
import com.zenrelin.edoor.baidupush.CountSettingHelper;
import com.zenrelin.edoor.baidupush.MyPushMessageService;
import com.zenrelin.edoor.bean.User;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.datastatistics.DataStatisticsHelper;
import com.zenrelin.edoor.db.dao.UserDao;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.statistics.Statistics;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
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

public class LoginModuleHelper {
	private Context mContext;
	private String mPhone;
	private String mPassword;
	/**
	 * c must be an Activity, because RequestSuceess casts it in order to finish it.
	 */
	public LoginModuleHelper(Context c,String mPhone,String mPassword){
		this.mContext=c;
		this.mPhone=mPhone;
		this.mPassword=mPassword;
	}
	
	/**
	 * Both broadcasts carry type 2 and the action MainActivity; dismiss is sent from both request
	 * callbacks.
	 */
	private void sendProgressBroadcast(String dismiss) {
		Intent intent = new Intent();
		intent.putExtra("type", "2");
		intent.putExtra("flag", dismiss);
		intent.setAction("MainActivity");
		mContext.sendBroadcast(intent);
	}
	
	public void Login(){
		sendProgressBroadcast("show");
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", mPhone);
		map.put("password", mPassword);
		map.put("phoneIMEI", SystemInfoUtil.getDeviceId(mContext));
		map.put("phone_version", SystemInfoUtil.getPhoneModel());
		map.put("phoneOSVersion", SystemInfoUtil.getOSVersion());
		map.put("appVersion", SystemInfoUtil.getAppVersionName(mContext));
		// A network failure only shows a toast; a reply carrying an error status is handled in
		// RequestSuceess.
		VolleyFramework.post(UrlConfig.url_prefix103, map,
				new NetWorkCallBackListener() {

					@Override
					public void onSuccess(String returnData) {
						sendProgressBroadcast("dismiss");
						RequestSuceess(returnData);
					}

					@Override
					public void onFailure(Object returnData) {
						sendProgressBroadcast("dismiss");
						ToastHelper.Toast(mContext, "登录失败");
					}
				});
	}
	
	private void RequestSuceess(String returnData) {
		// These steps run before the reply is checked, so they also happen when the server reports
		// an error.
		BaiDuPushHelper.stopWork();
		AppContext.getAppContext().setProperty("ShouYePosition", "0");
		AppContext.getAppContext().setProperty("ZLCommunityName", "");
		AppContext.getAppContext().setProperty("ZLLogin", "true");
		JSONObject jsonObj = null;
		jsonObj = JsonUtil.getJSONObject(returnData);
		if (JsonUtil.isOKResJson(jsonObj)) {
			ToastHelper.Toast(mContext, "登录成功");
			JSONArray jsonArr = null;
			jsonArr = JsonUtil.getJSONArrayFromJSON(jsonObj);
			List<User> userList = JsonUtil.getObjectListFromJSONArray(jsonArr,
					User.class);
			
			
			List<User> requestRemoveUserList = new ArrayList<User>();
			// Users with city and community 0 are dropped only when the reply holds two or more
			// users. For example, three users where one is 0/0 leave two, while a single 0/0 user
			// is kept.
			if (userList!=null && userList.size()>=2) {
				for (User user : userList) {
					if ("0".equals(user.getCityId())&& "0".equals(user.getCommunityId())) {
						requestRemoveUserList.add(user);
					}
				}
			}
			if(requestRemoveUserList!=null&&requestRemoveUserList.size()>=1){
				for (User user : requestRemoveUserList) {
					userList.remove(user);
				}
			}
			
			
			
			UserDao userDao = null;
			// Old rows are deleted before the new list is saved. If getting the Dao or deleting
			// fails, login stops here with a failure toast and no session is stored.
			try {
				userDao = new UserDao(AppContext.getAppContext().getORMDatabaseHelper().getDao(User.class));
				userDao.deleteAll();
			} catch (SQLException e) {
				e.printStackTrace();
				ToastHelper.Toast(mContext, "登录失败");
				return;
			}
			userDao.save(userList);
			userDao.listAll();
			AppContext.getAppContext().userList=userList;
			AppContext.getAppContext().setSessionId(JsonUtil.getSessionIdFromJSON(jsonObj));
			if (userList != null && !userList.isEmpty()) {
				AppContext.getAppContext().setProperty(userList.get(0));
			}
			AppContext.getAppContext().setProperty("user_password", mPassword);
			// All open activities are closed and MainActivity is started; the finish call needs
			// mContext to be an Activity.
			AppContext.getAppContext().getActivityManager().finishAllActivity();
			Intent intent = new Intent(mContext, MainActivity.class);
			mContext.startActivity(intent);
			((Activity) mContext).finish();
			Statistics.sendLoginComplete();// 登录成功后统计
			//百度推送
			setBaiDuPushMethod();
			AppContext.getAppContext().setProperty("isDoned", " "); //将isDoned置为空格
			if(StringHelper.isEmpty(AppContext.getAppContext().getProperty("isDoned"))){
				Intent intent2 = new Intent(mContext,
						MyPushMessageService.class);
				mContext.startService(intent2);
			}
			CountSettingHelper.setUnreadCount();
			

			//注册
			HXRegist(AppContext.getUserId_2());
			
			//添加数据统计
			StringBuffer sb = new StringBuffer();
			// Reports the login with the user id as a query-style string, for example user_id=88.
			sb.append("user_id=" + AppContext.getUserId_2());
			DataStatisticsHelper.get(UrlConfig.datastatistics_prefix101,sb.toString());
		} else {
			ToastHelper.Toast(mContext, JsonUtil.getErrorMsgFromJSON(jsonObj));
		}
	}
	
	//设置百度推送
	protected void setBaiDuPushMethod() {
		// Subscribes push tags for city, community and user. With city 5, community 12 and user 88
		// the tag is ["c_5","x_12","u_88"]. Only an error reply is shown to the user.
		Map<String, String> map = new HashMap<String, String>();
		String tagT = "[\"c_" + AppContext.getCurrentCityID() + "\",\"x_"+ AppContext.getCurrentCommunityID() + "\",\"u_"+ AppContext.getUserId_2() + "\"]";
		map.put("tag", tagT);
		map.put("type", "1");
		VolleyFramework.post(UrlConfig.url_prefix417, map,
				new NetWorkCallBackListener() {

					@Override
					public void onSuccess(String returnData) {
						Log.e("tuison", returnData+"----loginmodulehelper");
						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
						if (!JsonUtil.isOKResJson(jsonObj)) {
							ToastHelper.Toast(mContext, JsonUtil.getErrorMsgFromJSON(jsonObj));
						}
					}

					@Override
					public void onFailure(Object returnData) {
					}
				});
	}
	
	/**
	 * Runs the account call on a new thread and posts the outcome to handler: 1 for success, 2 to
	 * 5 for the four listed error codes, and 6 with the message for any other code.
	 */
	private void HXRegist(final String registUsername) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					EMChatManager.getInstance().createAccountOnServer(registUsername, "YOUR_HX_PASSWORD");
					msg.what = 1;
				} catch (EaseMobException e) {
					int errorCode = e.getErrorCode();
					if (errorCode == -1001) {
						msg.what = 2;
					} else if (errorCode == -1015) {
						msg.what = 3;
					} else if (errorCode == -1021) {
						msg.what = 4;
					} else if (errorCode == -1025) {
						msg.what = 5;
					} else {
						msg.what = 6;
						msg.obj = e.getMessage();
					}
				}
				// Sending through handler moves the result back onto the handler's thread.
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Bound to the Looper of the constructing thread. Only codes 1 and 3 lead to HXLogin; every
	 * other code, including 7 from HXLogin, is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				HXLogin();  //进行登录
				break;
			case 3:
				HXLogin();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Logs into chat with the current user id and, on success, loads all groups and conversations;
	 * progress and errors are ignored.
	 */
	private void HXLogin() {
		AppContext.getAppContext();
		String userName  = AppContext.getUserId_2();
		String password = "YOUR_HX_PASSWORD";
		EMChatManager.getInstance().login(userName, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				Message msg = new Message();
				msg.what = 7;
				handler.sendMessage(msg);
				
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();
			}
			@Override
			public void onProgress(int arg0, String arg1) {
			}
			@Override
			public void onError(int arg0, String arg1) {
			}
		});
	}
}
