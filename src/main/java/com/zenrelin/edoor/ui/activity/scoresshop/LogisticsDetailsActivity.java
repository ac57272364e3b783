/*
 * Shows shipment tracking by loading an external tracking page in a ProgressWebView, with the
 * carrier type and tracking number from the intent as query parameters. A custom WebViewClient
 * keeps http(s) navigation inside the view and hands other links to the system.
 */
package com.zenrelin.edoor.ui.activity.scoresshop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.framework.widget.ProgressWebView;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.util.ProgressWebViewUtil;

/**
 * 物流详情界面
 */

public class LogisticsDetailsActivity extends BaseWithHeaderActivity {

    private ProgressWebView wvLogisticsDetails;
    /**
     * These defaults are overwritten in getParamasFromPaymentActivity, where getStringExtra yields
     * null for a missing extra.
     */
    private String type = "2";
    private String postid = "2";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_logistics_details);
            getParamasFromPaymentActivity();
            setActivityTitle("物流详情");
            init();
            setListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得物流编号
     */
    private void getParamasFromPaymentActivity() {
        type = getIntent().getStringExtra("type");
        postid = getIntent().getStringExtra("postid");
        LogDebug.i("logistics","type="+type+"/postid="+postid);
    }

    /**
     * init
     */
    private void init() {
        wvLogisticsDetails = (ProgressWebView) findViewById(R.id.wvLogisticsDetails);

    }

    private void setListener() {
        // Uri.encode escapes reserved characters, so a type of "a b" becomes "type=a%20b". A null
        // value produces the text "null" in the query.
        String param1 = "type=" + Uri.encode(type);
        String param2 = "&postid=" + Uri.encode(postid);

        wvLogisticsDetails.loadUrl("https://m.kuaidi100.com/index_all.html?" + param1 + param2);

        /********** 刷新进度条 **************/
        ProgressWebViewUtil.setProgressWebView(wvLogisticsDetails);

        // 如果不设置WebViewClient，请求会跳转系统浏览器
        wvLogisticsDetails.setWebViewClient(new WebViewClient() {

            /*
             * http(s)网址在该WebView内加载，
             * 其他协议和apk链接交给系统处理
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The "http" prefix also matches https URLs. Other schemes and links ending in
                // .apk go to an ACTION_VIEW intent, and a failure to start it is ignored.
                if ((url.startsWith("http") || url.startsWith("https")) && !url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(in);
                    } catch (Exception e) {
                    }
                }
                // Always returning true means the WebView never navigates on its own; each allowed
                // load goes through the loadUrl call above.
                return true;
            }

            /*
             * 非http(s)的请求交给系统处理
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse ret = null;
                // For http(s) URLs the default client's response is used, and null is returned
                // otherwise. A null result lets the WebView fetch the resource itself.
                if ((url.startsWith("http") || url.startsWith("https"))) {
                    ret = super.shouldInterceptRequest(view, url);
                }
                return ret;
            }
        });
    }
}
