package com.zenrelin.edoor.capturescreen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Pictures of what an activity shows.
 */
public class ScreenShot {

	/**
	 * The part of the activity's window at x, y (below the status bar) of width x height, cut to
	 * the window's bounds.
	 */
	public static Bitmap takeScreenShotClip(Activity activity, int x, int y, int width, int height) {
		View decorView = activity.getWindow().getDecorView();
		int w = decorView.getWidth();
		int h = decorView.getHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decorView.draw(new Canvas(screen));

		Rect frame = new Rect();
		decorView.getWindowVisibleDisplayFrame(frame);
		int left = Math.max(0, Math.min(x, w - 1));
		int top = Math.max(0, Math.min(y + frame.top, h - 1));
		int clipWidth = Math.max(1, Math.min(width, w - left));
		int clipHeight = Math.max(1, Math.min(height, h - top));
		Bitmap clip = Bitmap.createBitmap(screen, left, top, clipWidth, clipHeight);
		if (clip != screen) {
			screen.recycle();
		}
		return clip;
	}
}
