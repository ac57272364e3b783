/*
 * Wraps an HMS Ads BannerView as a BannerAdController: construction builds the view, adds it
 * centred to the given container and starts the first load. SDK callbacks are logged and forwarded
 * to the optional AdEventListener, and the impressed flag decides whether a load or failure counts
 * as a first result or a refresh. A close from the SDK schedules releaseBanner half a second
 * later, which a repeat impression in that window cancels through reloadPending. destroy() runs
 * the same release at once.
 */
package ads.huawei

import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import banner.BannerAdController
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BannerAdSize
import com.huawei.hms.ads.banner.BannerView
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdEventListener

class HwBannerAd(
    private val context: Context,
    private val placementId: String,
    private val container: ViewGroup,
    private val listener: AdEventListener?
) : BannerAdController {

    /**
     * Null before createBanner runs and after releaseBanner; later calls go through ?. so reloadAd
     * after a release does nothing.
     */
    private var bannerView: BannerView? = null

    /**
     * Set on the first impression and never cleared, so every later load or failure goes to the
     * refresh callbacks.
     */
    private var impressed: Boolean = false

    // Set when the banner is shown again; keeps a pending close from releasing it.
    private var reloadPending: Boolean = false

    init {
        createBanner()
    }

    override fun reloadAd() {
        DebugLog2.logVerbose("---HwBanner.reloadAd---")
        loadBannerAd()
    }

    override fun autoRefresh(enabled: Boolean) {
        // Only logs the request; no refresh setting is changed here.
        DebugLog2.logVerbose("---HwBanner.autoRefresh---$enabled")
    }

    override fun destroy() {
        DebugLog2.logVerbose("---HwBanner.destroy---")
        releaseBanner()
    }

    /**
     * The close notification is sent even when bannerView is already null, so each call reports
     * one close.
     */
    private fun releaseBanner() {
        bannerView?.destroy()
        bannerView?.let { v ->
            if (v.parent != null) {
                val p = v.parent as ViewGroup
                p.removeView(v)
            }
        }
        bannerView = null
        val msg = "---HwBanner.onAdClose---"
        DebugLog2.logVerbose(msg)
        listener?.onAdClosed(msg)
    }

    private fun createBanner() {
        bannerView = BannerView(context).apply {
            adId = placementId
        }
        bannerView?.adListener = object : AdListener() {
            override fun onAdClicked() {
                val msg = "---HwBanner.onAdClicked---"
                DebugLog2.logVerbose(msg)
                listener?.onAdClicked(msg)
            }

            override fun onAdClosed() {
                val msg = "---HwBanner.onAdClosed---"
                DebugLog2.logVerbose(msg)
                // Cleared first so that only an impression arriving after this close can stop the
                // delayed release.
                reloadPending = false
                // Release the banner after a short delay unless it was shown again meanwhile
                Handler().postDelayed({
                    if (!this@HwBannerAd.reloadPending) {
                        this@HwBannerAd.releaseBanner()
                    }
                }, 500L)
            }

            override fun onAdFailed(errorCode: Int) {
                val msg = "---HwBanner.onAdFailed---$errorCode"
                DebugLog2.logVerbose(msg)
                // Before the first impression a failure is a load failure; after it, a refresh
                // failure.
                if (this@HwBannerAd.impressed) {
                    listener?.onAdRefreshFailed(msg)
                } else {
                    listener?.onAdFailed(msg)
                }
            }

            override fun onAdImpression() {
                val msg = "---HwBanner.onAdImpression---"
                DebugLog2.logVerbose(msg)
                // A repeat impression is not reported again; it only flags that the banner is
                // showing.
                if (this@HwBannerAd.impressed) {
                    reloadPending = true
                } else {
                    impressed = true
                    listener?.onAdShow(msg)
                }
            }

            override fun onAdLeave() {
                DebugLog2.logVerbose("---HwBanner.onAdLeave---")
            }

            override fun onAdLoaded() {
                val msg = "---HwBanner.onAdLoaded---"
                DebugLog2.logVerbose(msg)
                if (this@HwBannerAd.impressed) {
                    listener?.onAdRefreshLoaded(msg)
                } else {
                    listener?.onAdLoaded(msg)
                }
            }

            override fun onAdOpened() {
                DebugLog2.logVerbose("---HwBanner.onAdOpened---")
            }
        }
        // Dynamic size with WRAP_CONTENT height lets the banner set its own height; the width
        // copies the container's layout params, which must already be set.
        bannerView?.setBannerAdSize(BannerAdSize.BANNER_SIZE_DYNAMIC)
        val params = FrameLayout.LayoutParams(container.layoutParams.width, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        container.addView(bannerView, params)
        loadBannerAd()
    }

    private fun loadBannerAd() {
        DebugLog2.logVerbose("---HwBanner.loadBannerAd---")
        // A fresh default AdParam is built for every request.
        val adParam = AdParam.Builder().build()
        bannerView?.loadAd(adParam)
    }

}
