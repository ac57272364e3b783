/*
 * Shows a web page in a ProgressWebView, building its address from the static cityId plus the
 * current user and community ids. onCreateView inflates the layout and publishes the fragment in
 * the static instance field. Every onResume, and every call to setOnResh, rebuilds the URL and
 * loads it again, because the community can change between visits. Tapped links are routed by
 * scheme: http pages that are not .apk files open in WebViewActivity, and anything else goes to an
 * external app. Other methods adjust WebView settings or fetch the page and hand its bytes to
 * ImageTool as zh.html.
 */
package com.zenrelin.edoor.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.framework.widget.ProgressWebView;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.ui.activity.WebViewActivity;
import com.zenrelin.edoor.util.HttpUtil;
import com.zenrelin.edoor.util.ImageTool;
import com.zenrelin.edoor.util.ProgressWebViewUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

@SuppressLint("ValidFragment")
public class ServiceFragmentTabItem extends Fragment{
    private ProgressWebView mWebView;
	/** 当前城市ID */
	public static String cityId="";
	/** 用来保存静态的ServiceFragmentTabItem 方便处理数据 */
	public static ServiceFragmentTabItem instance;
	/**
	 * Set by setOnUrlMethod and read by setListener, saveUr2 and saveUrl, so setOnUrlMethod has to
	 * run before any of them.
	 */
	private String urlService;
	private String userId;
	
	/**
	 * The int constructor ignores its argument, so both constructors produce the same fragment.
	 */
	public ServiceFragmentTabItem() {
		this(0);
	}
	@SuppressLint("ValidFragment")
	public ServiceFragmentTabItem(int type) {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reassigned on each view creation, so the static field points at the most recently
		// created view's fragment.
		instance=this;
		/** 初始化控件 */
		View view=LayoutInflater.from(ServiceFragmentTabItem.this.getActivity()).inflate(R.layout.fragment_service_tab_item2, null);
		initUI(view);
		return view;
	}

	@Override
	public void onResume() {
	   	super.onResume();
		// The URL is rebuilt before setListener loads it, so a community switch shows up on the
		// next resume.
		setOnUrlMethod();
    	setListener();

	}
	public void setOnResh() {
		setOnUrlMethod();
    	setListener();
				
	}
	/**
	 * 获取服务类控件 
	 */
	public void initUI(View view){
		mWebView = (ProgressWebView) view.findViewById(R.id.webview);
		LogDebug.i("mkm", "城市ID"+cityId);
	}
	/**
	 * 根据城市id设置网址
	 * 需要添加用户id和小区id，
	 * 小区id可能会切换，所以每次都需要设置其id
	 */
	public void setOnUrlMethod() {
		String communityId =AppContext.currentCommunityID;
		userId=AppContext.getUserId_2();
		// A city of "0" or "" gives a URL with only city_id=0; any other city adds the user id and
		// community id.
		if (cityId.equals("0")||cityId==null||cityId.equals("")) {
			urlService="http://www.recommend-portal.example/html5/app/tuijian/index.html?city_id=0";
		}else {
			urlService="http://www.recommend-portal.example/html5/app/tuijian/index.html?city_id="+cityId+"&uid="+AppContext.getUserId_2()+"&com_id="+communityId;
		}
		Log.i("TuiJianUrl", urlService);
	}

	/**
	 * 设置事件监听，在这里需要设置当前小区
	 */
	public void setListener(){
		ProgressWebViewUtil.setProgressWebView(mWebView);
		mWebView.loadUrl(urlService);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true below means the WebView never follows a tapped link itself; every
				// link leaves this view.
				Log.i("TuiJianUrl", url);
				// http链接在应用内的WebViewActivity中打开，其它链接和apk交给外部处理
				if ((url.startsWith("http") ||url.startsWith("https") ) && !url.endsWith(".apk")) {
					Intent intent = new Intent(getActivity(),
							WebViewActivity.class);
					intent.putExtra("url", url.toString());
					startActivity(intent);
				
				} else {
					// 否则通过外部应用打开连接
					Intent in = createBrowsableViewIntent(url);
					try {
						// If no app can handle the intent, the exception is swallowed and the tap
						// does nothing.
						startActivity(in);
					} catch (Exception e) {
					}
				}
				return true;

			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				WebResourceResponse response;

				// Non-http URLs return null directly, while http requests go to the default
				// WebViewClient handling.
				if (!url.startsWith("http") && !url.startsWith("https")) {
					response = null;
				} else {
					response = super.shouldInterceptRequest(view, url);
				}
				return response;
			}
		
			
		});
	}
	
	private Intent createBrowsableViewIntent(String url) {
		Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// With the browsable category and no explicit component, only activities that accept links
		// from a browser are resolved.
		in.addCategory(Intent.CATEGORY_BROWSABLE);
		in.setComponent(null);
		return in;
	}

	public void setting(){
		mWebView.getSettings().setJavaScriptEnabled(true);// 设置支持javascript脚本
		mWebView.centerDisplay();
		mWebView.setZoom();
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条风格，不占用空间，覆盖在网页边缘
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
	}
	public void setting2(){
		mWebView.getSettings().setJavaScriptEnabled(true);// 设置支持javascript脚本
		mWebView.centerDisplay();
		mWebView.setZoom();
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条风格，不占用空间，覆盖在网页边缘
        mWebView.getSettings().setDatabaseEnabled(true);
	}
	private WebChromeClient m_chromeClient = new WebChromeClient() {  
	      //这个回调接口可以被调用多次来增加允许缓存的大小
	      
	    @Override  
	    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,  
	            WebStorage.QuotaUpdater quotaUpdater) {  
	        // Each time the limit is reached, twice the needed space is granted; needing 1 MB sets
	        // a 2 MB quota.
	        quotaUpdater.updateQuota(2 * spaceNeeded);  
	    }  
	};
	/** 用来保存文件到sdcard中 */
	public void saveUr2() {
		// The fetch and the write run on a new thread, off the main thread; any error is only
		// printed.
		new Thread() {
			@Override
			public void run() {
				try {
			    	HttpEntity entity=HttpUtil.getEntity(0, urlService, null);
					byte[] data= EntityUtils.toByteArray(entity);
					
					ImageTool.saveHtmlToSdcard0(data, "zh.html");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
	}
	public void saveUrl() {
		Log.i("hurl", "执行start");
		Log.i("hurl", "执行end");
		VolleyFramework.get(urlService, "", new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.i("hurl", "保存0");
				try {
					// The response string is encoded back to UTF-8 bytes and written under the
					// same name that saveUr2 uses.
					ImageTool.saveHtmlToSdcard0(returnData.getBytes("UTF-8"), "zh.html");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Log.i("hurl", "保存1");
			}

			@Override
			public void onFailure(Object returnData) {
				Log.i("hurl", "失败了");
				
			}
		});
	}
}
