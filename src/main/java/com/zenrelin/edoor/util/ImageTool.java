package com.zenrelin.edoor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers and the folder where the app keeps downloaded and edited pictures.
 */
public class ImageTool {

	/** The app's picture folder, ending with "/": file names are appended to it directly. */
	public static final String baseSaveDirectory = Environment.getExternalStorageDirectory()
			+ "/ZenreLin/";

	/** Longest side, in pixels, that scaleBitmap keeps. */
	private static final int MAX_SIDE = 1280;
	/** Size, in KB, that compressImage and scaleBitmapNew bring a picture under. */
	private static final int MAX_KB = 100;

	/**
	 * Decodes data; a width and height above 0 scale the picture to that size, 0 and 0 keep it as
	 * it is. Undecodable data gives null.
	 */
	public static Bitmap scaleBitmap(byte[] data, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** Scales bitmap down, keeping its shape, until no side is longer than 1280 px. */
	public static Bitmap scaleBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int longest = Math.max(w, h);
		if (longest <= MAX_SIDE) {
			return bitmap;
		}
		float scale = (float) MAX_SIDE / longest;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
				Math.max(1, Math.round(h * scale)), true);
	}

	/** The bitmap after a JPEG round trip at the highest quality that stays under 100 KB. */
	public static Bitmap scaleBitmapNew(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		byte[] data = compressToJpeg(bitmap, MAX_KB);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** Decodes data and brings it under 100 KB as scaleBitmapNew does. */
	public static Bitmap compressImage(byte[] data) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		return scaleBitmapNew(bitmap);
	}

	private static byte[] compressToJpeg(Bitmap bitmap, int maxKb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() / 1024 > maxKb && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}

	/**
	 * Cuts bitmap to a rounded shape: the corner radius is the shorter side divided by divisor,
	 * so 2 gives a circle of a square picture.
	 */
	public static Bitmap BitmapToCircle(Bitmap bitmap, float divisor) {
		if (bitmap == null) {
			return null;
		}
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / divisor;
		return roundCorners(bitmap, radius);
	}

	/** Rounds the corners of bitmap with a radius of the shorter side divided by divisor. */
	public static Bitmap BitmapToCircleZL(Bitmap bitmap, int divisor) {
		return BitmapToCircle(bitmap, (float) divisor);
	}

	private static Bitmap roundCorners(Bitmap bitmap, float radius) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, w, h);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** Saves bitmap as baseSaveDirectory + name (PNG for a .png name, JPEG otherwise). */
	public static boolean saveBitmapToSdcard2(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return false;
		}
		File file = fileOf(name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
					? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			return bitmap.compress(format, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	/** Writes data (a page's HTML) to baseSaveDirectory + name. */
	public static boolean saveHtmlToSdcard0(byte[] data, String name) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fileOf(name));
			out.write(data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	private static File fileOf(String name) {
		File dir = new File(baseSaveDirectory);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, name);
	}

	private static void close(FileOutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
