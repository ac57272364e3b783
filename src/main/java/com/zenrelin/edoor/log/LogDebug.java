package com.zenrelin.edoor.log;

import android.util.Log;

/**
 * Debug logging and the debug toasts (ToastDebug), both on only while isDebug is set.
 */
public class LogDebug {

	public static boolean isDebug = false;

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
