/*
 * Shows an ad's detail page in a ProgressWebView. Startup sets MainActivity.viewpager to 2, binds
 * the header button and WebView, reads the ad IDs and loads the page. The Back key steps through
 * web history before closing the screen. On destroy it posts two leave statistics built from the
 * IDs read at startup, then destroys the WebView.
 */
package com.zenrelin.edoor.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.Statistics;
import com.zenrelin.edoor.framework.widget.ProgressWebView;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.HashMap;
import java.util.Map;

/** WebViewAdActivity.java
 * @description 展示内页广告的详细内容
 */
public class WebViewAdActivity extends BaseWithHeaderActivity {
    private ProgressWebView webview;
    private Button btPublicReturn;
    private String url;
    private int left_id;
    private String name;
    private String type;
    private Statistics statistics;
    /**
     * Each of these IDs comes from an intent extra and defaults to 1 when that extra is absent.
     */
    private int click_adid;
    private int ad_id;
    private int type_id;
    private int jinru_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web);
        MainActivity.viewpager = 2;
        init();
        setListen();
    }

    private void setListen() {
        url = getIntent().getStringExtra("url");
        click_adid = getIntent().getIntExtra("id", 1);
        ad_id = getIntent().getIntExtra("banner_id", 1);
        jinru_id = getIntent().getIntExtra("jinru_id", 1);
        type_id = getIntent().getIntExtra("type_id", 1);
        if (!url.toString().equals("")) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            webview.getSettings().setJavaScriptEnabled(true);
            webview.loadUrl(url);
            // Every link, whatever its scheme, is loaded in this same WebView.
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            setActivityTitle(name);
        }

    }

    private void init() {
        // 设置顶部布局
        btPublicReturn = (Button) findViewById(R.id.btPublicReturn);
        // WEB
        webview = (ProgressWebView) findViewById(R.id.webview);
        // 返回
        btPublicReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes one step back in the WebView while it has history, and consumes the key. When
        // there is no history left, it finishes the activity and still passes the key on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webview.canGoBack()) {
                webview.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            }
            finish();// 结束当前页面
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 内容页广告点击量统计
     */
    private void getClickContentAd() {
        // Form for the content-ad leave post to url_statistics23: id is click_adid, banner_id is
        // ad_id, and operate is always "2". The reply and any error are only logged.
        Map<String, String> map = new HashMap<>();
        map.put("id", click_adid + "");
        AppContext.getAppContext();
        map.put("user_id", AppContext.getUserId_2());
        map.put("banner_id", ad_id + "");
        map.put("imei", SystemInfoUtil.getDeviceId(this));
        map.put("operate", "2");
        Log.e("returnData",
            "id:" + map.get("id") + "user_id:" + map.get("id") + "banner_id:" + map.get("id")
                + "imei:" + map.get("id"));
        VolleyFramework.post(UrlConfig.url_statistics23, map, new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                Log.e("returnData", "内容页广告点击量离开" + returnData);
            }

            @Override
            public void onFailure(Object returnData) {
                Log.e("returnData", "出错了");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both posts run after super.onDestroy and use the fields set in setListen. The WebView is
        // destroyed last.
        super.onDestroy();
        getClickContentAd();
        getClickBannerActivity(type_id);
        webview.destroy();
    }

    /**
     * 广告点击量统计
     */
    private void getClickBannerActivity(int type_id) {
        // Same user, device and operate values as the content-ad post, but with jinru_id as id and
        // the given type_id added, posted to url_statistics21.
        Map<String, String> map = new HashMap<String, String>();

        map.put("id", jinru_id + "");
        AppContext.getAppContext();
        map.put("user_id", AppContext.getUserId_2());
        map.put("banner_id", ad_id + "");
        map.put("type_id", type_id + "");
        map.put("imei", SystemInfoUtil.getDeviceId(this));
        map.put("operate", "2");
        VolleyFramework.post(UrlConfig.url_statistics21, map, new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                Log.e("returnData", "发现离开统计banner_returnData=" + returnData);
            }

            @Override
            public void onFailure(Object returnData) {
                Log.e("returnData", "出错了");
            }
        });
    }

}
