/*
 * Loads a banner through the YFAds SDK and puts it into the given container, passing its events to
 * an optional AdEventListener. The constructor starts a load only if the SDK reports a successful
 * init; otherwise it logs a warning, and nothing loads until reload is called. A load creates a
 * new YFAdBanner sized from the container's layout params and only fetches the ad. The success
 * callback then puts the ad into the container, and destroy empties the container.
 */
package com.zenrelin.unionad.yifan.ad

import android.app.Activity
import android.view.ViewGroup
import bannerad.BannerAdManager
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdEventListener
import com.yfanads.android.YFAdsManager
import com.yfanads.android.core.banner.YFAdBanner
import com.yfanads.android.core.banner.YFBannerListener
import com.yfanads.android.model.YFAdError

/**
 * Works on the caller's activity and container; after a successful load, the container holds the
 * banner's views.
 */
class YiFanBannerAdManager(
    private val activity: Activity,
    private val placementId: String,
    private val container: ViewGroup,
    private val callback: AdEventListener?
) : BannerAdManager {

    private var logTag = "YiFanBannerAdManager"
    private var banner: YFAdBanner? = null


    init {
        loadIfInitialized()
    }

    /**
     * Only the constructor goes through this init check; reload calls loadAd directly.
     */
    private fun loadIfInitialized() {
        if (!YFAdsManager.getInstance().isInitSuc) {
            DebugLog2.logTaggedWarning(logTag, "YFAds not init success")
            return
        }
        loadAd()
    }

    private fun clearBanner() {
    }

    private fun loadAd() {
        clearBanner()
        // Each load stores a new YFAdBanner in the field. The listener reads the field at callback
        // time, so it shows whichever banner the field holds then.
        banner = YFAdBanner(activity, object : YFBannerListener {
            override fun onAdSuccess() {
                DebugLog2.logTaggedWarning(logTag, "show YiFan banner")
                // loadOnly fetches without displaying, so the ad appears only here, after a
                // successful fetch.
                banner?.showAds(activity, container)
            }

            override fun onAdFailed(yfAdError: YFAdError?) {
                val errMsg: String =
                    "---YiFanBanner.onRenderFail--- errMsg: ${yfAdError?.msg}"
                DebugLog2.logVerbose(errMsg)
                callback?.onAdFailed(errMsg)
            }

            override fun onAdClosed() {
                callback?.onAdClose("ad close")
            }

            override fun onAdClicked() {
                callback?.onAdClick("ad click")
            }

            // A fetch failure and a render failure both go to onAdFailed, and only their message
            // text tells them apart.
            override fun onAdRenderFailed() {
                val errMsg = "---YiFanBanner.onRenderFail---"
                DebugLog2.logVerbose(errMsg)
                callback?.onAdFailed(errMsg)
            }

            override fun onAdExposure() {
                callback?.onAdExposure("ad show")
            }
        })
        // These are raw layout-param values; for MATCH_PARENT or WRAP_CONTENT they are those
        // negative constants, not pixel sizes.
        banner?.setViewAcceptedSize(
            container.layoutParams.width,
            container.layoutParams.height
        )
        banner?.loadOnly(placementId)
    }

    override fun reload() {
        DebugLog2.logVerbose("---YiFanBanner.reloadAd---")
        loadAd()
    }

    override fun destroy() {
        DebugLog2.logVerbose("---YiFanBanner.destroy---")
        destroyAd()
    }

    private fun destroyAd() {
        DebugLog2.logVerbose("---YiFanBanner.destroyAd---")
        clearBanner()
        // Only the views in the container are removed; the banner field keeps its instance.
        if (container.childCount > 0) {
            container.removeAllViews()
        }
    }

    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        // do nothing
    }
}
