package com.zenrelin.unionad.utils

/**
 * dp 转 px (older name of DensityUtils)
 */
object DensityUtil {

    fun dip2px(dp: Float): Int = DensityUtils.dpToPx(dp)
}
