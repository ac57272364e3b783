/*
 * Displays an H5 page, whose address, title and image arrive as intent extras, inside a
 * ProgressWebView. The user can share that page to Weibo, QQ, QQ Zone or WeChat from a bottom
 * popup. onCreate inflates the layout, finds views in init, loads the page in setListen, and then
 * shows either the web view or a no-network panel. The refresh button retries the load; when still
 * offline, it posts a delayed message to handler that puts the panel back. QQ results return
 * through onActivityResult, which sets qqshare_duje before handing the data to the Tencent SDK.
 */
package com.zenrelin.edoor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.framework.widget.ProgressWebView;
import com.zenrelin.edoor.share.QQShareHelper;
import com.zenrelin.edoor.share.WBShareHelper;
import com.zenrelin.edoor.share.WXShareHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class XianWenWebViewAdActivity extends BaseWithHeaderActivity implements IUiListener {
	/**
	 * Kept so the share popup can be anchored to the activity's root view in startShareLayout.
	 */
	private View parentView;// 获取父类控件
	private ProgressWebView webview;
	private Button btPublicReturn;
	private ImageButton ibFindTop3;
	private String url;// 传递过来的逛后台拿到的H5的地址
	// 分享:微信
	private WXShareHelper wxShareHelper;
	private boolean isshowKeyboard = false;
	private int share_type_id;
	// 分享：微博
	private WBShareHelper wbShareHelper;
	// 分享：QQ
	private   boolean qqshare_duje = false;
	private PopupWindow popupWindowfenx;
	private String title;
	private String img;
    private LinearLayout no_net;
    private ImageButton reflsh;
    private RelativeLayout load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = (View) getLayoutInflater().inflate(R.layout.common_web,null);
		setContentView(parentView);
		MainActivity.viewpager = 2;
		// init must run before setListen, because setListen uses the web view that init looks up.
		init();// 初始化控件
		setListen();
		// 实例化
		wxShareHelper = new WXShareHelper(XianWenWebViewAdActivity.this);
		QQShareHelper.getTencent(XianWenWebViewAdActivity.this);
		wbShareHelper = new WBShareHelper(XianWenWebViewAdActivity.this);
        // The page has already been requested by setListen. This only decides whether the web view
        // or the no-network panel with its refresh button is visible.
        if(isNetworkAvailable(this)){
            webview.setVisibility(View.VISIBLE);
            no_net.setVisibility(View.GONE);
            reflsh.setVisibility(View.GONE);
        }else{
            webview.setVisibility(View.GONE);
            no_net.setVisibility(View.VISIBLE);
            reflsh.setVisibility(View.VISIBLE);
        }
	}
	private void setListen() {
		url = getIntent().getStringExtra("h5");
		title = getIntent().getStringExtra("title");
		img = getIntent().getStringExtra("img");
		// When the h5 extra is empty, nothing is loaded and the title is left unchanged.
		if (!url.toString().equals("")) {
			if(! url.startsWith("http://") && ! url.startsWith("https://")){
				url = "http://" + url;
			}
			webview.getSettings().setJavaScriptEnabled(true); // 设置WebView属性,能够执行Javascript脚本
			webview.loadUrl(url);// 加载需要显示的网页
			// Loading the link in the same view and returning true keeps navigation inside this
			// activity instead of handing it to an outside browser.
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);// show url
					return true;
				}
			});
            setActivityTitle(title);
		}

	}

	private void init() {
		btPublicReturn = (Button) findViewById(R.id.btPublicReturn);
		webview = (ProgressWebView) findViewById(R.id.webview);
		ibFindTop3 = (ImageButton) findViewById(R.id.ibFindTop3);
        no_net = (LinearLayout) findViewById(R.id.no_net);
        reflsh = (ImageButton) findViewById(R.id.reflsh);
        load = (RelativeLayout) findViewById(R.id.load);

		// The share popup spans the screen width and is shown at the bottom. Because it is
		// focusable, it takes input while open.
		popupWindowfenx = new PopupWindow(XianWenWebViewAdActivity.this);
		// 加载popupWindow的布局文件
		View view2 = getLayoutInflater().inflate(R.layout.layout_share, null);
		popupWindowfenx.setWidth(LayoutParams.MATCH_PARENT);
		popupWindowfenx.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindowfenx.setBackgroundDrawable(new BitmapDrawable());
		popupWindowfenx.setFocusable(true);
		popupWindowfenx.setOutsideTouchable(false);
		popupWindowfenx.setContentView(view2);
        reflsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view replaces the no-network panel while the retry is attempted.
                no_net.setVisibility(View.GONE);
                load.setVisibility(View.VISIBLE);
                if(isNetworkAvailable(XianWenWebViewAdActivity.this)){

                    webview.loadUrl(url);// 加载需要显示的网页
                    // Unlike the client set in setListen, this one hides the loading view and
                    // reveals the web view in onPageFinished. After an offline start, the web view
                    // stays gone until that point.
                    webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            webview.loadUrl(url);// show url
                            return true;
                        }
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            load.setVisibility(View.GONE);
                            webview.setVisibility(View.VISIBLE);
                        }
                    });

                }else{
                    Log.e("nonet","进来了");
                    // Without a connection, handler message 1 restores the panel after 1000 ms, so
                    // the loading view shows briefly before the failure is displayed again.
                    Message m = new Message();
                    m.what = 1;
                    handler.sendMessageDelayed(m,1000);
                }
            }
        });
		popupWindowfenx.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isshowKeyboard = true;
			}
		});
		btPublicReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ibFindTop3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				{

					try {
						startShareLayout();// 弹出分享popWindow
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
	}
	
	// 在底部显示分享popupWindow
	private void startShareLayout() {
		popupWindowfenx.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);// 显示popWindow
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after the superclass teardown to release its resources.
		webview.destroy();
	}

	/**
	 * ========================================广后台的分享
	 */
	// 微博
	public void onDetailShareWB(View v) {
		// The View argument is ignored. Each of these public handlers only forwards to its
		// matching share method.
		WBShare();
	}
	
	// QQ好友
	public void onDetailShareQQ(View v) {
		QQShare();
	}

	// 微信好友
	public void onDetailShareWXFriend(View v) {
		WXFriendShare();
	}

	// 微信朋友圈
	public void onDetailShareWXSpace(View v) {
		WXSpaceShare();
	}

	// qq空间
	public void onDetailShareQQShare(View v) {
		QzoneShare();
	}
	
	/**
	 * ======================微博分享
	 */
	private void WBShare() {
		// The popup is closed before handing off to the Weibo share, so it is not left open behind
		// it.
		if (popupWindowfenx != null) {
			popupWindowfenx.dismiss();
		}
		wbShareHelper.share(url, R.drawable.zenrelin_icon_wx,
				null, 2,img,"示例好文推荐："+title);
	}

    /**
     * qq分享
     */
    private void QQShare() {
        // QQ receives a single image URL string with req_type 1 and cflag 0, while QzoneShare
        // sends the image as a list with cflag 1. Results arrive in onComplete, onError or
        // onCancel.
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", url);
        params.putString("summary", "发现一篇好文，你我一起共享");
        params.putString("imageUrl", img);
        params.putString("appName","示例开门");
        params.putInt("req_type", 1);
        params.putInt("cflag", 0);
        QQShareHelper.share(params, this, this);
    }

	/**
	 * ======================微信分享
	 */

	private void WXFriendShare() {// 微信好友分享
		// share_type_id records which WeChat target was chosen: 1 for friends and 2 for moments.
		// The first share argument differs in the same way, 0 versus 1.
		share_type_id = 1;
		wxShareHelper.share(0,url,title, "发现一篇好文，你我一起共享", R.drawable.zenrelin_icon_wx,
				img);
	}

	public void WXSpaceShare() {// 微信朋友圈分享
		share_type_id = 2;
		wxShareHelper.share(1, url, title,"发现一篇好文，你我一起共享", R.drawable.zenrelin_icon_wx,
				img);
	}

	@Override
	public void onComplete(Object o) {
		if(qqshare_duje){
            ToastHelper.Toast(XianWenWebViewAdActivity.this, "QQ空间分享成功");
        }else{
            ToastHelper.Toast(XianWenWebViewAdActivity.this, "QQ分享成功");
        }
	}

	@Override
	public void onError(UiError uiError) {
        if(qqshare_duje){
            ToastHelper.Toast(XianWenWebViewAdActivity.this, "QQ空间分享失败: " +uiError.errorMessage);
        }else{
            ToastHelper.Toast(XianWenWebViewAdActivity.this, "QQ分享失败: " + uiError.errorMessage);
        }
	}

	@Override
	public void onCancel() {
		// The cancel message is the same for QQ and QQ Zone because qqshare_duje is not consulted
		// here.
		ToastHelper.Toast(XianWenWebViewAdActivity.this, "QQ分享取消");
	}

    /**
     * qq空间分享
     */
    private void QzoneShare(){
        if (popupWindowfenx != null) {
            popupWindowfenx.dismiss();
        }
        Bundle params =new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", "发现一篇好文，你我一起共享");
        params.putString("targetUrl",url);
        // Qzone takes image URLs as a list, so the single img extra is wrapped in one.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(img);
        params.putStringArrayList("imageUrl", imageUrls);
        params.putInt("cflag", 1);
        QQShareHelper.shareToQzone(params,this,this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than the two QQ ones are only passed to the superclass. For those
        // two, the flag is set before Tencent.onActivityResultData, because that call reports back
        // through this listener's callbacks, which read the flag.
        super.onActivityResult(requestCode, resultCode, data);
        // 10103: QQ分享, 10104: QQ空间分享
        if(requestCode == 10103){
            qqshare_duje = false;
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }else if(requestCode == 10104){
            qqshare_duje = true;
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    /**
     * Returns true only when a ConnectivityManager exists and its active network is both connected
     * and in the CONNECTED state. No active network gives false.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null)
        {
            NetworkInfo info = cm.getActiveNetworkInfo();

            if (info != null && info.isConnected()
                    && info.getState() == NetworkInfo.State.CONNECTED)
            {
                return true;
            }
        }
        return false;
    }
    /**
     * Created with the constructing thread's looper, so handleMessage runs on the UI thread and
     * can change view visibility. Only what == 1 is acted on; other values are ignored.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    no_net.setVisibility(View.VISIBLE);
                    load.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
