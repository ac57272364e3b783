/*
 * Builds WeChat share requests for a web page or a local image and sends them through an IWXAPI
 * created with UrlConfig.AppId. share gets its thumbnail on a worker thread, because it may
 * download it, and shareImg decodes its file on the caller's thread. Both paths end in send, which
 * posts to the main looper, so sendReq always runs on the main thread. getThumbData turns any
 * bitmap into a fixed-size JPEG for the message thumbnail.
 */
package com.zenrelin.edoor.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.util.StringHelper;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信分享: 网页(好友或朋友圈)和图片。WeChat answers by starting the app's wxapi.WXEntryActivity,
 * whose onResp gets the result through HandleIntentMethod.
 */
public class WXShareHelper {
	/** 分享到好友 */
	public static final int SCENE_FRIEND = 0;
	/** 分享到朋友圈 */
	public static final int SCENE_SPACE = 1;
	/** 缩略图边长(像素) */
	private static final int THUMB_SIZE = 150;

	private Activity activity;
	private IWXAPI api;
	/**
	 * Bound to the main looper. send posts here from the share worker thread as well as from
	 * shareImg's caller.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public WXShareHelper(Activity activity) {
		this.activity = activity;
		api = WXAPIFactory.createWXAPI(activity, UrlConfig.AppId);
	}

	/**
	 * 把微信带回的结果交给handler的onResp
	 */
	public void HandleIntentMethod(Intent intent, IWXAPIEventHandler handler) {
		api.handleIntent(intent, handler);
	}

	/**
	 * 分享网页
	 * @param scene 0 好友, 1 朋友圈
	 * @param imgResid 缩略图: 网络图片imgUrl取不到时使用的图片资源
	 * @param imgUrl 缩略图的网络地址,可为空
	 */
	public void share(final int scene, final String url, final String title, final String description,
			final int imgResid, final String imgUrl) {
		// The thumbnail may come from the network, so the message is built off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				// The network picture is tried only when imgUrl is non-empty. A failed download
				// returns null and falls through to the resource.
				if (StringHelper.notEmpty(imgUrl)) {
					bitmap = getImageFromNet(imgUrl);
				}
				if (bitmap == null) {
					// If this decode also yields null, getThumbData returns null and the message
					// goes without a thumbnail.
					bitmap = BitmapFactory.decodeResource(activity.getResources(), imgResid);
				}
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = title;
				msg.description = description;
				msg.thumbData = getThumbData(bitmap);
				send(scene, msg, "webpage");
			}
		}).start();
	}

	/**
	 * 分享本地图片
	 * @param scene 0 好友, 1 朋友圈
	 */
	public void shareImg(int scene, File imgFile) {
		WXImageObject image = new WXImageObject();
		image.imagePath = imgFile.getAbsolutePath();
		WXMediaMessage msg = new WXMediaMessage(image);
		// The whole file is decoded before scaling. An unreadable file gives null and no
		// thumbnail.
		msg.thumbData = getThumbData(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
		send(scene, msg, "img");
	}

	private void send(final int scene, final WXMediaMessage msg, final String type) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction is the type followed by the current milliseconds, which tells
				// requests apart.
				req.transaction = type + System.currentTimeMillis();
				req.message = msg;
				// Only SCENE_SPACE goes to the timeline. Every other value, not just SCENE_FRIEND,
				// goes to a chat session.
				req.scene = scene == SCENE_SPACE ? SendMessageToWX.Req.WXSceneTimeline
						: SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			}
		});
	}

	/**
	 * 缩略图: 缩放到150x150的JPEG数据; 没有图片时为null
	 */
	private byte[] getThumbData(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Scaled to exactly 150x150 whatever the aspect ratio, so a 300x150 picture is squeezed to
		// half its width.
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 80.
		thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}

	// 网络获取图片
	private Bitmap getImageFromNet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			// Timeouts are 10 s to connect and 5 s per read.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(5 * 1000);
			// Only HTTP 200 is decoded. Any other code, or any exception, returns null.
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				return BitmapFactory.decodeStream(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				// Disconnects on every path, including after an early return.
				conn.disconnect();
			}
		}
		return null;
	}
}
