/*
 * Shows the signed-in user's profile tab: a pull-to-zoom header with a background image, a round
 * avatar, a name and a score total, above a grid of nine entries that each open a MeFragmentHelper
 * action. onCreate sets the layout and a main-thread Handler, initUI inflates and wires the views,
 * and onResume (which needs initUI to have run) refreshes name, avatar and score from cache and
 * then the network. The avatar travels through the static UserInfoActivity.bitmap, shared with the
 * edit screen, and an app property "isScaleFirst" makes cropping and compression happen once per
 * new image. Tapping the background shows an overlay that disables the grid, avatar, tabs, top bar
 * and scrolling until it is hidden again.
 */
package com.zenrelin.edoor.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.MeGridViewAdapter;
import com.zenrelin.edoor.bean.UserInfoEntityT;
import com.zenrelin.edoor.bean.scoresshop.EarnScoresEntity;
import com.zenrelin.edoor.biz.my.HeaderPhotoManager;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.log.ToastDebug;
import com.zenrelin.edoor.log.UIHelper;
import com.zenrelin.edoor.network.PermissioHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.my.UserInfoActivity;
import com.zenrelin.edoor.ui.fragment.helper.MeFragmentHelper;
import com.zenrelin.edoor.util.ImageTool;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Several members are static so other screens can reach the live fragment and its views; onDestroy
 * clears them only for the instance that registered itself.
 */
@SuppressLint("NewApi")
public class MeFragment extends BaseFragment {

	//声明图片
	public static Bitmap bitmap;

	//头像背景圆环
	private LinearLayout llHeadIconBackgrounCircle;
	//背景透明框，设置头像值使用
	private FrameLayout flBackgroundIconTransparentInterface;//背景透明框第一部分
	//确定的View
	private View llBackgroundIconSelect;
	//取消的View
	private View llBackgroundIconCancle;
	//声明dragGridView
	GridView mGridView;
	//声明Adapater
	MeGridViewAdapter mMeGridViewAdapter;
	//声明缓存
	private ACache mACache = AppContext.getAppContext().getACache();
	//用户信息网络地址
	private String getUserInfoUrl = "";
	//声明TabHost主页
	private FragmentTabHost mFragmentTabhost;
	//声明要缩放的SV
	private PullToZoomScrollViewEx meFragmentZoomSv;
	//三个Item头像+名字,背景头像,GridView
	private View fragment_me_zoom_headphoto;
	/**
	 * Inflated in setZoomSVMethod and handed to the zoom view as its zoomable part.
	 */
	private View fragment_me_zoom_headbackground;
	private View fragment_me_zoom_gridview;
	private Handler handler;
	//定义用户信息JSON集合
	public static List<UserInfoEntityT> listMyInfo;
	//TopLayout
	private View topLayoutLeft;
	private View topLayoutMiddle;
	private View topLayoutRight;

	//声明this
	public static MeFragment instance;
	//通过setBackgroundIconTransparentInterfaceHiddenMethod,来恢复原有初始值
	private static ImageView ivHeadIcon;
	/**
	 * Static and public; nulled in onDestroy together with the other static views.
	 */
	public static ImageView llBackgroundIcon;
	//头像名字
	private TextView tvHeadIconName;
	//总积分的布局与TV
	private View llMyTotalScores;
	/**
	 * Read asynchronously by the score callback, so every write checks it for null first.
	 */
	public static TextView tvEarnScores;
	//积分实体
	protected EarnScoresEntity earnScoresEntity;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogDebug.i("wifi", "我的onCreate");
		super.onCreate(savedInstanceState);
		instance = this;
		// The same URL string is also the ACache key under which the user-info JSON array is
		// stored.
		getUserInfoUrl = UrlConfig.url_prefix402;
		setContentView(R.layout.fragment_me_new);
		//Handler处理传过来的头像图片
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Only messages with what 99 update the avatar; all others are ignored.
				// Messages still queued after onDestroy are removed there.
				if (msg.what == 99) {
					// Draws from the shared UserInfoActivity.bitmap, not from anything carried in
					// the message.
					setHeadIconMethod(UserInfoActivity.bitmap);
				}
			}
		};
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// The identity check stops an older fragment being destroyed after a newer one started
		// from wiping the newer one's static references.
		if (instance == this) {
			instance = null;
			ivHeadIcon = null;
			llBackgroundIcon = null;
			tvEarnScores = null;
		}
	}


	@Override
	public void onResume() {
		LogDebug.i("wifi", "我的onResume");
		super.onResume();
		//记录首页位置
		AppContext.getAppContext().setProperty("ShouYePosition", "3");

		if (!AppContext.isLogin()) {
			// INVISIBLE rather than GONE keeps the score row's space, so the header layout does
			// not shift on login.
			llMyTotalScores.setVisibility(View.INVISIBLE);
		} else {
			llMyTotalScores.setVisibility(View.VISIBLE);

			//当从编辑用户中返回时候特殊处理头像(会覆盖,旧的头像)
			if (UserInfoActivity.bitmap != null) {
				// The edited image takes priority and no cache or network reload happens on this
				// pass.
				setHeadIconMethod(UserInfoActivity.bitmap);
			} else {

				// The cache read fills the avatar at once; the network call is asynchronous, so
				// the name below still comes from the cached list.
				getUserInfoFromACache();
				getUserInfoFromNetwork();
			}

			//设置头像名称
			if (listMyInfo != null && listMyInfo.size() > 0) {
				// Only the first entry of the list is treated as the current user.
				tvHeadIconName.setText(listMyInfo.get(0).getUsername());
				tvEarnScores.setText("总积分 : " + listMyInfo.get(0).getIntegral());
			}
			//编辑完修改昵称,
			if (StringHelper.notEmpty(UserInfoActivity.nicun)) {
				// A nickname just edited overrides whatever name the cached list held.
				tvHeadIconName.setText(UserInfoActivity.nicun);
			}

			//获取总积分
			getScoresCountsFromNetwork();
		}
	}


	@Override
	public void initUI() {

		//初始化SV
		setZoomSVMethod();

		// 头像背景圆环
		llHeadIconBackgrounCircle = (LinearLayout) fragment_me_zoom_headphoto
				.findViewById(R.id.ll_user_header);
		//头像图片
		ivHeadIcon = (ImageView) fragment_me_zoom_headphoto
				.findViewById(R.id.btn_user_header);//头像图片按钮
		//头像名称
		tvHeadIconName = (TextView) fragment_me_zoom_headphoto.findViewById(R.id.tv_user_header);
		//此时应该设置名称为当前帐号
		tvHeadIconName.setText(AppContext.userName);

		//设置头像背景圆环
		//1.获取当前屏幕密度
		float density = ScreenUtil.getScreenDensity(AppContext.getAppContext()) / 2;
		//2.更改大小
		llHeadIconBackgrounCircle.setMinimumWidth((int) (170 * density));
		// Density is halved first: at screen density 3.0 the factor is 1.5, so the ring is at
		// least 255 px square and the avatar is fixed at 219 px.
		llHeadIconBackgrounCircle.setMinimumHeight((int) (170 * density));
		//设置头像大小
		ivHeadIcon.setMinimumWidth((int) (146 * density));
		// Min and max are equal, so the avatar is a fixed square; 146 also matches the crop size
		// used in setHeadIconMethod.
		ivHeadIcon.setMinimumHeight((int) (146 * density));
		ivHeadIcon.setMaxWidth((int) (146 * density));
		ivHeadIcon.setMaxHeight((int) (146 * density));

		//设置背景
		llBackgroundIcon = (ImageView) fragment_me_zoom_headbackground
				.findViewById(R.id.myTopBackground);

		//背景透明框
		flBackgroundIconTransparentInterface = (FrameLayout) getActivity().findViewById(R.id.flMyBotton);
		//确定
		llBackgroundIconSelect = flBackgroundIconTransparentInterface.findViewById(R.id.llOption22);
		//取消
		llBackgroundIconCancle = flBackgroundIconTransparentInterface.findViewById(R.id.llOption33);
		//主tab
		mFragmentTabhost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
		//获取TopLayout
		topLayoutLeft = getActivity().findViewById(R.id.btHeadByZL);
		// These views belong to the host activity's layout, so this fragment only works inside an
		// activity that has these ids.
		topLayoutMiddle = getActivity().findViewById(R.id.linear_layout_topic);
		topLayoutRight = getActivity().findViewById(R.id.btn_right_button);
		//获取GridView
		mGridView = (GridView) fragment_me_zoom_gridview.findViewById(R.id.dragGridView);
		//设置GridView
		mMeGridViewAdapter = new MeGridViewAdapter(getActivity());
		mGridView.setAdapter(mMeGridViewAdapter);


		//设置本地背景图片
		setBackgroudIconFromLocal();
		// 设置监听事件
		setListener();

		//积分布局的显示与隐藏
		llMyTotalScores = fragment_me_zoom_headphoto.findViewById(R.id.llMyTotalScores);
		//总积分TV
		tvEarnScores = (TextView) fragment_me_zoom_headphoto.findViewById(R.id.tvEarnScores);
		//开门积分默认从开门中拿
		if (DoorFragmentTabItem.tvopendoorScores != null &&
				StringHelper.notEmpty(DoorFragmentTabItem.tvopendoorScores.getText().toString())) {
			// Until the score request answers, the total is copied from the door tab's text if
			// that view exists and is not empty.
			tvEarnScores.setText("总积分 : " + DoorFragmentTabItem.tvopendoorScores.getText().toString());
		}
	}

	/**
	 * 从网络获取积分
	 */
	private void getScoresCountsFromNetwork() {
		//UID 用户ID
		String params = "uid=" + AppContext.getUserId_2();
		// Sends the user id as "uid"; on success the "result" JSON is parsed into an
		// EarnScoresEntity and shown.
		VolleyFramework.get(UrlConfig.url_prefix419, params, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				LogDebug.i("earnScores", returnData);
				//解析json
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJsonT(jsonObj)) {
					//解析数据
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					earnScoresEntity = JsonUtil.JSONStrToObject(result, EarnScoresEntity.class);
					if (earnScoresEntity != null) {
						//设置总积分
						setScoresTotalsMethod();
					}
					// Logged even when parsing yields no entity, in which case the displayed total
					// is left unchanged.
					LogDebug.i("earnScores", "解析成功");
				}
			}

			// Failures are ignored, so the last displayed total stays.
			@Override
			public void onFailure(Object returnData) {
			}
		});
	}

	/**
	 * 设置积分方法
	 */
	protected void setScoresTotalsMethod() {
		// The request may answer after onDestroy has cleared the static view.
		if (tvEarnScores == null) {
			return;
		}
		tvEarnScores.setText("总积分 : " + earnScoresEntity.getNow());
	}


	/**
	 * 设置监听事件
	 */
	private void setListener() {

		ivHeadIcon.setOnClickListener(new View.OnClickListener() {///头像点击事件
			@Override
			public void onClick(View v) {
				onEditUserInfo(v);
			}
		});

		//设置背景点击事件
		llBackgroundIcon.setOnClickListener(new View.OnClickListener() {
			// The overlay opens only when the permission check returns false, the same rule
			// onEditUserInfo uses.
			@Override
			public void onClick(View v) {
				//未被禁用则执行选取图片
				if (!PermissioHelper.getInstance().JudgePermissionType1()) {
					//显示背景透明框
					setBackgrounIconTransparentInterfaceShowMethod();
				}
			}
		});
		//确定选取
		llBackgroundIconSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens the system gallery; request code 22 tags this pick's result.
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// 得到系统调用相册的回调值(调用相册)
				startActivityForResult(intent, 22);
			}
		});
		//取消
		llBackgroundIconCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏背景透明框
				setBackgroundIconTransparentInterfaceHiddenMethod();
			}
		});
		//GridView
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 to 8 each map to the helper of the same number; any other position
				// does nothing.
				switch (position) {
					case 0:
						MeFragmentHelper.helper0(getActivity());
						break;
					case 1:
						MeFragmentHelper.helper1(getActivity());
						break;
					case 2:
						MeFragmentHelper.helper2(getActivity());
						break;
					case 3:
						MeFragmentHelper.helper3(getActivity());
						break;
					case 4:
						MeFragmentHelper.helper4(getActivity());
						break;
					case 5:
						MeFragmentHelper.helper5(getActivity());
						break;
					case 6:
						MeFragmentHelper.helper6(getActivity());
						break;
					case 7:
						MeFragmentHelper.helper7(getActivity());
						break;
					case 8:
						MeFragmentHelper.helper8(getActivity());
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * 从缓存中获取用户信息
	 */
	public void getUserInfoFromACache() {
		// The cached value is the raw "result" array saved by getUserInfoFromNetwork; an empty or
		// missing entry skips the parse entirely.
		String cacheStr = mACache.getAsString(getUserInfoUrl);
		if (StringHelper.notEmpty(cacheStr)) {
			listMyInfo = JsonUtil.getObjectListFromJSONArray(cacheStr,
					UserInfoEntityT.class);
			if (listMyInfo != null && listMyInfo.size() > 0) {
				String currentUrl = listMyInfo.get(0)
						.getPortrait_url();
				// Uses the first user's portrait URL to look up a previously saved image file.
				setHeadIconFromFileCache(currentUrl);
			}
		}
	}


	/**
	 * 从网络获取用户信息
	 */
	private void getUserInfoFromNetwork() {
		String params = "&user_id=" + AppContext.getUserId_2();
		VolleyFramework.get(getUserInfoUrl, params, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {

				LogDebug.i("user", "返回数据=" + returnData);
				// Keeps only the text after the last '>', so a reply such as "<br/>{...}" is
				// reduced to "{...}" before JSON parsing.
				returnData = returnData.contains(">") ? returnData.substring
						(returnData.lastIndexOf(">") + 1) : returnData;
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					//保存缓存
					mACache.put(getUserInfoUrl, result);
					listMyInfo = JsonUtil
							.getObjectListFromJSONArray(result, UserInfoEntityT.class);
					if (listMyInfo != null && listMyInfo.size() > 0) {
						// Compared with the current URL to decide between reusing the file cache
						// and downloading.
						String lastUrl = AppContext.getAppContext().getProperty("LastHeaderPhotoUrl");
						String currentUrl = listMyInfo.get(0)
								.getPortrait_url();
						//没有上次的头像地址时，从网络加载
						if ("".equals(lastUrl)) {
							// With no previous URL recorded the avatar is always downloaded.
							setHeadIconFromNetwork(currentUrl, lastUrl);
						} else {
							//无头像地址时不处理
							if ("".equals(currentUrl)) {
							} else {//存在头像地址，则设置头像图片
								//设置头像地址
								AppContext.getAppContext().setProperty("LastHeaderPhotoUrl", currentUrl);
								// Example: last "a.jpg" and current "b.jpg" are recorded as
								// "b.jpg" and then downloaded; if both are "a.jpg" the file cache
								// is tried first.
								if (StringHelper.notEmpty(lastUrl) && StringHelper.notEmpty(currentUrl)) {
									//根据头像缓存来,设置文件头像
									if (lastUrl.equals(currentUrl)) {
										// The download below runs only when the file cache could
										// not supply a bitmap.
										setHeadIconFromFileCache(currentUrl);
										if (UserInfoActivity.bitmap == null) {
											setHeadIconFromNetwork(currentUrl, lastUrl);
										}
									} else {//网络来,设置网络头像
										setHeadIconFromNetwork(currentUrl, lastUrl);
									}
								}
							}
						}

					}
				}
			}

			@Override
			public void onFailure(Object returnData) {

			}
		});
	}

	/**
	 * 从文件缓存中获取图片，设置头像图片
	 */
	private void setHeadIconFromFileCache(String currentUrl) {

		//地址不为空的話
		if (!"".equals(currentUrl)) {
			//从文件缓存读取头像图片
			UserInfoActivity.bitmap = HeaderPhotoManager.getPhotoFromFileCache(currentUrl);
			// Clearing the flag makes setHeadIconMethod crop and compress this freshly decoded
			// image instead of only rounding it.
			if (UserInfoActivity.bitmap != null) {//缓存中存在图片
				//重置标记，使头像重新裁剪和压缩
				AppContext.getAppContext().setProperty("isScaleFirst", "");
				//设置头像图片
				setHeadIconMethod(UserInfoActivity.bitmap);
			}
		}
	}

	/**
	 * 从网络获取图片，设置头像图片
	 */
	private void setHeadIconFromNetwork(String currentUrl, String lastUrl) {
		if (!"".equals(currentUrl)) {
			// Gives the loader this fragment's handler; a message with what 99 on it redraws the
			// avatar from the shared bitmap.
			HeaderPhotoManager.getPhotoFromNetwork(currentUrl, lastUrl, handler);
		}
	}

	/**
	 * 编辑用户信息
	 */
	public void onEditUserInfo(View view) {
		//未被禁用则可以编辑
		if (!PermissioHelper.getInstance().JudgePermissionType1()) {
			//跳转到编辑用户界面
			UIHelper.startActivity(getActivity(), UserInfoActivity.class, false);
		}
	}


	/**
	 * 设置头像
	 *
	 * @param bitmap
	 */
	private void setHeadIconMethod(Bitmap bitmap) {

		// The parameter is not read: every caller passes UserInfoActivity.bitmap and the method
		// works on that field directly. An empty "isScaleFirst" means this image has not been
		// processed yet, so it is marked "yes" and scaled once.
		if (StringHelper.isEmpty(AppContext.getAppContext().getProperty("isScaleFirst"))) {
			AppContext.getAppContext().setProperty("isScaleFirst", "yes");

			//从缓存或者裁剪处过来的,进行头像的裁剪缩放
			if (UserInfoActivity.bitmap != null) {
				if (UserInfoActivity.bitmap.getWidth() > 146) {
					// A 400x400 image is centre-cropped and scaled to 146x146;
					// OPTIONS_RECYCLE_INPUT lets the original be recycled, so the old bitmap must
					// not be used afterwards.
					UserInfoActivity.bitmap = ThumbnailUtils.extractThumbnail(UserInfoActivity.bitmap, 146,
							146,
							ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
					ToastDebug.showToast(AppContext.getAppContext(), "头像裁剪了");
				} else {
					ToastDebug.showToast(AppContext.getAppContext(), "没有裁剪了");
				}
			}
			//裁剪缩放后压缩
			UserInfoActivity.bitmap = ImageTool.scaleBitmapNew(UserInfoActivity.bitmap);
		}
		// 圆角显示
		UserInfoActivity.bitmap = ImageTool.BitmapToCircle(UserInfoActivity.bitmap, 2);
		//设置头像图片
		if (ivHeadIcon != null) {
			// Rounding runs on every call, including repeats for an already processed image; the
			// null check covers calls that arrive after onDestroy.
			ivHeadIcon.setImageBitmap(UserInfoActivity.bitmap);
		}
	}

	/**
	 * 显示背景透明框
	 */
	private void setBackgrounIconTransparentInterfaceShowMethod() {

		//显示透明框
		flBackgroundIconTransparentInterface.setVisibility(View.VISIBLE);

		//gridView不可点击
		mGridView.setEnabled(false);
		//头像按钮不可点击
		ivHeadIcon.setEnabled(false);
		// Needs the tab widget to hold at least four children, since getChildAt returns null past
		// the last one.
		for (int i = 0; i < 4; i++) {
			mFragmentTabhost.getTabWidget().getChildAt(i).setEnabled(false);
		}
		//TopLayout
		topLayoutLeft.setEnabled(false);
		topLayoutMiddle.setEnabled(false);
		topLayoutRight.setEnabled(false);


		//父控件不滑动
		meFragmentZoomSv.setEnabled(false);
		// Both scrolling and the pull-to-zoom gesture are stopped so the overlay is the only thing
		// that reacts to touches.
		meFragmentZoomSv.setZoomEnabled(false);
	}

	/**
	 * 隐藏背景透明框
	 */
	public void setBackgroundIconTransparentInterfaceHiddenMethod() {

		//隐藏透明框
		flBackgroundIconTransparentInterface.setVisibility(View.GONE);

		//gridView可点击
		mGridView.setEnabled(true);
		//头像按钮可点击
		ivHeadIcon.setEnabled(true);
		// Mirrors the show method exactly; any view disabled there must be re-enabled here or it
		// stays locked.
		for (int i = 0; i < 4; i++) {
			mFragmentTabhost.getTabWidget().getChildAt(i).setEnabled(true);
		}
		//topLayout
		topLayoutLeft.setEnabled(true);
		topLayoutMiddle.setEnabled(true);
		topLayoutRight.setEnabled(true);

		//父控件可滑动
		meFragmentZoomSv.setEnabled(true);
		meFragmentZoomSv.setZoomEnabled(true);
	}

	/**
	 * 设置ZoomView(背景图片)
	 */
	private void setBackgroudIconFromLocal() {

		// If the file is absent, the layout's own background image stays and the static bitmap
		// field is left untouched.
		File file = HeaderPhotoManager.getHeaderPhotoFile("backgroundZL.jpg");//本地背景图片
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.toString());
			llBackgroundIcon.setImageBitmap(bitmap);
		}
	}

	/**
	 * 设置伸缩SV
	 */
	private void setZoomSVMethod() {
		//SV
		meFragmentZoomSv = (PullToZoomScrollViewEx) getThisView().findViewById(R.id.meFragmentZoomSv);

		//设置放大布局的高度
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		int mScreenHeight = localDisplayMetrics.heightPixels;
		int mScreenWidth = localDisplayMetrics.widthPixels;
		// The zoom header gets a 16:9 shape from screen width: a 1080 px wide screen gives 9 ×
		// 67.5 = 607 px tall.
		LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
		meFragmentZoomSv.setHeaderLayoutParams(localObject);

		//三个Item头像+名字,背景头像,GridView
		fragment_me_zoom_headphoto = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me_zoom_headphoto, null);
		fragment_me_zoom_headbackground = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me_zoom_headbackground, null);
		fragment_me_zoom_gridview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me_zoom_gridview, null);

		//设置头像+名字
		meFragmentZoomSv.setHeaderView(fragment_me_zoom_headphoto);
		//背景头像
		meFragmentZoomSv.setZoomView(fragment_me_zoom_headbackground);
		//gridView
		meFragmentZoomSv.setScrollContentView(fragment_me_zoom_gridview);
	}
}
