/*
 * Draws an image view's bitmap with rounded corners by masking it with a round rectangle. On each
 * draw, onDraw takes the bitmap from a BitmapDrawable, and createRoundBitmap paints a round-rect
 * mask on a blank ARGB_8888 bitmap and then draws the source over it with SRC_IN. The result is
 * stretched over the whole view. The shared paint still carries that xfermode afterwards, so
 * onDraw resets it before drawing to the view. The corner radius is read once, from the styled
 * attributes, during construction.
 */
package com.example.zenrelin_video.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.example.zenrelin_video.R

import util.DimensionConverter

class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    var paint: Paint? = null
    var cornerRadius: Int? = null
    /**
     * 创建矩形的圆角位图
     */
    private fun createRoundBitmap(source: Bitmap, roundPx: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(
            source.width, source.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)

        //绘制区域
        val rect = Rect(0, 0, source.width, source.height)
        val rectF = RectF(rect)
        paint?.isAntiAlias = true

        //遮蔽层
        canvas.drawARGB(0, 0, 0, 0)

        //画出最绘制的区域，得到遮蔽层
        val color = -0xbdbdbe
        paint?.color = color
        val paddingCorner = (1f / source.width)
        paint?.let {
            canvas.drawRoundRect(
                rectF,
                roundPx.toFloat(),
                roundPx.toFloat(),
                it
            )
        }

        //产生结合效果，只有交集会显示
        paint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // SRC_IN keeps source pixels only where the mask was painted, so the areas outside the
        // rounded corners stay transparent.
        canvas.drawBitmap(source, rect, rect, paint)
        return bitmap
    }

    init {
        init(context, attrs)
    }


    private fun init(context: Context, attrs: AttributeSet?) {
        /**Paint参数  */
        paint = Paint()
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.round_imageview
        )
        // getDimensionPixelSize returns 8 when roundDp is not set. The radius applies in the
        // source bitmap's own pixels, before any scaling to the view.
        cornerRadius = DimensionConverter.convert(
            typedArray.getDimensionPixelSize(
                R.styleable.round_imageview_roundDp, 8
            )
        )
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        val drawable = getDrawable()
        // Other drawable types, and an empty view, fall back to plain ImageView drawing with no
        // rounding.
        if (drawable == null || drawable !is BitmapDrawable) {
            super.onDraw(canvas)
        } else {
            val bitmapDrawable = drawable
            val bitmap = bitmapDrawable.bitmap
            // A new rounded copy of the bitmap is built on every draw pass.
            val roundBitmap = createRoundBitmap(bitmap, cornerRadius!!)
            val src = Rect(0, 0, roundBitmap.width, roundBitmap.height)
            // The destination is the full view, so padding and scaleType play no part. For
            // example, a 200x100 bitmap in a 400x400 view is scaled by 2 horizontally and 4
            // vertically, so a radius of 10 appears as 20 by 40.
            val dest = Rect(0, 0, width, height)
            // Reset drops the SRC_IN xfermode and mask colour left by createRoundBitmap. Without
            // it, the bitmap would be composited against the view's existing content.
            paint?.reset()
            canvas.drawBitmap(roundBitmap, src, dest, paint)
        }
    }
}
