/*
 * Manages one BeiZi interstitial ad at a time for an activity, loading it on construction and
 * showing it on demand or as soon as it arrives. Four flags track progress: loading while a
 * request is out, loadSuccess once the ad has arrived, showOnLoad when a show was asked for during
 * a load, and adExposed while the ad is shown. showAd either shows a ready ad, waits on the
 * running load, or starts a new one. SDK callbacks update the flags and forward events to the
 * optional AdEventListener, and destroy releases the ad and clears the flags.
 */
package ads2

import android.app.Activity
import com.beizi.fusion.InterstitialAd
import com.beizi.fusion.InterstitialAdListener
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdEventListener
import interstitial.AdManager

/**
 * BeiZi interval ad manage
 */
class InterstitialManager(
    private val activity: Activity,
    private var placementId: String,
    private var showAfterInit: Boolean,
    private val listener: AdEventListener?
) : AdManager {
    private var interstitialAd: InterstitialAd? = null

    /**
     * True from onAdShown until close, failure or destroy; while it is set, showAd and loadAd
     * return at once, so neither call replaces a shown ad.
     */
    private var adExposed = false
    private var loadSuccess = false
    private var loading = false
    private var showOnLoad = false

    private var lastShowTime = 0L

    /* load ad to show */
    init {
        // showAfterInit decides whether the first ad is shown on arrival or only kept ready for a
        // later showAd.
        loadAd(showAfterInit)
    }


    /*show ad*/
    override fun showAd() {
        DebugLog2.d(TAG, "showAd: mShowAfterInit = $showAfterInit,loadSuccess = $loadSuccess")
        if (adExposed) {
            return
        }
        if (loadSuccess) {
            lastShowTime = System.currentTimeMillis()
            showLoadedAd()
        } else {
            // Not loaded yet: a load in progress is kept and its ad is shown on arrival;
            // otherwise a new load starts and its ad is shown on arrival.
            if (loading) showOnLoad = true else loadAd(true)
        }
    }

    override fun showAdAgain() {
        showAd()
    }

    /**
     * Starts at -1 and changes only through setStatus or setState; currentStatus and getState both
     * return it.
     */
    private var status = -1

    /*get ad status*/
    override fun currentStatus(): Int {
        return status
    }

    /*destroy ad*/
    override fun destroy() {
        interstitialAd?.destroy()
        interstitialAd = null
        adExposed = false
        loadSuccess = false
        loading = false
        showOnLoad = false
    }

    /*get ad ecpm*/
    override fun getEcpm(): Long {
        // Zero when no ad exists or its ecpm is null; otherwise the SDK value is converted to
        // Long.
        return interstitialAd?.ecpm?.toLong() ?: 0L
    }

    fun getState(): Int {
        return status;
    }

    /*load ad*/
    private fun loadAd(loadOnly: Boolean) {
        if (adExposed) {
            return
        }

        DebugLog2.d(TAG, "loadAd: placementId = $placementId,showAfterInit = $showAfterInit")

        // Any previous ad is destroyed first, so the manager holds only one SDK instance at a
        // time.
        if (interstitialAd != null) {
            interstitialAd!!.destroy()
            interstitialAd = null
        }
        interstitialAd = InterstitialAd(
            activity,
            placementId,
            object : InterstitialAdListener {
                override fun onAdFailed(errorCode: Int) {
                    val message = "---$TAG onAdFailed,error:$errorCode---"
                    // A failure resets all four flags, so the next showAd starts a fresh load
                    // instead of waiting on this one.
                    adExposed = false
                    loadSuccess = false
                    loading = false
                    showOnLoad = false
                    DebugLog2.v(message)
                    listener?.onAdFailed(message)
                }

                override fun onAdLoaded() {
                    // loadOnly is the value captured when this load started; the listener hears of
                    // the load before onAdLoaded2 may show the ad.
                    DebugLog2.d(TAG, "onAdSuccess: ad show,is load only:$loadOnly")
                    listener?.onAdLoaded("ad load,ecpm:${interstitialAd?.ecpm}")
                    onAdLoaded2(loadOnly)
                }

                override fun onAdClick() {
                    listener?.onAdClicked("BeiZi AD click")
                }

                override fun onAdClosed() {
                    DebugLog2.d(TAG, "$TAG,BeiZi onAdClose")
                    // Closing clears exposure and readiness, so the following showAd loads a new
                    // ad; loading and showOnLoad keep their values.
                    adExposed = false
                    loadSuccess = false
                    listener?.onAdClosed("$TAG,BeiZi onAdClose")
                }

                override fun onAdShown() {
                    DebugLog2.w(TAG, "onAdExposure: ")
                    adExposed = true
                    listener?.onAdShown("onAdExposure")
                }
            },
            5000L,
            0
        )
        interstitialAd!!.setAdVersion(1)
        // Set before the request so that a showAd arriving meanwhile sets showOnLoad instead of
        // starting a second load.
        loading = true
        interstitialAd?.loadAd()
    }

    /* ad loaded call back*/
    private fun onAdLoaded2(loadOnly: Boolean) {
        loadSuccess = true
        loading = false
        // A true loadOnly, or a showAd made while loading, means show right away; otherwise the
        // ad is only marked as ready for a later showAd.
        val show = loadOnly || showOnLoad
        showOnLoad = false
        if (!show) {
            return
        }
        showLoadedAd()
    }

    fun setStatus(state: Int) {
        this.status = state
    }

    fun setState(state: Int) {
        this.status = state
    }

    /*show ad is load*/
    private fun showLoadedAd() {
        // Shows only an ad that the SDK reports as loaded; otherwise it returns quietly and leaves
        // every flag unchanged.
        if (interstitialAd == null || !interstitialAd!!.isLoaded) {
            return
        }
        if (interstitialAd != null) {
            interstitialAd!!.showAd(activity)
        }
    }

    companion object {
        const val TAG = "BeiZiInterstitialManager"
    }
}
