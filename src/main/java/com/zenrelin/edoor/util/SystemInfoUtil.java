/*
 * Reads app and device details from Android system services: package version, device id, OS
 * version, model and Wi-Fi MAC. It also checks external storage with a dialog and tells whether
 * this app's process is in the foreground. Most lookups catch exceptions and return a fallback
 * value. getPackageInfo is the one that passes NameNotFoundException to its caller, and
 * getVersionCode catches it.
 */
package com.zenrelin.edoor.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.List;

public class SystemInfoUtil {

	public static final String UNKNOWN = "";

	/**
	 * @param context
	 * @category 获取当前版本
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		String versionName = UNKNOWN;
		if (context == null) {
			// A null context returns UNKNOWN, while a failed package lookup below returns "0.0".
			return versionName;
		}
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "0.0";
		}
		return versionName;
	}

	/**
	 * Return the application's version code from the {@code PackageManager}.
	 * 
	 * @param cxt
	 *            Context
	 * @return application version code, or 0 if not found
	 */
	public static int getVersionCode(Context cxt) {
		int versionCode = 0;
		if (cxt != null) {
			try {
				// Stays 0 when cxt is null or the package is not found.
				versionCode = getPackageInfo(cxt).versionCode;
			} catch (PackageManager.NameNotFoundException ex) {
				ex.printStackTrace();
			}
		}
		return versionCode;
	}

	/**
	 * @category 获取当前APPPackageInfo
	 * @param cxt
	 */
	public static PackageInfo getPackageInfo(Context cxt)
			throws PackageManager.NameNotFoundException {
		PackageManager packageManager = cxt.getPackageManager();
		return packageManager.getPackageInfo(cxt.getPackageName(), 0);
	}

	/**
	 * 获取设备的DeviceId
	 */
	public static String getDeviceId(Context context) {
		String _deviceId = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Returns null when the call throws; the exception is only printed.
			_deviceId = telephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _deviceId;
	}

	public static String getOSVersion() {
		// Spaces become underscores, so release "8.1.0" gives "android_8.1.0".
		String osVersionName = ("android " + Build.VERSION.RELEASE).replace(
				' ', '_');
		if (!osVersionName.contains("android")) {
			osVersionName = "android_" + osVersionName;
		}
		return osVersionName;
	}

	public static int getPhoneOS() {
		return 1;
	}

	public static String getPhoneModel() {
		// Spaces become underscores, so a model "Model X 2" gives "Model_X_2".
		return Build.MODEL.replace(' ', '_');
	}

	public static void checkMemoryCard(final Context context) {
		String stage = Environment.getExternalStorageState();
		// The dialog appears only when storage is not mounted, and the context must be one that
		// can show a dialog, such as an Activity.
		if (!Environment.MEDIA_MOUNTED.equals(stage)) {
			new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("请检查内存卡")
					.setPositiveButton("设置",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									Intent intent = new Intent(
											Settings.ACTION_SETTINGS);
									// Closes the dialog, then opens the system settings screen;
									// the negative button only closes the dialog.
									context.startActivity(intent);
								}
							})
					.setNegativeButton("退出",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).create().show();
		}
	}

	public static String getMacAddress(Context context) {
		// Twelve zero characters are the fallback when the Wi-Fi service, connection info or
		// address is unavailable. Otherwise colons are removed, so "aa:bb:cc:dd:ee:ff" becomes
		// "aabbccddeeff".
		String macInfo = "000000000000";
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm == null ? null : wm.getConnectionInfo();
			if (info != null && StringHelper.notEmpty(info.getMacAddress())) {
				macInfo = info.getMacAddress().replace(":", "");
			}
		} catch (Exception ignore) {
		}
		return macInfo;
	}

	public static boolean isForeground(Context context) {
		android.app.ActivityManager am = (android.app.ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		// No reported processes, or none named exactly like the package, gives false. Lower
		// importance values rank higher, so foreground and visible processes both pass.
		if (list != null) {
			for (ActivityManager.RunningAppProcessInfo temp : list) {
				// 本应用进程且重要程度不低于可见
				if (context.getPackageName().equals(temp.processName)
						&& temp.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
					return true;
				}
			}
		}
		return false;
	}
}
