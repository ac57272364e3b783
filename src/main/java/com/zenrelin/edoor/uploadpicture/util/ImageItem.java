package com.zenrelin.edoor.uploadpicture.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A picture chosen for publishing (from the camera, the album or the server), by its file path; a
 * tile such as the "add" tile carries a bitmap only.
 */
public class ImageItem {

	/** Longest side, in pixels, that getBitmap decodes a file to. */
	private static final int MAX_SIDE = 1280;

	public String imagePath;
	private Bitmap bitmap;

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
		this.bitmap = null;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** The bitmap set, or else the file at imagePath, sampled down to at most 1280 px a side. */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			int sample = 1;
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(imagePath, options);
		}
		return bitmap;
	}
}
