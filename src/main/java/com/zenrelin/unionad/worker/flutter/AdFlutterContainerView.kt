/*
 * Base for ad platform views: an outer FrameLayout is what Flutter gets from getView, and an inner
 * mContainer is what subclasses hand to an ad worker. Size and corner radius come from the
 * uiConfig map in dp and go through DensityUtil.dip2px. Subclasses must call initCommonUiConfig,
 * since only that call puts mContainer inside the returned view.
 */
package com.zenrelin.unionad.worker.flutter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.zenrelin.unionad.utils.DensityUtil
import com.zenrelin.unionad.utils.ViewUtil

import io.flutter.plugin.platform.PlatformView

abstract class AdFlutterContainerView internal constructor(context: Context, private val mUiConfig: Map<String, Any>) : PlatformView {

    private val mPlatformView: FrameLayout = FrameLayout(context)
    internal val mContainer: FrameLayout = FrameLayout(context)

    /**
     * A missing key or a value that is not a Double, such as an Int 50, falls back to 0.0, so the
     * result is dip2px(0f).
     */
    val height: Int
        get() = DensityUtil.dip2px(((mUiConfig["height"] as? Double) ?: 0.0).toFloat())

    val width: Int
        get() = DensityUtil.dip2px(((mUiConfig["width"] as? Double) ?: 0.0).toFloat())

    override fun getView(): View {
        return mPlatformView
    }

    abstract override fun dispose()

    fun initCommonUiConfig() {
        mContainer.setBackgroundColor(Color.WHITE)
        ViewUtil.addRadius(mContainer, DensityUtil.dip2px(((mUiConfig["radius"] as? Double) ?: 0.0).toFloat()))
        mPlatformView.addView(mContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
