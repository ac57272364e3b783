/*
 * Wraps an HMS Ads InterstitialAd as an AdManager: the constructor creates the ad, attaches a
 * listener that logs SDK events and forwards them to the optional AdEventListener, and starts
 * loading. With autoShow set, a load that arrives before the first close is shown at once; after
 * that close pendingShow is false and later loads wait for show(). The opened flag makes show() a
 * no-op while the ad is on screen. show() displays a ready ad or requests a new load when none is
 * ready.
 */
package ads.huawei

import android.app.Activity
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.InterstitialAd
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdEventListener
import interstitial.AdManager

class HwInterstitialAd(
    private val activity: Activity,
    private val placementId: String,
    autoShow: Boolean,
    private val listener: AdEventListener?
) : AdManager {

    private var interstitial: InterstitialAd? = null
    /**
     * Starts true and only becomes false on close, gating the automatic show in onAdLoaded.
     */
    private var pendingShow = true
    /**
     * True between onAdOpened and onAdClosed.
     */
    private var opened = false

    init {
        initAd(autoShow)
    }

    override fun show() {
        if (opened) return
        val ad = interstitial
        if (ad != null) {
            if (ad.isLoaded) {
                ad.show(activity)
            } else {
                // Not ready yet: requests a load, and if autoShow is still pending, onAdLoaded
                // calls show() again.
                loadAd()
            }
        }
    }

    override var priority: Int = -1


    override fun pause() {
    }

    override fun destroy() {
    }

    override fun getEcpm(): Long = 0

    private fun initAd(autoShow: Boolean) {
        interstitial = InterstitialAd(activity).apply {
            adId = placementId
        }
        interstitial?.adListener = object : AdListener() {
            override fun onAdClicked() {
                val msg = "---HwInt.onAdClicked---"
                DebugLog2.logVerbose(msg)
                listener?.onAdClicked(msg)
            }

            override fun onAdClosed() {
                pendingShow = false
                opened = false
                val msg = "---HwInt.onAdClosed---"
                DebugLog2.logVerbose(msg)
                listener?.onAdClosed(msg)
            }

            override fun onAdFailed(errorCode: Int) {
                val msg = "---HwInt.onAdFailed---$errorCode"
                DebugLog2.logVerbose(msg)
                listener?.onAdFailed(msg)
            }

            override fun onAdImpression() {
                DebugLog2.logVerbose("---HwInt.onAdImpression---")
            }

            override fun onAdLeave() {
                DebugLog2.logVerbose("---HwInt.onAdLeave---")
            }

            override fun onAdLoaded() {
                val msg = "---HwInt.onAdLoaded---"
                DebugLog2.logVerbose(msg)
                listener?.onAdLoaded(msg)
                // autoShow is the constructor argument captured by this listener, not a field;
                // show() still checks opened and isLoaded.
                if (autoShow && pendingShow) {
                    show()
                }
            }

            override fun onAdOpened() {
                opened = true
                val msg = "---HwInt.onAdOpened---"
                DebugLog2.logVerbose(msg)
                listener?.onAdShow(msg)
            }
        }
        this.loadAd()
    }

    private fun loadAd() {
        val msg = "---HwInt.loadInterstitialAd---"
        DebugLog2.logVerbose(msg)
        val adParam = AdParam.Builder().build()
        interstitial?.loadAd(adParam)
    }

}
