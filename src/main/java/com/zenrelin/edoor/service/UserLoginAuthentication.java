/*
 * Logs in again with the phone number and password saved in app properties. run() goes ahead only
 * when both are non-empty and the network is reachable, then posts them with device details. On an
 * OK reply it replaces the local user table, updates the in-memory user list and session id, and
 * saves the first user as the current login. On any other reply it clears the app context.
 */
package com.zenrelin.edoor.service;

import android.content.Context;

import com.zenrelin.edoor.AppConfiguration;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.bean.User;
import com.zenrelin.edoor.db.dao.UserDao;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.NetWorkUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用保存的手机号码和密码从服务端进行认证
 * 
 */
public class UserLoginAuthentication implements Runnable {
	private Context mContext;
	private String urlLogin;
	public static String LAST_LOGIN_TIME = "last_login_time";
	private String tag = "UserLoginAuthentication";

	public UserLoginAuthentication(Context context) {
		this.mContext = context;
		// 初始化URL对象
		this.urlLogin = AppConfiguration.BASEURL + AppConfiguration.IUSER + "&m=login&action=userLogin";
	}

	/**
	 * 用户认证方法
	 */
	public void userAuthentication() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", AppContext.getAppContext().getProperty("user_phone"));
		map.put("password", AppContext.getAppContext().getProperty("user_password"));
		// phone_os and phoneOSVersion both carry the same OS version value.
		map.put("phone_os", SystemInfoUtil.getOSVersion());
		map.put("phoneIMEI", SystemInfoUtil.getDeviceId(mContext));
		map.put("phone_version", SystemInfoUtil.getPhoneModel());
		map.put("phoneOSVersion", SystemInfoUtil.getOSVersion());
		map.put("appVersion", SystemInfoUtil.getAppVersionName(mContext));
		VolleyFramework.post(this.urlLogin, map, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj= JsonUtil.getJSONObject(returnData);
				// A reply that is not OK clears the app context, so the saved login is dropped; a
				// network failure changes nothing.
				if(JsonUtil.isOKResJson(jsonObj)){
					//获取数据数组
					JSONArray jsonArr= JsonUtil.getJSONArrayFromJSON(jsonObj);
					List<User> userList = JsonUtil.getObjectListFromJSONArray(jsonArr, User.class);
					UserDao userDao=null;
					try {
						userDao = new UserDao(
								AppContext.getAppContext().getORMDatabaseHelper().getDao(User.class));
						// The table is emptied before saving. If the DAO throws here, the callback
						// returns before any in-memory state changes.
						userDao.deleteAll();//不管userList有没有记录，都先把user表清空
					} catch (SQLException e) {
						return;
					}
					userDao.save(userList);//将最新的用户信息更新到系统变量表中
					//应用上下文类变量：用户列表
					AppContext.getAppContext().userList = userList;
					//设置sessionId
					AppContext.getAppContext().setSessionId(JsonUtil.getSessionIdFromJSON(jsonObj));
					// 记录为登录状态：最近登录的用户信息
					if (userList != null && !userList.isEmpty()) {
						// Only the first user is saved as the logged-in user.
						AppContext.getAppContext().setProperty(userList.get(0));
					}
				}else{//失败
					AppContext.getAppContext().clear();
				}
			}
			@Override
			public void onFailure(Object returnData) {
			}
		});
	}

	/**
	 * 判断用户是否存在
	 */
	public boolean checkUserExist() {
		String userPhone = AppContext.getAppContext().getProperty("user_phone");
		String password = AppContext.getAppContext().getProperty("user_password");
		// Both the phone and the password must be non-empty; either one missing means no login
		// attempt.
		if (StringHelper.notEmpty(userPhone) && StringHelper.notEmpty(password)) {
			return true;
		}
		return false;
	}

	@Override
	public void run() {
		// 检查用户是否存在
		if (checkUserExist() && NetWorkUtil.validateInternet(AppContext.getAppContext())) {
			userAuthentication();
		}
	}
}
