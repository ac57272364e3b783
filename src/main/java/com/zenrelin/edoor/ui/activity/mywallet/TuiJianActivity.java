/*
 * Shows a recommendation web page in a ProgressWebView and reloads it on every resume.
 * setOnUrlMethod builds the URL from the static cityId, the current user id and the current
 * community id, and setListener then loads it and installs the link handler, so that order must be
 * kept. Link taps never navigate inside this view: http links not ending in ".apk" open in
 * WebViewActivity, and everything else goes to the system through an ACTION_VIEW intent.
 */
package com.zenrelin.edoor.ui.activity.mywallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.framework.widget.ProgressWebView;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.activity.WebViewActivity;
import com.zenrelin.edoor.util.ProgressWebViewUtil;

public class TuiJianActivity extends BaseWithHeaderActivity {
	private String urlService;
	private ProgressWebView mWebView;
	/**
	 * Static and shared by all instances; it is read each time the URL is built.
	 */
	public static String cityId = "";
	private String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception from layout or view setup is printed and swallowed, so onCreate still
		// completes.
		try {
			setContentView(R.layout.fragment_service_tab_item2);
			setActivityTitle("推荐");
			initUI();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 页面resume状态时，后退时刷新
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The URL must be built before setListener loads it, so these two calls keep this order
		// here and in setOnResh.
		setOnUrlMethod();
		setListener();
	}
	
	/**
	 * 重新设置网址并加载页面
	 */
	public void setOnResh(){
		setOnUrlMethod();
		setListener();
	}

	/**
	 * 初始化
	 */
	@Override
	public void initUI() {
		mWebView = (ProgressWebView) findViewById(R.id.webview);
		LogDebug.i("mkm", "城市ID"+cityId);
	}

	/**
	 * 设置网址
	 */
	public void setOnUrlMethod(){
		String communityId = AppContext.currentCommunityID;
		userId = AppContext.getUserId_2();
		// A cityId of "0" or "" selects the fallback page with city_id=0 and no user or community;
		// for example, cityId "12" instead produces city_id=12 plus the uid and com_id parameters.
		if (!cityId.equals("0") && cityId != null && !cityId.equals("")) {
			urlService = "https://www.app-host.example/html5/app/tuijian/index.html?city_id=" + cityId
					+ "&uid=" + AppContext.getUserId_2() + "&com_id=" + communityId;
		} else {
			urlService = "https://www.app-host.example/html5/app/tuijian/index.html?city_id=0";
		}
	}

	// 设置监听
	public void setListener() {
		// The page is loaded before the client is set, and a new client is installed on every
		// call.
		ProgressWebViewUtil.setProgressWebView(mWebView);
		mWebView.loadUrl(urlService);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("TuiJianUrl", url);
				// startsWith("http") already matches https links. Links ending in ".apk" and other
				// schemes go to an ACTION_VIEW intent, and a failure to start it, such as no
				// matching app, is silently ignored.
				if ((url.startsWith("http") || url.startsWith("https")) && !url.endsWith(".apk")) {
					Intent intent = new Intent(TuiJianActivity.this, WebViewActivity.class);
					intent.putExtra("url", url.toString());
					startActivity(intent);
				} else {
					Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(in);
					} catch (Exception e) {
					}
				}
				// Returning true stops this WebView from navigating itself, so the recommendation
				// page stays displayed.
				return true;
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				//判断是否有http或则https
				WebResourceResponse response = null;
				// Returns the default result from the base client, so requests load normally.
				response =  super.shouldInterceptRequest(view, url);
				return response;
			}

		});
	}
}
