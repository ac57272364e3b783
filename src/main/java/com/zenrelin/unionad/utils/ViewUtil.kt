/*
 * Clips a view to a rounded rectangle whose outline is taken from the view's current width and
 * height each time it is requested.
 */
package com.zenrelin.unionad.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 视图圆角
 */
object ViewUtil {

    /** 按 radius (px) 裁剪圆角 */
    fun setRoundCorners(view: View, radius: Int) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius.toFloat())
            }
        }
        // A radius of zero or below turns clipping off, but the outline provider stays set.
        view.clipToOutline = radius > 0
    }

    fun addRadius(view: View, radius: Int) = setRoundCorners(view, radius)
}
