package util

import android.content.res.Resources

/** Dimensions given in dp, in pixels of the screen. */
object DimensionConverter {
    fun convert(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
