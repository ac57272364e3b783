/*
 * Loads an HMS Ads splash ad into a SplashView as soon as the object is constructed, and adds that
 * view to the container so it fills it. Load results and dismissal arrive through the
 * SplashAdLoadListener, show and click through the SplashAdDisplayListener; each is logged and
 * forwarded to the optional AdEventListener. The view goes into the container right after load()
 * is requested, without waiting for onAdLoaded. destroy() removes and destroys the view and can be
 * called more than once.
 */
package ads.huawei

import android.app.Activity
import android.view.ViewGroup
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.splash.SplashAdDisplayListener
import com.huawei.hms.ads.splash.SplashView
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdEventListener
import com.zenrelin.unionad.worker.splash.SplashAdCallback

class HwSplashAd(
    private val activity: Activity,
    private val container: ViewGroup,
    private val placementId: String,
    private val listener: AdEventListener?
) : SplashAdCallback {

    /**
     * Held only so destroy() can detach it; null after destroy.
     */
    private var splashView: SplashView? = null

    init {
        this.loadSplash()
    }

    override fun pause() {
    }

    override fun destroy() {
        // The view is taken out of the container before destroyView; a second destroy() finds null
        // and does nothing.
        splashView?.let {
            container.removeView(it)
            it.destroyView()
        }
        splashView = null
    }

    private fun loadSplash() {
        val adParam = AdParam.Builder().build()
        val adLoadListener: SplashView.SplashAdLoadListener = object : SplashView.SplashAdLoadListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                val msg = "---HwSplash.onAdFailedToLoad---$errorCode"
                DebugLog2.logVerbose(msg)
                // Failures are only reported; the view stays in the container until destroy().
                listener?.onAdFailed(msg)
            }

            override fun onAdLoaded() {
                val msg = "---HwSplash.onAdLoaded---"
                DebugLog2.logVerbose(msg)
                listener?.onAdLoaded(msg)
            }

            override fun onAdDismissed() {
                val msg = "---HwSplash.onAdDismissed---"
                DebugLog2.logVerbose(msg)
                // Dismissal is reported as a close. pause() does nothing; the view stays in the
                // container until destroy() removes it.
                listener?.onAdClosed(msg)
            }
        }
        val adDisplayListener: SplashAdDisplayListener = object : SplashAdDisplayListener() {
            override fun onAdShowed() {
                val msg = "---HwSplash.onAdShowed---"
                DebugLog2.logVerbose(msg)
                listener?.onAdShow(msg)
            }

            override fun onAdClick() {
                val msg = "---HwSplash.onAdClick---"
                DebugLog2.logVerbose(msg)
                listener?.onAdClicked(msg)
            }
        }
        val splashView = SplashView(activity)
        splashView.setAudioFocusType(1)
        splashView.setAdDisplayListener(adDisplayListener)
        // 1 = portrait orientation
        splashView.load(placementId, 1, adParam, adLoadListener)
        val containerLayoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container.addView(splashView, containerLayoutParams)
        // Assigned last, once the view is already in the container.
        this.splashView = splashView
    }

}
