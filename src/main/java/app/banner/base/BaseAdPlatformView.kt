/*
 * Base class for ad platform views. rootView is what Flutter displays, and adContainer is the
 * inner frame that subclasses hand to their ad worker. Subclasses call applyStyle once in init,
 * before passing adContainer on, and must implement dispose.
 */
package app.banner.base

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenrelin.unionad.utils.DensityUtils
import com.zenrelin.unionad.utils.ViewUtil
import io.flutter.plugin.platform.PlatformView

abstract class BaseAdPlatformView(context: Context, protected val uiConfig: Map<String, Any>) :
    PlatformView {

    protected val rootView: FrameLayout = FrameLayout(context)
    protected val adContainer: FrameLayout = FrameLayout(context)

    /**
     * uiConfig 中的 height（逻辑像素）转换为物理像素
     */
    fun getHeightPx(): Int {
        val height = uiConfig["height"] as? Double
        return DensityUtils.dpToPx((height ?: 0.0).toFloat())
    }

    /**
     * uiConfig 中的 width（逻辑像素）转换为物理像素
     */
    fun getWidthPx(): Int {
        val width = uiConfig["width"] as? Double
        return DensityUtils.dpToPx((width ?: 0.0).toFloat())
    }
    protected fun applyStyle(){
        // 背景色和圆角
        val bgColor = uiConfig["backgroundColor"] as String
        adContainer.setBackgroundColor(Color.parseColor("#$bgColor"))
        val radiusValue = uiConfig["radius"] as? Double
        val radius = DensityUtils.dpToPx((radiusValue ?: 0.0).toFloat())
        ViewUtil.setRoundCorners(adContainer, radius)

        // A second call to applyStyle throws, because adContainer already has rootView as its
        // parent.
        rootView.addView(
            adContainer,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ),
        )
    }

    override fun getView(): View = rootView
    abstract override fun dispose()
}
