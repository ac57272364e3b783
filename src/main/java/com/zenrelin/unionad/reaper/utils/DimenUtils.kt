/*
 * Converts between dp and pixels with the display density, rounding to nearest by adding 0.5
 * before truncating.
 */
package com.zenrelin.unionad.reaper.utils

import android.content.Context

/**
 * Reaper 广告尺寸换算 (SDK 以 dp 计)
 */
object DimenUtils {

    /**
     * At density 2.75, 10 dp gives 27.5 + 0.5, which becomes 28 px.
     */
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun px2dp(context: Context, px: Int): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
