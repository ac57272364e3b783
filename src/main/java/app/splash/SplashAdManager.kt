/*
 * Requests a splash ad as soon as the manager is constructed and shows it once the ad SDK reports
 * the request. fetchSplashAd builds a slot from the ad id and the container's current size,
 * releases any earlier ad, then creates a WMAdSplashad. That ad's listener forwards no-ad,
 * exposure, request, dismiss and click events to the optional AdEventListener. reload repeats the
 * fetch, and destroy releases the held ad.
 */
package app.splash

import android.app.Activity
import android.view.ViewGroup
import com.zenrelin.unionad.utils.Logger
import com.zenrelin.unionad.worker.AdEventListener
import com.zenrelin.unionad.worker.splash.SplashAdCallback
import com.wangmai.appsdkdex.ads.WMAdSplashad
import com.wangmai.common.Ilistener.XAdSplashListener
import com.wangmai.common.bean.WMAdSlot

class SplashAdManager(
    private val activity: Activity,
    private val container: ViewGroup,
    private val splashAdId: String,
    private val listener: AdEventListener?
) : SplashAdCallback {

    /**
     * Holds at most one ad; each fetch replaces it, so show and destroy act only on the latest
     * request.
     */
    private var splashAd: WMAdSplashad? = null

    init {
        fetchSplashAd()
    }

    private fun showAd() {
        // Posting defers the show to the container's UI queue, and nothing happens when no ad is
        // held.
        splashAd?.let { ad ->
            container.post { ad.show(container) }
        }
    }

    override fun reload() {
        fetchSplashAd()
    }

    override fun destroy() {
        releaseAd()
    }

    private fun releaseAd() {
        splashAd?.destroy()
        splashAd = null
    }

    private fun fetchSplashAd() {
        logger.info("fetchSplashAd")
        // Before the container has been laid out, both values are 0, as in the fetch run from
        // init.
        val width = container.width
        val height = container.height
        val slot = WMAdSlot.Builder()
            .setSlotId(splashAdId)
            .setAdSize(width, height)
            .builder()
        // Destroys the previous ad before the new one is assigned, so a reload never leaves two
        // live ads.
        releaseAd()
        splashAd = WMAdSplashad(slot, object : XAdSplashListener {
            override fun onNoAd(reason: String?) {
                listener?.onAdFailed("no ad")
            }

            override fun onExposure() {
                listener?.onAdShow("ad show")
            }

            override fun onAdZoomOutClick() = Unit
            override fun onAdZoomOut() = Unit
            override fun onAdZoomOutDismissed() = Unit
            override fun onAdRequest() {
                listener?.onAdLoad("ad load")
                showAd()
            }

            override fun onAdDismissed() {
                listener?.onAdClose("ad close")
            }

            override fun onClick() {
                listener?.onAdClick("ad click")
            }
        })
    }

    private companion object {
        private val logger = Logger("WMSplashAdManager")
    }
}
