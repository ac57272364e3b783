package com.zenrelin.edoor;

import io.flutter.app.FlutterApplication;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.support.multidex.MultiDex;

import com.android.zlvolley.RequestQueue;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zenrelin.edoor.bean.User;
import com.zenrelin.edoor.bean.Visitor;
import com.zenrelin.edoor.db.dao.UserDao;
import com.zenrelin.edoor.framework.ActivityManager;
import com.zenrelin.edoor.log.ToastDebug;
import com.zenrelin.edoor.toolbox.ormlite.ORMDatabaseHelper;
import com.zenrelin.edoor.util.DateTimeHelper;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.edoor.util.propUtil.SharedPreferencesManager;
import com.zenrelin.opendoor.api.Parameter;
import com.zenrelin.opendoor.api.QLAPIInstance;
import com.zenrelin.opendoor.api.request.RequestQueueHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

public class AppContext extends FlutterApplication {

	public static Context ser;
	public static AppContext sAppContext;
	public static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	public static List<User> userList;

	private static boolean logined = false;
	public static String sessionId = null;
	public static String userPhone = "";
	public static String userId = "";
	public static int userType = 0;
	public static String currentCityID = "";
	public static String currentCityName = "";
	public static String currentCommunityID = "";
	public static String currentCommunityPhone = "";
	public static String currentCommunityName = "";
	public static String userName = "";
	public static String HXHEADIMG = "";


	// 用户角色
	public static int OWNER = 1;// 房主
	public static int MEMBER = 2;// 家人
	public static int TENANT = 3;// 租客
	public static int EMPLOYEE = 4;// 物业人员
	public static int HALF_REGISTER = 5;// 半注册用户
	public static int VISITOR = 6;// 游客用户
	public static int TOURIST = 7;// 访客

	public static String relationHouseOwner = "1";// 房主关系
	public static String relationHouseMember = "2";// 家人关系
	public static String relationHouseTenant = "3";// 租客关系
	public static String relationEmployee = "4";// 物业人员关系

	public static ImageLoader mImageLoader = ImageLoader.getInstance();
	public static DisplayImageOptions mDisplayImageOptions;

	private RequestQueue mRequestQueue;

	private SharedPreferencesManager mSharedPreferencesManager;

	private ActivityManager mActivityManager;

	private ORMDatabaseHelper mORMDatabaseHelper;

	private IWXAPI wxApi;

	public List<ScanResult> wifiScanList = null;
	/**
	 * 5 is only the initial capacity, not a limit.
	 */
	public List<String> databaseWifiList = new ArrayList<String>(5);

	/**
	 * An empty value is reported as "0", so callers never get an empty ID or phone.
	 */
	public static String getUserPhone() {
		return StringHelper.isEmpty(userPhone) ? "0" : userPhone;
	}

	public static String getUserId_2() {
		return StringHelper.isEmpty(userId) ? "0" : userId;
	}

	public static String getCurrentCommunityName() {
		return StringHelper.isEmpty(currentCommunityName) ? "默认社区"
				: currentCommunityName;
	}

	public static String getCurrentCommunityID() {
		return StringHelper.isEmpty(currentCommunityID) ? "0"
				: currentCommunityID;
	}

	public static String getcurrentCityName() {
		return StringHelper.isEmpty(currentCityName) ? "默认城市"
				: currentCityName;
	}

	public static String getCurrentCityID() {
		return StringHelper.isEmpty(currentCityID) ? "0" : currentCityID;
	}

	public static boolean isLogin() {
		return logined;
	}

	/**
	 * Clears only the login flag and user ID. Phone, type and community stay as they were.
	 */
	public static void Logout() {
		logined = false;
		userId = "";
	}

	// 认证用户
	public static boolean isAuthenticateUser() {
		// Only roles 1 to 4 are authenticated. A userType of 0, as after clear, matches no role.
		return (userType == OWNER || userType == MEMBER || userType == TENANT || userType == EMPLOYEE);
	}

	// 半注册用户
	public static boolean isHalfRegisterUser() {
		return userType == HALF_REGISTER;
	}

	// 游客用户
	public static boolean isVisitor() {
		return userType == VISITOR;
	}

	// 途径用户
	public static boolean isTourist() {
		return userType == TOURIST;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any other initialisation, so code reached from here can already use
		// getAppContext.
		sAppContext = this;

		// 网络请求Helper初始化
		RequestQueueHelper.initContext(this);

		ToastDebug.showToast(this, "App创建");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		mORMDatabaseHelper = null;

		mSharedPreferencesManager = null;

		databaseWifiList.clear();

		mRequestQueue = null;

		mDisplayImageOptions = null;
		mImageLoader = null;

		mActivityManager.finishAllActivity();
		if (wxApi != null) {
			wxApi.unregisterApp();
		}

	}

	/**
	 * Resets both the stored and the in-memory user state. Each storage step swallows its own
	 * exception, so the static fields below are always reset.
	 */
	public void clear() {
		userList = null;
		logined = false;
		try {
			UserDao userDao = new UserDao(getORMDatabaseHelper()
					.getDao(User.class));
			userDao.deleteAll();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Dropped so that the next getORMDatabaseHelper call fetches the helper again.
		mORMDatabaseHelper = null;

		databaseWifiList.clear();
		try {
			mSharedPreferencesManager.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

		userId = "";
		userPhone = "";
		userType = 0;
		userName = "";
		currentCityID = "";
		currentCityName = "";
		currentCommunityID = "";
		// The user fields are already reset at this point, so the community switch goes out with
		// empty ID, phone and user ID and a type of 0.
		sendCommunityIDByBroadcast();
		currentCommunityName = "";
		currentCommunityPhone = "";
	}

	public static void initImageLoader(Context context) {
		// Priority is NORM_PRIORITY - 2, which is 3. LIFO loads the most recently requested images
		// first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 是否加载显示图片
	 */
	public boolean isLoadImage() {
		// A missing or empty preference counts as true. The same default applies to voice and
		// update checks.
		String perf_loadimage = getProperty("perf_loadimage");
		// 默认是加载的
		return StringHelper.isEmpty(perf_loadimage) ? true : StringHelper
				.toBool(perf_loadimage);
	}

	public void setConfigLoadimage(boolean b) {
		setProperty("perf_loadimage", String.valueOf(b));
	}

	/**
	 * 是否发出提示音
	 */
	public boolean isVoice() {
		String perf_voice = getProperty("perf_voice");
		// 默认是开启提示声音
		return StringHelper.isEmpty(perf_voice) ? true : StringHelper
				.toBool(perf_voice);
	}

	public void setConfigVoice(boolean b) {
		setProperty("perf_voice", String.valueOf(b));
	}

	/**
	 * 是否启动检查更新
	 */
	public boolean isCheckUp() {
		String perf_checkup = getProperty("perf_checkup");
		// 默认是开启
		return StringHelper.isEmpty(perf_checkup) ? true : StringHelper
				.toBool(perf_checkup);
	}

	public void setConfigCheckUp(boolean b) {
		setProperty("perf_checkup", String.valueOf(b));
	}

	/**
	 * 清除cookie
	 */
	public void cleanCookie() {
		removeProperty("cookie");
	}

	public static synchronized AppContext getAppContext() {
		return sAppContext;
	}

	public SharedPreferencesManager getSharedPreferencesManager() {
		if (mSharedPreferencesManager == null) {
			mSharedPreferencesManager = new SharedPreferencesManager(this);
		}
		return mSharedPreferencesManager;
	}

	/**
	 * An empty ID is ignored, so an existing session is never overwritten with nothing.
	 */
	public void setSessionId(String sessionId) {
		if (StringHelper.notEmpty(sessionId)) {
			setProperty("sessionid", sessionId);
			getAppContext();
			AppContext.sessionId = sessionId;
		}
	}

	public void setProperty(String key, String value) {
		getSharedPreferencesManager().savePerference(key, value);
	}

	public String getProperty(String key) {
		return getSharedPreferencesManager().getString(key);
	}

	public void removeProperty(String key) {
		getSharedPreferencesManager().remove(key);
	}

	public ActivityManager getActivityManager() {
		if (mActivityManager == null)
			mActivityManager = new ActivityManager();
		return mActivityManager;
	}

	public ORMDatabaseHelper getORMDatabaseHelper() {
		if (mORMDatabaseHelper == null)
			mORMDatabaseHelper = ORMDatabaseHelper.getInstance(this,
					"zenrelin_edoor");
		return mORMDatabaseHelper;
	}

	public ACache getACache() {
		// Looks up the cache on every call instead of keeping a reference.
		return ACache.get(this, "aCacheqinlin_edoor");
	}

	public IWXAPI getIWXAPI() {
		return wxApi;
	}

	public void setProperty(Visitor visitor) {
		if (visitor != null) {
			setProperty("user_id", visitor.getId());
			setProperty("user_phone", visitor.getVisitor_phone());
			// Stored as the string "6", which loadProperty parses back into userType.
			setProperty("user_type", "" + VISITOR);
			setProperty("current_community_id", visitor.getCommunity_id());
			setProperty("current_community_name", visitor.getCommunity_name());
			setProperty("visitor_valid_date", DateTimeHelper.getCurrentDate());

			userId = visitor.getId();
			userPhone = visitor.getVisitor_phone();
			userType = VISITOR;
			currentCommunityID = visitor.getCommunity_id();
			sendCommunityIDByBroadcast();
			currentCommunityName = visitor.getCommunity_name();
			// A visitor has an identity but is never treated as logged in.
			logined = false;
		}
	}

	public void setProperty(User user) {
		if (user != null) {
			setProperty("user_id", user.getUserid());
			setProperty("user_name", user.getUsername());
			setProperty("user_phone", user.getPhone());
			setProperty("user_type", user.getType());
			setProperty("current_city_id", user.getCityId());
			setProperty("current_city_name", user.getCity());
			setProperty("current_community_id", user.getCommunityId());
			setProperty("current_community_name", user.getCommunityName());
			setProperty("current_community_phone", user.getComServiceLine());

			userId = user.getUserid();
			userPhone = user.getPhone();
			userName = user.getUsername();
			userType = StringHelper.parseInt(user.getType());
			currentCityID = user.getCityId();
			currentCityName = user.getCity();
			currentCommunityID = user.getCommunityId();
			// Parameter reads the static user fields, so user ID, phone and type must be assigned
			// before this call. The name and phone assigned below are not sent.
			sendCommunityIDByBroadcast();
			currentCommunityName = user.getCommunityName();
			currentCommunityPhone = user.getComServiceLine();

			logined = true;
		}
	}

	/**
	 * The intent carries no extras, so receivers have to read the current values from the static
	 * fields.
	 */
	public void sendCommunityIDByBroadcast() {
		// The door API is told about the switch only once its instance exists. The broadcast below
		// is sent either way.
		if (QLAPIInstance.getQLAPIInstance() != null) {
			Parameter mParameter = new Parameter(AppContext.currentCommunityID,
					R.raw.door_bell_1, AppContext.userType, AppContext.userPhone, AppContext.userId);
			QLAPIInstance.getQLAPIInstance().switchCommunity(mParameter);
		}
		Intent intent = new Intent();
		intent.setAction("FindFragment1");
		this.sendBroadcast(intent);
	}

	public void loadProperty() {
		/*如果应用被销毁重启后，再次启动时检查登录信息*/
		userId = getSharedPreferencesManager().getString("user_id");
		userPhone = getSharedPreferencesManager().getString("user_phone");
		userName = getSharedPreferencesManager().getString("user_name");
		userType = StringHelper.parseInt(getSharedPreferencesManager()
				.getString("user_type"));
		currentCityID = getSharedPreferencesManager().getString(
				"current_city_id");
		currentCityName = getSharedPreferencesManager().getString(
				"current_city_name");
		currentCommunityID = getSharedPreferencesManager().getString(
				"current_community_id");
		// Sent before the session and community name are loaded, but after every field that
		// Parameter reads.
		sendCommunityIDByBroadcast();
		currentCommunityName = getSharedPreferencesManager().getString(
				"current_community_name");
		currentCommunityPhone = getSharedPreferencesManager().getString(
				"current_community_phone");
		sessionId = getSharedPreferencesManager().getString("sessionid");

		// Only a stored non-visitor with both an ID and a phone counts as logged in. Visitors stay
		// logged out even with both set.
		if (StringHelper.notEmpty(userId) && StringHelper.notEmpty(userPhone)
				&& !isVisitor()) {
			logined = true;
		}

		if (isVisitor()) {
			String currentDate = DateTimeHelper.getCurrentDate();
			getProperty("visitor_valid_date");
			if (!currentDate.equals(getProperty("visitor_valid_date"))) {

			}
		}
	}

	/**
	 * The first call also initialises the shared ImageLoader. The options are then non-null, so
	 * that happens only once. Images are cached on disk only, not in memory.
	 */
	public static DisplayImageOptions getDisplayImageOptions() {
		if (mDisplayImageOptions == null) {
			initImageLoader(AppContext.getAppContext());
			mDisplayImageOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.default_img_live)
					.showImageOnFail(R.drawable.default_img_live)
					.cacheInMemory(false).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY).build();
		}
		return mDisplayImageOptions;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Must run here, before onCreate, so that classes in secondary dex files can be loaded by
		// anything the app touches later.
		MultiDex.install(this);
	}
}
