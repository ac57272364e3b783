/*
 * Handles photo files under SDPATH: it makes timestamped camera files, reads EXIF rotation,
 * rotates bitmaps, saves downloaded or captured images and shrinks an image file into a JPEG
 * stream. Downloads and captures share one path. Bytes come from the network on a new thread, or
 * from JPEG-encoding a bitmap. SaveAsyncTask then writes them with saveImgFile and posts the File,
 * or null, to the caller's Handler under the caller's code. Compression picks a subsampling ratio
 * from the image bounds, decodes once, then lowers JPEG quality until the KB threshold is met.
 */
package com.zenrelin.edoor.uploadpicture.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zenrelin.edoor.util.HttpUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 照片相关工具
 * 
 */
public class FileUtils {
	/** 数据存储路径 */
	public static String SDPATH = Environment.getExternalStorageDirectory()
			+ "/ZenreLinWVIMG/";
	static boolean isShowLog = true;

	/**
	 * 获取照相时临时存储的文件
	 * 
	 * @return
	 */
	public static File getCameraFilePath() {
		// f is assigned before anything can throw, so a non-null File comes back even when
		// creating the folder or file fails.
		File f = null;
		try {
			f = new File(SDPATH, String.valueOf(System.currentTimeMillis()) + ".JPEG");
			if(!f.getParentFile().exists()){
				f.getParentFile().mkdir();
			}
			if(!f.exists())
				f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// The result stays 0 for a normal or missing tag, for any mirrored orientation and on
		// IOException; ORIENTATION_ROTATE_270 gives 270, ready to pass to rotaingImageView.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	@SuppressWarnings("static-access")
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Bitmap returnBm = null;
		// A null bitmap yields null. Otherwise a new filtered bitmap is built through the matrix,
		// so turning 4000x3000 by 90 gives 3000x4000.
		if (bitmap != null) {
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			returnBm = bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		}
		return returnBm;
	}

	/**
	 * 获取imageUrl的图片。
	 * 
	 * @param imgUrl
	 *            下载地址
	 * @param imgFile
	 *            保存文件
	 * 
	 * @param handler
	 * 
	 * @param type
	 *            指令
	 * 
	 */
	public static void getPhotoFromNetwork(final String imgUrl,
			final File imgFile, final Handler handler, final int type) {
		// The fetch runs on a plain new thread. A null entity, null bytes or any exception means
		// no message ever reaches handler.
		new Thread() {
			public void run() {
				try {
					HttpEntity entity = HttpUtil.getEntity(0, imgUrl, null);
					if (entity != null) {
						byte[] bytes = EntityUtils.toByteArray(entity);
						if (bytes != null) {
							new SaveAsyncTask(bytes, imgFile, handler, type)
									.execute();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 保存图片的AsyncTask
	 * 
	 */
	private static class SaveAsyncTask extends AsyncTask<Void, Integer, File> {

		/**
		 * These hold the task's inputs as given: the bytes to write, the target file, the Handler
		 * to notify and the what code for its message.
		 */
		private byte[] bytes;
		private File imgFile;
		private Handler handler;
		private int type;

		public SaveAsyncTask(byte[] bytes, File imgFile, Handler handler,
				int type) {
			this.bytes = bytes;
			this.imgFile = imgFile;
			this.handler = handler;
			this.type = type;
		}

		@Override
		protected File doInBackground(Void... params) {
			return saveImgFile(bytes, imgFile);
		}

		@Override
		protected void onPostExecute(File result) {
			// Runs on the main thread after doInBackground; msg.obj may be null when the save
			// failed, so the handler must check it.
			Message msg = new Message();
			msg.what = type;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 保存图片。
	 * 
	 * @param bytes
	 *            图片字节流
	 * @param imgFile
	 *            保存的图片文件
	 * @return 保存成功返回File；否则返回null
	 */
	public static File saveImgFile(byte[] bytes, File imgFile) {
		// A null bytes array makes write throw, and the catch below turns that into null too.
		if (imgFile == null) {
			return null;
		}
		BufferedOutputStream outputStream = null;
		try {
			// FileOutputStream opens with truncation, so an existing file is overwritten rather
			// than appended to.
			outputStream = new BufferedOutputStream(new FileOutputStream(
					imgFile.toString()));
			outputStream.write(bytes);
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return imgFile;
	}

	/**
	 * 将图片转换为字节流，并异步保存到文件。
	 * 
	 * @param bitmap
	 *            要转换的图片
	 * @param captureFile
	 *            保存的图片文件
	 * @param hanlder
	 * @param what
	 * @return 始终返回null
	 */
	public static String saveCaptureFile(final Bitmap bitmap,File captureFile,final Handler hanlder,final int what) {
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			// Encoding happens on the calling thread and only the write is deferred; a null bitmap
			// throws here and is caught, so hanlder then gets no message.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] bytes = baos.toByteArray();
			if (bytes != null) {
				new SaveAsyncTask(bytes, captureFile, hanlder, what).execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 主要压缩尺寸
	 * @param filePath
	 * @param sizeThreshold
	 *            质量压缩必要：要求图片大小不超过 sizeThreshold KB
	 * @return
	 */
	public static InputStream getBitmapFromSizeCompress(String filePath, int sizeThreshold) {
		File file = new File(filePath);
		if (!file.exists())
			return null;

		// 1.嘎嘎重要
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // 设置了此属性一定要记得将值设置为false
		BitmapFactory.decodeFile(filePath, options); // 要创建出原始图片，不然宽和高为-1

		// 2.原始宽高
		int outOriginalWidth = options.outWidth;
		int outOriginalHeight = options.outHeight;

		// 3.自定义压缩至宽高
		float requireWidth = 200;
		float requireHeight = 200;
		int ratio = 1, compressModel = 1;
		if (compressModel == 1) {
			/* 1.按比例压缩 */
			/* ********************** */
			if (outOriginalWidth >= outOriginalHeight && outOriginalWidth > requireWidth) {
				// With a 200 limit, 4000x3000 gives 4000/200 = 20 and 3000x4000 also gives 20. A
				// square image is scaled by its width.
				ratio = (int) (outOriginalWidth / requireWidth);
			} else if (outOriginalWidth < outOriginalHeight && outOriginalHeight > requireHeight) {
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
		// 4.按照指定倍率压缩: inSampleSize
		options.inJustDecodeBounds = false; // 这里一定要将其设置回false，因为之前我们将其设置成了true
		// A ratio of 5 makes the decoder keep about one pixel in five per side; the decoder may
		// round it down to a power of two, so the result can be larger.
		options.inSampleSize = ratio;
		// An undecodable file gives a null bitmap, which the next call turns into a null stream.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		InputStream is = getStreamFromQualityCompress(bitmap, sizeThreshold);
		return is;
	}
	
	/** 打印*/
	public static void Log(String str){
		if(isShowLog)
			;
	}
	
	/**
	 * Takes ownership of bitmap and recycles it before returning, so callers must not reuse it.
	 */
	public static InputStream getStreamFromQualityCompress(Bitmap bitmap , int sizeThreshold){
		if (bitmap == null) {
			return null;
		}
		Log("由路径获取Bitmap,大小-->" + (bitmap.getByteCount()/1024) + "KB");
		Log("由路径获取Bitmap,宽度-->" + bitmap.getWidth());
		Log("由路径获取Bitmap,高度-->" + bitmap.getHeight());

		/* ********************** */
		// 5.继续使用质量压缩至sizeThreshold大小
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Sizes are whole KB by integer division, so 614,400 bytes counts as 600 KB and does not
		// trigger the faster step of 15.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		Log("原始图片一次( 尺寸压缩 )之后大小->" + (baos.toByteArray().length / 1024) + "KB");
		int quality = 100, qualitySpeed = 10;
		// 如果 压缩一次后依然大于 600KB ，我们加快压缩的速度
		if (baos.toByteArray().length / 1024 > 600) {
			qualitySpeed = 15;
		}
		// Quality drops by the step and the same bitmap is re-encoded until it fits: 90, 80 ... 0
		// with step 10, or 85, 70 ... 10 with step 15. When the next value would be negative, one
		// encoding at 35 is kept whatever its size, so the result can still exceed sizeThreshold.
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
			Log("原始图片二次( 质量压缩)过程大小@@->" + (baos.toByteArray().length / 1024) + "KB");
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
		return inputStream;
	}
}
