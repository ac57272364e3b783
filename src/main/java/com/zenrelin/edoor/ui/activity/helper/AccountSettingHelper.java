/*
 * Static entry points behind the account-settings screen: each takes a Context and either opens
 * one settings screen through UIHelper.startActivity or runs a single action. Three of them
 * (password change, feedback and open-door settings) first ask the PermissioHelper singleton and
 * open their screen only when that check returns false, so a true result stops the navigation.
 * Cache clearing waits for a choice in a two-button dialog, and returning home needs the Context
 * to be an Activity because that Activity is finished after MainActivity starts.
 */
package com.zenrelin.edoor.ui.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.customshow.DialogHelper;
import com.zenrelin.edoor.log.UIHelper;
import com.zenrelin.edoor.network.PermissioHelper;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.ui.activity.my.AboutZenrelinActivity;
import com.zenrelin.edoor.ui.activity.my.ChangePwdActivity;
import com.zenrelin.edoor.ui.activity.my.OpenDoorSetActivity;
import com.zenrelin.edoor.ui.activity.my.QuestionsActivity;
import com.zenrelin.edoor.ui.activity.my.UserFeedbackActivity;
import com.zenrelin.edoor.ui.fragment.helper.MeFragmentHelper;
import com.zenrelin.edoor.util.cache.ACache;

public class AccountSettingHelper {

	/**
	 * 修改密码
	 * @param mActivity
	 */
	public static void helper1(Context mActivity) {
		// A true result means the password screen is not opened at all; anything shown to the user
		// in that case comes from PermissioHelper.
		boolean result = PermissioHelper.getInstance().JudgePermissionType1();
		if (!result) {
			UIHelper.startActivity(mActivity, ChangePwdActivity.class, false);
		}
	}

	/**
	 * 常见问题
	 * @param mActivity
	 */
	public static void helper2(Context mActivity) {
		UIHelper.startActivity(mActivity, QuestionsActivity.class, false);
	}

	/**
	 * 关于页面
	 * @param mActivity
	 */
	public static void helper3(Context mActivity) {
		UIHelper.startActivity(mActivity, AboutZenrelinActivity.class, false);
	}

	/**
	 * 意见反馈
	 * @param mActivity
	 */
	public static void helper4(Context mActivity) {
		// Same gate as password change: the feedback screen opens only when the type-1 check
		// returns false.
		boolean result = PermissioHelper.getInstance().JudgePermissionType1();
		if (!result) {
			UIHelper.startActivity(mActivity, UserFeedbackActivity.class, false);
		}
	}
	
	/**
	 * 开门设置
	 * @param mActivity
	 */
	public static void helper5(Context mActivity) {
		// Uses the type-4 check rather than the type-1 check used for password change and
		// feedback.
		boolean result = PermissioHelper.getInstance().JudgePermissionType4();
		if (!result) {
			UIHelper.startActivity(mActivity, OpenDoorSetActivity.class, false);
		}
	}
	
	/**
	 * 版本升级
	 * @param mActivity
	 */
	public static void helper6(Context mActivity) {
		// Version checking is delegated whole to MeFragmentHelper, so this row behaves exactly as
		// that helper does.
		MeFragmentHelper.helper259(mActivity);
	}

	
	
	/**
	 * 清除缓存
	 * @param mActivity
	 */
	public static void helper8(final Context mActivity) {
		/**
		 * getExternalFilesDir() --
		 * SDCard/Android/data/你的应用的包名/files/目录，一般放一些长时间保存的数据
		 * getExternalCacheDir() --
		 * SDCard/Android/data/你的应用包名/cache/目录，一般存放临时缓存数据
		 */
		mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

		// Only onClickNo clears the cache and onClickYes does nothing; which labelled button fires
		// which callback is decided inside DialogHelper.
		DialogHelper.showApkDialog(mActivity, "提示",
				"确定要清除吗？", "取消", "确定", new DialogHelper.OnCustomAlertDialog2ClickListener() {
					@Override
					public void onClickYes() {
						
					}
					@Override
					public void onClickNo() {
						// Taken from the same AppContext getACache() source that
						// ByCollectionActivity uses for its cached list.
						ACache mACache = AppContext.getAppContext().getACache();
						mACache.clear();
					}
					
				});
	}

		
	/**
	 * 返回主页
	 * @param mActivity
	 */
	public static void helper9(final Context mActivity) {
		// The cast below needs an Activity; a plain Context would throw ClassCastException after
		// MainActivity has already been started.
		Intent intent = new Intent(mActivity, MainActivity.class);
        mActivity.startActivity(intent);
        ((Activity) mActivity).finish();
	}
}
