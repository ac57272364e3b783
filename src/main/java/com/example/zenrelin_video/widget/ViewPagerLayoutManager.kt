/*
 * The snap helper is attached along with the RecyclerView and makes each scroll end on one page. A
 * child-attach listener and the scroll overrides turn layout events into OnViewPagerListener
 * calls. Each scroll delta is kept in drift, so a page that detaches is reported with the
 * direction that pushed it off screen.
 */
package com.example.zenrelin_video.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import callback.OnViewPagerListener

/**
 * A linear layout that snaps one full-screen page at a time and reports page events: the first
 * page laid out, a page settled, a page gone off screen.
 */
class ViewPagerLayoutManager(context: Context, orientation: Int) :
    LinearLayoutManager(context, orientation, false) {
    private val snapHelper = PagerSnapHelper()
    private var listener: OnViewPagerListener? = null
    /** Sign of the last scroll: positive towards the next page. */
    private var drift = 0

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // Fires when the attaching child is the only one laid out, as on the list's first
            // layout; during a scroll a second page attaches, childCount is 2 and nothing is
            // reported.
            if (childCount == 1) {
                listener?.onInitComplete()
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            // A drift of 0 counts as forward, as a positive one does.
            listener?.onPageRelease(drift >= 0, getPosition(view))
        }
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(attachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        // Without this removal, attaching the manager again would add the listener a second time.
        view.removeOnChildAttachStateChangeListener(attachListener)
    }

    override fun onScrollStateChanged(state: Int) {
        // Only the idle state, reached after the snap has settled, reports a page: the snapped
        // view's position, flagged as last when it is the final item.
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        val snapView = snapHelper.findSnapView(this) ?: return
        val position = getPosition(snapView)
        listener?.onPageSelected(position, position == itemCount - 1)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }
}
