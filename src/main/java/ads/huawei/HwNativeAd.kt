/*
 * Wraps an HMS Ads NativeAdLoader as a NativeAdController. buildLoader, run at construction and
 * again by init(), creates a loader whose callback renders each loaded NativeAd into a new
 * HwCustomAdView, placed alone in the container at the size adConfig gives. Construction starts no
 * request; reload() or reloadAd() must be called to load. The impressed flag splits results into
 * first-load and refresh callbacks, and a tap on the view's close control or destroy() tears the
 * view down, drops the loader and reports a close.
 */
package ads.huawei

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
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdConfig
import com.zenrelin.unionad.worker.AdEventListener
import nativead.NativeAdController

class HwNativeAd(
    private val context: Context,
    private val placementId: String,
    private val container: ViewGroup,
    private val adConfig: AdConfig,
    private val listener: AdEventListener?,
    private var adTag: String? = null
) : NativeAdController {

    /**
     * Cleared by destroyAd, after which loads do nothing until init() builds a new loader.
     */
    private var adLoader: NativeAdLoader? = null
    /**
     * Set on the first impression and never cleared, not even by destroyAd, so later loads and
     * failures go to the refresh callbacks.
     */
    private var impressed: Boolean = false
    /**
     * The view now in the container; replaced on each loaded ad.
     */
    private var adView: HwCustomAdView? = null

    init {
        buildLoader()
    }

    override fun reload() {
        reloadAd()
    }

    override var priority: Int = -1

    override fun reloadAd() {
        DebugLog2.logVerbose("---HwNative.reloadAd---")
        loadNativeAd()
    }

    override fun autoRefresh(enabled: Boolean) {
        DebugLog2.logVerbose("---HwNative.autoRefresh---$enabled")
    }

    override fun destroy() {
        DebugLog2.logVerbose("---HwNative.destroy---")
        destroyAd()
    }

    override fun init() {
        // Builds a new loader in place of the old one; impressed and adView are left as they are.
        buildLoader()
    }

    override val ecpm: Long = 0

    /**
     * Sends onAdClosed even when no view is present, so each call reports one close.
     */
    private fun destroyAd() {
        adView?.destroy()
        adView?.let { v ->
            if (v.parent != null) {
                val p = v.parent as ViewGroup
                p.removeView(v)
            }
        }
        adView = null
        adLoader = null
        val msg = "---HwNative.onAdClosed---"
        DebugLog2.logVerbose(msg)
        listener?.onAdClosed(msg)
    }

    private fun buildLoader() {
        val adLoaderBuilder = NativeAdLoader.Builder(context, placementId)
        adLoaderBuilder.setNativeAdLoadedListener { ad: NativeAd ->
            this.onNativeAdLoaded(ad)
        }.setAdListener(object : AdListener() {
            override fun onAdClicked() {
                val msg = "---HwNative.onAdClicked---"
                DebugLog2.logVerbose(msg)
                listener?.onAdClicked(msg)
            }

            // SDK close events are not forwarded; closes are reported only from destroyAd.
            override fun onAdClosed() {
            }

            override fun onAdFailed(errorCode: Int) {
                val msg = "---HwNative.onAdFailed---$errorCode"
                DebugLog2.logVerbose(msg)
                if (this@HwNativeAd.impressed) {
                    listener?.onAdRefreshFailed(msg)
                } else {
                    listener?.onAdFailed(msg)
                }
            }

            override fun onAdImpression() {
                val msg = "---HwNative.onAdImpression---"
                DebugLog2.logVerbose(msg)
                // Only the first impression reaches onAdShow; repeats are only logged.
                if (!this@HwNativeAd.impressed) {
                    impressed = true
                    listener?.onAdShow(msg)
                }
            }

            override fun onAdLeave() {
                DebugLog2.logVerbose("---HwNative.onAdLeave---")
            }

            override fun onAdLoaded() {
                val msg = "---HwNative.onAdLoaded---"
                DebugLog2.logVerbose(msg)
                if (this@HwNativeAd.impressed) {
                    listener?.onAdRefreshLoaded(msg)
                } else {
                    listener?.onAdLoaded(msg)
                }
            }

            override fun onAdOpened() {
                DebugLog2.logVerbose("---HwNative.onAdOpened---")
            }
        })
        adLoader = adLoaderBuilder.build()
    }

    private fun loadNativeAd() {
        DebugLog2.logVerbose("---HwNative.loadNativeAd---")
        val adParam = AdParam.Builder().build()
        adLoader?.loadAd(adParam)
    }

    private fun onNativeAdLoaded(ad: NativeAd) {
        DebugLog2.logVerbose("---HwNative.on(NativeAd)---")
        val adView = HwCustomAdView(context)
        adView.bindAd(ad)
        // The new view is bound before the previous one is destroyed, so the old ad stays up until
        // its replacement is ready.
        this.adView?.destroy()
        this.adView = adView
        val containerLayoutParams = FrameLayout.LayoutParams(
                adConfig.adWidth(), adConfig.adHeight())
        containerLayoutParams.gravity = Gravity.CENTER
        // Clears every child, not just the old ad view, so the new view is the container's only
        // child.
        container.removeAllViews()
        container.addView(adView, containerLayoutParams)

        // Close taps route to destroyAd, which also reports onAdClosed to the listener.
        this.adView?.setOnCloseListener { view ->
            this.onCloseClicked(view)
        }
    }

    private fun onCloseClicked(view: View) {
        val msg = "---HwNative.clickCloseBtn---"
        DebugLog2.logVerbose(msg)
        destroyAd()
    }

}
