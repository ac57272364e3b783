/*
 * Downloads web images over HTTP into a fixed folder on external storage and derives local file
 * names from image URLs. A name is the URL's last path segment with its extension replaced by
 * ".png". downLoadImg names the target file by the current time in milliseconds, runs the transfer
 * in an AsyncTask, and posts a Message whose what is the caller's type and whose obj is the saved
 * File, or null on failure. isWebViewImgExist and createImgFile use the URL-derived name instead.
 */
package com.zenrelin.edoor.webviewimg;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片
 * 
 */
public class WebViewImgDownloadHelper {

	public static String WebViewImgDownloadSavePath = Environment.getExternalStorageDirectory() + "/ZenreLinWVIMG/";

	/**
	 * 获取网络图片"/"后的字符串
	 * 
	 * @param imgStr
	 *            图片地址 http://www.baidu.com/aaa/bbb.png 获取到 bbb.png
	 * @return
	 */
	private static String getImgUrlSuffixes(String imgStr) {
		return imgStr.substring(imgStr.lastIndexOf("/") + 1);
	}

	/**
	 * 获取"."前的字符串 bbb.png 获取到 bbb
	 * 
	 * @param imgStr
	 * @return
	 */
	public static String getImgUrlName(String imgStr) {
		String ImgUrlSuffixes = getImgUrlSuffixes(imgStr);
		// Cuts at the last dot, so "a.b.png" gives "a.b"; a name with no dot makes substring(0,
		// -1) throw StringIndexOutOfBoundsException.
		return ImgUrlSuffixes.substring(0, ImgUrlSuffixes.lastIndexOf("."));
	}

	/** 返回 bbb.png */
	public static String getImgUrlNewname(String imgStr) {
		// Only the extension changes, so "…/bbb.jpg" maps to "bbb.png"; two URLs that differ only
		// in extension share one local name.
		return getImgUrlName(imgStr) + ".png";
	}

	/**
	 * 判断 webViewImg URl是否存在
	 * 
	 * @param imgUrl
	 *            判断"ZenreLinWVIMG"该文件下是否存在——名字为imgUrl最后/后的字符
	 * @return 存在返回 文件存放路径 不存在返回" "
	 */
	public static String isWebViewImgExist(String imgUrl) {
		File f = new File(WebViewImgDownloadSavePath, getImgUrlNewname(imgUrl));
		// A missing file yields a single space, not an empty string, so callers must test for " ".
		if (f.exists())
			return f.toString();
		else
			return " ";
	}

	/**
	 * 建立一个文件
	 * 
	 * @param imgUrl
	 *            存放到"ZenreLinWVIMG"该文件下——命名为imgUrl最后/后的字符
	 * @return
	 */
	public static File createImgFile(String imgUrl) {
		File f = null;
		try {
			f = new File(WebViewImgDownloadSavePath, getImgUrlNewname(imgUrl));
			// mkdir creates just the last directory level, so this relies on the external storage
			// root already existing.
			if (!f.getParentFile().exists())
				f.getParentFile().mkdir();
			if (!f.exists())
				f.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing parent, returns null instead of a partly prepared
			// File.
			f = null;
		}
		return f;
	}

	public static File getTimeFilePath() {
		File f = null;
		try {
			// The name is the current time in milliseconds plus ".png", so each call targets a
			// fresh file.
			f = new File(WebViewImgDownloadSavePath, System.currentTimeMillis() + ".png");
			if (!f.getParentFile().exists())
				f.getParentFile().mkdir();
			if (!f.exists())
				f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}

	public static void downLoadImg(final String imgUrl, final Handler handler, final int type) {
		new Thread() {
			public void run() {
				try {
					new SaveAsyncTask(imgUrl, getTimeFilePath(), handler, type).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 下载图片到SD 卡
	 * 
	 * @param imgUrl
	 * @return
	 */
	public static File saveImgFile(final String imgUrl, File imgFile) {
		// A null target yields null with no network request.
		if (imgFile == null) return null;
		InputStream apkInputStream = null;
		FileOutputStream apkOutputStream = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(imgUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			apkInputStream = conn.getInputStream();
			apkOutputStream = new FileOutputStream(imgFile);
			byte[] buf = new byte[1024];
			int n;
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while ((n = apkInputStream.read(buf)) != -1) {
				apkOutputStream.write(buf, 0, n);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any connection, read or write failure makes the result null; the finally block below
			// still closes both streams and disconnects.
			imgFile = null;
		} finally {
			if (null != apkInputStream) {
				try {
					apkInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != apkOutputStream) {
				try {
					apkOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != conn) {
				conn.disconnect();
			}
		}
		return imgFile;
	}

	private static class SaveAsyncTask extends AsyncTask<Void, Integer, File> {
		private String imgUrl;
		private File imgFile;
		private Handler handler;
		private int type;

		public SaveAsyncTask(String imgUrl, File imgFile, Handler handler, int type) {
			this.imgUrl = imgUrl;
			this.imgFile = imgFile;
			this.handler = handler;
			this.type = type;
		}

		@Override
		protected File doInBackground(Void... voids) {
			// The download runs off the UI thread; its File, or null, becomes the argument of
			// onPostExecute.
			return saveImgFile(imgUrl, imgFile);
		}

		@Override
		protected void onPostExecute(File file) {
			// The caller tells results apart by what (the type passed in) and must accept a null
			// obj for a failed download.
			Message message = new Message();
			message.what = type;
			message.obj = file;
			handler.sendMessage(message);
		}
	}

}
