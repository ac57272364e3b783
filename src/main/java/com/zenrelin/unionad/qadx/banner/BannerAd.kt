/*
 * Puts an image banner into a host container and forwards its show, click and close events to the
 * optional listener. Construction starts loading through load2. showAd replaces any earlier view
 * with a new BannerAdView, loads the file URL into it, and adds it centred at the container's
 * layout width. A click also opens the ad's landUrl through QadxAdUtil.fetchPageData with
 * eventParam. destroy and the close button both report a close through notifyAdClose.
 */
package com.zenrelin.unionad.qadx.banner

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import banner.AdInterface
import com.zenrelin.unionad.bean.MultiChannelAdBean.Ads
import com.zenrelin.unionad.qadx.QadxAdBase
import com.zenrelin.unionad.qadx.QadxAdUtil
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdEventListener

public class BannerAd(private val context: Context, container: ViewGroup, adData: Ads, AdEventListener: AdEventListener?) : QadxAdBase(container, adData, AdEventListener), AdInterface {
    private var adView: BannerAdView? = null

    init {
        // Loading starts inside the constructor, so it begins as soon as an instance exists.
        load2()
    }

    override fun reloadAd() {
        DebugLog2.d("---QadxBanner.reloadAd---")
    }

    override fun onVisibilityChanged(visible: Boolean) {
    }

    override fun destroy() {
        DebugLog2.d("---QadxBanner.destroy---")
        // Only hides the view and drops the reference; the view is not detached from container
        // here.
        this.adView?.hide()
        this.adView = null
        notifyAdClose()
    }

    /**
     * 显示横幅广告
     */
    override fun showAd(fileUrl: String, adData: Ads) {
        // Removes the earlier banner when one exists, so repeated showAd calls leave a single
        // banner in the container.
        container.removeView(adView)
        adView = BannerAdView(context)
        adView?.handleListener = object : BannerAdView.BannerAdListener {
            override fun onShow() {
                DebugLog2.d("---QadxBanner.onShow---")
                listener?.onShow("---QadxBanner.onShow---")
            }

            override fun onClick() {
                DebugLog2.d("---QadxBanner.onClick---")
                listener?.onClick("---QadxBanner.onClick---")
                // This adData is showAd's parameter, which shadows the field, so the landing URL
                // comes from the data passed in.
                QadxAdUtil.fetchPageData(context, adData.landUrl, eventParam)
            }

            override fun onClose() {
                // The view has already hidden itself before this runs.
                notifyAdClose()
            }
        }
        adView?.setImageBitmapResource(fileUrl)
        // Width copies the container's layout params, which may be a pixel size or MATCH_PARENT;
        // height wraps the loaded image.
        val lp = FrameLayout.LayoutParams(container.layoutParams.width, FrameLayout.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        container.addView(adView, lp)
    }

    private fun notifyAdClose() {
        DebugLog2.d("---QadxBanner.onAdClose---")
        listener?.onClose("---QadxBanner.onAdClose---")
    }

    fun reloadWithData(adData: Ads) {
        DebugLog2.d("---QadxBanner.reloadQadxAd---")
        // Swaps the data and loads again; the current adView is left in place.
        this.adData = adData
        load2()
    }
}
