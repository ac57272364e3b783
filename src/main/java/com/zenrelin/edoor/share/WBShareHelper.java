/*
 * Shares a webpage link, text and an image to Weibo through the Weibo share SDK. share picks a
 * path by the client's reported API level. The single path sends a webpage-only request at once.
 * The multi path builds a message, loads the image on a background thread and sends the request
 * only when that thread hands the bitmap to the handler. The message and image object are instance
 * fields shared by sendMultiMessage, getImageObj and the handler, so a second share started before
 * the first image arrives replaces them. HandleIntentMethod passes the client's result intent back
 * to the SDK.
 */
package com.zenrelin.edoor.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WBShareHelper {
	private Activity activity;
	private IWeiboShareAPI mWeiboShareAPI;
	private WeiboMultiMessage weiboMessage;// 微博分享内容
	private ImageObject imageObject;
	private final int SUCCESS = 0;// 网络图片加载成功
	private final int SUCCESS2 = 1;// 本地图片加载成功

	/**
	 * Created without a looper argument, so it is bound to the looper of the thread that
	 * constructs this helper, and the requests are sent there. Both cases attach the bitmap to the
	 * pending image object and send weiboMessage with the current time as transaction id; they
	 * differ only in logging.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SUCCESS:
					Bitmap bitmap = (Bitmap) msg.obj;
					imageObject.setImageObject(bitmap);
					bitmap.recycle();
					SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
					request.transaction = String.valueOf(System.currentTimeMillis());
					request.multiMessage = weiboMessage;
					mWeiboShareAPI.sendRequest(activity, request);
					Log.e("WBFENX","bitmap6:");
					break;
				case SUCCESS2:
					Bitmap bitmap2 = (Bitmap) msg.obj;
					Log.e("WBFENX","bitmap2:" +bitmap2);
					imageObject.setImageObject(bitmap2);
					bitmap2.recycle();
					Log.e("WBFENX","bitmap3:");
					SendMultiMessageToWeiboRequest request2 = new SendMultiMessageToWeiboRequest();
					Log.e("WBFENX","bitmap4:");
					request2.transaction = String.valueOf(System.currentTimeMillis());
					request2.multiMessage = weiboMessage;
					Log.e("WBFENX","bitmap5:");
					mWeiboShareAPI.sendRequest(activity, request2);
					Log.e("WBFENX","bitmap6:");
					break;
				default:
					break;
			}
		}
	};


	/**
	 * Registering in the constructor makes the API object ready before share or HandleIntentMethod
	 * is called.
	 */
	public WBShareHelper(Activity activity) {
		this.activity = activity;
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();  
	}

	/**
	 * @param intent
	 * @param response
	 */
	public void HandleIntentMethod(Intent intent,IWeiboHandler.Response response){
		// The SDK reads the share result from the intent and reports it through response.
		mWeiboShareAPI.handleWeiboResponse(intent, response);
	}

	/**
	 * 若使用本地图片(type 1)，则读取imgFile
	 * 若使用网络图片(type 2)，则从pic地址下载
	 * @param imgResid 图片资源文件
	 * @param imgFile 图片的本地路径
	 */
	public void share(String target,int imgResid,File imgFile,int type,String pic,String title) {
		// 初始化从第三方到微博的消息请求  
		if (mWeiboShareAPI.isWeiboAppSupportAPI()) {  
			int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();  
			// A level of at least 10351 takes the multi-message path with an image; a lower level
			// gets only the webpage object.
			if (supportApi >= 10351) {  
				sendMultiMessage(target,imgResid,imgFile,type,pic,title);  
			} else {  
				sendSingleMessage(target);
			}  
		} else {  
			ToastHelper.Toast(activity, "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。");
		}  
	}


	private void sendMultiMessage(String target,int imgResid,File imgFile,int type,String pic,String title) {  
	
		weiboMessage = new WeiboMultiMessage();  
		// Only type 2 attaches the webpage and text objects; a type 1 message carries just the
		// image.
		if (type == 2) {
			weiboMessage.mediaObject = getWebpageObj(target);
			weiboMessage.textObject = getTextObj(title);
		}
		// 图片加载完成后由handler发送请求
		weiboMessage.imageObject = getImageObj(imgResid,imgFile,type,pic);
		Log.e("WBFENX","bitmap7:");
	}  

	/** 
	 *  获取文本消息对象 
	 */  
	private TextObject getTextObj(String text) {  
		TextObject textObject = new TextObject();  
		textObject.text = text;  
		return textObject;  
	}  

	/** 
	 * 创建单一消息发送请求 
	 * @param target 
	 */  
	private void sendSingleMessage(String target) {  
		// Builds a local message, separate from the weiboMessage field, and sends it right away
		// without waiting for any image.
		WeiboMessage weiboMessage = new WeiboMessage();   
		weiboMessage.mediaObject = getWebpageObj(target);

		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();  
		request.transaction = String.valueOf(System.currentTimeMillis());  
		request.message = weiboMessage;  
		mWeiboShareAPI.sendRequest(activity, request);  
	}  

	
	/** 
	 * 获取图片消息对象 
	 */  
	private ImageObject getImageObj(final int imgResid,final File imgFile,int type,final String imgurl) {  
		// Returns a still-empty ImageObject at once; the worker thread fills it later through the
		// handler. Type 1 decodes the local file and type 2 downloads imgurl. Any other type
		// starts no thread, and a null bitmap posts no message, so in either case no request is
		// ever sent.
		imageObject = new ImageObject();
		if (type == 1) {
			new Thread(){
				@Override
				public void run() {
					super.run();
	
					// decodeFile returns null when the file cannot be decoded, which ends this
					// share without any feedback.
					Bitmap bitmap = BitmapFactory.decodeFile(imgFile.toString());
					Log.e("WBFENX","2imgFile:"+imgFile.toString());
					if (bitmap != null) {
						Message msg = new Message();
						msg.what = SUCCESS2;
						msg.obj = bitmap;
						handler.sendMessage(msg);
					}
				}
			}.start();
		} else if (type == 2) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = getImageFromNet(imgurl);
					if (bitmap != null) {
						Message msg = new Message();
						msg.what = SUCCESS;
						msg.obj = bitmap;
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
		return imageObject;  
	}  

	/** 
	 * 获取分享的网页消息对象 
	 * @param actionUrl 
	 */  
	private WebpageObject getWebpageObj(String actionUrl) {  
		WebpageObject mediaObject = new WebpageObject();  
		// A fresh GUID gives each webpage object its own identifier.
		mediaObject.identify = Utility.generateGUID();  
		mediaObject.title = "";  
		mediaObject.description = "我是网页描述";  
		//设置 Bitmap 类型的缩略图到网页对象里         
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.zenrelin_icon_wx);  
		Bitmap thumbBmp = ImageCompressL(bmp);
		
		mediaObject.setThumbImage(thumbBmp);  
		mediaObject.actionUrl = actionUrl;  
		mediaObject.defaultText = "Webpage 默认文案";  
		return mediaObject;  
	}    



	// 网络获取图片
	private Bitmap getImageFromNet(String url) {

		// Returns a bitmap only on HTTP 200. Other status codes, exceptions and undecodable bodies
		// yield null. The connect timeout is 10 s and the read timeout 5 s.
		HttpURLConnection conn = null;
		try {
			URL mURL = new URL(url);
			conn = (HttpURLConnection) mURL.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(5 * 1000);
			conn.connect();

			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				return BitmapFactory.decodeStream(is);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after the successful return, by which time decodeStream has already read
			// the whole stream.
			if (conn != null) {
				conn.disconnect();

			}
		}

		return null;
	}


	/**
	 * 微博分享图片所用
	 * @param bitmap 图片
	 * @return 像素数约限定在32000以内的图片
	 */
	private Bitmap ImageCompressL(Bitmap bitmap) 
	{  
		// The square root of 32000 gives about 178.9 pixels per side.
		double targetwidth = Math.sqrt(32000.0);   
		// 若图片过大，缩小图片  
		if (bitmap.getWidth() > targetwidth || bitmap.getHeight()>targetwidth) 
		{  
			Matrix matrix = new Matrix();   
			// Takes the larger of the two ratios and applies it to both axes, so the aspect ratio
			// is kept and the shorter side lands near 179. A 400×200 bitmap scales by 0.894 to
			// about 358×179; a 200×100 bitmap also passes the check and scales by 1.79 to the same
			// size.
			double x = Math.max(targetwidth / bitmap.getWidth(), targetwidth  
					/ bitmap.getHeight());   
			matrix.postScale((float) x, (float) x);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),   
					bitmap.getHeight(), matrix, true); 
		}

		// A bitmap no larger than 178×178 is returned unchanged, as the same object.
		return bitmap;
	} 
}
