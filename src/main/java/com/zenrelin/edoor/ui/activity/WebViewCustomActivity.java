/*
 * Custom browser screen that loads the URL from the intent the same way the ad page does, titled
 * with the title extra. The type extra controls leaving: when it is "1", the Back key with no web
 * history goes to MainActivity, and destroying the screen posts a left-side statistics event.
 * Other types just close. The header return button always goes to MainActivity.
 */
package com.zenrelin.edoor.ui.activity;

import android.content.Intent;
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
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** WebViewCustomActivity.java
 * @description 自定义浏览器页面
 */
public class WebViewCustomActivity extends BaseWithHeaderActivity {
    private ProgressWebView webview;
    private Button btPublicReturn;
    private String url;
    private int left_id;
    private String name;
    private String type;
    private int id;
    private Statistics statistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web);
        MainActivity.viewpager = 2;
        init();
        setListen();
    }

    private void setListen() {
        // 获取传递过来的URL路径
        name = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        // id and left_id default to 1 when the extras are missing; they become banner_id and id in
        // the statistics post.
        id = getIntent().getIntExtra("id", 1);
        left_id = getIntent().getIntExtra("left_id", 1);
        if (!url.toString().equals("")) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            webview.getSettings().setJavaScriptEnabled(true);
            webview.loadUrl(url);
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
                // Always starts MainActivity before finishing, whatever the type extra says.
                Intent intent = new Intent(WebViewCustomActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // History is used up first. Only when the WebView cannot go back does type decide
            // between returning to MainActivity and simply finishing.
            if (webview.canGoBack()) {
                webview.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            }
            if (type.toString().equals("1")) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();// 结束当前页面
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 左边点击量统计
     */
    private void getActivityStatisticsLeftwork(int type) {
        // Posts user_id, the device ID, id as banner_id, left_id as id, and the given type to
        // url_statistics05. An OK reply is parsed into the statistics field and logged, and a
        // failure is ignored.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppContext.getUserId_2());
        map.put("imei", SystemInfoUtil.getDeviceId(this));
        map.put("banner_id", id + "");
        map.put("type", type + "");
        map.put("id", left_id + "");
        VolleyFramework.post(UrlConfig.url_statistics05, map, new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson(jsonObj)) {
                    Log.e("statistcs", "登录图片离开统计成功！");
                    statistics = JsonUtil.JSONStrToObject(jsonObj, Statistics.class);
                    Log.e("statistcs", "id" + statistics.getId() + "status:" + statistics.getStatus()
                        + "---errMsg:" + statistics.getErrMsg());
                }
            }

            @Override
            public void onFailure(Object returnData) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only screens opened with type "1" report, always with type 2, and this happens before
        // the WebView is destroyed.
        if (type.toString().equals("1")) {
            getActivityStatisticsLeftwork(2);
        }
        webview.destroy();
    }

}
