package com.zenrelin.unionad.utils

import android.content.res.Resources

/**
 * dp 与 px 换算 (屏幕密度)
 */
object DensityUtils {

    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun dp(dp: Float): Int = dpToPx(dp)
}
