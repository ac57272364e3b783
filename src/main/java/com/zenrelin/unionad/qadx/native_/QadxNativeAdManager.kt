/*
 * Shows a Qadx native ad as a BannerAdView inside the caller's container. Its width is fixed by
 * AdConfig, and its height comes from the material's aspect ratio. The callbacks report show,
 * click and close to the optional listener, and a click also passes the landing URL to jumpAdPath.
 * reloadQadxAd swaps the ad data and loads again. destroy releases the view and reports a close.
 */
package com.zenrelin.unionad.qadx.native_

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenrelin.unionad.bean.MultiChannelAdBean
import com.zenrelin.unionad.qadx.QadxAdManager
import com.zenrelin.unionad.qadx.QadxAdUtil
import com.zenrelin.unionad.qadx.banner.BannerAdView
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdConfig
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.native_.NativeAdHandler

/**
 * Qadx信息流广告管理
 */
internal class QadxNativeAdManager(private val mContext: Context,
                                   container: ViewGroup,
                                   private val mAdConfig: AdConfig,
                                   adData: MultiChannelAdBean.Ads,
                                   listener: AdWorkerListener?) :
    QadxAdManager(container, adData, listener), NativeAdHandler {
    /**
     * Declared before the init block, so it is already null when loadImage runs from init.
     */
    private var mBannerAdView: BannerAdView? = null

    override fun destroy() {
        LogUtil.v("---QadxNative.destroy---")
        mBannerAdView?.destroy()
        mBannerAdView = null
        adClose()
    }

    override fun reloadAd() {
        LogUtil.v("---QadxNative.reloadAd---")
    }

    override fun autoRefresh(enable: Boolean) {}

    override fun addAdImage(fileUrl: String, mAdData: MultiChannelAdBean.Ads) {
        // Removes any earlier view, so a reload replaces the ad instead of stacking another one.
        mContainer.removeView(mBannerAdView)
        mBannerAdView = BannerAdView(mContext).apply {
            setHandleListener(object : BannerAdView.BannerHandleListener {
                override fun onShow() {
                    LogUtil.v("---QadxNative.onShow---")
                    mAdWorkerListener?.onAdShow("---QadxNative.onShow---")
                }

                override fun onClose() {
                    adClose()
                }

                override fun onClick() {
                    LogUtil.v("---QadxNative.onClick---")
                    mAdWorkerListener?.onAdClick("---QadxNative.onClick---")
                    // Reads the landing URL from the addAdImage parameter, not from the inherited
                    // mAdData.
                    QadxAdUtil.jumpAdPath(mContext, mAdData.landUrl, mEventParams)
                }
            })
        }
        mBannerAdView?.setImageBitmapResource(fileUrl)
        // 按素材宽高比计算展示高度
        val rate = mAdData.h.toDouble() / mAdData.w
        // For example, width 1080 with a 1280×360 material gives rate 0.28125 and a height of
        // 303.75, which is truncated to 303. A w of 0 makes the rate infinite or NaN, and toInt
        // turns that into Int.MAX_VALUE or 0.
        val flpHeight = (mAdConfig.width * rate).toInt()
        val flp = FrameLayout.LayoutParams(mAdConfig.width, flpHeight)
        flp.gravity = Gravity.CENTER
        mContainer.addView(mBannerAdView, flp)
    }

    private fun adClose() {
        LogUtil.v("---QadxNative.onAdClose---")
        mAdWorkerListener?.onAdClose("---QadxNative.onAdClose---")
    }

    init {
        loadImage()
    }

    fun reloadQadxAd(adData: MultiChannelAdBean.Ads) {
        LogUtil.v("---QadxNative.reloadQadxAd---")
        mAdData = adData
        loadImage()
    }
}
