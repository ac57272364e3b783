/*
 * Loads a BeiZi native ad into a container when built and again on reloadAd. Each load creates a
 * new NativeAd whose listener puts the returned view in the container. On load it reports the
 * width-to-height ratio from AdConfig. Close, failure and destroy all empty the container and
 * report a ratio of 0.0, so the host can collapse the slot. The container and listener are shared
 * by every load, and mNativeAd always refers to the most recent instance.
 */
package com.zenrelin.unionad.beizi.native_

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.beizi.fusion.NativeAd
import com.beizi.fusion.NativeAdListener
import com.zenrelin.unionad.reaper.utils.DimenUtils
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdConfig
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.native_.NativeAdHandler

class BeiZiNativeAdManager(
    activity: Activity,
    container: ViewGroup,
    placementId: String,
    adConfig: AdConfig,
    private val mAdWorkerListener: AdWorkerListener?
) : NativeAdHandler {

    private val mActivity: Activity = activity
    /**
     * Despite its name, this holds the native placement id.
     */
    private val mSplashAdId: String = placementId
    private val mContainer: ViewGroup = container
    private val mAdConfig: AdConfig = adConfig

    /**
     * Reassigned on every loadWaistBanner call, so destroy acts only on the instance created last.
     */
    var mNativeAd: NativeAd? = null

    init {
        loadWaistBanner()
    }

    private fun loadWaistBanner() {
        mNativeAd = NativeAd(
            mActivity,
            mSplashAdId,
            object : NativeAdListener {
                override fun onAdLoaded(view: View) {
                    // Clearing before adding keeps one ad view in the container when a reload
                    // delivers a new one.
                    if (mContainer.childCount > 0) {
                        mContainer.removeAllViews()
                    }
                    mContainer.addView(view)
                    // Multiplying by 1.0 first makes the division floating point, so a width of
                    // 1080 and height of 400 give 2.7 rather than 2.
                    mAdWorkerListener?.onAdRatioReset(1.0 * mAdConfig.width / mAdConfig.height)
                    val msg = "---BeiZiWaistBanner.onAdLoaded---"
                    LogUtil.v(msg)
                    mAdWorkerListener?.onAdShow(msg)
                }

                override fun onAdClosed(view: View?) {
                    // A ratio of 0.0 is how every teardown path tells the listener that the slot
                    // holds no ad.
                    mAdWorkerListener?.onAdRatioReset(0.0)
                    if (mContainer.childCount > 0) {
                        mContainer.removeAllViews()
                    }
                    val msg = "---BeiZiWaistBanner.onClose---"
                    LogUtil.v(msg)
                    mAdWorkerListener?.onAdClose(msg)
                }

                override fun onAdFailed(errorCode: Int) {
                    if (mContainer.childCount > 0) {
                        mContainer.removeAllViews()
                    }
                    mAdWorkerListener?.onAdRatioReset(0.0)
                    val msg = "---BeiZiWaistBanner.onAdFailed---"
                    LogUtil.v(msg)
                    mAdWorkerListener?.onAdFailed(msg)
                }

                override fun onAdClick() {
                    val msg = "---BeiZiWaistBanner.onClick---"
                    LogUtil.v(msg)
                    mAdWorkerListener?.onAdClick(msg)
                }

                override fun onAdShown() {
                    val msg = "---BeiZiWaistBanner.onShow---"
                    LogUtil.v(msg)
                    mAdWorkerListener?.onAdLoaded(msg)
                }

                // This overload without a view performs the same cleanup and close report as the
                // one above.
                override fun onAdClosed() {
                    if (mContainer.childCount > 0) {
                        mContainer.removeAllViews()
                    }
                    mAdWorkerListener?.onAdRatioReset(0.0)
                    val msg = "---BeiZiWaistBanner.onClose---"
                    LogUtil.v(msg)
                    mAdWorkerListener?.onAdClose(msg)
                }
            },
            5000,
            4
        )
        // AdConfig sizes are converted from pixels to dp for this activity before the request.
        mNativeAd?.loadAd(DimenUtils.px2dp(mActivity, mAdConfig.width), DimenUtils.px2dp(mActivity, mAdConfig.height))
    }

    /**
     * Unlike the close callbacks, destroy clears the slot without sending onAdClose.
     */
    override fun destroy() {
        mNativeAd?.destroy()
        mAdWorkerListener?.onAdRatioReset(0.0)
        if (mContainer.childCount > 0) {
            mContainer.removeAllViews()
        }
    }

    override fun autoRefresh(autoRefresh: Boolean) {
        //暂无支持
    }

    /**
     * Builds and loads a fresh NativeAd with the same placement and config, replacing mNativeAd.
     */
    override fun reloadAd() {
        loadWaistBanner()
    }
}
