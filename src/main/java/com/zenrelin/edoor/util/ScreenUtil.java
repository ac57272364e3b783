/*
 * Converts between dp and pixels and reads metrics of the default display. Width, height and
 * density are cached in static fields, where 0 means not yet read. Screen size in inches is
 * derived from the cached pixel sizes and the uncached dpi values. The status bar height is read
 * by reflection. Failed lookups fall back to fixed defaults instead of throwing.
 */
package com.zenrelin.edoor.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class ScreenUtil {

	/**
	 * 屏幕宽度(像素值)
	 */
	private static int width = 0;

	/**
	 * 屏幕高度(像素值)
	 */
	private static int height = 0;

	/**
	 * 屏幕密度
	 */
	private static float density = 0;

	/**
	 * 将dp转换为与之相等的px
	 *
	 * @param dpValue
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest value for positive input: 7dp at
		// density 1.5 is 10.5 px, plus 0.5 gives 11.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 将px转换为dp
	 *
	 * @param pxValue
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 屏幕宽度(像素值)
	 */
	public static int getScreenWidth(Context context) {
		// The first value read is kept for the life of the process, so later display changes do
		// not affect what is returned; height works the same way.
		if (width != 0) {
			return width;
		} else {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			width = display.getWidth();
			return width;
		}
	}

	/**
	 * 屏幕高度(像素值)
	 */
	public static int getScreenHeight(Context context) {
		if (height != 0) {
			return height;
		} else {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			height = display.getHeight();
			return height;
		}
	}


	/**
	 * 获取屏幕密度
	 */
	public static float getScreenDensity(Context context) {
		if (density != 0) {
			return density;
		} else {
			float rc = 1.0f;
			try {
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				wm.getDefaultDisplay().getMetrics(dm);
				density = dm.density;// 获取屏幕密度
				rc = density;
			} catch (Exception e) {
			}
			// On failure this returns 1.0 without caching it, so the next call tries again.
			return rc;
		}
	}

	/**
	 * 获取屏幕xdpi
	 */
	public static float getScreenXdpi(Context context) {
		float rc = 1.0f;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			rc = dm.xdpi;
		} catch (Exception e) {
		}
		return rc;
	}

	/**
	 * 获取屏幕ydpi
	 */
	public static float getScreenYdpi(Context context) {
		float rc = 1.0f;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			rc = dm.ydpi;
		} catch (Exception e) {
		}
		return rc;
	}

	/**
	 * @category 屏幕尺寸(英寸,对角线)
	 *
	 * @param context
	 * @return
	 */
	public static float getScreenSize(Context context) {
		// 5 is returned only if the calculation below throws.
		float rc = 5;
		try {
			// Pixels divided by dots per inch gives inches per side: 1080 px at 480 xdpi is 2.25
			// and 1920 px at 480 ydpi is 4, so the diagonal is sqrt(2.25*2.25 + 4*4), about 4.59.
			float xdpi = getScreenWidth(context) / getScreenXdpi(context);
			float ydpi = getScreenHeight(context) / getScreenYdpi(context);
			rc = (float) Math.sqrt(xdpi * xdpi + ydpi * ydpi);
		} catch (Exception e) {
		}
		return rc;
	}

	/**
	 * 获取状态栏高度
	 * @param context
	 * @return 状态栏高度
	 */
	public static int getStatusBarHeight(Context context)
	{
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, statusBarHeight = 0;
		try {
			// Reads the status_bar_height resource id from the platform's internal dimen class and
			// resolves it against this context's resources; any failure leaves the result at 0.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return statusBarHeight;
	}

}
