/*
 * Receives share results from the WeChat and Weibo SDKs and also starts QQ, Weibo, WeChat friend
 * and Moments shares. onCreate and onNewIntent hand the intent to both helpers, which call back
 * onResp or onResponse; those set the static flags, show a toast and finish. QQ results arrive
 * through onActivityResult, which passes them to Tencent and on to onComplete, onCancel or
 * onError. The onDetailShare* click handlers pick an image or link share from shareType and isMy.
 * The handler either shares a prepared image at once or stores it in shareFile for a later click.
 */
package com.zenrelin.edoor.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.joooonho.SelectableRoundedImageView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.framework.widget.ProgressWebView;
import com.zenrelin.edoor.log.ToastDebug;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.share.QQShareHelper;
import com.zenrelin.edoor.share.WBShareHelper;
import com.zenrelin.edoor.share.WXShareHelper;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

import org.json.JSONObject;

public class WXEntryActivity extends BaseWithHeaderActivity implements IWXAPIEventHandler, IWeiboHandler.Response, IUiListener{

	private IWXAPI api;
	/**
	 * These are static so other screens can read them after this activity finishes; WeChat success
	 * sets mphd_share to 1, Weibo success sets it to 5, and both set share_wz to 1.
	 */
	public static int share_wz =0,mphd_share=0;

	private View parentView;	// 我的分享弹出布局
	private PopupWindow popupWindow;

	private TextView tvMySharePhone, tvMyShareWeiXin, tvMyShareQQ, tvMyShareConfirm,
			tvMyShareNick, tvMyShareSign, tvMyShareType, tvMyShare4Number, tvMyShareAddress;
	private LinearLayout llMySharePhone, llMyShareWeiXin, llMyShareQQ, llMySharePhoto, llDetailShareQQSpace;
	private SelectableRoundedImageView ivMySharePhoto,ivMySharePhotoUp;
	private RelativeLayout llMyShareLayout;
	private RelativeLayout llMyShareCapture;
	private Animation scaleanim_like10, scaleanim_like11;
	private StringBuilder sb;

	private String photourl,title,introduction,activityTitle;
	private String liveId;
	private int contentId, type_id, shuxing;
	private File shareFile;
	private ProgressWebView wvWXEntry;
	private ImageButton ibFindTop1,ibFindTop2;
	private TextView tvWXEntryBottom;
	private WXShareHelper wxShareHelper;
	private WBShareHelper wbShareHelper;
	private int fromWhoType = -1; // 表明从哪里进入到这个界面的
	/**
	 * When this equals 2, every click handler takes the link-share path whatever isMy is.
	 */
	private int shareType = -1;
	// 要分享的项目详情的url
	private String detailWvUrl = "", shareWvUrl = "";
	private String id = "", userId = "", herUserId = "";
	// 邻居页面判断的是否是自己的项目
	private boolean isMy = false;
	private String shareTitle = "";
	private ACache mACache = AppContext.getAppContext().getACache();

	private int time = 0;

	// 通过判断图片的不同种类来选择分享
	private int shareImgType = -1;
	/**
	 * img, shareUrl and title are read only by the no-argument share methods.
	 */
	private String img;
	private String shareUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxShareHelper	=	new WXShareHelper(this);
		// This activity is passed as the IWXAPIEventHandler, so WeChat results land in onResp.
		wxShareHelper.HandleIntentMethod(getIntent(), this);
		wbShareHelper=new WBShareHelper(this);
		Log.e("wx_activity", "进来了wbShareHelper0");
		Log.e("wx_activity","进来了wbShareHelper");
		wbShareHelper.HandleIntentMethod(this.getIntent(), this);
		QQShareHelper.getTencent(this);
	}




    /**
     * Builds a query string such as banner_id=7&user_id=U&imei=D&type_id=3&type=2; the parameter
     * named userId is sent as type_id, while user_id comes from AppContext.
     */
    private void setShareSuccessMethod(int banner_id, int userId) {
        sb = new StringBuilder();
        sb.append("banner_id=" + banner_id);
        sb.append("&user_id=" + AppContext.getUserId_2());
        sb.append("&imei=" + SystemInfoUtil.getDeviceId(this));
        sb.append("&type_id=" + userId);
        sb.append("&type=2");

        // The statistics call's outcome is only logged, and nothing on screen changes.
        VolleyFramework.get(UrlConfig.url_statistics15, sb.toString(), new NetWorkCallBackListener(){

            @Override
            public void onSuccess(String returnData) {
				Log.e("returnData", "分享returnData=" + returnData);
            }

            @Override
            public void onFailure(Object returnData) {
				Log.e("returnData", "分享出错了");
            }
        });
    }

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("wx_activity", "onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("wx_activity", "onDestroy");
	}

	/**
	 * 分享结束后上报，参数：user_id、coupon_id
	 */
	private void setShareSuccessMethod(){
		String url_1 = "&user_id=" + AppContext.getUserId_2();
		String url_2 = "&coupon_id=" + liveId;
		// The two parameters are concatenated straight onto the prefix, giving
		// prefix&user_id=U&coupon_id=L, and the data argument is left empty.
		String url = UrlConfig.url_prefix208 + url_1 + url_2;
		VolleyFramework.get(url, "", new NetWorkCallBackListener() {

			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if(JsonUtil.isOKResJson(jsonObj)){
					JsonUtil.getJSONValueByKey(jsonObj, "result");
					ToastDebug.showToast(WXEntryActivity.this, "分享成功后请求成功!");
				}else{
					ToastHelper.Toast(WXEntryActivity.this,
							JsonUtil.getErrorMsgFromJSON(jsonObj));
					ToastDebug.showToast(WXEntryActivity.this, "分享成功后错误信息!");
				}

			}

			@Override
			public void onFailure(Object returnData) {

				ToastDebug.showToast(WXEntryActivity.this, "分享成功后请求失败!");
			}
		});
	}

		/**
		 * The four click handlers share one rule: shareType 2 means a link share, otherwise the
		 * saved shareFile is shared as an image only when isMy, and a link is shared otherwise;
		 * shareImgType records the channel as 1 to 4, the same codes the handler uses in msg.what.
		 */
		public void onDetailShareWB(View v) {
		shareImgType = 1;
		if (shareType == 2  ){
			WBShare(null, 2);
		}else {
			if (isMy){
				WBShare(shareFile, 1);
			}else {
				WBShare(null, 2);
			}
		}
	}

	/**
	 * QQ
	 * @param v
	 */
	public void onDetailShareQQ(View v) {
		shareImgType = 2;
		if (shareType == 2){
			QQShare(null, 2);
		}
		else {
			if (isMy){
				QQShare(shareFile, 1);
			}else {
				QQShare(null, 2);
			}
		}
	}

	/**
	 * 微信好友
	 * @param v
	 */
	public void onDetailShareWXFriend(View v) {
		shareImgType = 3;
		if (shareType==2){
			WXFriendShare(null, 2);
		}else {
			if (isMy){
				WXFriendShare(shareFile, 1) ;
			}else {
				WXFriendShare(null, 2) ;
			}
		}
	}

	/**
	 * 微信朋友圈
	 * @param v
	 */
	public void onDetailShareWXSpace(View v) {
		shareImgType = 4;
		if (shareType == 2){
			WXSpaceShare(null,2);
		}else if (isMy){
			WXSpaceShare(shareFile, 1);
		}else {
			WXSpaceShare(null,2);
		}
	}

	/**
	 * 微博分享
	 */
	private void WBShare(File imgFile, int type){
		// The share popup is dismissed before the SDK takes over.
		if(popupWindow != null){
			popupWindow.dismiss();
		}
		// type 1 分享图片，type 2 分享链接
		if (type == 1){
			Log.e("WBFENX","WBShare1");
			wbShareHelper.share(shareWvUrl, R.drawable.zenrelin_icon_wx, imgFile, 1, photourl, "亲爱的邻居，示例门禁给你推荐");
		}else if (type == 2){
			Log.e("WBFENX","WBShare2");
			// When shuxing is 1, activityTitle is the link title; otherwise shareTitle is.
			if(shuxing==1){
				wbShareHelper.share(shareWvUrl, R.drawable.zenrelin_icon_wx, null, 2, photourl, activityTitle);
			}else{
				wbShareHelper.share(shareWvUrl, R.drawable.zenrelin_icon_wx, null, 2, photourl, shareTitle);
			}
		}
	}

	/**
	 * QQ分享
	 */
	private void QQShare(File imgFile, int type){
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
		Bundle bundle = new Bundle();
		if (type == 1){
			// Image mode needs a non-null file, whose toString gives its path.
			bundle.putString("imageLocalUrl", imgFile.toString());
			bundle.putString("appName", "示例门禁");
			// 纯图片分享
			bundle.putInt("req_type", 5);
			bundle.putInt("cflag", 0);
		}else if (type == 2){
			if (shuxing==1){
				bundle.putString("title", activityTitle);
			}else {
				bundle.putString("title", shareTitle);
			}

			bundle.putString("targetUrl",  shareWvUrl);
			bundle.putString("summary",introduction.toString());
			bundle.putString("imageUrl", photourl);
			bundle.putString("appName", "示例门禁");
			// 图文链接分享
			bundle.putInt("req_type", 1);
			bundle.putInt("cflag", 0);
		}

		// This activity is the IUiListener, so the result reaches onComplete, onCancel or onError.
		QQShareHelper.share(bundle, this,this);
	}
	/**
	 * 微信好友分享
	 */
	private void WXFriendShare(File imgFile, int type){
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
		if (type == 1){
			Log.e("WBFENX","WXFriendShare1");
			// The first argument is 0 here for the friend chat and 1 in WXSpaceShare for Moments.
			wxShareHelper.shareImg(0, imgFile);
		}else if (type == 2){
			Log.e("WBFENX","WXFriendShare2");
			if(shuxing==1){
				wxShareHelper.share(0, shareWvUrl, activityTitle, "示例分享", R.drawable.zenrelin_icon_wx, photourl);
			}else{
				wxShareHelper.share(0, shareWvUrl, shareTitle, "示例分享", R.drawable.zenrelin_icon_wx, photourl);
			}
		}
	}

	/**
	 * 微信朋友圈分享
	 */
	private void WXSpaceShare(File imgFile, int type){
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
		if (type == 1){
			wxShareHelper.shareImg(1, imgFile);
		}else if (type == 2){
			// Unlike the other channels, a Moments link always uses shareTitle, whatever shuxing
			// is.
			wxShareHelper.share(1, shareWvUrl, shareTitle, "示例分享", R.drawable.zenrelin_icon_wx, photourl);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent() return the new intent, so both helpers see the same object.
		setIntent(intent);
		wxShareHelper.HandleIntentMethod(getIntent(), this);
		Log.e("wx_activity","进来了onnewINtent");
		wbShareHelper.HandleIntentMethod(intent, this);

	}

	// 请求回调
	@Override
	public void onReq(BaseReq req) {}

	// 发送回调
	@Override
	public void onResp(BaseResp resp)
	{
		switch (resp.errCode)
		{
		case BaseResp.ErrCode.ERR_OK:
			mphd_share = 1;
			share_wz = 1;
			Toast.makeText(this, "微信分享成功", 1).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "微信分享取消", 1).show();
			break;
		// Any code not listed here shows no toast.
		case -4:
			Toast.makeText(this, "微信分享TZT失败", 1).show();
			break;
		}
		// The activity finishes on every result code, including those with no toast.
		finish();
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		Log.e("wx_activity","进来了"+baseResp.errCode);
		// 0 成功，1 取消，2 失败
		switch (baseResp.errCode){
			case 0:
				// 5 rather than WeChat's 1 lets readers of mphd_share tell which channel
				// succeeded.
				mphd_share = 5;
				share_wz = 1;
				Toast.makeText(this, "微博分享成功", 1).show();
				break;
			case 1:
				Toast.makeText(this, "微博分享取消", 1).show();
				break;
			case 2:
				Toast.makeText(this, "微博分享失败", 1).show();
				break;
		}

		finish();
	}

	// 微信分享好友
	private void WXFriendShare()
	{
		// The no-argument variants share shareUrl, title and img instead of shareWvUrl, shareTitle
		// and photourl.
		wxShareHelper.share(0, shareUrl, title, "示例分享", R.drawable.zenrelin_icon_wx, img);
	}

	// 微信分享朋友圈
	public void WXSpaceShare()
	{
		wxShareHelper.share(1, shareUrl, title, "示例分享", R.drawable.zenrelin_icon_wx, img);
	}

	// 微博分享
	private void WBShare()
	{
		wbShareHelper.share(shareUrl, R.drawable.zenrelin_icon_wx, null, 2, img, title);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ分享的回调
		if (requestCode == 10103) {
			// Only this request code is forwarded, with this activity as the listener that
			// receives the outcome.
			Tencent.onActivityResultData(requestCode, resultCode, data, this);
		}
	}
	@Override
	public void onCancel() {
		ToastHelper.Toast(this, "QQ分享取消");
	}

	@Override
	public void onComplete(Object response) {
		ToastHelper.Toast(this, "QQ分享成功");
	}

	@Override
	public void onError(UiError e) {
		ToastHelper.Toast(this, "QQ分享失败: " + e.errorMessage);
	}

	/**
	 * Created during construction on the main thread, so messages are handled on that thread and
	 * may touch views and fields.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			File imgFile = (File)msg.obj;
			// A message with a null or zero-length file is dropped for every code, including 99.
			if (imgFile != null && imgFile.length() > 0){
				switch(msg.what){
				case 1:
					WBShare(imgFile, 1);
					break;
				case 2:
					QQShare(imgFile, 1);
					break;
				case 3:
					WXFriendShare(imgFile, 1);
					break;
				case 4:
					WXSpaceShare(imgFile, 1);
					break;
				// 保存待分享的图片文件
				case 99:
					// The stored file is what the click handlers share in the isMy image branch.
					shareFile	=	imgFile;
					break;
				}
			}
		};
	};
}
