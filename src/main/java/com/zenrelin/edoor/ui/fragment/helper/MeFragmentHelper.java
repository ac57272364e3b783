/*
 * Static click handlers for a personal-settings screen. Most open an activity only when
 * PermissioHelper.getInstance().JudgePermissionType1() returns false. helper8 always opens account
 * settings and finishes the caller. helper259 guards logout with JudgePermissionType3 and then a
 * confirmation dialog. setExitLoginMethod reports a statistic, removes push tags, clears cached
 * and static state, stops the push service, starts the DemoHelper logout, clears the app context
 * and restarts MainActivity.
 */
package com.zenrelin.edoor.ui.fragment.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.easemob.EMCallBack;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.baidupush.MyPushMessageService;
import com.zenrelin.edoor.customshow.DialogHelper;
import com.zenrelin.edoor.datastatistics.DataStatisticsHelper;
import com.zenrelin.edoor.hxchat.application.DemoHelper;
import com.zenrelin.edoor.log.UIHelper;
import com.zenrelin.edoor.network.PermissioHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.ui.activity.my.AccountSettingActivity;
import com.zenrelin.edoor.ui.activity.my.CollectionFolderActivity;
import com.zenrelin.edoor.ui.activity.my.ExerciseRecordActivity;
import com.zenrelin.edoor.ui.activity.my.Identity1Activity;
import com.zenrelin.edoor.ui.activity.my.MessageNotificationActivity;
import com.zenrelin.edoor.ui.activity.my.MyPublishActivity;
import com.zenrelin.edoor.ui.activity.my.UserInfoActivity;
import com.zenrelin.edoor.ui.activity.my.VisitorApplyActivity;
import com.zenrelin.edoor.ui.activity.mywallet.ExchangeRecordsActivity;
import com.zenrelin.edoor.ui.activity.mywallet.MyScoresActivity;
import com.zenrelin.edoor.ui.fragment.MeFragment;
import com.zenrelin.opendoor.api.QLAPIInstance;

import java.util.ArrayList;
import java.util.List;

public class MeFragmentHelper {
	public static void helper0(Context context) {
		// 点击身份信息
		if (!PermissioHelper.getInstance().JudgePermissionType1()) {
			Intent intent = new Intent(context, Identity1Activity.class);
			// Tells Identity1Activity, through the add_community extra, that it was not opened to
			// add a community.
			intent.putExtra("add_community", false);
			context.startActivity(intent);
		}
	}

	public static void helper1(Context context) {
		// 点击访客信息
		if (!PermissioHelper.getInstance().JudgePermissionType1()) {
			UIHelper.startActivity(context, VisitorApplyActivity.class, false);
		}
	}

	public static void helper2(Context context) {
		// 点击消息提醒
		if (!PermissioHelper.getInstance().JudgePermissionType1()) {
			UIHelper.startActivity(context, MessageNotificationActivity.class, false);
		}
	}

	public static void helper3(Context context) {
		// 点击我的发表
		if (!PermissioHelper.getInstance().JudgePermissionType1()) {
			UIHelper.startActivity(context, MyPublishActivity.class, false);
		}
	}

	public static void helper4(Context context) {
		// 点击收藏夹
		if (!PermissioHelper.getInstance().JudgePermissionType1()) {
			UIHelper.startActivity(context, CollectionFolderActivity.class, false);
		}
	}

	public static void helper5(Context context) {
		// 点击运动记录
		if (!PermissioHelper.getInstance().JudgePermissionType1()) {
			UIHelper.startActivity(context, ExerciseRecordActivity.class, false);
		}
	}

	public static void helper6(Context context) {
		// 点击我的积分
		if (!PermissioHelper.getInstance().JudgePermissionType1()) {
			UIHelper.startActivity(context, MyScoresActivity.class, false);
		}
	}

	public static void helper7(Context context) {
		// 点击兑换记录
		if (!PermissioHelper.getInstance().JudgePermissionType1()) {
			UIHelper.startActivity(context, ExchangeRecordsActivity.class, false);
		}
	}

	/**
	 * The cast means callers must pass an Activity; that activity is finished right after account
	 * settings is launched, with no permission check.
	 */
	public static void helper8(Context context) {
		// 点击账号设置
		UIHelper.startActivity(context, AccountSettingActivity.class, false);
		((Activity) context).finish();
	}

	public static void helper259(Context context) {
		// 点击退出登录按钮
		if (!PermissioHelper.getInstance().JudgePermissionType3()) {
			setHelp2Method(context);
		}
	}

	/*
	 * *** 退出登录提示 *****
	 */
	private static void setHelp2Method(final Context context) {
		// onClickNo runs the logout with an empty flag, so the isLoingOut property is not set.
		DialogHelper.showApkDialog(context, "提示", "您确定要退出吗？", "取消", "确定", new DialogHelper.OnCustomAlertDialog2ClickListener() {

			@Override
			public void onClickYes() {
			}

			@Override
			public void onClickNo() {
				setExitLoginMethod(context, "");
			}
		});
	}

	// 登出
	public static void setExitLoginMethod(Context context, String flag) {
		// 数据统计――退出登录
		StringBuffer sb = new StringBuffer();
		// The user id is read here and again for the tags, both before
		// AppContext.getAppContext().clear() runs further down.
		sb.append("user_id=" + AppContext.getUserId_2());
		DataStatisticsHelper.get(UrlConfig.datastatistics_prefix102, sb.toString());

		AppContext.getAppContext().getACache().put(UrlConfig.url_prefix407, "");
		// The QL API is dismissed only for a logged-in user or a visitor.
		if (AppContext.isLogin() || AppContext.isVisitor()) {
			QLAPIInstance.dismissQLAPI();
		}

		// 退出时，置空位置
		AppContext.getAppContext().setProperty("ShouYePosition", "");
		// 退出时，清空标签
		List<String> tags = new ArrayList<String>();
		// The tags are prefixed c_, x_ and u_. For example, city 12, community 34 and user 56 give
		// [c_12, x_34, u_56], and that list's toString is what gets stored under "tags".
		tags.add("c_" + AppContext.getCurrentCityID());
		tags.add("x_" + AppContext.getCurrentCommunityID());
		tags.add("u_" + AppContext.getUserId_2());
		Log.i("MyPushMessage", "out_login=" + tags.toString());
		AppContext.getAppContext().setProperty("tags", tags.toString());
		PushManager.delTags(context, tags);
		AppContext.getAppContext().setProperty("isDoned", " ");
		AppContext.getAppContext().setProperty("ZLLogin", "no");

		// 保留部分缓存，清空其余缓存
		String noClear1 = AppContext.getAppContext().getACache().getAsString(UrlConfig.url_prefixBinner01 + "type=1");
		String noClear3 = AppContext.getAppContext().getACache().getAsString(UrlConfig.url_prefix405);
		String noClear4 = AppContext.getAppContext().getACache().getAsString(UrlConfig.url_prefixBinner01 + "type=2");
		AppContext.getAppContext().getACache().clear();
		// 再次赋值其他信息
		if (noClear1 != null) {
			AppContext.getAppContext().getACache().put(UrlConfig.url_prefixBinner01 + "type=1", noClear1);
		}
		if (noClear3 != null) {
			AppContext.getAppContext().getACache().put(UrlConfig.url_prefix405, noClear3);
		}
		if (noClear4 != null) {
			AppContext.getAppContext().getACache().put(UrlConfig.url_prefixBinner01 + "type=2", noClear4);
		}

		// Resets static state held by MeFragment and UserInfoActivity.
		MeFragment.listMyInfo = null;
		UserInfoActivity.bitmap = null;
		UserInfoActivity.nicun = "";

		// 取消通知
		if (MyPushMessageService.manager != null) {
			// Notification id 999 is cancelled only when the notification manager exists.
			MyPushMessageService.manager.cancel(999);
		}
		// 停止推送服务
		Intent serviceIntent = new Intent(context, MyPushMessageService.class);
		AppContext.getAppContext().stopService(serviceIntent);

		// 首页 题底部 我 的角标 消除
		MyPushMessageService.tvDotForMy.setVisibility(View.GONE);
		// Unlike tvDotForMy just above it, this view is null-checked before it is hidden.
		if (MyPushMessageService.tvmsgNotificaion != null) {
			MyPushMessageService.tvmsgNotificaion.setVisibility(View.GONE);
		}

		UserInfoActivity.bitmap = null;
		AppContext.getAppContext().setProperty("isScaleFirst", "");

		// 登出ＨＸ
		DemoHelper.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
			}
		});
		// Runs right after the logout call is made; its callbacks are empty, so the result is
		// never waited on or handled.
		AppContext.getAppContext().clear();
		AppContext.getAppContext().getSharedPreferencesManager().savePerference("isJumpToNavigationActivity", "DonedJump");
		// Only the flag "isLoginOut" sets the property stored under the key "isLoingOut" to YES.
		if ("isLoginOut".equals(flag)) {
			AppContext.getAppContext().setProperty("isLoingOut", "YES");
		}
		// Finishes the existing MainActivity before a new one is started below.
		if (MainActivity.instance != null) {
			MainActivity.instance.finish();
		}
		Intent intent = new Intent(context, MainActivity.class);
		// When logout comes from account settings, that screen is finished too.
		if(context instanceof AccountSettingActivity){
			((AccountSettingActivity) context).finish();
		}
		context.startActivity(intent);
	}

}
