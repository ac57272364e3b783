package com.zenrelin.edoor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Network checks made before a request.
 */
public class NetWorkUtil {

	/** True when a network is connected; otherwise tells the user so and gives false. */
	public static boolean validateInternet(Context context) {
		if (isNetworkConnected(context)) {
			return true;
		}
		Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		return false;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
