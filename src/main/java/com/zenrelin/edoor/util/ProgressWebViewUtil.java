/*
 * Applies one fixed set of settings to a given ProgressWebView: JavaScript with automatic window
 * opening, DOM and database storage, and overlaid scroll bars, plus the view's own centerDisplay
 * and setZoom calls.
 */
package com.zenrelin.edoor.util;

import android.view.View;

import com.zenrelin.edoor.framework.widget.ProgressWebView;

public class ProgressWebViewUtil {
	
	public static void setProgressWebView(ProgressWebView progressWebView){
		progressWebView.getSettings().setJavaScriptEnabled(true);//启用支持javascript
		progressWebView.centerDisplay();
		progressWebView.setZoom();
		progressWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
		progressWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//设置滚动条的样式
		progressWebView.getSettings().setDomStorageEnabled(true);
		progressWebView.getSettings().setDatabaseEnabled(true); 
	}
}
