package density

import android.content.res.Resources

object DensityUtils {
    /** [dp] in pixels of the screen, rounded. */
    fun dp(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
