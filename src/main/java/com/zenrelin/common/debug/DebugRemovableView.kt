/*
 * Every touch is handled here. ACTION_DOWN records the raw screen position. ACTION_MOVE becomes a
 * drag once the finger passes the touch slop, and from then on moves the view by each delta.
 * ACTION_UP clicks only when no drag started.
 */
package com.zenrelin.common.debug

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import kotlin.math.abs

/**
 * 可拖动的调试入口: a small label that follows the finger inside its parent; a tap without a drag
 * goes to the click listener.
 */
@SuppressLint("ViewConstructor")
class DebugRemovableView(context: Context) : TextView(context) {

    private var mViewClickListener: (() -> Unit)? = null
    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var mDownX = 0f
    private var mDownY = 0f
    private var mIsDragging = false

    init {
        text = "DEBUG"
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.argb(0xAA, 0xD3, 0x2F, 0x2F))
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setViewClickListener(listener: () -> Unit) {
        mViewClickListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = event.rawX
                mDownY = event.rawY
                mIsDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - mDownX
                val dy = event.rawY - mDownY
                // Once dragging, every move counts, even one under the slop; before that, a move
                // of more than mTouchSlop on either axis starts the drag.
                if (mIsDragging || abs(dx) > mTouchSlop || abs(dy) > mTouchSlop) {
                    mIsDragging = true
                    moveBy(dx, dy)
                    // The reference point is reset after each step, so dx and dy are per-event
                    // deltas, not totals from the down point.
                    mDownX = event.rawX
                    mDownY = event.rawY
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!mIsDragging) {
                    performClick()
                }
            }
        }
        // Claiming the whole gesture is what lets the moves and the up reach this view.
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        mViewClickListener?.invoke()
        return true
    }

    /** Moves the view, kept inside its parent. */
    private fun moveBy(dx: Float, dy: Float) {
        val parent = parent as? ViewGroup ?: return
        // Translation ranges from -left to parent.width - right, so the view never leaves its
        // parent: with left 100, right 200 and a parent 1080 wide, the range is -100 to 880.
        translationX = (translationX + dx).coerceIn(-left.toFloat(), (parent.width - right).toFloat())
        translationY = (translationY + dy).coerceIn(-top.toFloat(), (parent.height - bottom).toFloat())
    }
}
