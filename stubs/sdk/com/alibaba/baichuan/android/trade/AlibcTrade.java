// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan): opens a shop page. The Taobao
// client is not rebuilt: the page is loaded into the WebView the app gives, or else handed on to
// an ACTION_VIEW intent (the Taobao client or a browser). No trade happens here, so the callback
// only ever hears of a failure to open.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {

    /** Returns 0 when the page was opened, -1 (after telling the callback why) when not. */
    public static int openByUrl(Activity activity, String title, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (!AlibcTradeSDK.isInitialized()) {
            return fail(callback, "trade SDK not initialised");
        }
        if (activity == null || url == null || url.isEmpty()) {
            return fail(callback, "no activity or url");
        }
        if (webView != null) {
            if (webViewClient != null) {
                webView.setWebViewClient(webViewClient);
            }
            if (webChromeClient != null) {
                webView.setWebChromeClient(webChromeClient);
            }
            webView.loadUrl(url);
            return 0;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            return fail(callback, "nothing can open " + url);
        }
        return 0;
    }

    private static int fail(AlibcTradeCallback callback, String msg) {
        if (callback != null) {
            callback.onFailure(-1, msg);
        }
        return -1;
    }
}
