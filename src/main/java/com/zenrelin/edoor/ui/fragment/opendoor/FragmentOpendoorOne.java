/*
 * Shows the one-tap door-opening screen. Users who are neither logged in nor visitors get a login
 * prompt; everyone else gets either the one-key door panel or a grid of their doors. Each onResume
 * builds a Parameter from AppContext, creates the ZenreLin API with this fragment as its callback,
 * and switches community. The API then calls back into ZenreLinOneResp, which sets the usable door
 * and the button state, and into ZenreLinListResp, which fills mDoorList, the list the grid
 * adapter shares. User info is shown from ACache first and then refreshed from the network. A
 * broadcast receiver updates the community name or adds points to the score text.
 */
package com.zenrelin.edoor.ui.fragment.opendoor;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.NewDoorButtonAdapter;
import com.zenrelin.edoor.bean.UserInfoEntityT;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.LoginOrRegisterActivity;
import com.zenrelin.edoor.ui.fragment.BaseFragment;
import com.zenrelin.edoor.ui.fragment.MeFragment;
import com.zenrelin.edoor.util.ImageLoader;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.Door;
import com.zenrelin.opendoor.api.Parameter;
import com.zenrelin.opendoor.api.QLAPIInstance;
import com.zenrelin.opendoor.api.ZenreLinAPI;
import com.zenrelin.opendoor.api.ZenreLinCallBack;
import com.zenrelin.opendoor.api.ZenreLinConstant;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.zenrelin.opendoor.util.Receivers;

@SuppressLint("NewApi")
/**
 * @ClassName: FragmentOpendoorOne
 * @Description: 一键开门1页面
 * 
 */
public class FragmentOpendoorOne extends BaseFragment implements ZenreLinCallBack {
	public static final String TAG = "FragmentOpendoorOne";

	/**
	 * Set in ZenreLinOneResp: 1 when a usable door was found in WIFI mode, otherwise 2.
	 */
	public static int unWifi;

	/**
	 * Assigned only in onResume's logged-in or visitor branch, and replaced on every such resume;
	 * the openDoor calls in the click handlers rely on it.
	 */
	private ZenreLinAPI mZenreLinAPI;

	// 添加缓存来保存用户信息
	private ACache mACache = AppContext.getAppContext().getACache();
	private String result_cache;

	/* 未登录或游客页面 Start */
	private LinearLayout layoutOpendoorOne;
	private TextView tvOpendoorLoginOrRegister;
	/* 未登录或游客页面 End */

	/* 已登录 Start */
	private FrameLayout layoutOpendoorTwo;
	/* 一键开门页面 Start */
	private LinearLayout llLayoutOneDoor;
	private LinearLayout llOpendoorOneKey;
	private LinearLayout llOpendoorWarm;
	private SelectableRoundedImageView ivDoor;
	private SelectableRoundedImageView ivOpendoorUserPhoto;
	private TextView tvOpendoorUserNick;
	private TextView tvOpendoorCurrentComName;
	private String ZLCommunityName;
	private TextView tvOpendoorUserScores;
	/* 一键开门页面End */

	public List<Door> mDoorList = new ArrayList<Door>();
	public List<Door> mEnableDoorList = new ArrayList<Door>();
	/**
	 * Only the one-key button uses this; while it is null, tapping the button does nothing.
	 */
	public Door strongLevelDoor = null;// 保存信号值可开门的那扇门

	/* 选择我的门禁列表页面 Start */
	private LinearLayout llLayoutListDoor;
	private GridView gvOpendoorList;
	private TextView tvOpendoorReturn;
	private NewDoorButtonAdapter mNewDoorButtonAdapter;
	/* 选择我的门禁列表页面 End */

	private TextView tvMyKeyBag;
	private Vibrator mVibrator;// 震动对象
	/**
	 * Used with vibrate(pattern, -1): wait 100 ms, vibrate 400 ms, and the -1 means the pattern
	 * does not repeat.
	 */
	private long[] pattern = new long[] { 100, 400 };// 震动模式

	/* 已登录 End */
	private Animation mRotateAnimtion;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private ReceiverOfFragmentOpendoorOne receiver = null;
	private IntentFilter filter = null;
	private boolean is3G = false;

	@Override
	public void onStop() {
		// 取消震动
		mVibrator.cancel();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// 注销广播
		super.onDestroy();
		// Matches the registration in onCreate; the SoundPool created in initUI is released here
		// as well.
		getActivity().unregisterReceiver(receiver);
		if (sp != null) {
			sp.release();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.fragment_opendoor_one_main);
			// 广播接收者注册广播
			receiver = new ReceiverOfFragmentOpendoorOne();
			filter = new IntentFilter("FragmentOpendoorOne");
			// Listens only for the action "FragmentOpendoorOne"; any exception during layout or
			// registration is printed and swallowed.
			Receivers.registerNotExported(getActivity(), receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 广播接收者
	public class ReceiverOfFragmentOpendoorOne extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing Type gives -1; 1 updates the community label, 2 adds points, and every
			// other value is ignored.
			int type = intent.getIntExtra("Type", -1);
			switch (type) {
			// 当前小区选择回调广播
			case 1:
				String CurrentCommunityName = intent
						.getStringExtra("CurrentCommunityName");
				Log.e("receiver", "当前小区=" + CurrentCommunityName);
				tvOpendoorCurrentComName.setText(CurrentCommunityName);
				break;
			case 2:
				// 取出积分数
				getIntegralMethod(intent.getStringExtra("integral"));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void initUI() {
		// init must run first, because the listeners and the cache and network load in
		// setListenerForOneDoor use the views it finds.
		init();
		setListener();

		/* 模拟安卓系统的铃声播放 Start */
		sp = new SoundPool(10, 1, 5);

		// The returned sound id is kept in music and played when the one-key rotation starts.
		music = sp.load(getActivity(), R.raw.door_bell_1, 1); // 第二个参数为铃声资源
		/* 模拟安卓系统的铃声播放 End */

	}

	@SuppressLint("ResourceAsColor")
	private void init() {
		/* 未登录或游客页面 Start */
		initForLoginOrRegister();
		/* 未登录或游客页面 End */

		/* 已登录 Start */
		/* 一键开页面 Start */
		initForOneDoor();
		/* 一键开页面 End */

		/* 选择我的门禁列表页面 Start */
		initForListDoor();
		/* 选择我的门禁列表页面 End */
		/* 已登录 End */
	}

	private void setListener() {
		/* 未登录或游客页面 Start */
		setListenerForLoginOrRegister();
		/* 未登录或游客页面 End */

		/* 一键开门页面 Start */
		setListenerForOneDoor();
		/* 一键开门页面 End */

		/* 选择我的门禁列表页面 Start */
		setListenerForListDoor();
		/* 选择我的门禁列表页面 End */

	}

	// 初始化 未登录或游客页面
	private void initForLoginOrRegister() {
		layoutOpendoorOne = (LinearLayout) getThisView().findViewById(
				R.id.layoutOpendoorOne);
		tvOpendoorLoginOrRegister = (TextView) getThisView().findViewById(
				R.id.tvOpendoorLoginOrRegister);
		// This single animation instance is shared by the one-key button and every grid item, so
		// each click replaces its listener before starting it.
		mRotateAnimtion = AnimationUtils.loadAnimation(getActivity(),
				R.anim.rotate_opendoor);
		LinearInterpolator lin = new LinearInterpolator();
		mRotateAnimtion.setInterpolator(lin);

		// 初始化手机震动
		mVibrator = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);
	}

	private SoundPool sp;

	private int music;

	// 初始化一键开门界面
	private void initForOneDoor() {
		layoutOpendoorTwo = (FrameLayout) getThisView().findViewById(
				R.id.layoutOpendoorTwo);
		llLayoutOneDoor = (LinearLayout) getThisView().findViewById(
				R.id.llLayoutOneDoor);
		llOpendoorOneKey = (LinearLayout) getThisView().findViewById(
				R.id.llOpendoorOneKey);
		llOpendoorWarm = (LinearLayout) getThisView().findViewById(
				R.id.llOpendoorWarm);
		llLayoutOneDoor = (LinearLayout) getThisView().findViewById(
				R.id.llLayoutOneDoor);
		ivDoor = (SelectableRoundedImageView) getThisView().findViewById(
				R.id.ivDoor);
		// 初始化一键开门按钮为不可点击，等广播接收服务成功后，该按钮为可点击
		ivDoor.setEnabled(false);
		// Starts disabled with the grey image; only ZenreLinOneResp turns it red and clickable.
		ivDoor.setImageResource(R.drawable.img_opendoorone_button2x);
		/* 为用户头像添加圆角，开始 */
		ivOpendoorUserPhoto = (SelectableRoundedImageView) getThisView()
				.findViewById(R.id.ivOpendoorUserPhoto);
		// 为适应不同的dpi，头像的大小也进行适配
		float s = ScreenUtil.getScreenDensity(AppContext.getAppContext()) / 2;
		// 圆角图片设置
		ivOpendoorUserPhoto.setOval(true);// 添加属性使图片成为圆形的
		// 设置成圆角图片的大小
		ivOpendoorUserPhoto.setMinimumWidth((int) (160 * s));
		// s is half the screen density, so density 2.0 gives s 1.0 and a fixed 160 px avatar,
		// while density 3.0 gives 240 px for all four bounds.
		ivOpendoorUserPhoto.setMinimumHeight((int) (160 * s));
		ivOpendoorUserPhoto.setMaxWidth((int) (160 * s));
		ivOpendoorUserPhoto.setMaxHeight((int) (160 * s));
		/* 为用户头像添加圆角，结束 */

		tvOpendoorUserNick = (TextView) getThisView().findViewById(
				R.id.tvOpendoorUserNick);
		tvOpendoorCurrentComName = (TextView) getThisView().findViewById(
				R.id.tvOpendoorCurrentComName);

		// 如果有当前小区就使用当前小区
		ZLCommunityName = AppContext.getAppContext().getProperty(
				"ZLCommunityName");
		// 判断是否有切换小区，如果没有则显示默认小区，如果有则显示当前小区名称
		if (StringHelper.notEmpty(ZLCommunityName)) {
			// A community name saved under the ZLCommunityName property takes precedence over
			// AppContext's current community name.
			tvOpendoorCurrentComName.setText(ZLCommunityName);
		} else {
			tvOpendoorCurrentComName.setText(AppContext.getCurrentCommunityName());
		}

		tvOpendoorUserScores = (TextView) getThisView().findViewById(
				R.id.tvOpendoorUserScores);
		tvMyKeyBag = (TextView) getThisView().findViewById(R.id.tvMyKeyBag);
	}

	// 初始化选择列表界面
	private void initForListDoor() {
		llLayoutListDoor = (LinearLayout) getThisView().findViewById(
				R.id.llLayoutListDoor);
		gvOpendoorList = (GridView) getThisView().findViewById(
				R.id.gvOpendoorList);
		// The adapter holds the same mDoorList instance, so ZenreLinListResp refreshes it in place
		// with clear and addAll and then notifies the adapter.
		mNewDoorButtonAdapter = new NewDoorButtonAdapter(getActivity(),
				mDoorList);
		gvOpendoorList.setAdapter(mNewDoorButtonAdapter);
		llOpendoorWarm = (LinearLayout) getThisView().findViewById(
				R.id.llOpendoorWarm);
		tvOpendoorReturn = (TextView) getThisView().findViewById(
				R.id.tvOpendoorReturn);
	}

	// 设置未登录或游客界面的事件
	private void setListenerForLoginOrRegister() {
		// 登录或注册
		tvOpendoorLoginOrRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到登录界面
				Intent intent = new Intent(getActivity(),
						LoginOrRegisterActivity.class);
				startActivity(intent);
				// Finishing the host activity means Back does not return to this screen after
				// login.
				getActivity().finish();
			}
		});
	}

	// 设置一键开门界面的事件
	private void setListenerForOneDoor() {
		// 我的钥匙包
		tvMyKeyBag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The panel and the grid are two children of layoutOpendoorTwo that swap
				// visibility; tvOpendoorReturn reverses this.
				llLayoutOneDoor.setVisibility(View.GONE);
				llLayoutListDoor.setVisibility(View.VISIBLE);
			}
		});

		// 一键开门按键的点击事件
		ivDoor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The door is opened first; the rotation, sound and vibration then give feedback.
				if (strongLevelDoor != null) {
					mZenreLinAPI.openDoor(strongLevelDoor);
					// 为旋转动画设置安卓监听事件，为了在动画开始时禁用按键不能点击，为了在动画结束时恢复可以点击
					mRotateAnimtion.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							// Disabled for the length of the rotation so repeated taps cannot send
							// more open requests; onAnimationEnd enables it again.
							ivDoor.setEnabled(false);
							sp.play(music, 1, // 左扬声器音量
									1, // 右扬声器音量
									0, // 优先级，0为最低
									0, // 循环次数，0无不循环，-1无永远循环
									1);// 回放速度 ，该值在0.5-2.0之间，1为正常速度
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							ivDoor.setEnabled(true);
						}
					});
					// 开门点击后启动旋转动画
					ivDoor.startAnimation(mRotateAnimtion);
					// 震动提示开门
					mVibrator.vibrate(pattern, -1);
				}
			}
		});

		// 首先取出缓存
		getUserInfoFromCache();
		// 第二步获取当前用户，小区 登录信息 最新信息
		getUserInfoFromNetwork();
	}

	// 设置选择列表界面的事件
	private void setListenerForListDoor() {
		mNewDoorButtonAdapter
				.setOnItemClickListener(new NewDoorButtonAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(final ImageView imageView, int position) {
						// The position indexes mDoorList directly, which is valid because the
						// adapter shows that same list.
						mZenreLinAPI.openDoor(mDoorList.get(position));
						// 为旋转动画设置安卓监听事件，为了在动画开始时禁用按键不能点击，为了在动画结束时恢复可以点击
						mRotateAnimtion
								.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {
										imageView.setEnabled(false);
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(Animation animation) {
										imageView.setEnabled(true);
									}
								});
						// 开门点击后启动旋转动画
						imageView.startAnimation(mRotateAnimtion);
						// 震动提示开门
						mVibrator.vibrate(pattern, -1);
					}
				});

		tvOpendoorReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				llLayoutOneDoor.setVisibility(View.VISIBLE);
				llLayoutListDoor.setVisibility(View.GONE);
			}
		});
	}

	// 从缓存读取当前用户的登录信息
	private void getUserInfoFromCache() {
		try {
			// The cache holds the last network "result" JSON array under the URL key, and
			// "user_id" records whose it was. It is only used when that id equals the current user
			// id. If no id is cached, the resulting exception is caught and printed.
			String cacheResult = mACache.getAsString(UrlConfig.url_prefix402);
			String cacheId = mACache.getAsString("user_id");
			mACache.getAsString("user_id");

			if (StringHelper.notEmpty(cacheResult)) {
				if (cacheId.toString().equals(AppContext.getUserId_2())) {
					List<UserInfoEntityT> listT = JsonUtil
							.getObjectListFromJSONArray(cacheResult,UserInfoEntityT.class);
					if (listT != null && listT.size() > 0) {
						listOpenDoorUserInfoEntity.clear();
						listOpenDoorUserInfoEntity.addAll(listT);
						updateUserInfo();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 从网络获取用户信息
	private void getUserInfoFromNetwork() {
		// 访问当前用户登录信息
		if (!AppContext.getUserId_2().toString().equals("0")) {
			StringBuilder params = new StringBuilder();
			params.append("&user_id=" + AppContext.getUserId_2());
			Log.e("user_id", "user_id=" + AppContext.getUserId_2()
					+ "    currentCommunityID=" + AppContext.getCurrentCommunityID());
			params.toString();
			// A GET with a single parameter string that begins with "&".
			VolleyFramework.get(UrlConfig.url_prefix402, params.toString(),
					new NetWorkCallBackListener() {
						@Override
						public void onSuccess(String returnData) {
							Log.e("user_id", returnData);
							JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
							if (JsonUtil.isOKResJson(jsonObj)) {
								String result = JsonUtil.getJSONValueByKey(
										jsonObj, "result");
								List<UserInfoEntityT> listT = JsonUtil
										.getObjectListFromJSONArray(result,
												UserInfoEntityT.class);
								if (listT != null && listT.size() > 0) {
									Log.e("user_id", result);
									// The cache is written only when parsing yields at least one
									// entity; the user id is stored too, so the cache path can
									// check ownership next time.
									mACache.put(UrlConfig.url_prefix402, result);
									mACache.put("user_id",AppContext.getUserId_2());
									listOpenDoorUserInfoEntity.clear();
									listOpenDoorUserInfoEntity.addAll(listT);
									updateUserInfo();
								}
							}
						}

						// Failures are ignored, and whatever the cache showed stays on screen.
						@Override
						public void onFailure(Object returnData) {
						}
					});
		}
	}

	/**
	 * Reads only the first element; both callers invoke this only after filling the list with at
	 * least one entity.
	 */
	protected void updateUserInfo() {
		UserInfoEntityT openDoorUserInfoEntity = listOpenDoorUserInfoEntity
				.get(0);
		// 显示 用户头像
		if (StringHelper.notEmpty(openDoorUserInfoEntity.getPortrait_url())) {
			// The round placeholder drawable is used through the display options while the image
			// loads or when it fails.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
							openDoorUserInfoEntity.getPortrait_url(),
							ivOpendoorUserPhoto,ImageLoader.getDisplayImageOptionsPublic(
											R.drawable.find_lable1_roundphoto3x));
		}
		// 显示 当前用户昵称
		if (StringHelper.notEmpty(openDoorUserInfoEntity.getUsername())) {
			tvOpendoorUserNick.setText(openDoorUserInfoEntity.getUsername());
		}
		// 显示 用户总积分
		this.setScoresTotalsMethod("" + openDoorUserInfoEntity.getIntegral());
	}

	/**
	 * Also updates MeFragment's static score view when it exists, keeping both screens the same.
	 */
	private void setScoresTotalsMethod(String totalScores) {
		// 1、一键开 用户总积分
		tvOpendoorUserScores.setText("" + totalScores);
		// 2、积分页面的用户总积分
		if (MeFragment.tvEarnScores != null) {
			MeFragment.tvEarnScores.setText("总积分 : " + totalScores);
		}
	}

	// 获取当前用户登录信息对象集合
	private List<UserInfoEntityT> listOpenDoorUserInfoEntity = new ArrayList<UserInfoEntityT>();

	// 条件判断身份，以显示和隐藏。
	@Override
	public void onResume() {
		// 用户为未登录状态或游客状态
		if (!AppContext.isLogin() && !AppContext.isVisitor()) {
			// The login prompt appears only when the user is neither logged in nor a visitor;
			// visitors get the door panel.
			layoutOpendoorOne.setVisibility(View.VISIBLE);
			layoutOpendoorTwo.setVisibility(View.GONE);
		} else {
			layoutOpendoorOne.setVisibility(View.GONE);
			layoutOpendoorTwo.setVisibility(View.VISIBLE);

			// 用户为半注册 显示温馨提醒
			if (AppContext.isHalfRegisterUser()) {
				// Half-registered users see the reminder block instead of the one-key panel.
				llOpendoorWarm.setVisibility(View.VISIBLE);
				llOpendoorOneKey.setVisibility(View.GONE);
			} else {
				llOpendoorWarm.setVisibility(View.GONE);
				llOpendoorOneKey.setVisibility(View.VISIBLE);
			}
			
			// 登录
			Parameter mParameter = new Parameter(AppContext.currentCommunityID,R.raw.door_bell_1, AppContext.userType,AppContext.userPhone, AppContext.userId);
			Log.e("fragmentone", "AppContext.currentCommunityID:"+AppContext.currentCommunityID+
					"AppContext.userType:"+AppContext.userType+
					"AppContext.userPhone:"+AppContext.userPhone+
					"AppContext.userId:"+AppContext.userId);
			// A new API instance is created with this fragment as callback; switchCommunity then
			// syncs the user and community from the same Parameter.
			mZenreLinAPI = QLAPIInstance.createQLAPI(getActivity(), this,mParameter);

			// 同步登录用户信息，并切换到当前小区
			mZenreLinAPI.switchCommunity(mParameter);
		}
		// 第二步获取当前用户，小区 登录信息 最新信息
		getUserInfoFromNetwork();
		// Called on every resume in addition to the call made during initUI, so the nickname,
		// avatar and score are refreshed each time.
		super.onResume();
	}

	@Override
	public void QlinLinErrResp(String errorMessage) {
	}

	/**
	 * 保存可开门的那扇门，并根据门禁列表是否有可用的门更新开门按钮
	 */
	@Override
	public void ZenreLinOneResp(int opendoorType, Door oneDoor) {
		// Stored whether or not the list has a usable door; the button's state below depends on
		// mDoorList instead.
		strongLevelDoor = oneDoor;

		try {
			Log.e("mDoorList", mDoorList.size() + "");
			door = null;
			// The scan stops at the first wifiEnable door. With none, door ends as the last
			// element; with an empty list it stays null. For example, [A false, B true] gives B,
			// and the button is enabled.
			for (int i = 0; i < mDoorList.size(); i++) {
				door = mDoorList.get(i);
				if (door.wifiEnable) {
					break;
				}
			}

			// 看Door是否可用
			if (door != null && door.wifiEnable) {
				unWifi = 2;
				// unWifi becomes 1 only in WIFI mode; IBEACON and any other mode leave it at 2.
				if (opendoorType == ZenreLinConstant.IBEACON) {
					Log.e(TAG, "1广播接收服务>>蓝牙开门模式");
					unWifi = 2;
				} else if (opendoorType == ZenreLinConstant.WIFI) {
					Log.e(TAG, "1广播接收服务>>wifi开门模式");
					unWifi = 1;
				}

				// 根据 door 切换按钮的图片和可点击状态
				ivDoor.setEnabled(true);
				// The red image marks the button as usable; the else branch restores the grey,
				// disabled state.
				ivDoor.setImageResource(R.drawable.img_opendoorone_redbutton2x);
			} else {
				unWifi = 2;
				ivDoor.setEnabled(false);
				ivDoor.setImageResource(R.drawable.img_opendoorone_button2x);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These branches only log the mode and whether oneDoor is null; they change no state.
		if (opendoorType == ZenreLinConstant.IBEACON) {
			Log.e(TAG, "广播接收服务>>蓝牙开门模式");
		} else if (opendoorType == ZenreLinConstant.WIFI) {
			Log.e(TAG, "广播接收服务>>wifi开门模式");
		}
		if (oneDoor == null) {
			Log.e(TAG, "广播接收服务>>oneDoor==null");
		} else {
			Log.e(TAG, "广播接收服务>>listDoor!=null");
		}
	}

	/**
	 * Holds the scan result of ZenreLinOneResp and is read nowhere else in this class.
	 */
	private Door door;

	/**
	 * 获取广播列表信息，包括可开门和不能开门
	 */
	@Override
	public void ZenreLinListResp(int opendoorModel, List listDoor) {
		// A null list is ignored and the previous doors stay shown; the raw list's elements are
		// copied in as Door.
		if (listDoor != null) {
			mDoorList.clear();
			mDoorList.addAll(listDoor);
			// 修改列表界面的UI显示
			updateListDoor();
		}
	}

	public void updateListDoor() {
		mNewDoorButtonAdapter.notifyDataSetChanged();
	}

	// 收到广播后增加积分
	private void getIntegralMethod(String integralStr) {
		String lastScoresStr = tvOpendoorUserScores.getText().toString();
		// Both the broadcast value and the current label must be numeric text, and a parse failure
		// is not caught here. For example, "120" on screen plus "5" shows 125 in both views.
		int integralInt = Integer.valueOf(integralStr);
		int lastScoresInt = Integer.valueOf(lastScoresStr);
		// 1、一键开 用户总积分
		if (tvOpendoorUserScores != null) {
			int boforeScoresInt = lastScoresInt + integralInt;
			tvOpendoorUserScores.setText("" + boforeScoresInt);
		}
		// 2、积分页面的用户总积分
		if (MeFragment.tvEarnScores != null) {
			MeFragment.tvEarnScores.setText("总积分 : "
					+ String.valueOf(lastScoresInt + integralInt));
		}
	}
}
