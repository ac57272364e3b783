/*
 * Opens one shared SQLite database under the app's files directory through OrmLite, creates a
 * table for each class in CLASS_BEANS, and caches DAOs by simple class name. On a schema upgrade,
 * every listed table is dropped and recreated, and then the user list is fetched again from the
 * server. That response replaces the User table, updates shared app state and the main screen, and
 * posts push tags. It then registers a chat account on a background thread, and for old versions 1
 * and 2 the result comes back through a Handler that may log in. close and destroy clear the
 * singleton, so the next getInstance call builds a fresh helper.
 */
package com.zenrelin.edoor.toolbox.ormlite;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.baidupush.BaiDuPushHelper;
import com.zenrelin.edoor.baidupush.CountSettingHelper;
import com.zenrelin.edoor.baidupush.MyPushMessageService;
import com.zenrelin.edoor.bean.NoticeBean;
import com.zenrelin.edoor.bean.User;
import com.zenrelin.edoor.bean.scoresshop.BaiDuPushMsgEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.db.dao.UserDao;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.RequestQueueHelper;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ORMDatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * The one shared helper. The database name given on the first getInstance call is used, and
	 * names given in later calls are ignored while this is set.
	 */
	private static ORMDatabaseHelper instance;
	private Map<String, Dao> daos = new HashMap<String, Dao>();
	/**
	 * Passed to the superclass as the schema version. Raising it makes existing database files go
	 * through onUpgrade, which throws away all rows of the listed tables.
	 */
	private static final int version = 3;
	/**
	 * The order here sets the order in which tables are created and dropped. A bean gets a table
	 * only by being listed here.
	 */
	public static final Class[] CLASS_BEANS = new Class[] {
		User.class,
		NoticeBean.class,
		BaiDuPushMsgEntity.class,
	};
	private static final String defaultDBName = "default.db";
	private String databaseName;
	private Context mContext;

	private ORMDatabaseHelper(Context context, String db_name) {
		super(context, getDatabasePath(context, db_name), null, version);
		this.databaseName = db_name;
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		// An SQLException ends the loop, so tables after the failing class are not created, and
		// the error is only printed.
		try {
			for (int i = 0; i < CLASS_BEANS.length; i++) {
				TableUtils.createTable(connectionSource, CLASS_BEANS[i]);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		int i = 0;
		try {
			// Passing true ignores drop errors, so a missing table does not stop the loop. All
			// tables are dropped before any is recreated.
			for (i = 0; i < CLASS_BEANS.length; i++) {
				TableUtils.dropTable(connectionSource, CLASS_BEANS[i], true);
			}
			for (i = 0; i < CLASS_BEANS.length; i++) {
				TableUtils.createTable(connectionSource, CLASS_BEANS[i]);
			}
			// Gives the request queue this helper's context before loadUserList posts through
			// VolleyFramework.
			RequestQueueHelper.initContext(mContext);
			loadUserList(oldVersion);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static ORMDatabaseHelper getInstance(Context context, String db_name) {
		// The application context is stored instead of the caller's, so the static instance does
		// not hold on to an Activity.
		context = context.getApplicationContext();
		// Double-checked: only the first caller that gets the class lock constructs the helper,
		// and a null db_name falls back to default.db.
		if (instance == null) {
			synchronized (ORMDatabaseHelper.class) {
				if (instance == null) {
					if (db_name == null) {
						instance = new ORMDatabaseHelper(context, defaultDBName);
					} else {
						instance = new ORMDatabaseHelper(context, db_name);
					}
				}
			}
		}
		return instance;
	}

	public static String getDatabasePath(Context context, String db_name) {
		return context.getFilesDir().getAbsolutePath() + "/db/" + db_name;
	}

	@Override
	public Dao getDao(Class clazz) throws SQLException {
		Dao dao = null;
		String className = clazz.getSimpleName();
		if (daos.containsKey(className)) {
			dao = daos.get(className);
		}
		if (dao == null) {
			dao = super.getDao(clazz);
			daos.put(className, dao);
		}
		return dao;
	}

	@Override
	public void close() {
		super.close();
		for (String key : daos.keySet()) {
			Dao dao = daos.get(key);
		}
		// After this, daos is null, so getDao on this object throws NullPointerException. Clearing
		// instance makes getInstance build a new helper.
		daos = null;
		instance = null;
	}

	public static void destroy() {
		if (instance != null)
			instance.close();
	}

	/**
	 * 从服务器拉取用户列表
	 */
	private void loadUserList(final int version) {
		// Request fields come from the stored phone and password properties plus device and app
		// details.
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", AppContext.getAppContext().getProperty("user_phone"));
		map.put("password", AppContext.getAppContext().getProperty("user_password"));
		map.put("phoneIMEI", SystemInfoUtil.getDeviceId(mContext));
		map.put("phone_version", SystemInfoUtil.getPhoneModel());
		map.put("phoneOSVersion", SystemInfoUtil.getOSVersion());
		map.put("appVersion", SystemInfoUtil.getAppVersionName(mContext));
		// onFailure does nothing, so after a failed request the freshly recreated tables stay
		// empty.
		VolleyFramework.post(UrlConfig.url_prefix103, map, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				RequestSuceess(returnData,version);
			}
			@Override
			public void onFailure(Object returnData) {
			}
		});
	}

	/**
	 * Runs only after a successful network reply. It rewrites the User table from the reply, then
	 * refreshes UI and push state, then starts chat registration.
	 */
	private void RequestSuceess(String obj, final int version) {
		BaiDuPushHelper.stopWork();
		JSONObject jsonObj = JsonUtil.getJSONObject(obj);
		if (JsonUtil.isOKResJson(jsonObj)) {
			JSONArray jsonArr = JsonUtil.getJSONArrayFromJSON(jsonObj);
			List<User> userList = JsonUtil.getObjectListFromJSONArray(jsonArr,
					User.class);
			List<User> requestRemoveUserList = new ArrayList<User>();
			// Filtering happens only when there are two or more users. Entries whose cityId and
			// communityId are both "0" are removed, so a list of 3 with one such entry keeps 2,
			// while a single "0"/"0" entry is kept.
			if (userList != null && userList.size() >= 2) {
				for (User user : userList) {
					if ("0".equals(user.getCityId()) && "0".equals(user.getCommunityId())) {
						requestRemoveUserList.add(user);
					}
				}
			}
			if (requestRemoveUserList != null && requestRemoveUserList.size() >= 1) {
				for (User user : requestRemoveUserList) {
					userList.remove(user);
				}
			}
			UserDao userDao = null;
			// If deleteAll or getDao throws, the method returns before saving, and none of the
			// later steps run.
			try {
				userDao = new UserDao(
						(Dao<User, Integer>) getDao(User.class));
				userDao.deleteAll();
			} catch (SQLException e) {
				e.printStackTrace();
				return;
			}
			userDao.save(userList);
			// The shared list is reloaded from the table instead of reusing userList, so it
			// reflects exactly what was saved.
			AppContext.userList = userDao.listAll();
			// 刷新菜单
			MainActivity.instance.setHeaderMenu();
			if (AppContext.isHalfRegisterUser()) {
				// Needs at least one stored user, because get(0) throws on an empty list.
				User u = AppContext.userList.get(0);
				AppContext.getAppContext().setProperty(u);
				// 重置缓存的小区名称和城市
				AppContext.getAppContext().setProperty("ZLCommunityName", " ");
				AppContext.getAppContext().setProperty("ZLCityId", " ");
				MainActivity.instance.updateHeader();
			}
			// 设置百度推送的tag值
			setBaiDuPushMethod();
			// The property is set to a single space just before the check, so whether the service
			// starts depends on how StringHelper.isEmpty treats that value.
			AppContext.getAppContext().setProperty("isDoned", " ");
			if (StringHelper.isEmpty(AppContext.getAppContext().getProperty("isDoned"))) {
				// 启动推送消息服务
				Intent intent = new Intent(mContext,MyPushMessageService.class);
				mContext.startService(intent);
			}
			// 设置未读数
			CountSettingHelper.setUnreadCount();
			// 注册环信账号
			HXRegist(AppContext.getUserId_2(),version);
		}
	}

	protected void setBaiDuPushMethod() {
		Map<String, String> map = new HashMap<String, String>();
	    // Builds a JSON array string of three tags. For example, city 5, community 12 and user 99
	    // give ["c_5","x_12","u_99"].
	    String tagT = "[\"c_"+ AppContext.getCurrentCityID() + "\",\"x_"+
	    		AppContext.getCurrentCommunityID() + "\",\"u_"+ 
	    		AppContext.getUserId_2() +"\"]";
	    map.put("tag", tagT);
		map.put("type", "1");
		// Type "1" is sent with the tags. A non-OK reply shows the server's error message as a
		// toast, and a network failure is ignored.
		VolleyFramework.post(UrlConfig.url_prefix417, map, new NetWorkCallBackListener() {
					@Override
					public void onSuccess(String returnData) {
						Log.e("tuison", returnData + "----ORM");
						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
						if (!JsonUtil.isOKResJson(jsonObj)) {
							ToastHelper.Toast(mContext,JsonUtil.getErrorMsgFromJSON(jsonObj));
						}
					}
					@Override
					public void onFailure(Object returnData) {
					}
				});
	}

	private void HXRegist(final String registUsername, final int version) {
		// Account creation blocks, so it runs on its own thread. The outcome goes into msg.what: 1
		// on success, 2 to 5 for the listed error codes, and 6 otherwise, with the message in obj.
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					// 用userId_2在环信上注册
					EMChatManager.getInstance().createAccountOnServer(
							registUsername, "HX_PASSWORD");
					msg.what = 1;
				} catch (final EaseMobException e) {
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
				// The result is sent only when the old version was 1 or 2; for other versions it
				// is dropped.
				if (version == 1 || version == 2)
					handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs this helper. Only codes 1 and 3 lead to login, and the 7 sent after login is not
	 * handled.
	 */
	private android.os.Handler handler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				HXLogin();
				break;
			case 3:
				HXLogin();
				break;
			}
		}
	};

	/**
	 * Login is asynchronous with the same fixed password used at registration. On success, groups
	 * and conversations are loaded, and errors are ignored.
	 */
	private void HXLogin() {
		String userName = AppContext.getUserId_2();
		String password = "HX_PASSWORD";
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
			public void onProgress(int progress, String status) {
			}
			@Override
			public void onError(int code, String message) {
			}
		});
	}
}
