/*
 * Shows one article in a ProgressWebView loaded from the "h5" extra, with like, collect, comment
 * and share controls, an ad carousel and a grid of related articles around it. onCreate runs
 * initView and then setListener, which reads the extras and starts the requests: getDetailActivity
 * fills the like/collect state that onClick and mRegistHndler read, getAdNetwork feeds the
 * carousel and getNewWenZNetwork feeds the grid. Button clicks become messages on mRegistHndler,
 * which sends the operation request and updates icons on the main thread. Share results arrive
 * through onComplete, onError, onActivityResult and onResume and are reported by
 * getOperationtoShare, while onResume and onDestroy post paired click statistics linked by jin_id.
 */
package com.zenrelin.edoor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.SimpleTextAdapter;
import com.zenrelin.edoor.bean.find.ContentpageadsEntity;
import com.zenrelin.edoor.bean.find.FindDetailEntity;
import com.zenrelin.edoor.bean.find.NewWenZEntity;
import com.zenrelin.edoor.binner.FragmentVPAdapter;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.framework.widget.ProgressWebView;
import com.zenrelin.edoor.network.PermissioHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.share.QQShareHelper;
import com.zenrelin.edoor.share.WBShareHelper;
import com.zenrelin.edoor.share.WXShareHelper;
import com.zenrelin.edoor.ui.fragment.find.FindBinnerFragmentAd;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ProgressWebViewUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.edoor.webviewimg.WebViewImgPreviewActivity;
import com.zenrelin.edoor.webviewimg.WebViewImgSaveHelper;
import com.zenrelin.edoor.widget.MyGridView;
import com.zenrelin.edoor.wxapi.WXEntryActivity;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements IUiListener so the activity itself receives the Tencent share callbacks (onComplete,
 * onError, onCancel), and OnClickListener for the buttons registered in setListener.
 */
public class ArticledetailsActivity extends FragmentActivity implements OnClickListener,IUiListener{
	private ProgressWebView wvWXEntry;
	private String title;
	private ImageButton collection,comment_list,reflsh;
	/**
	 * Shared builder replaced by each request method that uses it; getNewWenZNetwork and
	 * getAdNetwork build their own local one instead.
	 */
	private StringBuilder sb;
	private MyGridView more_good;
	private RelativeLayout praise,wxfriend,qqfriend,qq,write_comments,ad_re,comment_number_re,load;
	private String detailUrl;
	private String img;
	private TextView praise_text,comment_number,release;
	private ImageButton ibFindTop3;
	private PopupWindow popupWindow,popupWindowfenx;
	private SimpleTextAdapter simpleTextAdapter;
	/**
	 * Taken from the "id" extra (default 1) and sent only as banner_id in getClickBannerActivity;
	 * the article requests use contentId instead.
	 */
	private int id;
	private WXShareHelper wxShareHelper;
	private WBShareHelper wbShareHelper;
	private View view;
	private EditText etCardIntroduction;
	private String shareUrl;
	private ScrollView mScrollView;
	/**
	 * contentId is the article id sent as banner_id by the detail, operation, comment and share
	 * requests and stays 0 when the extra is absent. share_type_id is set to 1 or 2 by the WX
	 * share methods and read in onResume; ad_id is taken from the first loaded ad.
	 */
	private int contentId,share_type_id,ad_id;
	private ImageView praise_im;
	private LinearLayout webnet,no_net;
	
	//巡展广告的控件
	private int binnerNumber = -1;
	private LinearLayout find1LLIndicator;
	private ViewPager find1ViewPager;
	
	private List<Fragment> listFragment = new ArrayList<Fragment>();
	private FragmentVPAdapter myadapter;
	/**
	 * boolean_dz and boolean_sc hold the server's register and collect flags, where 1 means
	 * already set. jin_id is the id returned by the operate=1 statistic and sent back by the
	 * operate=2 one; jinru_id, judge and type_id come from extras, each defaulting to 1.
	 */
	private int boolean_dz,jin_id,boolean_sc,jinru_id,judge,type_id;
	/**
	 * Main-thread handler that carries the carousel's self-reposting runnable; onDestroy clears
	 * it.
	 */
	private	Handler handlerBanner = new Handler();  //广告线程入口
	private List<NewWenZEntity> listT;
	private View parentView ;
	/**
	 * Set in onActivityResult from the request code and read by onComplete and onError to tell a
	 * Qzone result from a QQ result.
	 */
	private boolean qqshare_duje = false;
	private FindDetailEntity findBinnerEntity;
	public List<ContentpageadsEntity> listBinner =new ArrayList<ContentpageadsEntity>();
	private List<ImageView> mListDots;
	private int currentIndex;
	private boolean isshowKeyboard=false;
	private RelativeLayout re_main;
	private LinearLayout write_comment_lin;
	/**
	 * Set true by every onActivityResult; while true, onResume skips its own report of WX shares.
	 */
	private boolean isWX=false;
	/**
	 * Message 1 swaps to the no-network panel and hides the loader; the reload button posts it
	 * with a 1000 ms delay when still offline.
	 */
	private Handler handler =new  Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				webnet.setVisibility(View.GONE);
				no_net.setVisibility(View.VISIBLE);
				load.setVisibility(View.GONE);
				break;
				}
			};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView=getLayoutInflater().inflate(R.layout.activity_articledetails, null);
		setContentView(parentView);
		initView();
		wxShareHelper = new WXShareHelper(this);
		QQShareHelper.getTencent(this);
		wbShareHelper = new WBShareHelper(this);
		setListener();
		
		if(isNetworkAvailable(this)){
			webnet.setVisibility(View.VISIBLE);
			no_net.setVisibility(View.GONE);
			reflsh.setVisibility(View.GONE);
		}else{
			webnet.setVisibility(View.GONE);
			no_net.setVisibility(View.VISIBLE);
			reflsh.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Besides registering click listeners, this reads every intent extra, starts the detail, ad
	 * and related-article requests, and configures and loads the WebView.
	 */
	private void setListener() {
		praise.setOnClickListener(this);
		wxfriend.setOnClickListener(this);
		qqfriend.setOnClickListener(this);
		qq.setOnClickListener(this);
		write_comments.setOnClickListener(this);
		collection.setOnClickListener(this);
		comment_list.setOnClickListener(this);
		ibFindTop3.setOnClickListener(this);
		release.setOnClickListener(this);
		
		Intent intent=getIntent();
		detailUrl = intent.getStringExtra("h5");
		// Only a non-null, non-empty string is parsed, so contentId keeps 0 otherwise;
		// Integer.valueOf throws NumberFormatException for text that is not a number.
		if(intent.getStringExtra("contentId")!=null&&!intent.getStringExtra("contentId").toString().equals("")){
		 contentId=Integer.valueOf(intent.getStringExtra("contentId").toString());
		}
		id=intent.getIntExtra("id", 1);
		img = intent.getStringExtra("img");
		jinru_id = intent.getIntExtra("jinru_id", 1);
		type_id=intent.getIntExtra("type_id", 1);
		judge=intent.getIntExtra("judge", 1);
		
		// Passing 1 makes the response also set the like count and the like and collect icons,
		// which later refreshes skip.
		getDetailActivity(contentId,1);
		// For example, contentId 42 gives url_statistics13 + "/42/share", the link every share
		// target sends.
		shareUrl = UrlConfig.url_statistics13+"/"+contentId+"/share";
		Log.e("commtent_log", "进来了id:"+id+"judge"+judge+"shareUrl:"+shareUrl);
		getAdNetwork();
		getNewWenZNetwork();
		
		wvWXEntry.loadUrl(detailUrl);
		ProgressWebViewUtil.setProgressWebView(wvWXEntry);
		// The script injected by onWebViewImgListner calls these objects by exactly these names,
		// so the names here and in the script must match.
		wvWXEntry.addJavascriptInterface(new onGetOneImgUrl(), "onGetOneImgUrl");
		wvWXEntry.addJavascriptInterface(new onImgClickListner(), "onImgClickListner");
		wvWXEntry.setWebViewClient(new WebViewClient() {
			@SuppressLint("SetJavaScriptEnabled")
			public void onPageFinished(WebView view, String url) {
				  wvWXEntry.getSettings().setJavaScriptEnabled(true);
				  super.onPageFinished(view, url);
				  onWebViewImgListner();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http and https links that do not end in ".apk" stay in this WebView; any other
				// link, such as an .apk download or a non-web scheme, goes to an external
				// ACTION_VIEW intent, and a failure to start it is swallowed.
				if ((url.startsWith("http") || url.startsWith("https")) && !url.endsWith(".apk")) {
					view.loadUrl(url);
				} else {
					Intent in = createBrowsableViewIntent(url);
					try {
						startActivity(in);
					} catch (Exception e) {
					}
				}
				// Returning true means the WebView never follows a link by itself; every
				// navigation is the explicit loadUrl or startActivity above.
				return true;
			}
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				WebResourceResponse response = null;
				// http and https requests get the default handling, and other schemes get null,
				// which also lets the WebView load them itself.
				if ((url.startsWith("http") || url.startsWith("https"))) {
					response = super.shouldInterceptRequest(view, url);
				}
				return response;
			}
		});

		// Keeps currentIndex and the dots in step with swipes, so the auto-advance runnable
		// continues from the page the user chose.
		find1ViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				currentIndex=arg0;
				setCurDotView(arg0);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});

	}

    /**
	 * 方法说明：广告个数为多个,模式为轮播时用该方法
	 */
	protected void setBinnerMethod() {
		// Builds one FindBinnerFragmentAd per ad, each given its index and the shared listBinner,
		// and replaces the pager adapter.
		listFragment.clear();
		for(int i=0;i<binnerNumber;i++){
			listFragment.add(new FindBinnerFragmentAd(i,listBinner,null));
		}
		myadapter = new FragmentVPAdapter(this.getSupportFragmentManager(), listFragment);
		find1ViewPager.setAdapter(myadapter);
		
		// Dots and the 8000 ms auto-rotation are only set up when there is more than one ad; a
		// single ad stays a static page.
		if(listBinner!=null&&binnerNumber!=1){
		    initDotsNew();
		}
	}
	
	 /**
	   * 方法说明：生成dot view
	   */
	private void initDotsNew() {
		// One LayoutParams object, with 12 px left and right margins, is shared by every dot; each
		// dot starts unselected and setCurDotView then marks page 0.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mListDots = new ArrayList<ImageView>();
		// 移除全部子View
		find1LLIndicator.removeAllViews();
		for (int i = 0; i < binnerNumber; i++) {
			ImageView iv = new ImageView(this);
			mParams.leftMargin = 12;
			mParams.rightMargin = 12;
			iv.setLayoutParams(mParams);
			iv.setImageResource(R.drawable.find_binner_unselect);
			mListDots.add(iv);
			find1LLIndicator.addView(iv);
		}
		find1ViewPager.setCurrentItem(0);
		setCurDotView(0);
		
		// The runnable reposts itself every 8000 ms and moves to (currentIndex + 1) %
		// binnerNumber, so with 3 ads index 2 wraps to 0; exceptions are printed and stop the
		// cycle, because the repost is skipped.
		handlerBanner.postDelayed(new Runnable() {
			@Override
			public void run() {
				try{
					if(find1ViewPager!=null&&binnerNumber>=1){
						find1ViewPager.setCurrentItem((currentIndex+1)%binnerNumber);
					}
					handlerBanner.postDelayed(this, 8000);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}, 8000);
	}

	/**
	 * 方法说明：初始化所有的控件
	 */
	private void initView() {
		mScrollView = (ScrollView)findViewById(R.id.scroll);
		wvWXEntry = (ProgressWebView)findViewById(R.id.wvWXEntry);
		praise=(RelativeLayout) findViewById(R.id.praise);
		wxfriend=(RelativeLayout) findViewById(R.id.wxfriend);
		qqfriend=(RelativeLayout) findViewById(R.id.qqfriend);
		qq=(RelativeLayout) findViewById(R.id.qq);
		ad_re=(RelativeLayout) findViewById(R.id.ad_re);
		find1LLIndicator = (LinearLayout) findViewById(R.id.find1LLIndicator);
		find1ViewPager = (ViewPager) findViewById(R.id.find1ViewPager);
		more_good=(MyGridView) findViewById(R.id.more_good);
		write_comments=(RelativeLayout) findViewById(R.id.write_comments);
		collection=(ImageButton) findViewById(R.id.collection);
		comment_list=(ImageButton) findViewById(R.id.comment_list);
		praise_text=(TextView) findViewById(R.id.praise_text);
		ibFindTop3=(ImageButton) findViewById(R.id.ibFindTop3);
		comment_number=(TextView) findViewById(R.id.comment_number);
		comment_number_re=(RelativeLayout) findViewById(R.id.comment_number_re);
		praise_im=(ImageView) findViewById(R.id.praise_im);
		webnet=(LinearLayout) findViewById(R.id.webnet);
		no_net=(LinearLayout) findViewById(R.id.no_net);
		reflsh=(ImageButton) findViewById(R.id.reflsh);
		load=(RelativeLayout) findViewById(R.id.load);
		// Reload hides the no-network panel, shows the loader and requests the grid and detail
		// again. When online it reloads detailUrl with a client that hides the loader on finish,
		// shows the web panel and reinjects the image script. When offline it posts message 1
		// after 1000 ms to bring the no-network panel back.
		reflsh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				no_net.setVisibility(View.GONE);
				load.setVisibility(View.VISIBLE);
				getNewWenZNetwork();
				getDetailActivity(contentId,1);
				 
				if(isNetworkAvailable(ArticledetailsActivity.this)){
					wvWXEntry.loadUrl(detailUrl);
					wvWXEntry.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							if ((url.startsWith("http") || url.startsWith("https")) && !url.endsWith(".apk")) {
								wvWXEntry.loadUrl(url);
							} else {
								try {
									startActivity(createBrowsableViewIntent(url));
								} catch (Exception e) {
								}
							}
							return true;
						}
						@Override
						public void onPageStarted(WebView view, String url, Bitmap favicon) {
							super.onPageStarted(view, url, favicon);
						};
						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							load.setVisibility(View.GONE);
							webnet.setVisibility(View.VISIBLE);
							onWebViewImgListner();
						}
					});
				}else{
					Log.e("nonet", "进来了");
					Message message = new Message();
					message.what = 1;
					handler.sendMessageDelayed(message, 1000);
				}
				
			}
		});
		
		// Share popup opened from the top-bar button; its dismiss listener only sets
		// isshowKeyboard.
		popupWindowfenx = new PopupWindow(this);
		View view2 = this.getLayoutInflater().inflate(R.layout.layout_share, null);  
		popupWindowfenx.setWidth(LayoutParams.MATCH_PARENT);
		popupWindowfenx.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindowfenx.setBackgroundDrawable(new BitmapDrawable());
		popupWindowfenx.setFocusable(true);
		popupWindowfenx.setOutsideTouchable(false);
		popupWindowfenx.setContentView(view2); 
		popupWindowfenx.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			  isshowKeyboard=true;
			}
		});
		
		//对话框加载的布局
		popupWindow = new PopupWindow(this);
		// The release button and the text field live in this popup layout, not in the activity
		// layout, so they are found through view.
		view = this.getLayoutInflater().inflate(R.layout.layout_write_comments, null);
		release=(TextView) view.findViewById(R.id.release);
		etCardIntroduction = (EditText) view.findViewById(R.id.etCardIntroduction);
	    etCardIntroduction.setFocusable(true);
	    etCardIntroduction.setFocusableInTouchMode(true);
	    etCardIntroduction.requestFocus();
		
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setContentView(view);
		// Resizes the popup above the soft keyboard and asks for the keyboard to be visible;
		// message 6 in mRegistHndler also requests it explicitly once the popup is shown.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);   
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		
	}
	
	public void onLeftback(View view) {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		 case R.id.ibFindTop3:
			 try {
				startShareLayout();
			} catch (Exception e) {
				e.printStackTrace();
			}
			 break;
		//点赞 	
		 case R.id.praise:
			 Log.e("praise", "boolean_dz:"+boolean_dz);
				// The current server flag picks the direction: 1 posts message 1 (remove like),
				// anything else posts message 2 (add like).
				if(boolean_dz==1){
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							Message message =new Message();
							message.what=1;
							mRegistHndler.sendMessage(message);
						}
					}).start();
				}else{
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							Message message =new Message();
							message.what=2;
							mRegistHndler.sendMessage(message);
						}
					}).start();
				}
			 break;
		 //微信好友分享	
		 case R.id.wxfriend:
			 WXFriendShare();
			 break;
		 //微信朋友圈分享	
		 case R.id.qqfriend:
			 WXSpaceShare();
			 break;
		 //qq空间分享	
		 case R.id.qq:
			 QzoneShare();
			 break;
		 //评论按钮
		 case R.id.write_comments:
			 // Nothing happens when JudgePermissionType1 returns true; only false opens the
			 // comment popup.
			 if(PermissioHelper.getInstance().JudgePermissionType1()) {
			} else {
				start4ShareLayout();
			}
			 break;
		 //收藏按钮 	
		 case R.id.collection:
			if(PermissioHelper.getInstance().JudgePermissionType1()) {
			} else {
				// boolean_sc 1 posts message 4 (remove from collection), anything else posts
				// message 3 (collect).
				if(boolean_sc==1){
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message message =new Message();
							message.what=4;
							mRegistHndler.sendMessage(message);
						}
					}).start();
				}else{
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							Message message =new Message();
							message.what=3;
							mRegistHndler.sendMessage(message);
						}
					}).start();
				}
			}
			 break;
		//查看评论	
		 case R.id.comment_list:
			 // Sends the comment-button statistic, then opens CommentActivity with contentId as
			 // "banner_id".
			 getClickWenZCommentStatistics();
			 Intent comment_intent=new Intent(this, CommentActivity.class);
			 Log.e("commtent_log", "评论进来了"+id);
			 comment_intent.putExtra("banner_id", contentId);
			 startActivity(comment_intent);
			 break;
		//发布评论	 
		 case R.id.release:
			 // Requires at least 5 UTF-16 chars, so a 5-character Chinese sentence passes and
			 // "good" (4) shows the toast.
			 if (etCardIntroduction.getText().toString().length()>=5) {
				 WriteComments(etCardIntroduction.getText().toString());
			} else {
				ToastHelper.Toast(this, "请输入至少五个字！");
			}
			 
			 break;
		}
	}
	
	@SuppressLint("JavascriptInterface")
	private void onWebViewImgListner() {
		listWVImg.clear();
		wvWXEntry.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++) " + "{"
                + " window.onGetOneImgUrl.GetOneImgUrl(objs[i].src); "
                + "    objs[i].onclick=function() " + "     { "
                + "        window.onImgClickListner.ImgClickListner(this.src);"
                + "      }" + "  }" + "})()");
	}
	//webview点击图片监听
	private ArrayList<String> listWVImg = new ArrayList<String>();
		/**
		 * Opens WebViewImgPreviewActivity with the whole collected list under "WVIMGLIST" and the
		 * clicked image's index under "position".
		 */
		private class onImgClickListner {
			@JavascriptInterface
			public void ImgClickListner(String img) {
				if (!StringHelper.isEmpty(img)&& !WebViewImgSaveHelper.isContainsDontSaveUrl(img)) {
					Intent intent = new Intent(ArticledetailsActivity.this,
							WebViewImgPreviewActivity.class);
					intent.putExtra("WVIMGLIST", listWVImg);
					intent.putExtra("position", ContainsImgPosition(img));
					startActivity(intent);
				}
			}
		}
		//查找当前点击图片的位置
		private int ContainsImgPosition(String img) {
			// Linear scan that returns the first index equal to img, or -6 when the URL is not in
			// the list.
			for(int i=0;i<listWVImg.size();i++){
				String urlStr=listWVImg.get(i);
				if(img.equals(urlStr)){
					return i;
				}
			}
			return -6;
		}
		// webview获取所有图片url
		private class onGetOneImgUrl {
			@JavascriptInterface
			public void GetOneImgUrl(String img) {
				// Skips empty URLs and those isContainsDontSaveUrl flags, with the same test
				// ImgClickListner applies, so the indexes passed to the preview refer to this
				// filtered list.
				if (!StringHelper.isEmpty(img)&& !WebViewImgSaveHelper.isContainsDontSaveUrl(img)) {
					listWVImg.add(img);
				}
			}
		}
	
	
	    //QQ分享的回调
		@Override
		public void onComplete(Object o) {
			// Both branches report with type 2; type_id 4 marks a Qzone share and 3 a QQ share,
			// chosen by the flag onActivityResult set from the request code.
			if(qqshare_duje){
				ToastHelper.Toast(this, "QQ空间分享成功");
				getOperationtoShare(contentId,2,4);
			}else{
				ToastHelper.Toast(this, "QQ分享成功");
				getOperationtoShare(contentId,2,3);
			}
		}
		@Override
		public void onError(UiError e) {
			// Picks the failure text by the same flag and appends the SDK's errorMessage; a failed
			// share is not reported.
			if(qqshare_duje){
				ToastHelper.Toast(this, "QQ空间分享失败: "+e.errorMessage);
			}else{
				ToastHelper.Toast(this, "QQ分享失败: "+e.errorMessage);
			}
		}
		@Override
		public void onCancel() {
			ToastHelper.Toast(this, "QQ分享取消");
		}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("fxssss", "onResume"+isWX);
		 // Posts the operate=1 statistic on every resume; its response stores the returned id in
		 // jin_id for the operate=2 call in onDestroy.
		 getClickListViewActivity(type_id,1);
		 // When onActivityResult has not run, a WX share is reported here if
		 // WXEntryActivity.share_wz is 1. share_type_id 1 (friend) or 2 (moments) is sent and then
		 // cleared, and share_wz is reset so the same share is not reported twice.
		 if(isWX){
			 Log.e("fxssss", "isWX");
		 }else{
			 if(WXEntryActivity.share_wz!=1){
			 }else{
				 if(share_type_id==2){
					 Log.e("fxssss", "微信朋友圈");
					 getOperationtoShare(contentId,2,share_type_id);
					 share_type_id=0;
				 }else  if(share_type_id==1){
					 Log.e("fxssss", "微信好友");
					 getOperationtoShare(contentId,2,share_type_id);
					 share_type_id=0;
				 }
				 WXEntryActivity.share_wz=0;
			 }
		 }
	}
	
	 //获取详情的网络接口
		private void getDetailActivity(int contentId, final int prise) {
			// GET with "banner_id=<contentId>&user_id=<user>"; only a response that isOKResJson
			// accepts with "1" is parsed, and parse errors are printed.
			sb = new StringBuilder();
			sb.append("banner_id="+contentId);
			sb.append("&user_id="+AppContext.getUserId_2());
			Log.e("contentId", sb.toString());
			Log.e("returnData", UrlConfig.url_statistics14+sb.toString());
			VolleyFramework.get(UrlConfig.url_statistics14, sb.toString(), new NetWorkCallBackListener() {
				
				@Override
				public void onSuccess(String returnData) {
					
					Log.e("returnData", "returnData=详情" + returnData);
					JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
					boolean okResJson = JsonUtil.isOKResJson("1", jsonObj);
					try {
						if (okResJson) {
							JSONObject result = jsonObj.getJSONObject("result");
							findBinnerEntity = (FindDetailEntity) JsonUtil.JSONStrToObject(result,FindDetailEntity.class);
							Log.e("returnData", ""+findBinnerEntity.getId());
							// These flags decide the direction of the next like or collect click
							// in onClick.
							boolean_dz = findBinnerEntity.getRegister();
							boolean_sc=findBinnerEntity.getCollect();
							int praise=findBinnerEntity.getRegisterNum();
							img =findBinnerEntity.getImg();
							Log.e("praise", "boolean_dz:"+findBinnerEntity.getRegister()+"接口里");
							
							// A zero comment count hides the badge with INVISIBLE, which keeps its
							// layout space; otherwise the count is shown.
							if(findBinnerEntity.getLogNum()==0){
								comment_number_re.setVisibility(View.INVISIBLE);
							}else{
								comment_number_re.setVisibility(View.VISIBLE);
								comment_number.setText(""+findBinnerEntity.getLogNum());
							}
							
							// With prise 1 (first load) the like count and both icons come from
							// the server; with 2 (after an operation or comment) they keep the
							// values mRegistHndler already set.
							if(prise==1){
								Log.e("praise", "进来了");
								praise_text.setText(""+praise);
								 if(findBinnerEntity.getRegister()==1){
									 praise_im.setBackground(getResources().getDrawable(R.drawable.praise2x_3));
								 }else{
									 praise_im.setBackground(getResources().getDrawable(R.drawable.un_praise2x));
								 }
								 
								 if(findBinnerEntity.getCollect()==1){
									 collection.setBackground(getResources().getDrawable(R.drawable.collection_press2x));
								 }else{
									 collection.setBackground(getResources().getDrawable(R.drawable.collection2x));
								 }
							}
							// Title used by every share method; it stays null until this response
							// arrives.
							title=findBinnerEntity.getName();
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Object returnData) {
					Log.e("returnData", "出错了");
				}
			});
			
	}

		/**
		 * Sends the same type for both directions of a toggle, 1 for like and 4 for collect; on
		 * success the detail is fetched again with prise 2, so boolean_dz and boolean_sc follow
		 * the server for the next click.
		 */
		private void getOperation(int contentId, final int type) {
			sb = new StringBuilder();
			sb.append("banner_id="+contentId);
			sb.append("&user_id="+AppContext.getUserId_2());
			sb.append("&imei="+SystemInfoUtil.getDeviceId(this));
			sb.append("&type="+type);
			Log.e("returnData", UrlConfig.url_statistics15+sb.toString());
			VolleyFramework.get(UrlConfig.url_statistics15, sb.toString(), new NetWorkCallBackListener() {
				
				@Override
				public void onSuccess(String returnData) {
					getDetailActivity(contentId,2);
					Log.e("returnData", "returnData=" + returnData);
				}
				@Override
				public void onFailure(Object returnData) {
					Log.e("returnData", "出错了");
				}
			});
			
	}
		/**
		 * Records a share with type 2 and the given type_id: 1 or 2 for WX friend or moments, 3
		 * for QQ, 4 for Qzone, or WXEntryActivity.mphd_share from onActivityResult; the response
		 * is only logged.
		 */
		private void getOperationtoShare(int contentId, final int type,int type_id) {
			sb = new StringBuilder();
			sb.append("banner_id="+contentId);
			sb.append("&user_id="+AppContext.getUserId_2());
			sb.append("&imei="+SystemInfoUtil.getDeviceId(this));
			sb.append("&type_id="+type_id);
			sb.append("&type="+type);
			Log.e("returnData", UrlConfig.url_statistics15+sb.toString());
			VolleyFramework.get(UrlConfig.url_statistics15, sb.toString(), new NetWorkCallBackListener() {
				
				@Override
				public void onSuccess(String returnData) {
					Log.e("returnData", "returnData=" + returnData);
				}
				@Override
				public void onFailure(Object returnData) {
					Log.e("returnData", "出错了");
				}
			});
			
	}
		
		// 最新问诊的网络接口
	    private void getNewWenZNetwork() {
	    	// Requests page 1 with 4 rows; only a non-empty list sets the grid adapter and the
	    	// item click handler, and a failure leaves the grid empty.
	    	Log.e("user_id", "进来了");
		StringBuilder sb = new StringBuilder();
		sb.append("pageNow=" + 1);
		sb.append("&rowNum=4" );
		VolleyFramework.get(UrlConfig.url_statistics17, sb.toString(),new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.e("user_id", returnData);
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj,"result");
					listT= JsonUtil.getObjectListFromJSONArray(result,NewWenZEntity.class);
					if(listT!=null&&listT.size()>0){
						simpleTextAdapter = new SimpleTextAdapter( ArticledetailsActivity.this, listT);
						more_good.setAdapter(simpleTextAdapter);
						getNetWenZInfo(listT);
					}
				}
			}
			@Override
			public void onFailure(Object returnData) {
			}
		});
	}
		//点击进入到文章详情
		private void getNetWenZInfo(final List<NewWenZEntity> listT) {
			// Opening a related article starts a new instance of this activity and finishes this
			// one. Article id 7 gives h5 = url_statistics13 + "/7/details" and contentId "7",
			// while img still carries the current article's image; finishing also runs onDestroy's
			// statistics.
			more_good.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,int position, long l) {
					Intent intent =new Intent(ArticledetailsActivity.this, ArticledetailsActivity.class);
					getDetailActivity(listT.get(position).getId(), 2);
					String s="/"+listT.get(position).getId();
					String url=UrlConfig.url_statistics13+s+"/details";
					Log.e("wolaikk", url);
					intent.putExtra("h5",url);
					intent.putExtra("id", listT.get(position).getId());
					intent.putExtra("img", img);
					intent.putExtra("contentId", listT.get(position).getId()+"");
					startActivity(intent);
					ArticledetailsActivity.this.finish();
				}
			});
		}

	    @Override
		protected void onStop() {
			super.onStop();
		 Log.e("arti", "onStop");
		}

	    //获取广告的接口
		private void getAdNetwork() {
			// The city comes from the ZLCityId property when it parses to a value above 0, else
			// from getCurrentCityID. "12" sends 12 and "0" falls back, and a null or non-numeric
			// value throws, is caught and also falls back.
			StringBuilder sb = new StringBuilder();
			try{
				if(Integer.parseInt(AppContext.getAppContext().getProperty("ZLCityId"))<=0){
					Log.e("CITY_ID", "come1");
					sb.append("city_id="+ AppContext.getCurrentCityID() );
				}else{
					Log.e("CITY_ID", "come2");
					sb.append("city_id="+ AppContext.getAppContext().getProperty("ZLCityId") );
				}
			}catch(Exception e){
				e.printStackTrace();
				sb.append("city_id="+ AppContext.getCurrentCityID() );
			}
			sb.append("&pageNow=" + 1);
			sb.append("&rowNum=1" );
			sb.append("&type=" +type_id);
			Log.e("user_id", UrlConfig.url_statistics16+sb.toString());
			VolleyFramework.get(UrlConfig.url_statistics16, sb.toString(),new NetWorkCallBackListener() {
				@Override
				public void onSuccess(String returnData) {
					Log.e("user_id", returnData);
					JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
					if (JsonUtil.isOKResJson(jsonObj)) {
						String result = JsonUtil.getJSONValueByKey(jsonObj,"result");
						List<ContentpageadsEntity> listT=JsonUtil.getObjectListFromJSONArray(result,ContentpageadsEntity.class);
						if(listT!=null&&listT.size()>0){
					       	 // Ads are appended to listBinner, and binnerNumber must be updated
					       	 // before setBinnerMethod, which loops on it; currentIndex is 0 at
					       	 // this point unless the pager has already moved.
					       	 listBinner.addAll(listT);
					       	 ad_id=listBinner.get(currentIndex).getId();
							 ad_re.setVisibility(View.VISIBLE);
							 binnerNumber=listBinner.size();
							 setBinnerMethod();
						}else{
							ad_re.setVisibility(View.GONE);
						}
						
					}
				}
				@Override
				public void onFailure(Object returnData) {
				}
			});
	}
		
		//显示写评论的对话框并弹出键盘
		private void start4ShareLayout(){
			//显示窗口
			popupWindow.showAtLocation(this.parentView, Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置

			// Message 6 is handled in a later main-thread turn, after showAtLocation has returned,
			// and asks the InputMethodManager to show the keyboard for the comment field.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message message =new Message();
					message.what=6;
					mRegistHndler.sendMessage(message);
				}
			}).start();
			
		}
		private void startShareLayout(){
			//显示窗口
			popupWindowfenx.showAtLocation(this.parentView, Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
			
		}
		
		 //发表评论的网络接口
	    public void WriteComments(String log) {
	    	// POST with user_id, banner_id, imei and the comment text as "log".
	    	final Map<String, String> map = new HashMap<String, String>();
			map.put("user_id",AppContext.getUserId_2());
			map.put("banner_id", ""+contentId);
			map.put("imei", SystemInfoUtil.getDeviceId(this));
			map.put("log",log);
			VolleyFramework.post(UrlConfig.url_statistics18, map, new NetWorkCallBackListener() {
				
				@Override
				public void onSuccess(String returnData) {
					Log.e("user_id", returnData);
					JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
					// On an OK response the popup closes, the field is cleared and message 5
					// refreshes the comment count; a non-OK response shows nothing.
					if (JsonUtil.isOKResJson(jsonObj)) {
						popupWindow.dismiss();
						Toast.makeText(ArticledetailsActivity.this, "评论成功！", 0).show();
						etCardIntroduction.setText("");
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								Message message =new Message();
								message.what=5;
								mRegistHndler.sendMessage(message);
							}
						}).start();
					}
				}
				
				@Override
				public void onFailure(Object returnData) {
					ToastHelper.Toast(ArticledetailsActivity.this, "评论失败，请重试！");
				}
			});
			
	}
	    //微信好友分享的方法
	    private void WXFriendShare(){
	    	// share_type_id is set before sharing so onResume can report the share; the helper's
	    	// first argument is 0 here and 1 for moments.
	    	share_type_id=1;
	    	wxShareHelper.share(0, shareUrl, title, "发现一篇好文，你我一起共享",R.drawable.zenrelin_icon_wx, img);
	    }
		 //微信朋友圈分享
		public void WXSpaceShare() {
			share_type_id=2;
			wxShareHelper.share(1, shareUrl, title, "发现一篇好文，你我一起共享", R.drawable.zenrelin_icon_wx, img);
		}
		
		//qq分享
		private void QQShare(){
			 // QQ share bundle with req_type 1 and cflag 0; the result comes back through
			 // onActivityResult and then the IUiListener methods.
			 final Bundle bundle = new Bundle();
	            bundle.putString("title", title);  
	            bundle.putString("targetUrl", shareUrl);  
	            bundle.putString("summary", "发现一篇好文，你我一起共享");  
	            bundle.putString("imageUrl", img);  
	            bundle.putString("appName", "亲邻开门");  
	            bundle.putInt("req_type", 1); 
	            bundle.putInt("cflag", 0); 
	            QQShareHelper.share(bundle,this,this);
		}
		
		//qq空间分享
		private void QzoneShare(){
			// Dismisses the comment popup if present; Qzone takes the image as a one-element
			// string list under "imageUrl", with cflag 1.
			if(popupWindow!=null)
				popupWindow.dismiss();
			final Bundle params = new Bundle();
			  params.putInt("req_type", 1);
			  params.putString("title", title);
			  params.putString("summary", "发现一篇好文，你我一起共享");
			  params.putString("targetUrl", shareUrl);
			  ArrayList<String> imageUrls = new ArrayList<String>();
			  imageUrls.add(img);
			  params.putStringArrayList("imageUrl", imageUrls);
			  params.putInt("cflag", 1);
			  QQShareHelper.shareToQzone(params,this,this); 
		}
		//微博分享
		private void WBShare(){
			if(popupWindow!=null)
				popupWindow.dismiss();
			// Shares through WBShareHelper with the same link, title and image; no share report is
			// sent for this target.
			wbShareHelper.share(shareUrl, R.drawable.zenrelin_icon_wx, null, 2, img, title);
		}
		/**
		 * These public wrappers take a View, the signature an android:onClick handler needs, and
		 * delegate to the share methods.
		 */
		public void onDetailShareWB(View view) {
			WBShare();
		}
		public void onDetailShareQQ(View view) {
			QQShare();
		}
		public void onDetailShareWXFriend(View view) {
			WXFriendShare();
		}
		public void onDetailShareWXSpace(View view) {
			WXSpaceShare();
		}
		public void onDetailShareQQShare(View view) {
			QzoneShare();
		}
		 //QQ分享结果回调及微信分享统计
		@Override
		protected void onActivityResult(int requestCode,  int resultCode, Intent data) {
			Log.e("arti", "onActivityResult"+WXEntryActivity.mphd_share);
			// Every result marks isWX, so onResume leaves WX share reporting to the block below.
			isWX=true;
			// Request code 10103 is treated as a QQ result and 10104 as a Qzone result; both are
			// handed to Tencent.onActivityResultData with this activity as listener.
			if (requestCode == 10103) {
	    		   qqshare_duje=false;
	    		   Tencent.onActivityResultData(requestCode, resultCode, data, this); 
			}	else if(requestCode == 10104){
				qqshare_duje=true;
				Tencent.onActivityResultData(requestCode, resultCode, data, this); 
			}
        	// When share_wz is 1, the share is reported with mphd_share as type_id, and both
        	// static fields are reset to 0.
        	if(WXEntryActivity.share_wz!=1){
        	}else{
        		 getOperationtoShare(contentId,2,WXEntryActivity.mphd_share);
        		 WXEntryActivity.share_wz=0;
        		 WXEntryActivity.mphd_share=0;
        	}
			
	 }
		
		//点赞 收藏 评论的handler
	    private Handler mRegistHndler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 1 sends type 1 and shows the count minus one from the last fetched
				// entity, so 10 likes display 9 before the server answers.
				if (msg.what == 1) { // 取消点赞
					Log.e("praise", "取消");
					getOperation(contentId, 1);
					Toast.makeText(ArticledetailsActivity.this, "取消点赞成功！", 0).show();
					 praise_im.setBackground(getResources().getDrawable(R.drawable.un_praise2x));
					 praise_text.setText(""+(findBinnerEntity.getRegisterNum()-1));
				} else if (msg.what == 2) { // 点赞
					Log.e("praise", "点击");
					getOperation(contentId, 1);
					Toast.makeText(ArticledetailsActivity.this, "点赞成功！", 0).show();
					 praise_im.setBackground(getResources().getDrawable(R.drawable.praise2x_3));
					 if(findBinnerEntity!=null) praise_text.setText(""+(findBinnerEntity.getRegisterNum()+1));
				}else if(msg.what==3){//收藏
					// Messages 3 and 4 both send type 4 and differ only in toast text and icon.
					getOperation(contentId, 4);
					Toast.makeText(ArticledetailsActivity.this, "收藏成功！", 0).show();
					collection.setBackground(getResources().getDrawable(R.drawable.collection_press2x));
				}else if(msg.what==4){//取消收藏
					getOperation(contentId, 4);
					Toast.makeText(ArticledetailsActivity.this, "取消收藏成功！", 0).show();
					collection.setBackground(getResources().getDrawable(R.drawable.collection2x));
				}else if(msg.what==5){//评论
					// The refresh is asynchronous, so the text set next shows the previously
					// fetched count; the prise 2 response then sets comment_number when the new
					// count is not zero.
					getDetailActivity(contentId, 2);
					if(findBinnerEntity!=null) comment_number.setText(""+findBinnerEntity.getLogNum());
					}else if(msg.what==6){//自动弹出键盘
						 // Runs after the popup is shown (see start4ShareLayout) so the keyboard
						 // can attach to the comment field.
						 InputMethodManager inputMethodManager =  (InputMethodManager) (etCardIntroduction.getContext().getSystemService( ( Context.INPUT_METHOD_SERVICE))); 
					        inputMethodManager.showSoftInput(etCardIntroduction, 0);
					}
			}
		};
		
		 //发现Bannner点击数据接口
		@Override
		protected void onDestroy() {
			// Removing every callback stops the self-reposting carousel runnable; the operate=2
			// statistic then sends the jin_id from onResume, followed by the banner statistic.
			super.onDestroy();
			handlerBanner.removeCallbacksAndMessages(null);
			getClickListViewActivity(type_id,2);
			getClickBannerActivity(type_id);
			Log.e("arti", "onDestroy");
		}
		 //点赞 收藏 评论点击数据接口(进入和离开)
		private void getClickListViewActivity(int type_id, final int jinru) {
			Map<String,String> map=new HashMap<String, String>();
			// operate 1 sends an empty id and saves the id from the reply; operate 2 sends the
			// saved jin_id, for example 55, so the two calls refer to the same record.
			if(jinru==1){
				 map.put("id","");
			}else{
				map.put("id", ""+jin_id);
			}
			map.put("user_id", AppContext.getAppContext().getUserId_2());
			map.put("banner_id", ""+contentId);
			map.put("type_id", ""+type_id);
			map.put("imei", SystemInfoUtil.getDeviceId(this));
			map.put("operate", ""+jinru);
			VolleyFramework.post(UrlConfig.url_statistics20, map, new NetWorkCallBackListener() {
				@Override
				public void onSuccess(String returnData) {
					Log.e("returnData", "文章详情点击统计returnData=" + returnData);
					if(jinru==1){
						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
							boolean okResJson = JsonUtil.isOKResJson("1", jsonObj);
							if (okResJson) {
								try {
									// A missing or non-integer "id" is ignored, leaving jin_id at
									// its previous value, 0 before any success.
									jin_id=jsonObj.getInt("id");
								} catch (Exception e) {	}
							}
					}
				}
				@Override
				public void onFailure(Object returnData) {
					Log.e("returnData", "出错了");
				}
			});
		}
	    //巡展，展览，创作点击数据接口
		private void getClickBannerActivity(int id) {
			// Unlike the article requests, this sends this.id (the "id" extra) as banner_id,
			// jinru_id as id, the passed type as type_id and a fixed operate of 2.
			Map<String,String> map1=new HashMap<String, String>();
			map1.put("id", ""+jinru_id);
			map1.put("user_id", AppContext.getAppContext().getUserId_2());
			map1.put("banner_id", ""+this.id);
			map1.put("type_id", id+"");
			map1.put("imei", SystemInfoUtil.getDeviceId(this));
			map1.put("operate", "2");
			VolleyFramework.post(UrlConfig.url_statistics21, map1, new NetWorkCallBackListener() {
				@Override
				public void onSuccess(String returnData) {
					Log.e("returnData", "发现banner_returnData=" + returnData);
				}
				@Override
				public void onFailure(Object returnData) {
					Log.e("returnData", "出错了");
				}
			});
		}
		
		/**
		   * 方法说明：轮播视图当前图片位置
		   */
		private void setCurDotView(int position) {
			// Accepts only 0 to binnerNumber - 1, so positions outside that range and any call
			// while binnerNumber is -1 return without touching the dots.
			if (position < 0 || position > binnerNumber  || binnerNumber<=position) 
				return;
			currentIndex = position;
			for (int i = 0; i < binnerNumber; i++) {
				if (i == position) {
					mListDots.get(i).setImageResource(R.drawable.find_binner_select);
				} else {
					mListDots.get(i).setImageResource(R.drawable.find_binner_unselect);
				}
			}
		}
		
		  //问诊文章详情的评论按钮点击数据接口
		private void getClickWenZCommentStatistics() {
			// POST of user_id, banner_id and imei when the comment list button is pressed; the
			// reply is only logged.
			Map<String, String> map = new HashMap<String, String>();
			map.put("user_id",AppContext.getUserId_2());
			map.put("banner_id", ""+contentId);
			map.put("imei", SystemInfoUtil.getDeviceId(this));
			Log.e("returnData","contentId:"+contentId+"_id:"+id);
			VolleyFramework.post(UrlConfig.url_statistics27, map, new NetWorkCallBackListener() {
				@Override
				public void onSuccess(String returnData) {
					Log.e("returnData", "文章详情的评论按钮点击成功了:"+ returnData);
				}
				@Override
				public void onFailure(Object returnData) {
					Log.e("returnData", "出错了");
				}
			});
			
	}
		
		//判断网络
		public static boolean isNetworkAvailable(Context context) {
			// Returns true only when a ConnectivityManager exists and its active network is
			// non-null, connected and in state CONNECTED; a missing manager or no active network
			// gives false.
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivity == null) {
				return false;
			} else {
				// 获取NetworkInfo对象
				NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
			return false;
		}

		//网页中打开外部链接的Intent
		private Intent createBrowsableViewIntent(String url) {
			// Clearing the component and adding CATEGORY_BROWSABLE lets the system pick any
			// handler that accepts browsable links; when none exists, startActivity throws, and
			// the callers catch it.
			Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			in.addCategory(Intent.CATEGORY_BROWSABLE);
			in.setComponent(null);
			return in;
		}
}
