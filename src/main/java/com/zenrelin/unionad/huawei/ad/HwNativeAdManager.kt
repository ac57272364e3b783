/*
 * Loads one Huawei native ad as soon as it is constructed, renders it in an HwCustomAdView
 * centered in the given container, and forwards SDK events to the optional AdWorkerListener. The
 * loader is built once in loadAd, reloadAd reuses it, and each newly loaded ad replaces the
 * previous view. mHasFirstShow flips on the first impression, and from then on load results go to
 * the reload callbacks. adClose, reached from the close button or from destroy, tears the view
 * down and drops the loader, after which reloadAd has no effect.
 */
package com.zenrelin.unionad.huawei.ad

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeAdLoader
import com.zenrelin.unionad.huawei.view.HwCustomAdView
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdConfig
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.native_.NativeAdHandler

/**
 * 华为 -- 自渲染广告管理类
 */
class HwNativeAdManager constructor(
    private val mContext: Context,
    private val mPlacementId: String,
    private val mContainer: ViewGroup,
    private val mAdConfig: AdConfig,
    private val mAdWorkerListener: AdWorkerListener?
) : NativeAdHandler {

    private var mNativeAdLoader: NativeAdLoader? = null
    private var mNativeView: HwCustomAdView? = null
    private var mHasFirstShow = false

    /**
     * This block sits after the field declarations so their initializers run first; placed above
     * them, the null initializers would wipe out the loader that loadAd sets.
     */
    init {
        loadAd()
    }

    private fun adClose() {
        mNativeView?.destroy()
        // The view may not be attached, and casting a null parent to ViewGroup would throw, so
        // removal only runs when a parent exists.
        if (mNativeView?.parent != null) {
            (mNativeView?.parent as ViewGroup).removeView(mNativeView)
        }
        mNativeView = null
        mNativeAdLoader = null
        LogUtil.v("---HwNative.onAdClosed---")
        mAdWorkerListener?.onAdClose("---HwNative.onAdClosed---")
    }

    private fun loadAd() {
        val builder = NativeAdLoader.Builder(mContext, mPlacementId)
        builder.setNativeAdLoadedListener { ad: NativeAd ->
            LogUtil.v("---HwNative.on(NativeAd)---")
            // Releases the previously shown ad, if there is one, before its view is replaced.
            mNativeView?.destroy()
            mNativeView = HwCustomAdView(mContext)
            mNativeView?.bindAd(ad)
            // The ad view takes its width and height from the config and is centered in the
            // container.
            val lp = FrameLayout.LayoutParams(mAdConfig.width, mAdConfig.height)
            lp.gravity = Gravity.CENTER
            // Clears everything in the container, including the previous ad view, so only the new
            // ad remains.
            mContainer.removeAllViews()
            mContainer.addView(mNativeView, lp)
            mNativeView?.setOnCloseListener(View.OnClickListener { v: View ->
                LogUtil.v("---HwNative.clickCloseBtn---")
                adClose()
            })
        }.setAdListener(object : AdListener() {
            override fun onAdClicked() {
                LogUtil.v("---HwNative.onAdClicked---")
                mAdWorkerListener?.onAdClick("---HwNative.onAdClicked---")
            }

            override fun onAdFailed(errorCode: Int) {
                val errorMessage = "---HwNative.onAdFailed---" + errorCode
                LogUtil.v(errorMessage)
                // Before the first impression a failure reports onAdFailed; after it, for example
                // when reloadAd fails, onAdReloadFail is reported instead.
                if (mHasFirstShow) {
                    mAdWorkerListener?.onAdReloadFail(errorMessage)
                } else {
                    mAdWorkerListener?.onAdFailed(errorMessage)
                }
            }

            override fun onAdImpression() {
                LogUtil.v("---HwNative.onAdImpression---")
                // Only the first impression is reported; later impressions are just logged.
                if (!mHasFirstShow) {
                    mHasFirstShow = true
                    mAdWorkerListener?.onAdShow("---HwNative.onAdImpression---")
                }
            }

            override fun onAdLeave() {
                LogUtil.v("---HwNative.onAdLeave---")
            }

            override fun onAdLoaded() {
                LogUtil.v("---HwNative.onAdLoaded---")
                if (mHasFirstShow) {
                    mAdWorkerListener?.onAdReload("---HwNative.onAdLoaded---")
                } else {
                    mAdWorkerListener?.onAdLoaded("---HwNative.onAdLoaded---")
                }
            }

            override fun onAdOpened() {
                LogUtil.v("---HwNative.onAdOpened---")
            }

            override fun onAdClosed() {}
        })
        mNativeAdLoader = builder.build()
        loadNativeAd()
    }

    private fun loadNativeAd() {
        LogUtil.v("---HwNative.loadNativeAd---")
        mNativeAdLoader?.loadAd(AdParam.Builder().build())
    }

    override fun autoRefresh(enable: Boolean) {
        LogUtil.v("---HwNative.autoRefresh---$enable")
    }

    override fun destroy() {
        LogUtil.v("---HwNative.destroy---")
        adClose()
    }

    override fun reloadAd() {
        LogUtil.v("---HwNative.reloadAd---")
        loadNativeAd()
    }
}
