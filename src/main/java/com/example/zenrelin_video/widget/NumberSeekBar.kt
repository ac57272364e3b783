/*
 * The label is drawn in onDraw after the bar itself, and only while the bar is pressed. Its x
 * follows the thumb's bounds and its baseline sits just above the top padding.
 */
package com.example.zenrelin_video.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatSeekBar
import java.util.Locale

/**
 * The player's seek bar (progress and max in milliseconds). While it is dragged it writes the
 * position and the duration, "01:05 / 03:20", above the thumb.
 */
class NumberSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }

    /** The text shown while dragging. */
    private fun label(): String = "${format(progress)} / ${format(max)}"

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isPressed) {
            return
        }
        // The thumb's bounds are measured from the padded track, so paddingLeft is added; with no
        // thumb, the label centres on the left padding.
        val x = paddingLeft + (thumb?.bounds?.centerX() ?: 0)
        val y = paddingTop - textPaint.descent()
        // The baseline is kept at least one text size down, so the label stays inside the view
        // when the top padding is small.
        canvas.drawText(label(), x.toFloat(), y.coerceAtLeast(textPaint.textSize), textPaint)
    }

    private fun format(millis: Int): String {
        // Integer division drops the milliseconds, so 65999 gives 65 s, shown as 01:05; minutes
        // never wrap into hours, so 3600000 shows 60:00.
        val seconds = millis / 1000
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
