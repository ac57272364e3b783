/*
 * Loads a BeiZi splash ad into a given container and relays its lifecycle callbacks to an optional
 * AdEventListener as fixed message strings. loadSplash records a start time, builds the SplashAd
 * with an inline AdListener and then asks it to load. That listener shows the ad in the container
 * once it has loaded. The class is abstract and is used through subclasses, which call loadSplash
 * to start and destroySplash to cancel.
 */
package ads2

import android.app.Activity
import android.view.ViewGroup
import com.beizi.fusion.AdListener
import com.beizi.fusion.SplashAd
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdEventListener

abstract class BaseSplashAd(
    val activity: Activity,
    val container: ViewGroup,
    var splashAdId: String,
    val listener: AdEventListener?
) {
    val TAG = "BeiZiAdsManage"

    var splashAd: SplashAd? = null
    /**
     * Load start time in epoch milliseconds; onAdShown subtracts it from the current time to log
     * how long the ad took to appear.
     */
    var startTime = 0L

    fun loadSplash() {
        startTime = System.currentTimeMillis()
        DebugLog2.d(TAG, "loadSplash: begin at $startTime")
        splashAd = SplashAd(activity, null, splashAdId, object : AdListener {
            override fun onAdClicked() {
                DebugLog2.w(TAG, "---BeiZiSplash.onClick---")
                listener?.onAdClicked("---BeiZiSplash.onClick---")
            }

            override fun onAdClosed() {
                DebugLog2.d(TAG, "onAdClosed: at ${System.currentTimeMillis()}")
                DebugLog2.w(TAG, "---BeiZiSplash.onAdClosed---")
                listener?.onAdClosed("---BeiZiSplash.onAdClosed---")
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                DebugLog2.d(TAG, "onAdFailedToLoad: at ${System.currentTimeMillis()}")
                // The SDK error code is appended to the message passed to onAdFailed.
                val message = "---BeiZiSplash.onAdFailedToLoad---$errorCode"
                DebugLog2.w(TAG, message)
                listener?.onAdFailed(message)
            }

            override fun onAdLoaded() {
                DebugLog2.d(TAG, "onAdLoaded: at ${System.currentTimeMillis()}")
                // Clears whatever the container held before showing, so the splash is its only
                // child; the listener hears onAdLoaded only after show has run.
                container.removeAllViews()
                splashAd?.show(container)
                DebugLog2.w(TAG, "---BeiZiSplash.onAdLoaded---")
                listener?.onAdLoaded("---BeiZiSplash.onAdLoaded---")
            }

            override fun onAdShown() {
                DebugLog2
                    .d(TAG, "onAdShown: at ${System.currentTimeMillis()},use ${System.currentTimeMillis() - startTime} ms")
                DebugLog2.w(TAG, "---BeiZiSplash.onAdShown---")
                listener?.onAdShown("---BeiZiSplash.onAdShown---")
            }

            override fun onAdTick(millisUntilFinished: Long) {
                // Integer division drops the remainder, so 2500 ms left logs 2.
                val message = "---BeiZiSplash.onAdTick---${millisUntilFinished / 1000}"
                DebugLog2.w(TAG, message)
            }
        }, 3000)
        val message =
            "---BeiZiSplash.measuredWidth---${container.measuredWidth}" + ",measuredHeight---${container.measuredHeight}"
        DebugLog2.w(TAG, message)
        splashAd?.loadAd(360, 640)
        splashAd?.setSupportRegionClick(false)
    }

    fun destroySplash() {
        DebugLog2.v("---BeiZiSplash.onDestroy---")
        // Cancels through the activity; if loadSplash never ran, splashAd is null and nothing
        // happens.
        splashAd?.cancel(activity)
    }
}
