/*
 * Shows a Qadx banner image inside a caller-supplied container and passes its show, click and
 * close events to the optional AdWorkerListener. Loading starts in init through the inherited
 * loadImage. addAdImage builds a BannerAdView for the given image path, wires its callbacks and
 * adds it centred in the container, replacing any earlier view. reloadQadxAd swaps in new ad data
 * and loads again. destroy tears the view down and reports a close.
 */
package com.zenrelin.unionad.qadx.banner

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenrelin.unionad.bean.MultiChannelAdBean
import com.zenrelin.unionad.qadx.QadxAdManager
import com.zenrelin.unionad.qadx.QadxAdUtil
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.banner.BannerAdHandler

/**
 * Qadx横幅广告管理
 */
internal class QadxBannerAdManager(private val mContext: Context,
                                   container: ViewGroup,
                                   adData: MultiChannelAdBean.Ads,
                                   listener: AdWorkerListener?) :
    QadxAdManager(container, adData, listener), BannerAdHandler {
    /**
     * Declared above the init block, so its null initializer has already run when loadImage is
     * called there.
     */
    private var mBannerAdView: BannerAdView? = null

    override fun destroy() {
        LogUtil.v("---QadxBanner.destroy---")
        mBannerAdView?.destroy()
        mBannerAdView = null
        adClose()
    }

    override fun reloadAd() {
        LogUtil.v("---QadxBanner.reloadAd---")
    }

    override fun autoRefresh(enable: Boolean) {}

    override fun addAdImage(fileUrl: String, mAdData: MultiChannelAdBean.Ads) {
        // Drops any previous banner so that repeated loads do not stack views in the container.
        mContainer.removeView(mBannerAdView)
        mBannerAdView = BannerAdView(mContext).apply {
            setHandleListener(object : BannerAdView.BannerHandleListener {
                override fun onShow() {
                    LogUtil.v("---QadxBanner.onShow---")
                    mAdWorkerListener?.onAdShow("---QadxBanner.onShow---")
                }

                override fun onClose() {
                    adClose()
                }

                override fun onClick() {
                    LogUtil.v("---QadxBanner.onClick---")
                    mAdWorkerListener?.onAdClick("---QadxBanner.onClick---")
                    // Uses the landing URL of the mAdData parameter, which shadows the inherited
                    // property.
                    QadxAdUtil.jumpAdPath(mContext, mAdData.landUrl, mEventParams)
                }

            })
        }
        mBannerAdView?.setImageBitmapResource(fileUrl)
        val flp =
            FrameLayout.LayoutParams(mContainer.layoutParams.width, FrameLayout.LayoutParams.WRAP_CONTENT)
        flp.gravity = Gravity.CENTER
        mContainer.addView(mBannerAdView, flp)
    }

    private fun adClose() {
        LogUtil.v("---QadxBanner.onAdClose---")
        mAdWorkerListener?.onAdClose("---QadxBanner.onAdClose---")
    }

    init {
        loadImage()
    }

    fun reloadQadxAd(adData: MultiChannelAdBean.Ads) {
        LogUtil.v("---QadxBanner.reloadQadxAd---")
        mAdData = adData
        loadImage()
    }
}
