/*
 * Loads and shows one interstitial through the YFAds SDK, tracked by four flags: loading,
 * loadSuccess, showOnLoad and exposed. The constructor requests a load, showing it on arrival if
 * showAfterInit is set. show then displays a loaded ad, marks an in-flight load to show on
 * arrival, or starts a load that shows on arrival. SDK callbacks change the flags: exposure sets
 * exposed, which blocks further show and load calls until a close, a failure or destroy clears it.
 * Every load destroys the previous ad instance first, so at most one is held.
 */
package com.zenrelin.unionad.yifan.ad

import android.app.Activity
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdEventListener
import com.yfanads.android.YFAdsManager
import com.yfanads.android.core.inter.YFAdInterstitialAds
import com.yfanads.android.core.inter.YFInterstitialListener
import com.yfanads.android.model.YFAdError
import interstitial.AdManager

class YiFanInterstitialManager(private val activity: Activity,
                               private var placementId: String,
                               private var showAfterInit: Boolean,
                               private val callback: AdEventListener?
) : AdManager {

    private var logTag = "YiFanInterstitialManager"
    /**
     * True from exposure until close, failure, render failure or destroy; while true, show and
     * loadAd return at once.
     */
    private var exposed = false
    private var interstitialAds: YFAdInterstitialAds? = null
    /**
     * Set when a fetch succeeds, cleared by close, failure, render failure or destroy.
     */
    private var loadSuccess = false
    private var loading = false
    /**
     * Pending show request for the load in flight; it is read and cleared in onLoadSuccess.
     */
    private var showOnLoad = false
    private var ready = true
    private var lastLoadTime: Long = 0
    private var lastEcpm: Long? = null
    /**
     * Stays -1 until setAdIndex or setIndex writes it; both setters write this same field.
     */
    private var adIndex = -1

    init {
        loadAd(showAfterInit)
    }

    override fun show() {
        DebugLog2.logTagged(
            logTag,
            "showAd: mShowAfterInit = $showAfterInit,loadSuccess = $loadSuccess"
        )
        if (exposed) return
        if (loadSuccess) {
            // lastLoadTime is also overwritten when a loaded ad is shown, not only when a load
            // starts.
            lastLoadTime = System.currentTimeMillis()
            showLoaded()
        } else {
            // A load in progress is kept and its ad is shown on arrival; otherwise a new load starts
            // and its ad is shown on arrival.
            if (loading) showOnLoad = true else loadAd(true)
        }
    }

    override fun showAgain() {
        show()
    }

    override fun destroy() {
        exposed = false
        loadSuccess = false
        loading = false
        showOnLoad = false
        interstitialAds?.destroy()
        interstitialAds = null
    }

    /**
     * Returns 0 when no instance exists, for example before any load or after destroy.
     */
    override fun getEcpm(): Long {
        return interstitialAds?.ecpm ?: 0
    }

    /**
     * If the SDK is not initialized, this returns with no callback, so loading stays false and the
     * next show calls loadAd again.
     */
    fun loadAd(showAfterLoad: Boolean) {
        if (exposed) return
        DebugLog2.logTagged(logTag, "loadAd: ")
        if (!YFAdsManager.getInstance().isInitSuc) return
        loadInterstitial(showAfterLoad)
    }

    private fun loadInterstitial(showAfterLoad: Boolean) {
        startInterstitial(placementId, showAfterLoad)
    }

    /**
     * The second argument receives showAfterLoad; when true, onLoadSuccess shows the ad as soon as
     * it arrives.
     */
    private fun startInterstitial(adsId: String, isLoadOnly: Boolean) {
        lastLoadTime = System.currentTimeMillis()
        val sb = StringBuilder()
        sb.append("startInterstitial: adId:").append(adsId)
        interstitialAds?.let {
            it.destroy()
            interstitialAds = null
        }

        interstitialAds = YFAdInterstitialAds(activity,
            object : YFInterstitialListener {
                override fun onAdSuccess() {
                    DebugLog2.logTagged(logTag, "onAdSuccess: ad show,is load only:$isLoadOnly")
                    callback?.onAdLoaded("ad load,ecpm:${interstitialAds?.ecpm}")
                    onLoadSuccess(isLoadOnly)
                }

                // Resetting all four flags lets the next show start a fresh load instead of
                // waiting on a dead one.
                override fun onAdFailed(yfAdError: YFAdError?) {
                    exposed = false
                    loadSuccess = false
                    loading = false
                    showOnLoad = false
                    val msg = "---${logTag} onAdFailed,error:${yfAdError?.msg}---"
                    DebugLog2.logVerbose(msg)
                    callback?.onAdFailed(msg)
                }

                override fun onAdClosed() {
                    val logMessage = "$logTag,YiFan onAdClose"
                    DebugLog2.logTagged(logTag, logMessage)
                    // The instance is kept, but with loadSuccess and loading both false, the next
                    // show calls loadAd(true), which replaces it.
                    exposed = false
                    loadSuccess = false
                    callback?.onAdClose(logMessage)
                }

                override fun onAdClicked() {
                    callback?.onAdClick("YiFan AD click")
                }

                override fun onAdExposure() {
                    DebugLog2.logTaggedWarning(logTag, "onAdExposure: ")
                    exposed = true
                    callback?.onAdExposure("onAdExposure")
                }

                override fun onAdRenderFailed() {
                    loadSuccess = false
                    exposed = false
                    loading = false
                    showOnLoad = false
                    callback?.onAdFailed("$logTag:onAdRenderFailed")
                }
            }
        )
        // loading is set before the request, so a show during the fetch sets showOnLoad instead of
        // starting a second load.
        loading = true
        interstitialAds?.loadOnly(adsId)
    }

    private fun onLoadSuccess(isLoadOnly: Boolean) {
        loadSuccess = true
        loading = false
        // Example: built with showAfterInit false, then show is called mid-load; showOnLoad
        // becomes true, so show here is true and the ad displays.
        val show = isLoadOnly || showOnLoad
        showOnLoad = false
        if (show) {
            showLoaded()
        }
    }

    private fun showLoaded() {

        // Does nothing when there is no instance.
        interstitialAds?.showAds(activity)
    }

    override fun getAdIndex(): Int {
        return adIndex
    }

    fun setAdIndex(index: Int) {
        adIndex = index
    }

    fun getIndex(): Int {
        return adIndex
    }

    fun setIndex(index: Int) {
        adIndex = index
    }

}
