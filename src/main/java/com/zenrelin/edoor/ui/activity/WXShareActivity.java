/*
 * Receives share results from the WeChat and Weibo SDKs and reports each successful share to a
 * statistics endpoint. onCreate builds both share helpers and passes the launch intent and this
 * handler to each; the Weibo helper gets them only when saved state is being restored. setLister
 * then reads the shared page's URL, title, image, content id and type id from the same intent.
 * onResp and onResponse turn SDK result codes into toasts. On success they call
 * setShareSuccessMethod, which sends the content id and type id along with the user id and device
 * id.
 */
package com.zenrelin.edoor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.share.WBShareHelper;
import com.zenrelin.edoor.share.WXShareHelper;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 
 * 微信分享回调类
 */
public class WXShareActivity extends Activity implements IWXAPIEventHandler,com.sina.weibo.sdk.api.share.IWeiboHandler.Response {
	/** 微信分享工具类 */
	private WXShareHelper wxShareHelper;
	/** 微博分享工具类 */
	private WBShareHelper wbShareHelper;
	/**分享的url*/
	private String shareUrl;
	/** 分享的标题 */
	private String title;
	/** 分享的图标 */
	private String img;
	/** 内容Id */
	private int contentId;
	private StringBuilder sb;
	/** 类型 */
	private int type_id;
	private int GUIUPDATEIDENTIFIER = 0x1;
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 21:
				break;
	
			case 22:
				break;
	
			case 23:
				break;
			case 24:
				break;
	
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shareqinlin);
		// 微信回调
		wxShareHelper = new WXShareHelper(this);
		wxShareHelper.HandleIntentMethod(getIntent(), this);
		// 新浪微博分享
		wbShareHelper = new WBShareHelper(this);
		if (savedInstanceState != null)
		{
			wbShareHelper.HandleIntentMethod(getIntent(), this);
		}
		setLister();
	}

	
	private void setLister() {
		Intent intent = getIntent();
		shareUrl = intent.getStringExtra("shareUrl");
		title = intent.getStringExtra("title");
		img = intent.getStringExtra("img");
		// contentId and type_id default to 1 when the launching intent lacks them. The success
		// report sends them as they are.
		contentId = intent.getIntExtra("contentId", 1);
		type_id = intent.getIntExtra("type_id", 1);
		switch (type_id) {
		case 1:
			break;
		}
	}

	private void WXFriendShare() {
		// The two WeChat share methods differ only in their first argument to the helper: 0 here
		// and 1 in WXSpaceShare.
		wxShareHelper.share(0, shareUrl,title, "亲邻分享", R.drawable.zenrelin_icon_wx, img);
	}

	public void WXSpaceShare() {
		wxShareHelper.share(1, shareUrl,title, "亲邻分享", R.drawable.zenrelin_icon_wx, img);
	}

	private void WBShare() {
		wbShareHelper.share(shareUrl, R.drawable.zenrelin_icon_wx, null, 2, img,title);
	}
	
	// 微信发送请求到第三方应用
	public void onReq(BaseReq baseReq) {
		
	}

	// 微信分享结果返回
	public void onResp(BaseResp resp) {
		// Result codes other than these three show no toast and send no statistics.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			ToastHelper.Toast(this, "微信分享成功");
			setShareSuccessMethod(contentId,type_id);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			ToastHelper.Toast(this, "微信分享取消");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			ToastHelper.Toast(this, "微信分享TZT失败: " + resp.errStr);
			break;
		}
	}
	
	@Override
	public void onResponse(BaseResponse baseResp) {
		
		// Weibo codes 0, 1 and 2 are handled as success, cancel and failure, and only 0 sends
		// statistics. A null response is ignored.
		if (baseResp != null) {
            switch (baseResp.errCode) {
            case 0:
                ToastHelper.Toast(this,"微博分享成功");
                setShareSuccessMethod(contentId,type_id);
                break;
            case 1:
                ToastHelper.Toast(this,"微博分享取消");
                break;
            case 2:
                ToastHelper.Toast(this,"微博分享失败: " + baseResp.errMsg);
                break;
            }
        }
	}



private void setShareSuccessMethod(int contentId, int type_id) {
	// Builds the query string, for example banner_id=12&user_id=…&imei=…&type_id=1&type=2. The
	// type=2 part is the same for every share report, whether it came from WeChat or Weibo.
	sb = new StringBuilder();
	sb.append("banner_id=" + contentId);
	sb.append("&user_id=" + AppContext.getUserId_2());
	sb.append("&imei=" + SystemInfoUtil.getDeviceId(this));
	sb.append("&type_id=" + type_id);
	sb.append("&type=2");
	VolleyFramework.get(UrlConfig.url_statistics15, sb.toString(), new NetWorkCallBackListener() {
		@Override
		public void onSuccess(String returnData) {
			// The response is only logged. Failures are neither retried nor shown to the user.
			Log.e("returnData", "分享returnData=" + returnData);
		}
		@Override
		public void onFailure(Object returnData) {
			Log.e("returnData", "分享出错了");
		}
	});
  }
}
