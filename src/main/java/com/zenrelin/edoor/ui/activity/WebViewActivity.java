/*
 * Shows a web page whose address arrives in the intent, inside a ProgressWebView with a no-network
 * panel, a refresh button and a loading overlay, and posts a statistics event when the screen
 * closes. onCreate runs init, getParamas and setListener in that order. setListener needs the view
 * bound by init and the url read by getParamas. Two JavaScript bridges fill listWVImg with the
 * page's image URLs in page order and open a preview at the clicked image's index. On destroy,
 * binnerType decides whether the card or the activity statistics endpoint gets a post, or neither.
 */
package com.zenrelin.edoor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.framework.widget.ProgressWebView;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ProgressWebViewUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.edoor.webviewimg.WebViewImgPreviewActivity;
import com.zenrelin.edoor.webviewimg.WebViewImgSaveHelper;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** WebViewActivity.java
 * @description 该类实现webview页面的显示
 */
public class WebViewActivity extends BaseWithHeaderActivity {
    private ProgressWebView mWebView;
    /**
     * Kept so the client installed on refresh can hand link handling back to it, so links follow
     * the same rules after a refresh.
     */
    private WebViewClient mainWebViewClient;
    private String url;
    private int position;
    /**
     * Read from the intent with default 0. In onDestroy, 1 posts card statistics, 2 posts activity
     * statistics, and any other value posts nothing.
     */
    private int binnerType;
    private String isFromOpenDoorTopFragment;
    private int id;
    /**
     * These three views swap visibility between the offline, loading and loaded states, set by
     * onCreate, the refresh click and handler_nonet.
     */
    private LinearLayout no_net;
    private ImageButton reflsh;
    private RelativeLayout load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web2);
        init();
        getParamas();
        setListener();
        // This check only switches which views are shown. setListener has already started loading
        // url whether or not a network was found.
        if (isNetworkAvailable(this)) {
            mWebView.setVisibility(View.VISIBLE);
            no_net.setVisibility(View.GONE);
            reflsh.setVisibility(View.GONE);
        } else {
            mWebView.setVisibility(View.GONE);
            no_net.setVisibility(View.VISIBLE);
            reflsh.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        mWebView = (ProgressWebView) findViewById(R.id.webview);
        no_net = (LinearLayout) findViewById(R.id.no_net);
        reflsh = (ImageButton) findViewById(R.id.reflsh);
        load = (RelativeLayout) findViewById(R.id.load);
        // A tap hides the offline panel and shows the loading overlay. With a network it reloads
        // url. Without one it posts message 1, so the overlay stays up for 1000 ms before
        // handler_nonet brings the panel back.
        reflsh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                no_net.setVisibility(View.GONE);
                load.setVisibility(View.VISIBLE);
                if (isNetworkAvailable(WebViewActivity.this)) {
                    Log.e("eqweqwe", id + "");
                    mWebView.loadUrl(url);
                    // This client replaces the main one for the reload. When the page finishes, it
                    // hides the overlay, shows the WebView and sets the header title from the
                    // page.
                    mWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return mainWebViewClient.shouldOverrideUrlLoading(view, url);
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            load.setVisibility(View.GONE);
                            mWebView.setVisibility(View.VISIBLE);
                            setActivityTitle(mWebView.getWebViewTitle());
                        }
                    });
                } else {
                    Log.e("nonet", "进来了");
                    // what = 1 matches the only case handled in handler_nonet; any other code
                    // would be ignored there.
                    Message message = new Message();
                    message.what = 1;
                    handler_nonet.sendMessageDelayed(message, 1000);
                }

            }
        });
    }

    private void getParamas() {
        // Missing int extras fall back to 0, so a launch without binnerType skips statistics on
        // destroy, and position and id are then sent as 0.
        url = getIntent().getStringExtra("url");
        position = getIntent().getIntExtra("position", 0);
        binnerType = getIntent().getIntExtra("binnerType", 0);
        isFromOpenDoorTopFragment = getIntent().getStringExtra("isFromOpenDoorTopFragment");
        id = getIntent().getIntExtra("id", 0);
        Log.e("activity_ac", "position:" + position + "binner:" + binnerType + "id:" + id);
        if ("yes".equals(isFromOpenDoorTopFragment)) {
        }
    }

    private void setListener() {
        ProgressWebViewUtil.setProgressWebView(mWebView);
        mWebView.loadUrl(url);
        // The names given here must match the window.onGetOneImgUrl and window.onImgClickListner
        // calls in the script injected by onWebViewImgListner.
        mWebView.addJavascriptInterface(new onGetOneImgUrl(), "onGetOneImgUrl");
        mWebView.addJavascriptInterface(new onImgClickListner(), "onImgClickListner");
        mainWebViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if ((url.startsWith("http") || url.startsWith("https"))
                    && !url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    in.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing component and selector leaves the intent to be resolved only by its
                    // action, data and BROWSABLE category. If no app accepts it, the exception is
                    // swallowed and nothing happens.
                    in.setComponent(null);
                    in.setSelector(null);
                    try {
                        startActivity(in);
                    } catch (Exception e) {
                    }
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest (WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                // JavaScript is switched on here, once a page has finished loading, rather than
                // before the first load in setListener.
                mWebView.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                if (WebViewActivity.this!=null&&mWebView != null) {
                    setActivityTitle(mWebView.getWebViewTitle());
                }
            }
        };
        mWebView.setWebViewClient(mainWebViewClient);
    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        try {
            // The WebView is destroyed before super.onDestroy, and the field is cleared. Any
            // exception from this is printed and does not stop the statistics post below.
            mWebView.destroy();
            mWebView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
        Log.e("activity_ac", position + "binner:" + binnerType);
        // The type passed is always 2 here; position and id come from the intent extras read in
        // getParamas.
        if (binnerType == 1) {
            Log.e("activity_ac", "进来了");
            getCardStatisticswork(position, 2);
        } else if (binnerType == 2) {
            getActivityStatisticswork(position, 2);
        }
    }

    private void onWebViewImgListner() {
        // The injected script visits every img element. It reports each src through
        // onGetOneImgUrl, which builds listWVImg in document order, and gives each image a click
        // handler that passes its src to onImgClickListner.
        mWebView.loadUrl(
            "javascript:(function(){"
                +
                "var objs = document.getElementsByTagName(\"img\"); "
                +
                "for(var i=0;i<objs.length;i++) " +
                "{ window.onGetOneImgUrl.GetOneImgUrl(objs[i].src);     objs[i].onclick=function()      "
                + "{         window.onImgClickListner.ImgClickListner(this.src);      }  }" + "})()");
    }

    /**
     * Preview positions are indexes into this list. A URL that appears twice is stored twice, and
     * lookups return the first copy.
     */
    private ArrayList<String> listWVImg = new ArrayList<String>();

    private class onImgClickListner {
        @JavascriptInterface
        public void ImgClickListner(final String img) {
            Log.e("imgurl_2", img);
            if (StringHelper.isEmpty(img) || WebViewImgSaveHelper.isContainsDontSaveUrl(img)) {
            } else {
                Intent intent = new Intent(WebViewActivity.this, WebViewImgPreviewActivity.class);
                intent.putExtra("WVIMGLIST", listWVImg);
                intent.putExtra("position", ContainsImgPosition(img));
                startActivity(intent);
            }
        }
    }

    private class onGetOneImgUrl {
        @JavascriptInterface
        public void GetOneImgUrl(final String img) {
            Log.e("imgurl_1", img);
            if (StringHelper.isEmpty(img) || WebViewImgSaveHelper.isContainsDontSaveUrl(img)) {
            } else {
                listWVImg.add(img);
            }
        }
    }

    private int ContainsImgPosition(final String img) {
        // Linear search for the first equal entry. With list [a, b, a], a click on a gives 0 and a
        // click on b gives 1. A URL not in the list gives -6.
        for (int j = 0; j < listWVImg.size(); j++) {
            final String urlStr = listWVImg.get(j);
            if (img.equals(urlStr)) {
                return j;
            }
        }
        return -6;
    }

    /**
     * 活动点击统计
     */
    private void getActivityStatisticswork(int position, final int type) {
        // Sends user, community and city IDs, position as banner_id, the device ID, type and id as
        // a form post to url_statistics01. Success is only logged when isOKResJson accepts the
        // reply, and failures are ignored.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppContext.getUserId_2());
        map.put("com_id", AppContext.getCurrentCommunityID());
        map.put("city_id", AppContext.getCurrentCityID());
        map.put("banner_id", position + "");
        map.put("imei", SystemInfoUtil.getDeviceId(getContext()));
        map.put("type", type + "");
        map.put("id", id + "");
        VolleyFramework.post(UrlConfig.url_statistics01, map,
            new NetWorkCallBackListener() {
                @Override
                public void onSuccess(String returnData) {
                    JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                    if (JsonUtil.isOKResJson(jsonObj)) {
                        Log.e("statistcs", "活动统计成功！");
                    }
                }

                @Override
                public void onFailure(Object returnData) {
                }
            });
    }

    /**
     * 名片点击统计
     */
    private void getCardStatisticswork(int position, final int type) {
        Log.e("activity_ac", "进来了" + position + "type" + type + "id" + id);
        // Same parameters as the activity statistics post, but sent to url_statistics02.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppContext.getUserId_2());
        map.put("com_id", AppContext.getCurrentCommunityID());
        map.put("city_id", AppContext.getCurrentCityID());
        map.put("banner_id", position + "");
        map.put("imei", SystemInfoUtil.getDeviceId(getContext()));
        map.put("type", type + "");
        map.put("id", id + "");
        VolleyFramework.post(UrlConfig.url_statistics02, map,
            new NetWorkCallBackListener() {
                @Override
                public void onSuccess(String returnData) {
                    JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                    if (JsonUtil.isOKResJson(jsonObj)) {
                        Log.e("statistcs", "web名片统计成功！");
                    }
                }

                @Override
                public void onFailure(Object returnData) {
                }
            });
    }
    // 判断时候联网
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when a ConnectivityManager exists and its active network is both
        // connected and in the CONNECTED state. No service or no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    // 当前网络是连接的
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Built with the no-argument Handler, so it runs on the looper of the thread that creates the
     * activity. Message 1 swaps the loading overlay for the offline panel.
     */
    private Handler handler_nonet = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    no_net.setVisibility(View.VISIBLE);
                    load.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
}
