package com.zenrelin.edoor.baidupush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.zenrelin.edoor.AppContext;

/**
 * 百度推送通道的开启与关闭。The channel is opened with the API key of the manifest's meta-data
 * "api_key", once the server has set the user's tags; it is closed before a user logs in again.
 */
public class BaiDuPushHelper {

	/**
	 * 开启百度推送通道
	 */
	public static void startWork() {
		Context context = AppContext.getAppContext();
		PushManager.startWork(context, PushConstants.LOGIN_TYPE_API_KEY,
				getMetaValue(context, "api_key"));
	}

	/**
	 * 关闭百度推送通道
	 */
	public static void stopWork() {
		PushManager.stopWork(AppContext.getAppContext());
	}

	private static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null && metaData.getString(metaKey) != null) {
				return metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
