/*
 * A FrameLayout that inflates banner_ad_view, shows an ad image loaded with Glide, and reports
 * show, click and close through one BannerAdListener. The constructor wires clicks on the image
 * and on the close view. Closing hides the view first and then notifies the listener. onShow fires
 * at most once per instance, the first time the window turns visible.
 */
package com.zenrelin.unionad.qadx.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenrelin.unionad.R
import com.zenrelin.unionad.qadx.QadxAdUtil

/**
 * 横幅广告视图
 */
class BannerAdView : FrameLayout {

    /**
     * Stops later window visibility changes, such as returning to the screen, from reporting
     * onShow again.
     */
    private var shown = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr) {
        // attachToRoot is true, so the layout's views become children of this view and the lazy
        // lookups can find them.
        LayoutInflater.from(context).inflate(R.layout.banner_ad_view, this, true)
        // handleListener is read at click time, so a listener set after construction still gets
        // the events.
        givAd.setOnClickListener { handleListener?.onClick() }
        viewClose.setOnClickListener {
            hide()
            handleListener?.onClose()
        }
    }

    private val givAd: ImageView by lazy { findViewById<ImageView>(R.id.giv_ad) }
    private val viewClose: View by lazy { findViewById<View>(R.id.view_close) }
    var handleListener: BannerAdListener? = null

    fun hide() {
        visibility = View.GONE
    }

    /** The names QadxBannerAdManager and QadxNativeAdManager use */
    @JvmName("setBannerHandleListener")
    fun setHandleListener(listener: BannerAdListener?) {
        // The JVM name setBannerHandleListener avoids a clash with the setter that the
        // handleListener property already generates.
        handleListener = listener
    }

    /**
     * Only hides the view; it does not cancel the Glide load or detach the view.
     */
    fun destroy() = hide()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (!shown && visibility == View.VISIBLE) {
            shown = true
            handleListener?.onShow()
        }
    }

    fun setImageBitmapResource(fileUrl: String) {
        // Skips loading when QadxAdUtil reports the context is no longer alive, which leaves the
        // image empty.
        if (!QadxAdUtil.isContextAlive(context)) {
            return
        }
        // The choice rests only on the suffix: "a.gif" goes through asGif, while "a.GIF" or
        // "a.gif?x=1" takes the static path.
        if (fileUrl.endsWith(".gif")) {
            Glide.with(this).asGif().load(fileUrl).diskCacheStrategy(DiskCacheStrategy.DATA).into(givAd)
        } else {
            Glide.with(this).load(fileUrl).diskCacheStrategy(DiskCacheStrategy.DATA).into(givAd)
        }
    }

    interface BannerAdListener {
        fun onShow()
        fun onClick()
        fun onClose()
    }

    /**
     * Adds no members, so any implementation can be assigned to handleListener.
     */
    interface BannerHandleListener : BannerAdListener
}
