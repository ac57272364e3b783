/*
 * Turns a picture file into an upload-ready InputStream, shrinking it only when the file exceeds
 * sizeThreshold KB; a file within the limit is returned as its own FileInputStream, which the
 * caller must close. One entry subsamples while decoding, and the other decodes fully and scales
 * to the screen width. Both hand the bitmap to getStreamFromQualityCompress. That method lowers
 * JPEG quality until the size fits, recycles the bitmap and also writes a copy of the bytes to
 * disk.
 */
package com.zenrelin.edoor.uploadpicture.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.util.ScreenUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class UploadPictureHelper {

	/************************************************** 以下为图片压缩 **************************************************/
	private static boolean isShowLog = false;

	/** 打印 */
	public static void Log(String str) {
		if (isShowLog)
			Log.e("UploadPictureHelper", str);
	}

	/**
	 * 按比例压缩图片尺寸，原文件大于 sizeThreshold KB 时再进行质量压缩
	 * 
	 * @param filePath
	 * @param sizeThreshold
	 *            质量压缩必要：要求图片大小不超过 sizeThreshold KB
	 * @return
	 */
	public static InputStream getBitmapFromSizeCompress(String filePath,
			int sizeThreshold) {
		File file = new File(filePath);
		if (!file.exists())
			return null;

		// 1.嘎嘎重要
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 2.设置了此属性一定要记得将值设置为false
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options); // 要创建出原始图片，不然宽和高为-1

		// 3.原始宽高
		int outOriginalWidth = options.outWidth;
		int outOriginalHeight = options.outHeight;

		// 4.自定义压缩至宽高
		float requireWidth = 720;
		float requireHeight = 1280;
		int ratio = 1, compressModel = 1;
		if (compressModel == 1) {
			/* 1.按比例压缩 */
			/* ********************** */
			if (outOriginalWidth >= outOriginalHeight
					&& outOriginalWidth > requireWidth) {
				// Landscape or square images are measured against 720 and portrait ones against
				// 1280, with the ratio floored: 4000x3000 gives 5, 3000x4000 gives
				// (int)(4000/1280) = 3, 1920x1080 gives 2.
				ratio = (int) (outOriginalWidth / requireWidth);
			} else if (outOriginalWidth < outOriginalHeight
					&& outOriginalHeight > requireHeight) {
				ratio = (int) (outOriginalHeight / requireHeight);
			}
		} else if (compressModel == 2) {
			/* 2.区间压缩 */
			/* ********************** */
			if (outOriginalHeight > requireHeight
					|| outOriginalWidth > requireWidth) {
				final int heightRatio = Math.round((float) outOriginalHeight
						/ (float) requireHeight);
				final int widthRatio = Math.round((float) outOriginalHeight
						/ (float) requireWidth);
				ratio = heightRatio < widthRatio ? heightRatio : widthRatio;
			}
		}

		if (ratio <= 0) {
			ratio = 1;
		}
		/* ********************** */

		Log("原图片路径-->" + filePath);
		Log("原图片大小-->" + (file.length() / 1024) + "KB");
		Log("原图片宽度-->" + outOriginalWidth);
		Log("原图片高度-->" + outOriginalHeight);
		Log("尺寸缩放比例-->" + ratio);
		Log("                                                               "
				+ "                                                                                ");

		/* ********************** */
		// 5.按照指定倍率压缩: inSampleSize
		// 6.这里一定要将其设置回false，因为之前我们将其设置成了true
		options.inJustDecodeBounds = false;
		options.inSampleSize = ratio;

		// 原文件已不超过阈值时直接返回原文件流
		if ((file.length() / 1024) <= sizeThreshold) {
			try {
				return new FileInputStream(filePath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		// A failed decode gives null, which comes back as a null stream.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		InputStream is = getStreamFromQualityCompress(bitmap, sizeThreshold);
		return is;
	}

	/**
	 * 按屏幕宽度缩放图片，原文件大于 sizeThreshold KB 时再进行质量压缩
	 * 
	 * @param filePath
	 * @param sizeThreshold
	 *            质量压缩必要：要求图片大小不超过 sizeThreshold KB
	 * @return
	 */
	public static InputStream getBitmapFromSizeCompressTTTTT(String filePath,
			int sizeThreshold) {
		File file = new File(filePath);
		if (!file.exists())
			return null;

		float ws = 1;
		float hs = 1;
		// The whole image is decoded at full resolution before any scaling, unlike the subsampled
		// decode above.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		if (bitmap == null)
			return null;
		int bitmapW = bitmap.getWidth();
		int bitmapH = bitmap.getHeight();

		int screenW = ScreenUtil.getScreenWidth(AppContext.getAppContext());
		// One factor for both axes keeps the aspect ratio: a 2160-wide image on a 1080-wide screen
		// gets 0.5, so 2160x3840 becomes 1080x1920, while narrower images keep factor 1.
		if (bitmapW > screenW) {
			ws = (float) screenW / bitmapW;
			hs = ws;
		}

		Log.e("UploadPictureHelper", "实际>" + bitmapW + " " + bitmapH + "@" + ws
				+ "/" + hs);

		Matrix matrix = new Matrix();
		matrix.postScale(ws, hs); // 长和宽放大缩小的比例
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapW, bitmapH, matrix,
				true);
		Log.e("UploadPictureHelper", "最终尺寸>" + bitmap.getWidth() + " "
				+ bitmap.getHeight() + "@" + ws + "/" + hs);

		// 原文件已不超过阈值时直接返回原文件流
		if ((file.length() / 1024) <= sizeThreshold) {
			try {
				return new FileInputStream(filePath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		InputStream is = getStreamFromQualityCompress(bitmap, sizeThreshold);
		return is;
	}

	/** 对 Bitmap 进行质量压缩 */
	public static InputStream getStreamFromQualityCompress(Bitmap bitmap,
			int sizeThreshold) {
		// Takes ownership of bitmap, which is recycled before returning; the quality loop ends
		// with one encoding at 35 once quality would go below zero.
		if (bitmap == null) {
			return null;
		}
		Log("由路径获取Bitmap,大小-->" + (bitmap.getByteCount() / 1024) + "KB");
		Log("由路径获取Bitmap,宽度-->" + bitmap.getWidth());
		Log("由路径获取Bitmap,高度-->" + bitmap.getHeight());

		/* ********************** */
		// 5.继续使用质量压缩至sizeThreshold大小
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		Log("原始图片一次( 尺寸压缩 )之后大小->" + (baos.toByteArray().length / 1024) + "KB");
		int quality = 100, qualitySpeed = 10;
		// 如果 压缩一次后依然大于 600KB ，我们加快压缩的速度
		if (baos.toByteArray().length / 1024 > 600) {
			qualitySpeed = 15;
		}
		while ((baos.toByteArray().length / 1024) > sizeThreshold) {
			quality -= qualitySpeed;
			if (quality < 0) {
				quality = 35;
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				break;
			}
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			Log("原始图片二次( 质量压缩)过程大小@@->" + (baos.toByteArray().length / 1024)
					+ "KB");
		}

		Log("原始图片二次( 质量压缩)之后大小->" + (baos.toByteArray().length / 1024) + "KB");
		Log("                                                               "
				+ "                                                                                ");
		byte[] content = baos.toByteArray();

		/* 释放资源 */
		if (baos != null)
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

		InputStream inputStream = new ByteArrayInputStream(content);

		// getCameraFilePath creates an empty timestamped .JPEG file in SDPATH, and the copy goes
		// to that path with "_.jpg" appended; the write runs synchronously and its null-on-failure
		// result is ignored.
		FileUtils.saveImgFile(content, new File(FileUtils.getCameraFilePath()
				.toString() + "_.jpg"));
		return inputStream;
	}

}
