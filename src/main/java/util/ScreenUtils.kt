package util

import android.content.Context

/**
 * dp 转 px for the ad managers of the one-segment packages (ads.banner)
 */
object ScreenUtils {

    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
