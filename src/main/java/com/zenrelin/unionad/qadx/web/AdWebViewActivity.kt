/*
 * Shows an ad landing page in a full-screen WebView with JavaScript on, reading the url and the
 * serialized event parameters from the starting intent. Back steps through the page history first,
 * and the WebView is destroyed with the activity.
 */
package com.zenrelin.unionad.qadx.web

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.zenrelin.unionad.bean.AdEventParam
import com.zenrelin.unionad.utils.DebugLog2

/**
 * 网页广告落地页 (urlType 101): shows the extra "url" in a WebView; "AdEventParam" names the ad.
 */
class AdWebViewActivity : AppCompatActivity() {

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val url = intent.getStringExtra("url")
        val eventParam = intent.getSerializableExtra("AdEventParam") as? AdEventParam
        DebugLog2.logVerbose("---AdWebView--- $url, $eventParam")
        // A null or empty url closes the screen at once, so the event parameters are only logged.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        webView.loadUrl(url)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (::webView.isInitialized && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Frees the WebView's native resources before the activity goes away.
        if (::webView.isInitialized) webView.destroy()
        super.onDestroy()
    }
}
