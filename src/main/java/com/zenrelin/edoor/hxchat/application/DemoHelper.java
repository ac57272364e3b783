package com.zenrelin.edoor.hxchat.application;

import android.app.Activity;
import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.zenrelin.edoor.hxchat.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信帮助类：initialises the chat's preferences, keeps the activities that show chat state
 * (MainActivity registers itself in init and leaves in onDestroy) and signs the user out of the
 * chat.
 */
public class DemoHelper {

	private static DemoHelper instance;

	private final List<Activity> activityList = new ArrayList<Activity>();

	private DemoHelper() {
	}

	public static synchronized DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	public void init(Context context) {
		PreferenceManager.init(context);
		if (context instanceof Activity) {
			pushActivity((Activity) context);
		}
	}

	public void pushActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(0, activity);
		}
	}

	public void popActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 退出登录
	 *
	 * @param unbindDeviceToken whether the device stops receiving the chat's pushes (the chat
	 *                          service here has none to unbind)
	 */
	public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
		EMChatManager.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				DemoModel.setCurrentUserName(null);
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}
		});
	}
}
