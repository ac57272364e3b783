/*
 * Serves as the base for QADX ads. load2 fills the event parameters and preloads the ad image URL
 * with Glide. On success it marks the ad loaded, notifies the listener and calls the subclass's
 * showAd; a failure goes to notifyAdFailed. Subclasses draw the ad into container, and addAdLabel
 * can add a label view to it.
 */
package com.zenrelin.unionad.qadx

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zenrelin.unionad.bean.AdEventParam
import com.zenrelin.unionad.bean.MultiChannelAdBean
import com.zenrelin.unionad.utils.DebugLog
import com.zenrelin.unionad.utils.DensityUtils
import com.zenrelin.unionad.utils.ViewUtil
import com.zenrelin.unionad.worker.AdChannel
import com.zenrelin.unionad.worker.AdEventListener

abstract class QadxAdBase(val container: ViewGroup, var adData: MultiChannelAdBean.Ads, val listener: AdEventListener?) {

    /**
     * load2 fills this with the slot, the channel type and the ad id.
     */
    val eventParam = AdEventParam()
    var tag: String? = null
    /**
     * Becomes true only once the image preload succeeds.
     */
    var loaded = false

    // An adTag of 1 means the ad must carry the "ad" label
    fun addAdLabel() {
        if (adData.adTag == 1) {
            container.addView(createLabelView())
        }
    }

    fun createLabelView(): View {
        return TextView(container.context).apply {
            text = "广告"
            setTextColor(Color.WHITE)
            textSize = 10F
            setBackgroundColor(Color.argb(0x7f, 0x00, 0x00, 0x00))
            // These padding values are raw pixels, unlike the corner radius, which is converted
            // from dp.
            setPadding(12, 2, 12, 3)
            ViewUtil.setRoundCorners(this, DensityUtils.dpToPx(3F))
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    open fun load2() {
        eventParam.also {
            it.slotId = adData.slotId
            it.adMode = AdChannel.QADX.type
            it.adId = adData.adId
        }
        val url = adData.url
        // A null or empty URL fails at once, before any Glide request.
        if (TextUtils.isEmpty(url)) {
            notifyAdFailed()
            return
        }
        // A dead context returns without calling either listener callback, so the caller hears
        // neither loaded nor failed.
        if (!QadxAdUtil.isContextAlive(container.context)) {
            return
        }
        // Preload the image into the disk cache before showing the ad
        Glide.with(container.context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .listener(object : RequestListener<Drawable> {

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    DebugLog.logVerbose("---QadxAd.onAdLoaded---")
                    loaded = true
                    listener?.onAdLoaded("---QadxAd.onAdLoaded---")
                    // The non-null assertion holds because the empty check above already returned
                    // for a null URL.
                    showAd(url!!, adData)
                    // Returning true tells Glide the event is handled, so no target is updated.
                    return true
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    notifyAdFailed()
                    return true
                }
            })
            .preload()
    }

    fun notifyAdFailed() {
        DebugLog.logVerbose("---QadxAd.onAdFailed---")
        listener?.onAdFailed("---QadxAd.onAdFailed---")
    }

    /**
     * Called from the Glide success callback after the preload, with the same URL and ad data.
     */
    abstract fun showAd(url: String, ads: MultiChannelAdBean.Ads)

    open fun getDescription(): String? {
        return ""
    }
}
