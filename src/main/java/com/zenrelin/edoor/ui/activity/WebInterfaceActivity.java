/*
 * Shows one business card or one activity as a web page and surrounds it with buttons to like,
 * collect, sign up, cancel, delete, edit, chat and share, choosing which ones apply from the entry
 * type in the launching Intent. onCreate must run three steps in order: read the Intent extras
 * into fields (entry type, id, owner, the ownership flag and the two page URLs), find the views
 * and set icons and labels per entry type, then install the WebView client, the JavaScript bridges
 * and the first status query. Each network call is a VolleyFramework request whose callback writes
 * shared fields such as isLike, isCollection and isJoin. Later button taps read those fields to
 * pick the next request. Sharing goes to Weibo, QQ or WeChat either as a link card or as an image
 * file; image files reach the share methods through a Handler, and results are reported back to
 * the server by a numeric type id.
 */
package com.zenrelin.edoor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.find.ChatEntity;
import com.zenrelin.edoor.bean.find.ChatNickAndUrlEntity;
import com.zenrelin.edoor.bean.find.IsCollectionOrJoinEntity;
import com.zenrelin.edoor.bean.find.IsLikeEntity;
import com.zenrelin.edoor.bean.find.MyShareImgDataEntity;
import com.zenrelin.edoor.bean.find.ShareImgEntity;
import com.zenrelin.edoor.capturescreen.ScreenShot;
import com.zenrelin.edoor.customshow.DialogHelper;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.framework.widget.ProgressWebView;
import com.zenrelin.edoor.hxchat.ui.ChatActivity;
import com.zenrelin.edoor.log.ToastDebug;
import com.zenrelin.edoor.network.PermissioHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.share.QQShareHelper;
import com.zenrelin.edoor.share.WBShareHelper;
import com.zenrelin.edoor.share.WXShareHelper;
import com.zenrelin.edoor.ui.activity.find.EditActivityActivity;
import com.zenrelin.edoor.ui.activity.find.EditCardActivity;
import com.zenrelin.edoor.uploadpicture.util.FileUtils;
import com.zenrelin.edoor.util.ImageLoader;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ProgressWebViewUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.edoor.webviewimg.WebViewImgPreviewActivity;
import com.zenrelin.edoor.webviewimg.WebViewImgSaveHelper;
import com.zenrelin.edoor.wxapi.WXEntryActivity;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 描述: 详情通用WebView
 */
public class WebInterfaceActivity extends BaseWithHeaderActivity implements IUiListener {
	/**
	 * Filled from the same "photourl" extra as photourl. It is only read by the no-argument share
	 * methods that myHandler dispatches.
	 */
	private String img;
	// 跳转到详情页的哪一种类型
	private int fromWhoType = -1;
	// 详情页分享需求的分配
	private int shareType = -1;
	// 详情页加载Url
	private String detailWvUrl = "";
	// Share的WVUrl
	private String shareWvUrl = "";
	private LinearLayout llMySharePhone;
	private LinearLayout llMyShareWeiXin;
	private LinearLayout llMyShareQQ;
	private LinearLayout llMySharePhoto;
	private TextView tvMySharePhone;
	private TextView tvMyShareWeiXin;
	private TextView tvMyShareQQ;
	/**
	 * Refresh button. onCreate shows it only when there was no network at start; its listener
	 * re-runs the status query and reloads the page.
	 */
	private ImageButton reflsh;
	private RelativeLayout load;
	private LinearLayout no_net;
	// 头文件里的标题
	private String activityTitle;
	// 名片或者活动的id
	private String id = "";
	// 名片或者活动的ownerId
	private String userId = "";
	// 每条名片、活动的所属人的id
	private String herUserId = "";
	/**
	 * True when the signed-in user owns the card or activity. It decides delete versus like, edit
	 * versus chat, and whether a card is shared as a captured image or as a link.
	 */
	private boolean isMy = false;
	/**
	 * Set only by handler message 99 after the card capture is saved. When isMy is true the share
	 * buttons read it, so it is null until the capture has been confirmed at least once.
	 */
	private File shareFile;
	private String shareTitle = "";
	/**
	 * Rebuilt with new StringBuilder() before each request that uses it, so nothing carries over
	 * between queries.
	 */
	private StringBuilder sb;
	/**
	 * App-wide cache used to pass flags between screens. Success paths write keys such as
	 * "MyPublishFragment1", "CollectionFolderFragment1" or "RefreshActivityList" with the value
	 * "isRefresh". onResume reads the "WebViewImgPreviewActivity" key to decide whether to reload.
	 */
	private ACache mACache = AppContext.getAppContext().getACache();
	/**
	 * Set in onActivityResult from the request code (false for 10103, true for 10104). onComplete
	 * reads it to choose the toast text and to report type 4 or type 3.
	 */
	private boolean qqshare_duje = false;
	private int type_id;
	private String title;
	private String shareUrl;
	/**
	 * Becomes true in onActivityResult and stays true, so later onResume calls skip the
	 * WXEntryActivity.share_wz check and leave reporting to onActivityResult.
	 */
	private boolean isWX = false;
	/**
	 * Bottom share panel built in init. start4ShareLayout shows it, and each share method
	 * dismisses it first.
	 */
	private PopupWindow popupWindow;
	/**
	 * Two scale animations played back to back by setPublicAnimationMethod: this one first, then
	 * scaleanim_like11 from its end listener.
	 */
	private Animation scaleanim_like10;
	private Animation scaleanim_like11;
	/**
	 * Root view inflated in onCreate. It also serves as the anchor when the share popup is shown
	 * at the bottom.
	 */
	private View parentView;
	private WXShareHelper wxShareHelper;
	private WBShareHelper wbShareHelper;
	private String introduction;
	private String photourl;
	private int shuxing;
	/**
	 * Row in the share popup that init hides, so no share button for that row is offered.
	 */
	private LinearLayout llDetailShareQQSpace;
	// 自分享主界面
	private RelativeLayout llMyShareLayout;
	// 需要截屏的区域
	private RelativeLayout llMyShareCapture;

	/**
	 * Detail WebView. It is loaded from detailWvUrl in onResume, after a refresh and after sign-up
	 * changes.
	 */
	private ProgressWebView wvWXEntry;
	// 主WebViewClient
	private WebViewClient mainWebViewClient;
	// 顶部按钮
	private ImageButton ibFindTop1;
	/**
	 * Right top button. Depending on the entry type it shows the like state or a delete icon, and
	 * onFindTopTwo handles its taps.
	 */
	private ImageButton ibFindTop2;
	/**
	 * Bottom action button. Its text is set per entry type in init and replaced by HandleIsJoin
	 * and updateButtonBackground for activities.
	 */
	private TextView tvWXEntryBottom;
	/**
	 * Holds 1 after a WeChat friend share and 2 after a moments share. onResume reports it through
	 * getShareDataFromNetwork and then resets it to 0.
	 */
	private int share_type_id;
	/**
	 * Defaults to 1 when the extra is missing. It is posted as "id" in the leave statistics sent
	 * from onDestroy.
	 */
	private int left_id;
	/**
	 * Sent as coupon_id by setShareSuccessMethod.
	 */
	private String liveId;
	private SelectableRoundedImageView ivMySharePhoto;
	private SelectableRoundedImageView ivMySharePhotoUp;
	private TextView tvMyShareSign;
	private TextView tvMyShareNick;
	private TextView tvMyShareAddress;
	private TextView tvMyShareType;
	private TextView tvMyShare4Number;
	private TextView tvMyShareConfirm;
	/**
	 * Capture rectangle for the self-share screenshot. setOptions fills it from the capture
	 * layout's bounds in its parent, just before ScreenShot.takeScreenShotClip reads it.
	 */
	public int x;
	public int y;
	public int width;
	public int height;
	// 无网络时显示提示页
	private Handler handler_nonet = new Handler() {
		// Message 1 swaps the loading view for the no-network page. The refresh listener posts it
		// with a 1000 ms delay when still offline; other what values do nothing.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1: {
					no_net.setVisibility(View.VISIBLE);
					load.setVisibility(View.GONE);
					break;
				}
			}
		}
	};
	/**
	 * Routes what 1, 2 and 5 to the no-argument WeChat friend, WeChat moments and Weibo shares,
	 * which use shareUrl, title and img. Other values are ignored.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				WXFriendShare();
			} else if (msg.what == 2) {
				WXSpaceShare();
			} else if (msg.what == 5) {
				WBShare();
			}
		}
	};
	// 是否点赞
	private List<IsLikeEntity> listIsLike = new ArrayList<IsLikeEntity>();
	/**
	 * 0 means not liked and 1 means liked. It stays 0 until JudgeIsLike returns, so a tap before
	 * the reply is treated as not liked.
	 */
	private int isLike = 0;
	// 是否收藏或者报名
	private List<IsCollectionOrJoinEntity> listIsColletionOrRecord = new ArrayList<IsCollectionOrJoinEntity>();
	/**
	 * Collection state: 0 or 1 from the server or from a successful collect. It is read by
	 * onFindTopOne.
	 */
	private int isCollection = 0;
	/**
	 * Sign-up state: 0 or 1. setBottomClickForActivityMethod reads it to choose between the
	 * sign-up dialog and the cancel dialog.
	 */
	private int isJoin = 0;
	// 找聊天
	private List<ChatEntity> listChatEntity = new ArrayList<ChatEntity>();
	// 找分享图片
	private int shareImgType = -1;
	/**
	 * Filled by getShareImgFromNetwork; only its first entry's image is downloaded.
	 */
	private List<ShareImgEntity> listShare = new ArrayList<ShareImgEntity>();
	// 自分享
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a saved image File. A null or zero-length file is dropped silently,
			// so a failed save shares nothing. The what values 1 to 4 match the shareImgType
			// values set by the onDetailShare* buttons.
			File imgFile = (File) msg.obj;
			if (null != imgFile && imgFile.length() > 0) {
				switch (msg.what) {
					// 微博好友
					case 1: {
						WBShare(imgFile, 1);
						break;
					}
					// QQ好友
					case 2: {
						QQShare(imgFile, 1);
						break;
					}
					// 微信朋友
					case 3: {
						WXFriendShare(imgFile, 1);
						break;
					}
					// 微信朋友圈
					case 4: {
						WXSpaceShare(imgFile, 1);
						break;
					}
					// Capture from the confirm button: the file is only stored, and the user then
					// picks a share target from the popup, which passes shareFile along.
					case 99: {
						shareFile = imgFile;
						break;
					}
				}
			}
		}
	};
	// 自分享
	private List<MyShareImgDataEntity> listMyShare = new ArrayList<MyShareImgDataEntity>();
	// 一个界面中所有的WVImg
	private ArrayList<String> listWVImg = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps below must stay in this order: getParamasFromWhoPass fills fromWhoType and
		// isMy, init reads them to choose icons, and setListener uses the views that init found.
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(R.layout.activity_wxentry_main, null);
		setContentView(parentView);
		MainActivity.viewpager = 2;
		// 获取数据
		getParamasFromWhoPass();
		// 初始化
		init();

		setListener();

		// The share helpers are created after setListener, so nothing in the listeners that
		// setListener installs may share before onCreate ends.
		wxShareHelper = new WXShareHelper(this);
		wbShareHelper = new WBShareHelper(this);
		QQShareHelper.getTencent(this);

		// Only visibility is decided here. The page itself is loaded in onResume, which runs after
		// onCreate even when offline.
		if (isNetworkAvailable(this)) {
			wvWXEntry.setVisibility(View.VISIBLE);
			tvWXEntryBottom.setVisibility(View.VISIBLE);
			no_net.setVisibility(View.GONE);
			reflsh.setVisibility(View.GONE);
		} else {
			wvWXEntry.setVisibility(View.GONE);
			tvWXEntryBottom.setVisibility(View.GONE);
			no_net.setVisibility(View.VISIBLE);
			reflsh.setVisibility(View.VISIBLE);
		}
	}

	// 获取跳转到详情页的哪一种类型
	private void getParamasFromWhoPass() {
		// 全局变量
		userId = AppContext.getUserId_2();
		// 获取添加的抬头文字
		activityTitle = getIntent().getStringExtra("activityTitle");
		// Any extra may be missing, in which case the field becomes null rather than keeping its
		// "" start value.
		shareTitle = getIntent().getStringExtra("shareTitle");
		// 获取跳转到详情页的哪一种类型
		fromWhoType = getIntent().getIntExtra("activityFromWhoType", -1);
		// 名片或者活动的id
		id = getIntent().getStringExtra("id");
		photourl = getIntent().getStringExtra("photourl");
		introduction = getIntent().getStringExtra("introduction");
		shuxing = getIntent().getIntExtra("shuxing", -1);
		left_id = getIntent().getIntExtra("left_id", 1);
		Log.e("returnData", left_id + "检查");
		Log.e("WBFENX", "WXFriendShare0" + shareTitle + "activityTitle:" + activityTitle);

		// 判断是否有用到herUserId
		herUserId = getIntent().getStringExtra("userId");
		// img repeats the photourl extra for the no-argument share methods.
		img = getIntent().getStringExtra("photourl");
		// 来自于列表 用到herUserId,来自别人分享 没有引用HerUserId
		if (fromWhoType == 101 || fromWhoType == 201) {

			// For list entries ownership comes from the passed owner id. If that id is missing,
			// isMy stays false. Example: signed-in "42" and extra "42" gives true.
			if (herUserId != null) {
				isMy = userId.equals(herUserId);
			}
		}
		// 自己分享的没有用到HerUserId
		if (fromWhoType == 102 || fromWhoType == 202) {
			// Own-share entries treat the viewer as the owner, so isMy becomes true whenever
			// userId is non-null.
			herUserId = userId;
			if (herUserId != null) {
				isMy = userId.equals(herUserId);
			}

		}
		// Cards shared by others never count as own. A missing owner id is replaced by the
		// placeholder so the chat query and ChatActivity still receive a value.
		if (fromWhoType == 103) {
			if (StringHelper.isEmpty(herUserId)) {
				herUserId = "noUserId";
			}
			isMy = false;
		}
		// Activities from the home page or from a manager share are never own; same placeholder
		// rule with a different marker string.
		if (fromWhoType == 203 || fromWhoType == 204) {
			if (StringHelper.isEmpty(herUserId)) {
				herUserId = "haveUserIdButNoUse";
			}
			isMy = false;
		}

		// 设置标题和Url和ShareType
		switch (fromWhoType) {
			// 来自于名片列表
			case 101: {
				setTitleAndWVUrlAndShareType(1);
				break;
			}
			// 来自于自己分享的名片
			case 102: {
				setTitleAndWVUrlAndShareType(1);
				break;
			}
			// 来自于别人分享的名片
			case 103: {
				setTitleAndWVUrlAndShareType(1);
				break;
			}
			// 来自于活动列表
			case 201: {
				setTitleAndWVUrlAndShareType(2);
				break;
			}
			// 来自于自己分享的活动
			case 202: {
				setTitleAndWVUrlAndShareType(2);
				break;
			}
			// 首页精彩活动分享
			case 203: {
				setTitleAndWVUrlAndShareType(2);
				break;
			}
			// 来自于经理人活动分享
			case 204: {
				setTitleAndWVUrlAndShareType(2);
				break;
			}
		}
	}

	// 设置标题和WVurl和shareType
	private void setTitleAndWVUrlAndShareType(int shareWVUrlType) {
		// 1 builds card URLs and sets the header title; 2 builds activity URLs and leaves the
		// title alone. Any fromWhoType outside the listed cases never gets here, leaving both URLs
		// "" and shareType -1. Example for a card: id "7" and userId "42" give find_prefix102 +
		// "card_id=7&user_id=42".
		switch (shareWVUrlType) {
			case 1: {
				// 1设置标题
				setActivityTitle(activityTitle);
				// 2详情WVUrl
				detailWvUrl = UrlConfig.find_prefix102 + "card_id=" + id + "&user_id=" + userId;
				// 3分享WVUrl
				shareWvUrl = UrlConfig.find_prefix114 + "card_id=" + id + "&user_id=" + userId;
				// 4shareType
				shareType = 1;
				break;
			}
			case 2: {
				// 2详情WVUrl
				detailWvUrl = UrlConfig.find_prefix202 + "activity_id=" + id + "&user_id=" + userId;
				// 3分享WVUrl
				shareWvUrl = UrlConfig.find_prefix217 + "activity_id=" + id + "&user_id=" + userId;
				// 4shareType
				shareType = 2;
				break;
			}
		}
	}

	/**
	 * Must run after getParamasFromWhoPass, because the icon switch below reads fromWhoType and
	 * isMy.
	 */
	private void init() {
		// 无网络显示相关状态
		no_net = (LinearLayout) findViewById(R.id.no_net);
		reflsh = (ImageButton) findViewById(R.id.reflsh);
		load = (RelativeLayout) findViewById(R.id.load);
		// Refresh re-runs the same per-type status query that setListener starts. It then reloads
		// only if the device is now online, and otherwise re-shows the no-network page after one
		// second.
		reflsh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				no_net.setVisibility(View.GONE);
				load.setVisibility(View.VISIBLE);
				switch (fromWhoType) {
					case 101: {
						if (!isMy) {
							JudgeIsLike();
						}
						break;
					}
					case 201: {
						if (!isMy) {
							JudgeIsCollectionOrJoin(true, true);
						}
						break;
					}
					case 203: {
						JudgeIsCollectionOrJoin(false, true);
						break;
					}
					case 204: {
						JudgeIsCollectionOrJoin(false, true);
						break;
					}
				}
				if (isNetworkAvailable(WebInterfaceActivity.this)) {
					Log.e("eqweqwe", "" + id);
					wvWXEntry.loadUrl(detailWvUrl);
					// Replaces mainWebViewClient as the WebView's client from now on. URL routing
					// and the finish handling are forwarded to it, and the loading view is hidden
					// and the page and bottom button shown once the load ends.
					wvWXEntry.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							return mainWebViewClient.shouldOverrideUrlLoading(view, url);
						}

						@Override
						public void onPageStarted(WebView view, String url, Bitmap favicon) {
							super.onPageStarted(view, url, favicon);
						}

						@Override
						public void onPageFinished(WebView view, String url) {
							mainWebViewClient.onPageFinished(view, url);
							load.setVisibility(View.GONE);
							wvWXEntry.setVisibility(View.VISIBLE);
							tvWXEntryBottom.setVisibility(View.VISIBLE);
						}
					});
				} else {
					// 弹出无网状态页面
					Log.e("nonet", "进来了");
					// Delayed by 1000 ms so the loading view is visible briefly before the
					// no-network page returns.
					Message message = new Message();
					message.what = 1;
					handler_nonet.sendMessageDelayed(message, 1000);
				}

			}
		});
		// 按钮不同动画参数
		scaleanim_like10 = AnimationUtils.loadAnimation(AppContext.getAppContext(), R.anim.scaleanim_like10);
		scaleanim_like11 = AnimationUtils.loadAnimation(AppContext.getAppContext(), R.anim.scaleanim_like11);
		// Must be found before setListener, which installs its client and bridges.
		wvWXEntry = (ProgressWebView) findViewById(R.id.wvWXEntry);
		// 顶部按钮
		ibFindTop1 = (ImageButton) findViewById(R.id.ibFindTop1);
		ibFindTop2 = (ImageButton) findViewById(R.id.ibFindTop2);
		// 底部按钮
		tvWXEntryBottom = (TextView) findViewById(R.id.tvWXEntryBottom);
		// 判断顶部按钮的图标，按用户进入不同的树形分支
		switch (fromWhoType) {
			// 来自于名片列表
			case 101: {
				ibFindTop1.setVisibility(View.INVISIBLE);
				// 编辑名片分享是自己
				if (isMy) {
					// 我的名片(经理人)--分享
					ibFindTop2.setBackgroundResource(R.drawable.public_delete2x);
					tvWXEntryBottom.setBackgroundResource(
							R.drawable.findlable2_bottom_background_red2x);
					tvWXEntryBottom.setText("编辑名片");
				} else {
					// 名片列表--喜欢
					ibFindTop2.setBackgroundResource(R.drawable.findlable2_toplike_biggrey_wv2x);
					// 聊一下(经理人)
					tvWXEntryBottom.setBackgroundResource(
							R.drawable.findlable2_bottom_background_red2x);
					tvWXEntryBottom.setText("聊一下");
				}
				break;
			}
			// 来自于自己分享的经理人名片
			case 102: {
				ibFindTop1.setVisibility(View.INVISIBLE);
				ibFindTop2.setBackgroundResource(R.drawable.public_delete2x);
				tvWXEntryBottom.setBackgroundResource(
						R.drawable.findlable2_bottom_background_red2x);
				tvWXEntryBottom.setText("编辑名片");
				break;
			}
			// 来自于别人分享的经理人名片
			case 103: {
				ibFindTop1.setVisibility(View.INVISIBLE);
				ibFindTop2.setBackgroundResource(R.drawable.public_delete2x);
				tvWXEntryBottom.setBackgroundResource(
						R.drawable.findlable2_bottom_background_red2x);
				tvWXEntryBottom.setText("聊一下");
				break;
			}
			// 来自于活动列表
			case 201: {
				if (isMy) {
					// 活动列表进入自己发布的活动
					ibFindTop1.setVisibility(View.INVISIBLE);
					ibFindTop2.setBackgroundResource(R.drawable.public_delete2x);
					// 编辑活动
					tvWXEntryBottom.setBackgroundResource(
							R.drawable.findlable2_bottom_background_red2x);
					tvWXEntryBottom.setText("编辑活动");
				} else {
					// 活动列表
					tvWXEntryBottom.setBackgroundResource(
							R.drawable.findlable2_bottom_background_red2x);
					tvWXEntryBottom.setText("");
				}
				break;
			}
			// 从我的活动列表进入自己发布的活动
			case 202: {
				ibFindTop1.setVisibility(View.INVISIBLE);
				ibFindTop2.setBackgroundResource(R.drawable.public_delete2x);
				tvWXEntryBottom.setBackgroundResource(
						R.drawable.findlable2_bottom_background_red2x);
				tvWXEntryBottom.setText("编辑活动");
				break;
			}
			// 来自于别人分享的活动
			case 203: {
				// 203 and 204 put the delete icon on the left top button; that is why their status
				// query skips the collection update, which would overwrite this icon.
				ibFindTop1.setBackgroundResource(R.drawable.public_delete2x);
				tvWXEntryBottom.setBackgroundResource(
						R.drawable.findlable2_bottom_background_red2x);
				tvWXEntryBottom.setText("");
				break;
			}
			// 来自于别人分享的经理人活动
			case 204: {
				ibFindTop1.setBackgroundResource(R.drawable.public_delete2x);
				tvWXEntryBottom.setBackgroundResource(
						R.drawable.findlable2_bottom_background_red2x);
				tvWXEntryBottom.setText("");
				break;
			}
		}

		// popupWindow初始化,设置弹出框宽高
		popupWindow = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.layout_share, null);
		llDetailShareQQSpace = (LinearLayout) view.findViewById(R.id.llDetailShareQQSpace);
		// Hidden once here and never shown again in this class.
		llDetailShareQQSpace.setVisibility(View.GONE);

		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置允许在外点击消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 获得焦点
		popupWindow.setFocusable(true);
		// 点击其他地方消失
		popupWindow.setOutsideTouchable(true);
		// 设置弹出窗体的布局
		popupWindow.setContentView(view);
		// 自分享
		llMyShareLayout = (RelativeLayout) findViewById(R.id.llMyShareLayout);
		// 需要截屏的区域
		llMyShareCapture = (RelativeLayout) findViewById(R.id.llMyShareCapture);
		ivMySharePhoto = (SelectableRoundedImageView) llMyShareLayout.findViewById(
				R.id.ivMySharePhoto);
		ivMySharePhotoUp = (SelectableRoundedImageView) llMyShareLayout.findViewById(
				R.id.ivMySharePhotoUp);
		llMySharePhoto = (LinearLayout) llMyShareLayout.findViewById(R.id.llMySharePhoto);
		// Only the top two corners of the upper photo are rounded, by 3 dp.
		ivMySharePhotoUp.setCornerRadiiDP(3, 3, 0, 0);
		// Half the value ScreenUtil returns, used to scale the card photo. Example: 3.0 gives 1.5,
		// so the photo is fixed at (int)(148 * 1.5) = 222 px and its frame is at least 255 px.
		float density = ScreenUtil.getScreenDensity(AppContext.getAppContext()) / 2;
		// 需要根据屏幕缩小一定比例
		ivMySharePhoto.setOval(true);
		ivMySharePhoto.setMinimumWidth((int) (148 * density));
		ivMySharePhoto.setMinimumHeight((int) (148 * density));
		ivMySharePhoto.setMaxWidth((int) (148 * density));
		ivMySharePhoto.setMaxHeight((int) (148 * density));
		llMySharePhoto.setMinimumWidth((int) (170 * density));
		llMySharePhoto.setMinimumHeight((int) (170 * density));
		tvMyShareSign = (TextView) llMyShareLayout.findViewById(R.id.tvMyShareSign);
		tvMyShareNick = (TextView) llMyShareLayout.findViewById(R.id.tvMyShareNick);
		// 经理人联系方式
		tvMySharePhone = (TextView) llMyShareLayout.findViewById(R.id.tvMySharePhone);
		llMySharePhone = (LinearLayout) llMyShareLayout.findViewById(R.id.llMySharePhone);
		tvMyShareWeiXin = (TextView) llMyShareLayout.findViewById(R.id.tvMyShareWeiXin);
		llMyShareWeiXin = (LinearLayout) llMyShareLayout.findViewById(R.id.llMyShareWeiXin);
		tvMyShareQQ = (TextView) llMyShareLayout.findViewById(R.id.tvMyShareQQ);
		llMyShareQQ = (LinearLayout) llMyShareLayout.findViewById(R.id.llMyShareQQ);
		tvMyShareAddress = (TextView) llMyShareLayout.findViewById(R.id.tvMyShareAddress);
		tvMyShareType = (TextView) llMyShareLayout.findViewById(R.id.tvMyShareType);
		tvMyShare4Number = (TextView) llMyShareLayout.findViewById(R.id.tvMyShare4Number);
		// 自分享确定按钮
		tvMyShareConfirm = (TextView) llMyShareLayout.findViewById(R.id.tvMyShareConfirm);
	}

	// 微信分享回调判断
	@Override
	protected void onResume() {
		Log.e("share", "onResume");
		// 防止从WebViewImgPreview的OnResume进入，导致WVImgList变大
		if (StringHelper.isEmpty(mACache.getAsString("WebViewImgPreviewActivity"))) {
			if (listWVImg != null) {
				listWVImg.clear();
			}
			Log.e("detailWvUrl", detailWvUrl);
			wvWXEntry.loadUrl(detailWvUrl);
		} else {
			mACache.put("WebViewImgPreviewActivity", " ");
		}
		if (isWX) {
			Log.e("share", "1");
		} else {
			Log.e("share", "2");
			// WXEntryActivity.share_wz is a static flag. When it is 1, the pending WeChat share
			// kind in share_type_id (1 or 2) is reported, share_type_id is reset, and the flag is
			// cleared so each share is reported at most once here.
			if (WXEntryActivity.share_wz == 1) {
				Log.e("share", "3" + share_type_id);
				if (share_type_id == 2) {
					Log.e("share", "4");
					getShareDataFromNetwork(share_type_id);
					share_type_id = 0;
				} else if (share_type_id == 1) {
					getShareDataFromNetwork(share_type_id);
					share_type_id = 0;
					Log.e("share", "5");
				}
				WXEntryActivity.share_wz = 0;
			}
		}
		// super.onResume runs last, after the reload and the share report.
		super.onResume();
	}

	private void setListener() {
		ProgressWebViewUtil.setProgressWebView(wvWXEntry);
		// The bridge names must match the window.onGetOneImgUrl and window.onImgClickListner calls
		// in the script built by onWebViewImgListner; renaming either side stops image collection
		// and preview.
		wvWXEntry.addJavascriptInterface(new onGetOneImgUrl(), "onGetOneImgUrl");
		wvWXEntry.addJavascriptInterface(new onImgClickListner(), "onImgClickListner");
		mainWebViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Web links load inside the WebView unless they end in .apk. Everything else,
				// including .apk files and custom schemes, goes to an ACTION_VIEW intent. If no
				// app can open it, the exception is swallowed and the tap does nothing.
				if (url.startsWith("http") || url.startsWith("https")) {
					if (!(url.endsWith(".apk"))) {
						ToastDebug.showToast(getContext(), url + "看");
						view.loadUrl(url);
						return true;
					}
				}
				Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				in.addCategory(Intent.CATEGORY_BROWSABLE);
				// Clearing component and selector leaves the intent to be resolved only by its
				// action, category and data.
				in.setComponent(null);
				in.setSelector(null);
				try {
					startActivity(in);
				} catch (Exception e) {

				}
				return true;
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				WebResourceResponse response;
				if (url.startsWith("http") || url.startsWith("https")) {
					response = super.shouldInterceptRequest(view, url);
				} else {
					response = null;
				}
				return response;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// JavaScript is switched on before the image script is injected, because the
				// injected javascript: URL needs it. The script is injected after every finished
				// page, including pages reached by in-page links.
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
				// html加载完成之后，添加监听图片的点击js函数
				onWebViewImgListner();
			}
		};
		wvWXEntry.setWebViewClient(mainWebViewClient);
		// 底部按钮
		tvWXEntryBottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Entry types 101 and 103 always act. For every other type the button only acts
				// when JudgePermissionType1 returns false. Mapping: 101→card 3, 102→card 1,
				// 103→card 2, 201→activity 3, 202→activity 1, 203 and 204→activity 2.
				if (fromWhoType == 101 || fromWhoType == 103
						|| !PermissioHelper.getInstance().JudgePermissionType1()) {
					switch (fromWhoType) {
						case 101: {
							// "聊一下"
							// "编辑名片"
							setBottomClickForCardMethod(3);
							break;
						}
						case 102: {
							setBottomClickForCardMethod(1);
							break;
						}
						case 103: {
							setBottomClickForCardMethod(2);
							break;
						}
						// 活动
						case 201: {
							setBottomClickForActivityMethod(3);
							break;
						}
						case 202: {
							setBottomClickForActivityMethod(1);
							break;
						}
						case 203: {
							setBottomClickForActivityMethod(2);
							break;
						}
						case 204: {
							setBottomClickForActivityMethod(2);
							break;
						}
					}
				}
			}
		});
		// First status query. Own cards and own activities skip it. 203 and 204 ask only for the
		// join state so the delete icon on the left button is kept.
		switch (fromWhoType) {
			case 101: {
				if (!isMy) {
					JudgeIsLike();
				}
				break;
			}
			case 201: {
				if (!isMy) {
					JudgeIsCollectionOrJoin(true, true);
				}
				break;
			}
			case 203: {
				JudgeIsCollectionOrJoin(false, true);
				break;
			}
			case 204: {
				JudgeIsCollectionOrJoin(false, true);
				break;
			}
		}
		//确定
		tvMyShareConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Order matters: measure the capture area, screenshot that rectangle, then save
				// it. The saved file comes back through handler with what 99 and only becomes
				// shareFile. The overlay is then hidden and the share popup opened.
				setOptions(llMyShareCapture);
				Bitmap bitmap = ScreenShot.takeScreenShotClip(WebInterfaceActivity.this, x, y, width, height);
				FileUtils.saveCaptureFile(bitmap, FileUtils.getCameraFilePath(), handler, 99);
				llMyShareLayout.setVisibility(View.GONE);
				start4ShareLayout();
			}
		});
		//主界面
		llMyShareLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping anywhere on the overlay closes it. Taps on its child views are handled
				// by those views.
				if (llMyShareLayout.getVisibility() == View.VISIBLE) {
					llMyShareLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	private void JudgeIsLike() {
		// Queries find_prefix110 with card_id and the signed-in user_id. An error response shows
		// the server message; a transport failure is ignored and leaves the icon grey.
		String params1 = "card_id=" + id;
		String params2 = "&user_id=" + AppContext.getUserId_2();
		VolleyFramework.get(UrlConfig.find_prefix110, params1 + params2, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<IsLikeEntity> listT = JsonUtil.getObjectListFromJSONArray(
							result,
							IsLikeEntity.class);
					// An empty or unparsable list leaves listIsLike and the icon unchanged.
					if (null != listT && listT.size() > 0) {
						listIsLike.clear();
						listIsLike.addAll(listT);
						HandleIsLike();
					}
				} else {
					ToastHelper.Toast(WebInterfaceActivity.this, JsonUtil.getErrorMsgFromJSON(
							jsonObj));
				}
			}

			@Override
			public void onFailure(Object returnData) {

			}
		});
	}

	private void HandleIsLike() {
		// Only the first entry counts. Values other than 0 or 1 update isLike but leave the icon
		// as it was.
		isLike = listIsLike.get(0).getIsLike();
		if (isLike == 0) {
			ibFindTop2.setBackgroundResource(R.drawable.findlable2_toplike_biggrey_wv2x);
		}
		// 已点赞
		else if (isLike == 1) {
			ibFindTop2.setBackgroundResource(R.drawable.findlable2_toplike_bigred_wv2x);
		}
	}

	/**
	 * Both flags come from one find_prefix213 request. The flags only choose which widgets the
	 * reply may change, letting callers protect a button that already shows another icon.
	 */
	private void JudgeIsCollectionOrJoin(boolean isHandleCollection, boolean isHandleJoin) {
		String params1 = "activity_id=" + id;
		String params2 = "&user_id=" + AppContext.getUserId_2();
		VolleyFramework.get(UrlConfig.find_prefix213, params1 + params2, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<IsCollectionOrJoinEntity> listT = JsonUtil.getObjectListFromJSONArray(
							result,
							IsCollectionOrJoinEntity.class);
					if (null != listT && listT.size() > 0) {
						listIsColletionOrRecord.clear();
						listIsColletionOrRecord.addAll(listT);
						if (isHandleCollection) {
							HandleIsCollection();
						}
						if (isHandleJoin) {
							HandleIsJoin();
						}
					}
				} else {
					ToastHelper.Toast(WebInterfaceActivity.this, JsonUtil.getErrorMsgFromJSON(
							jsonObj));
				}
			}

			@Override
			public void onFailure(Object returnData) {

			}
		});
	}

	private void HandleIsCollection() {
		// First entry only. 0 shows the plain left icon and 1 the red one; any other value changes
		// the field but not the icon.
		isCollection = listIsColletionOrRecord.get(0).getIsCollection();
		if (isCollection == 0) {
			ibFindTop1.setBackgroundResource(R.drawable.findlable2_top1wv2x);
		}
		// 已收藏
		else if (isCollection == 1) {
			ibFindTop1.setBackgroundResource(R.drawable.findlable2_top1redwv2x);
		}
	}

	private void HandleIsJoin() {
		// Sets the bottom label from the first entry: 0 offers sign-up and 1 offers cancel. Other
		// values leave the text untouched.
		isJoin = listIsColletionOrRecord.get(0).getIsJoin();
		if (isJoin == 0) {
			tvWXEntryBottom.setBackgroundResource(R.drawable.findlable2_bottom_background_red2x);
			tvWXEntryBottom.setText("我要报名");
		} else if (isJoin == 1) {
			tvWXEntryBottom.setBackgroundResource(R.drawable.findlable2_bottom_background_red2x);
			tvWXEntryBottom.setText("取消报名");
		}
	}

	/**
	 * 顶部第一个按钮的点击响应
	 */
	public void onFindTopOne(View view) {
		// 顶部按钮点击方法 JudgePermissionType1
		if (!PermissioHelper.getInstance().JudgePermissionType1()) {
			// Only 201, 203 and 204 react. 201 collects at once with no dialog when not yet
			// collected. 203 and 204 delete through different endpoints after the user confirms.
			switch (fromWhoType) {
				case 201: {
					// 收藏
					if (isCollection == 0) {
						setOnPublicNetworkActivityMethod(UrlConfig.find_prefix208, 1, "", "");
					} else if (isCollection == 1) {
						ToastHelper.Toast(this, "你已收藏过该活动");
					}
					break;
				}
				// 删除
				case 203: {
					setActivityIsShowAlertDialog(UrlConfig.find_prefix215, 2, "RefreshActivityList", "isRefresh", true);
					break;
				}
				case 204: {
					setActivityIsShowAlertDialog(UrlConfig.find_prefix216, 2, "RefreshActivityList", "isRefresh", true);
					break;
				}
			}
		}
	}

	/**
	 * Nothing happens when isDelete is false; every call in this class passes true. The request
	 * only starts from the dialog's yes button.
	 */
	private void setActivityIsShowAlertDialog(String urlStr, final int type, final String key, final String value, boolean isDelete) {
		if (isDelete) {
			DialogHelper.showMsgDialog2BtNotitle(WebInterfaceActivity.this, "您确定要删除吗？",
					"确定", "取消", new DialogHelper.OnCustomAlertDialog2ClickListener() {
						@Override
						public void onClickYes() {
							setOnPublicNetworkActivityMethod(urlStr, type, key, value);
						}

						@Override
						public void onClickNo() {
						}
					});
		}
	}

	/**
	 * @description:活动 1.收藏 2.删除 3.报名 4.取消报名
	 */
	private void setOnPublicNetworkActivityMethod(String urlStr, final int type, final String key, final String value) {
		// type selects the follow-up: 1 collect, 2 delete, 3 sign up, 4 cancel. A status of "4" is
		// treated as already done and updates local state as if it had succeeded; for type 2 it
		// does nothing. Any other status, and any transport failure, shows a generic failure
		// toast.
		String params1 = "user_id=" + AppContext.getUserId_2();
		String params2 = "&activity_id=" + id;
		VolleyFramework.get(urlStr, params1 + params2, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					switch (type) {
						// 收藏--活动
						case 1: {
							setOnCollectionForActivityMethod("收藏活动成功，请到我的-->收藏夹中查看");
							break;
						}
						case 2: {
							setOnDeleteForActivityMethod(key, value, "删除活动成功");
							break;
						}
						case 3: {
							setOnJoinForActivityMethod(key, value, "报名活动成功，请到我的-->活动记录中查看");
							break;
						}
						case 4: {
							setOnCancleForActivityMethod(key, value, "取消报名成功");
							break;
						}
					}
				} else {
					if ("4".equals(JsonUtil.getStatusFromJSON(jsonObj))) {
						switch (type) {
							// 收藏--活动
							case 1: {
								setOnCollectionForActivityMethod("你已收藏过该活动");
								break;
							}
							case 3: {
								setOnJoinForActivityMethod(key, value, "你已报名过该活动");
								break;
							}
							case 4: {
								setOnCancleForActivityMethod(key, value, "你未参加该活动");
								break;
							}
						}
					} else {
						ToastHelper.Toast(WebInterfaceActivity.this, "此次操作失败");
					}
				}
			}

			@Override
			public void onFailure(Object returnData) {
				ToastHelper.Toast(WebInterfaceActivity.this, "此次操作失败");
			}
		});
	}

	//不同1收藏
	private void setOnCollectionForActivityMethod(String toastMsg) {
		// Marks the activity as collected locally and animates the red icon without querying
		// again, so a second tap only shows the already-collected toast.
		isCollection = 1;
		setPublicAnimationMethod(ibFindTop1, R.drawable.findlable2_top1redwv2x);
		ToastHelper.Toast(this, toastMsg);
	}

	//不同2删除
	private void setOnDeleteForActivityMethod(String key, String value, String toastMsg) {
		// 关闭当前详情页，刷新列表
		mACache.put(key, value);
		// The cache flag is written before finish so it is already in place when this screen
		// closes.
		finish();
		ToastHelper.Toast(this, toastMsg);
	}

	//不同3我要报名 4取消报名
	private void setOnJoinForActivityMethod(String key, String value, String toastMsg) {
		// 刷新列表和当前详情页
		mACache.put(key, value);
		// Reloads the page and sets isJoin to 1 so the next bottom tap offers cancel. The
		// status-"4" path goes through here too, aligning the label with the server.
		wvWXEntry.loadUrl(detailWvUrl);
		isJoin = 1;
		updateButtonBackground(1);
		ToastHelper.Toast(this, toastMsg);
	}

	/**
	 * For 204 the screen closes after cancelling. Otherwise the page reloads and the label goes
	 * back to sign-up, with isJoin 0.
	 */
	private void setOnCancleForActivityMethod(String key, String value, String toastMsg) {
		// 刷新列表
		mACache.put(key, value);
		// 204关闭详情页，其余刷新详情页并恢复报名状态
		if (fromWhoType == 204) {
			finish();
		} else {
			wvWXEntry.loadUrl(detailWvUrl);
			isJoin = 0;
			updateButtonBackground(0);
		}
		ToastHelper.Toast(this, toastMsg);
	}

	/**
	 * 顶部第二个按钮的点击响应
	 */
	public void onFindTopTwo(View view) {
		// Right top button. On cards it likes (not own, not yet liked) or deletes after
		// confirmation (own card, own share, or collected card from others). On activities it
		// opens chat for others' activities and deletes own ones after confirmation.
		if (!PermissioHelper.getInstance().JudgePermissionType1()) {
			// 顶部按钮点击方法
			switch (fromWhoType) {
				case 101: {
					if (!isMy) {
						// 点赞
						if (isLike == 0) {
							setOnPublicNetworkCardMethod(UrlConfig.find_prefix107, 1, "MyPublishFragment1", "isRefresh");
						} else if (isLike == 1) {
							ToastHelper.Toast(this, "你已点赞过该名片");
						}
					} else {
						// 删除名片
						setCardIsShowAlertDialog(UrlConfig.find_prefix111, 2, "MyPublishFragment1", "isRefresh", true);
					}
					break;
				}
				case 102: {
					// 删除名片
					setCardIsShowAlertDialog(UrlConfig.find_prefix111, 2, "MyPublishFragment1", "isRefresh", true);
					break;
				}
				case 103: {
					// 删除收藏的名片
					setCardIsShowAlertDialog(UrlConfig.find_prefix112, 2, "CollectionFolderFragment1", "isRefresh",
							true);
					break;
				}
				case 201: {
					if (!isMy) {
						// 聊一下
						setTopTwoClickForActivityMethod();
					} else {
						setActivityIsShowAlertDialog(UrlConfig.find_prefix214, 2, "RefreshActivityList", "isRefresh",
								true);
					}
					break;
				}
				// 删除
				case 202: {
					setActivityIsShowAlertDialog(UrlConfig.find_prefix214, 2, "RefreshActivityList", "isRefresh",
							true);
					break;
				}
				case 203: {
					// 聊一下
					setTopTwoClickForActivityMethod();
					break;
				}
				case 204: {
					// 聊一下
					setTopTwoClickForActivityMethod();
					break;
				}
			}
		}
	}

	/**
	 * Same confirm-then-request pattern as setActivityIsShowAlertDialog, but sending card_id;
	 * isDelete true is the only value passed in this class.
	 */
	private void setCardIsShowAlertDialog(String urlStr, final int type, final String key, final String value, boolean isDelete) {
		if (isDelete) {
			DialogHelper.showMsgDialog2BtNotitle(WebInterfaceActivity.this, "您确定要删除吗？",
					"确定", "取消", new DialogHelper.OnCustomAlertDialog2ClickListener() {
						@Override
						public void onClickYes() {
							setOnPublicNetworkCardMethod(urlStr, type, key, value);
						}

						@Override
						public void onClickNo() {
						}
					});
		}
	}

	/**
	 * 1.点赞 2.删除
	 */
	private void setOnPublicNetworkCardMethod(String urlStr, final int type, final String key, final String value) {
		// type 1 likes and type 2 deletes. A status of "4" on a like is treated as already liked;
		// a status "4" delete, and transport failures, show nothing.
		String params1 = "user_id=" + AppContext.getUserId_2();
		String params2 = "&card_id=" + id;
		VolleyFramework.get(urlStr, params1 + params2, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					switch (type) {
						// 点赞--名片
						case 1: {
							setOnLikeForCardMethod(key, value, "点赞名片成功，请到我的-->收藏夹中查看");
							break;
						}
						case 2: {
							setOnDeleteForCardMethod(key, value);
							break;
						}
					}
				} else {
					if ("4".equals(JsonUtil.getStatusFromJSON(jsonObj))) {
						switch (type) {
							// 点赞--名片
							case 1: {
								setOnLikeForCardMethod(key, value, "你已点赞过该名片");
								break;
							}
						}

					} else {
						ToastHelper.Toast(WebInterfaceActivity.this, "此次操作失败");
					}
				}
			}

			@Override
			public void onFailure(Object returnData) {
			}
		});
	}

	// 1点赞--名片 -->改变刷新状态
	private void setOnLikeForCardMethod(String key, String value, String msg) {
		// Reloads the page, marks the card as liked locally, animates the red like icon and flags
		// the key given for a refresh.
		wvWXEntry.loadUrl(detailWvUrl);
		isLike = 1;
		setPublicAnimationMethod(ibFindTop2, R.drawable.findlable2_toplike_bigred_wv2x);
		mACache.put(key, value);
		ToastHelper.Toast(this, msg);
	}

	// 2删除名片 -->关闭详情页，刷新列表
	private void setOnDeleteForCardMethod(String key, String value) {
		// Shows the toast and writes the refresh flag before closing.
		ToastHelper.Toast(this, "删除名片成功");
		mACache.put(key, value);
		finish();
	}

	// 活动---》聊一下
	private void setTopTwoClickForActivityMethod() {
		// The activity chat goes through the same ownership check as card chat.
		goToHXChat();
	}

	/**
	 * 顶部第三个按钮的点击响应 分享
	 */
	public void onFindTopTree(View view) {
		// Activities always open the link share popup. An own card toggles the self-share overlay,
		// fetching its data when hidden. Others' cards open the link share popup.
		Log.e("wxentryActivity", "进来了1");
		if (shareType == 2) {
			Log.e("wxentryActivity", "进来了2");
			start4ShareLayout();
		} else if (isMy) {
			if (llMyShareLayout.getVisibility() == View.VISIBLE) {
				llMyShareLayout.setVisibility(View.GONE);
			} else {
				getMyShareImgDataFromNetwork();
			}
		} else {
			Log.e("wxentryActivity", "进来了3");
			start4ShareLayout();
		}
	}

	// 开启4分享界面
	private void start4ShareLayout() {
		// 显示窗口
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	/**
	 * 设置按钮公用动画效果
	 */
	private void setPublicAnimationMethod(final ImageButton imageButton, int imgResid) {
		// The new icon is set as the image, over the existing background. The listener is replaced
		// on the shared animation each time, so the button chained to the second animation is
		// always the latest one passed in.
		imageButton.setImageResource(imgResid);
		imageButton.startAnimation(scaleanim_like10);
		scaleanim_like10.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				imageButton.startAnimation(scaleanim_like11);

			}
		});
	}

	/**
	 * @param type 操作 1编辑 2聊一下 3聊一下或者编辑
	 * @description 底部不同按钮的点击事件
	 */
	protected void setBottomClickForCardMethod(int type) {
		//编辑名片
		if (type == 1) {
			Intent intent = new Intent(this, EditCardActivity.class);
			intent.putExtra("fromWhoType", "1");
			intent.putExtra("cardId", id);
			startActivity(intent);
		} else if (type == 2) {
			// Card chat: ignored for own cards. Without JudgePermissionType2 the user is offered
			// login or register, and this screen closes when they accept.
			if (!isMy) {
				// 找聊一下
				if (!PermissioHelper.getInstance().JudgePermissionType2()) {
					DialogHelper.showMsgDialog1BtNotitle(this, "去登录/注册",
							new DialogHelper.OnCustomAlertDialog1ClickListener() {
								@Override
								public void onClickYes() {
									Intent intent = new Intent(WebInterfaceActivity.this, LoginOrRegisterActivity.class);
									startActivity(intent);
									finish();
								}
							});
				} else {
					goToHXChat();
				}
			}
		} else if (type == 3) {
			// Combined card action: others' cards go to chat through the same login check; own
			// cards open the card editor only when JudgePermissionType1 returns false.
			if (!isMy) {
				if (!PermissioHelper.getInstance().JudgePermissionType2()) {
					DialogHelper.showMsgDialog1BtNotitle(this, "去登录/注册",
							new DialogHelper.OnCustomAlertDialog1ClickListener() {
								@Override
								public void onClickYes() {
									Intent intent = new Intent(WebInterfaceActivity.this, LoginOrRegisterActivity.class);
									startActivity(intent);
									finish();
								}
							});
				} else {
					goToHXChat();
				}
			} else {
				if (!PermissioHelper.getInstance().JudgePermissionType1()) {
					Intent intent = new Intent(this, EditCardActivity.class);
					intent.putExtra("fromWhoType", "1");
					intent.putExtra("cardId", id);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * @param type 操作 1编辑 2报名或取消 3报名、取消或编辑
	 * @description 底部不同按钮的点击事件
	 */
	protected void setBottomClickForActivityMethod(int type) {
		// type 1 always edits. Types 2 and 3 toggle sign-up for others' activities through a
		// confirm dialog, and type 3 edits when the activity is own. An isJoin other than 0 or 1
		// shows no dialog.
		if (type == 1) {
			Intent intent = new Intent(this, EditActivityActivity.class);
			intent.putExtra("fromWhoType", "1");
			intent.putExtra("activityId", id);
			startActivity(intent);
		} else if (type == 2) {
			if (!isMy) {
				if (isJoin == 0) {
					// 报名
					DialogHelper.showMsgDialog2BtNotitle(this, "是否参加报名?", "确定",
							"取消", new DialogHelper.OnCustomAlertDialog2ClickListener() {
								@Override
								public void onClickYes() {
									setOnPublicNetworkActivityMethod(
											UrlConfig.find_prefix210, 3, "RefreshActivityList", "isRefresh");
								}

								@Override
								public void onClickNo() {
								}
							});
				} else if (isJoin == 1) {
					// 取消报名
					DialogHelper.showMsgDialog2BtNotitle(this, "是否取消报名?", "确定",
							"取消", new DialogHelper.OnCustomAlertDialog2ClickListener() {
								@Override
								public void onClickYes() {
									setOnPublicNetworkActivityMethod(
											UrlConfig.find_prefix218, 4, "RefreshActivityList", "isRefresh");
								}

								@Override
								public void onClickNo() {
								}
							});
				}
			}
		}
		//我要报名
		else if (type == 3) {
			if (!isMy) {
				if (isJoin == 0) {
					// 报名
					DialogHelper.showMsgDialog2BtNotitle(this, "是否参加报名?", "确定",
							"取消", new DialogHelper.OnCustomAlertDialog2ClickListener() {
								@Override
								public void onClickYes() {
									setOnPublicNetworkActivityMethod(
											UrlConfig.find_prefix210, 3, "RefreshActivityList", "isRefresh");
								}

								@Override
								public void onClickNo() {
								}
							});
				} else if (isJoin == 1) {
					// 取消报名
					DialogHelper.showMsgDialog2BtNotitle(this, "是否取消报名?", "确定",
							"取消", new DialogHelper.OnCustomAlertDialog2ClickListener() {
								@Override
								public void onClickYes() {
									setOnPublicNetworkActivityMethod(
											UrlConfig.find_prefix218, 4, "RefreshActivityList", "isRefresh");
								}

								@Override
								public void onClickNo() {
								}
							});
				}
			}
			//编辑列表里编辑活动
			else {
				Intent intent = new Intent(this, EditActivityActivity.class);
				intent.putExtra("fromWhoType", "1");
				intent.putExtra("activityId", id);
				startActivity(intent);
			}
		}
	}

	/**
	 * 更新底部button的背景
	 * 
	 * @param type 报名状态 0未报名 1已报名
	 */
	private void updateButtonBackground(int type) {
		// 0 offers sign-up and 1 offers cancel; the background is the same red either way.
		switch (type) {
			case 0: {
				tvWXEntryBottom.setBackgroundResource(R.drawable.findlable2_bottom_background_red2x);
				tvWXEntryBottom.setText("我要报名");
				break;
			}
			case 1: {
				tvWXEntryBottom.setBackgroundResource(R.drawable.findlable2_bottom_background_red2x);
				tvWXEntryBottom.setText("取消报名");
				break;
			}
		}
	}

	private void goToHXChat() {
		// Own items never open a chat; everything else fetches chat profile data first.
		if (isMy) {
			ToastHelper.Toast(this, "不能和自己聊天");
		} else {
			getUserNickAndImgurl();
		}
	}

	// 找聊天
	private void getUserNickAndImgurl() {
		// log_id is the other party and reg_id is the signed-in user. A successful empty list
		// opens nothing. An error response or a transport failure opens the chat with placeholder
		// profile data.
		sb = new StringBuilder();
		sb.append("log_id=" + herUserId);
		sb.append("&reg_id=" + userId);
		Log.e("chat_info", sb.toString());
		VolleyFramework.get(UrlConfig.chat_prefix101, sb.toString(), new NetWorkCallBackListener() {

			@Override
			public void onSuccess(String returnData) {
				Log.e("chat_info", "成功1");
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<ChatEntity> listT = JsonUtil.getObjectListFromJSONArray(
							result,
							ChatEntity.class);
					if (null != listT && listT.size() > 0) {
						listChatEntity.clear();
						listChatEntity.addAll(listT);
						// Only the first returned entry is used.
						jumpToChatActivity(listChatEntity.get(0));
					}
				} else {
					ToastHelper.Toast(WebInterfaceActivity.this, JsonUtil.getErrorMsgFromJSON(
							jsonObj));
					jumpToChatActivity(null);
				}
			}

			@Override
			public void onFailure(Object returnData) {
				Log.e("chat_info", "失败1");
				jumpToChatActivity(null);
			}
		});
	}

	/**
	 * The chat target is always herUserId, which may be a placeholder string for shared items. The
	 * first loguser entry is taken as the other party and the first reguser entry as the signed-in
	 * user. Without data, the image extras are the literal string "null" and the nickname is the
	 * default name.
	 */
	private void jumpToChatActivity(ChatEntity chatEntity) {
		Intent intent = new Intent(WebInterfaceActivity.this, ChatActivity.class);
		// 0为群组，1为经理人
		intent.putExtra("chatType", 1);
		// 单聊对应的HerUserId
		intent.putExtra("userId", herUserId);
		if (chatEntity != null) {
			Log.e("chat_info", "成功2");
			// 1对方头像地址
			intent.putExtra("receiveImgUrl", ((ChatNickAndUrlEntity) chatEntity.getLoguser().get(0)).getHeadurl());
			Log.e("chat_info", "对方头像地址" + (((ChatNickAndUrlEntity) chatEntity.getLoguser().get(0)).getHeadurl()));
			if (StringHelper.notEmpty(((ChatNickAndUrlEntity) chatEntity.getLoguser().get(0)).getUsername())) {
				// 2对方昵称
				intent.putExtra("userNick", ((ChatNickAndUrlEntity) chatEntity.getLoguser().get(0)).getUsername());
				Log.e("chat_info", "对方昵称" + (((ChatNickAndUrlEntity) chatEntity.getLoguser().get(0)).getUsername()));
			} else {
				intent.putExtra("userNick", "无名氏");
			}
			// 3自己的头像地址
			intent.putExtra("sendImgUrl", ((ChatNickAndUrlEntity) chatEntity.getReguser().get(0)).getHeadurl());
			Log.e("chat_info", "自己头像地址" + (((ChatNickAndUrlEntity) chatEntity.getReguser().get(0)).getHeadurl()));
		} else {
			Log.e("chat_info", "失败2");
			intent.putExtra("receiveImgUrl", "null");
			intent.putExtra("userNick", "无名氏");
			intent.putExtra("sendImgUrl", "null");
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// The WebView reference is cleared before super.onDestroy. After that, id is parsed as an
		// integer and the leave statistic is posted.
		try {
			wvWXEntry = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		int card_id = Integer.valueOf(id);
		getClickActivity(card_id);
	}

	// 分享成功后的请求
	private void setShareSuccessMethod() {
		// Both parameters start with "&" and are appended straight onto url_prefix208; the query
		// argument stays empty.
		String params1 = "&user_id=" + AppContext.getUserId_2();
		String params2 = "&coupon_id=" + liveId;
		String url = UrlConfig.url_prefix208 + params1 + params2;
		VolleyFramework.get(url, "", new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					JsonUtil.getJSONValueByKey(jsonObj, "result");
					ToastDebug.showToast(WebInterfaceActivity.this, "分享成功后请求成功!");
				} else {
					ToastHelper.Toast(WebInterfaceActivity.this, JsonUtil.getErrorMsgFromJSON(
							jsonObj));
					ToastDebug.showToast(WebInterfaceActivity.this, "分享成功后错误信息!");
				}
			}

			@Override
			public void onFailure(Object returnData) {
				ToastDebug.showToast(WebInterfaceActivity.this, "分享成功后请求失败!");
			}
		});
	}

	// 微博
	public void onDetailShareWB(View view) {
		// shareImgType records the target (1 Weibo, 2 QQ, 3 WeChat friend, 4 moments), matching
		// the what values handler accepts. Activities and others' cards share a link; own cards
		// share shareFile, and do nothing if it is still null.
		shareImgType = 1;
		if (shareType == 2) {
			WBShare(null, 2);
		} else {
			if (isMy) {
				WBShare(shareFile, 1);
			} else {
				WBShare(null, 2);
			}
		}
	}

	// QQ好友
	public void onDetailShareQQ(View view) {
		// Same routing as Weibo, with QQ as the target.
		shareImgType = 2;
		if (shareType == 2) {
			QQShare(null, 2);
		} else {
			if (isMy) {
				QQShare(shareFile, 1);
			} else {
				QQShare(null, 2);
			}
		}
	}

	// 微信朋友
	public void onDetailShareWXFriend(View view) {
		// Same routing, with the WeChat friend target.
		shareImgType = 3;
		if (shareType == 2) {
			WXFriendShare(null, 2);
		} else {
			if (isMy) {
				WXFriendShare(shareFile, 1);
			} else {
				WXFriendShare(null, 2);
			}
		}
	}

	// 微信朋友圈
	public void onDetailShareWXSpace(View view) {
		// Own items share the capture only when shareType is 1. Own items with any other
		// shareType, activities and others' items share the link.
		shareImgType = 4;
		if (shareType == 2) {
			WXSpaceShare(null, 2);
		} else if (isMy) {
			if (shareType == 1) {
				WXSpaceShare(shareFile, 1);
			} else {
				WXSpaceShare(null, 2);
			}
		} else {
			WXSpaceShare(null, 2);
		}
	}

	// 直接从网络获取图片再进行分享
	private void getShareImgFromNetwork() {
		// Reads JSON from shareWvUrl, downloads the first entry's image, and hands the file to
		// handler with what set to shareImgType. handler then calls the share method matching the
		// last tapped button.
		VolleyFramework.get(shareWvUrl, "", new NetWorkCallBackListener() {

			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<ShareImgEntity> listT = JsonUtil.getObjectListFromJSONArray(
							result,
							ShareImgEntity.class);
					if (null != listT && listT.size() > 0) {
						listShare.clear();
						listShare.addAll(listT);
						// 图片保存后进入handler获取
						FileUtils.getPhotoFromNetwork(listShare.get(0).getShareImg(), FileUtils.getCameraFilePath(), handler, shareImgType);
					}
				} else {
					ToastHelper.Toast(WebInterfaceActivity.this, JsonUtil.getErrorMsgFromJSON(
							jsonObj));
				}
			}

			@Override
			public void onFailure(Object returnData) {
			}
		});
	}

	// 自己分享
	// 1.从网络获取分享图片
	private void getMyShareImgDataFromNetwork() {
		// Fetches self-share card data from find_prefix118. A single parsed object fills the
		// overlay; an error response shows the server message and a failure is silent.
		sb = new StringBuilder();
		sb.append("card_id=" + id);
		sb.append("&user_id=" + userId);
		// The result of this toString is not kept; the request builds its own string below.
		sb.toString();
		VolleyFramework.get(UrlConfig.find_prefix118, sb.toString(), new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					MyShareImgDataEntity myShareImgDataEntityT = JsonUtil.JSONStrToObject(result,
							MyShareImgDataEntity.class);
					if (null != myShareImgDataEntityT) {
						listMyShare.clear();
						listMyShare.add(myShareImgDataEntityT);
						setMyShareImgData();
					}
				} else {
					ToastHelper.Toast(WebInterfaceActivity.this, JsonUtil.getErrorMsgFromJSON(
							jsonObj));
				}
			}

			@Override
			public void onFailure(Object returnData) {

			}
		});
	}

	// 2.设置数据
	private void setMyShareImgData() {
		// Optional contact rows are only made visible when the value is non-empty. They are never
		// hidden again here, so a row shown once stays visible even if later data is empty.
		MyShareImgDataEntity myShareImgDataEntity = listMyShare.get(0);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
				myShareImgDataEntity.getHeadurl(),
				ivMySharePhoto,
				ImageLoader.getDisplayImageOptionsPublic(R.drawable.find_lable1_roundphoto3x));
		tvMyShareSign.setText(myShareImgDataEntity.getSign());
		tvMyShareNick.setText(myShareImgDataEntity.getUsername());
		if (StringHelper.notEmpty(myShareImgDataEntity.getPhone())) {
			llMySharePhone.setVisibility(View.VISIBLE);
			tvMySharePhone.setText(myShareImgDataEntity.getPhone());
		}
		if (StringHelper.notEmpty(myShareImgDataEntity.getWinxin())) {
			llMyShareWeiXin.setVisibility(View.VISIBLE);
			tvMyShareWeiXin.setText(myShareImgDataEntity.getWinxin());
		}
		if (StringHelper.notEmpty(myShareImgDataEntity.getQq())) {
			llMyShareQQ.setVisibility(View.VISIBLE);
			tvMyShareQQ.setText(myShareImgDataEntity.getQq());
		}
		tvMyShareAddress.setText(myShareImgDataEntity.getComname());
		tvMyShareType.setText(myShareImgDataEntity.getTypename());
		startMyShareLayout();
	}

	// 3.开启自分享页
	private void startMyShareLayout() {
		// Shows the overlay that holds the capture area and the confirm button.
		llMyShareLayout.setVisibility(View.VISIBLE);
	}

	// 3微博分享
	private void WBShare(File imgFile, int type) {
		// type 1 sends the local image and needs a non-null file. type 2 sends a link card with
		// photourl and a title: activityTitle when shuxing is 1, otherwise shareTitle. Any other
		// combination only dismisses the popup.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		if (type == 1 && imgFile != null) {
			Log.e("WBFENX", "WBShare1" + shareWvUrl + photourl + shareTitle + "imgFile:" + imgFile.toString());
			wbShareHelper.share(shareWvUrl, R.drawable.zenrelin_icon_wx, imgFile, 1, null, "");
		} else if (type == 2) {
			if (shuxing == 1) {
				Log.e("WBFENX", shareWvUrl + photourl + shareTitle);
				wbShareHelper.share(shareWvUrl, R.drawable.zenrelin_icon_wx, null, 2, photourl, activityTitle);
			} else {
				Log.e("WBFENX", shareWvUrl + photourl + shareTitle);
				wbShareHelper.share(shareWvUrl, R.drawable.zenrelin_icon_wx, null, 2, photourl, shareTitle);
			}
		}
	}

	// 4QQ好友
	private void QQShare(File imgFile, int type) {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		// type 1 fills an image bundle with the local path and req_type 5. type 2 fills a link
		// bundle with title, target URL, summary, image URL and req_type 1. A type 1 call with no
		// file sends an empty bundle.
		Bundle bundle = new Bundle();
		if (type == 1 && imgFile != null) {
			bundle.putString("imageLocalUrl", imgFile.toString()); // 分享的本地图片路径
			bundle.putString("appName", "亲邻开门");
			bundle.putInt("req_type", 5); // 图片类型
			bundle.putInt("cflag", 0);
		} else if (type == 2) {
			if (shuxing == 1) {
				bundle.putString("title", activityTitle);
			} else {
				bundle.putString("title", shareTitle);
			}
			bundle.putString("targetUrl", shareWvUrl);
			bundle.putString("summary", introduction.toString());
			bundle.putString("imageUrl", photourl);
			bundle.putString("appName", "亲邻开门");
			bundle.putInt("req_type", 1); // 图文类型
			bundle.putInt("cflag", 0);
		}
		QQShareHelper.share(bundle, WebInterfaceActivity.this, WebInterfaceActivity.this);
	}

	// 5微信朋友
	private void WXFriendShare(File imgFile, int type) {
		// share_type_id is set to 1 before sharing so onResume can report the friend share when
		// WeChat returns. The first helper argument is 0 here and 1 in WXSpaceShare.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		if (type == 1 && imgFile != null) {

			share_type_id = 1;
			Log.e("WBFENX", "WXFriendShare1");
			wxShareHelper.shareImg(0, imgFile);
		} else if (type == 2) {
			share_type_id = 1;
			Log.e("WBFENX", "WXFriendShare2");
			if (shuxing == 1) {
				wxShareHelper.share(0, shareWvUrl, activityTitle, introduction.toString(), R.drawable.zenrelin_icon_wx,
						photourl);
			} else {
				wxShareHelper.share(0, shareWvUrl, shareTitle, introduction.toString(), R.drawable.zenrelin_icon_wx,
						photourl);
			}
		}
	}

	// 6微信朋友圈
	private void WXSpaceShare(File imgFile, int type) {
		// Marks share_type_id 2 for the later report. In the link case, an activityTitle equal to
		// a single space makes shareTitle the title, otherwise activityTitle is used; the
		// description is fixed.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		if (type == 1 && imgFile != null) {
			share_type_id = 2;
			wxShareHelper.shareImg(1, imgFile);
		} else if (type == 2) {
			share_type_id = 2;
			Log.e("WBFENX", "WXFriendShare3" + shareTitle);
			if (activityTitle.toString().equals(" ")) {
				Log.e("WBFENX", "WXFriendShare3进来了1");
				wxShareHelper.share(1, shareWvUrl, shareTitle, "亲邻分享", R.drawable.zenrelin_icon_wx, photourl);
			} else {
				Log.e("WBFENX", "WXFriendShare3进来了2");
				wxShareHelper.share(1, shareWvUrl, activityTitle, "亲邻分享", R.drawable.zenrelin_icon_wx, photourl);
			}
		}
	}

	// 分享图片
	private void WXFriendShare() {
		// No-argument variant used by myHandler. It shares shareUrl, title and img to a WeChat
		// friend and records type 1.
		share_type_id = 1;
		wxShareHelper.share(0, shareUrl, title, "亲邻分享", R.drawable.zenrelin_icon_wx, img);
	}

	/**
	 * Moments variant of the above; records type 2.
	 */
	public void WXSpaceShare() {
		share_type_id = 2;
		wxShareHelper.share(1, shareUrl, title, "亲邻分享", R.drawable.zenrelin_icon_wx, img);
	}

	/**
	 * Weibo variant with no local file; nothing is recorded for reporting.
	 */
	private void WBShare() {
		wbShareHelper.share(shareUrl, R.drawable.zenrelin_icon_wx, null, 2, img, title);
	}

	// QQ分享回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any activity result sets isWX. QQ results with request code 10103 or 10104 are passed to
		// the Tencent SDK with this activity as listener, which then calls onComplete, onError or
		// onCancel. A pending WeChat share is then reported using WXEntryActivity.mphd_share, and
		// both static fields are reset.
		isWX = true;
		if (requestCode == 10103) {
			qqshare_duje = false;
			Tencent.onActivityResultData(requestCode, resultCode, data, this);
		} else if (requestCode == 10104) {
			qqshare_duje = true;
			Tencent.onActivityResultData(requestCode, resultCode, data, this);
		}
		// 微信分享回调
		if (WXEntryActivity.share_wz == 1) {
			getShareDataFromNetwork(WXEntryActivity.mphd_share);
			WXEntryActivity.share_wz = 0;
			WXEntryActivity.mphd_share = 0;
		} else {
			Log.e("share", "错误");
		}
	}

	@Override
	public void onCancel() {
		ToastHelper.Toast(this, "QQ分享取消");
	}

	@Override
	public void onComplete(Object response) {
		// 对分享结果进行统计或其他操作
		if (qqshare_duje) {
			// qqshare_duje true reports type 4, false reports type 3.
			ToastHelper.Toast(this, "QQ空间分享成功");
			// 分享回调4
			getShareDataFromNetwork(4);
		} else {
			ToastHelper.Toast(this, "QQ分享成功");
			// 分享回调3
			getShareDataFromNetwork(3);
		}
	}

	// type_id: 1微信好友 2微信朋友圈 3QQ好友 4QQ空间 5微博 6短信
	private void getShareDataFromNetwork(int type_id) {
		// Reports a completed share to find_prefix114, always sending id as card_id. Example: id
		// "7", user "42" and type 3 give "card_id=7&user_id=42&type_id=3". The reply is only
		// logged.
		sb = new StringBuilder();
		sb.append("card_id=" + id);
		sb.append("&user_id=" + userId);
		sb.append("&type_id=" + type_id);
		Log.e("share", UrlConfig.find_prefix114 + sb.toString());
		VolleyFramework.get(UrlConfig.find_prefix114, sb.toString(), new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.e("share", "" + returnData);
			}

			@Override
			public void onFailure(Object returnData) {

			}
		});
	}

	@Override
	public void onError(UiError e) {
		ToastHelper.Toast(this, "QQ分享失败: " + e.errorMessage);
	}

	// 自分享截屏逻辑
	// 更新资源位的x,y,width,height
	private void setOptions(RelativeLayout llLayout) {
		// Uses layout bounds in parent coordinates. Example: left 0, top 100, right 1080, bottom
		// 1500 gives x 0, y 100, width 1080 and height 1400. The screenshot is therefore exact
		// only when the parent starts at the top left of the captured area.
		final int bottom = llLayout.getBottom();
		final int top = llLayout.getTop();
		final int left = llLayout.getLeft();
		final int right = llLayout.getRight();
		llLayout.getX();
		llLayout.getY();
		this.x = left;
		this.y = top;
		this.width = right - left;
		this.height = bottom - top;
	}

	// 自分享存在是，点击Back 判断逻辑
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the self-share overlay is visible, back only hides it and the activity stays open;
		// otherwise normal back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && llMyShareLayout.getVisibility() == View.VISIBLE) {
			llMyShareLayout.setVisibility(View.GONE);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onLeftClick(View view) {
		// The header's left button closes the overlay first and only falls back to the base
		// behaviour when the overlay is already hidden.
		if (llMyShareLayout.getVisibility() == View.VISIBLE) {
			llMyShareLayout.setVisibility(View.GONE);
		} else {
			super.onLeftClick(view);
		}
	}

	// WebView中Img的图片添加点击事件
	private void onWebViewImgListner() {
		// 循环遍历html中所有的图片，获取各个图片的地址并保存
		wvWXEntry
				.loadUrl(
						"javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\"); " + "for(var i=0;i<objs.length;i++) " + "{ " + "window.onGetOneImgUrl.GetOneImgUrl(objs[i].src); "
								+ "    objs[i].onclick=function() " + "     { " + "        window.onImgClickListner.ImgClickListner(this.src);  " + "    }  " + "}" + "})()");
	}

	/**
	 * Called from the injected page script once for every img element on each finished page. Empty
	 * URLs and URLs that WebViewImgSaveHelper excludes are skipped, so the list keeps page order
	 * minus those.
	 */
	private class onGetOneImgUrl {
		@JavascriptInterface
		public void GetOneImgUrl(String img) {
			if (StringHelper.isEmpty(img) ||
					WebViewImgSaveHelper.isContainsDontSaveUrl(img)) {
				return;
			}
			listWVImg.add(img);
		}
	}

	private class onImgClickListner {
		@JavascriptInterface
		public void ImgClickListner(String img) {
			// Clicks on excluded or empty images are ignored. Others open the preview with the
			// whole collected list and the index of the clicked image.
			if (StringHelper.isEmpty(img) ||
					WebViewImgSaveHelper.isContainsDontSaveUrl(img)) {
				return;
			}
			// 开启一个WebViewImgPreview的Activity
			Intent intent = new Intent(WebInterfaceActivity.this, WebViewImgPreviewActivity.class);
			intent.putExtra("WVIMGLIST", listWVImg);
			intent.putExtra("position", ContainsImgPosition(img));
			startActivity(intent);
		}
	}

	// 获取当前img所在的listWVImg里的位置
	private int ContainsImgPosition(String img) {
		// Linear search for the first equal URL. Example: list [a, b, c] and img b give 1. An
		// image not in the list gives -6.
		int position = -6;
		for (int i = 0; i < listWVImg.size(); i++) {
			String urlStr = listWVImg.get(i);
			if (img.equals(urlStr)) {
				position = i;
				break;
			}
		}
		return position;
	}

	private void getClickActivity(int card_id) {
		// Builds the leave statistic: the item id goes in card_id with type "1" when shuxing is 1,
		// otherwise in activity_id with type "2". operate is always "2", and the reply is only
		// logged.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", "" + left_id);
		map.put("user_id", AppContext.getUserId_2());
		map.put("com_id", AppContext.getCurrentCommunityID());
		map.put("city_id", AppContext.getCurrentCityID());
		map.put("imei", SystemInfoUtil.getDeviceId(this));
		if (shuxing == 1) {
			map.put("type", "1");
			map.put("card_id", "" + card_id);
		} else {
			map.put("type", "2");
			map.put("activity_id", "" + card_id);
		}
		map.put("operate", "2");
		VolleyFramework.post(UrlConfig.url_statistics07, map, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.e("returnData", left_id + "离开成功=名片" + returnData);
			}

			@Override
			public void onFailure(Object returnData) {
				Log.e("returnData", "出错了");
			}
		});
	}

	/**
	 * 获取网络连接状态,如果正常使用就返回true
	 * 
	 * @param context 上下文
	 * @return boolean 判断是否存在网络(true-->存在/false-->不存在)
	 */
	public static boolean isNetworkAvailable(Context context) {
		// True only when there is an active network that reports itself connected and in the
		// CONNECTED state. A missing ConnectivityManager or no active network gives false.
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected() && (info.getState() == NetworkInfo.State.CONNECTED)) {
				return true;
			}
		}
		return false;
	}
}
