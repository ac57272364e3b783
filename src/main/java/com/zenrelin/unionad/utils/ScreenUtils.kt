/*
 * Reads the status bar height from the system dimension resource and the usable height from the
 * window's visible frame.
 */
package com.zenrelin.unionad.utils

import android.app.Activity
import android.graphics.Rect

/**
 * 屏幕尺寸
 */
object ScreenUtils {

    /** 状态栏高度 (px), 系统资源 status_bar_height */
    fun getStatusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Returns 0 when the system has no such resource.
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }

    /** 去掉状态栏的可用高度 (px) */
    fun getContentHeight(activity: Activity, statusBarHeight: Int): Int {
        val frame = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(frame)
        val visible = frame.height()
        // The visible frame can be empty before layout, so the height then falls back to screen
        // height minus the given status bar height, for example 2340 − 80 = 2260.
        if (visible > 0) return visible
        return activity.resources.displayMetrics.heightPixels - statusBarHeight
    }
}
