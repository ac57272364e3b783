/*
 * A concrete splash ad that starts loading as soon as it is constructed and acts as a
 * SplashAdCallback whose destroy cancels the ad.
 */
package ads2

import android.app.Activity
import android.view.ViewGroup
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdEventListener
import com.zenrelin.unionad.worker.splash.SplashAdCallback

class BeiZiSplashAd(
    activity: Activity,
    container: ViewGroup,
    splashAdId: String,
    listener: AdEventListener?
) : BaseSplashAd(activity, container, splashAdId, listener), SplashAdCallback {
    init {
        loadSplash()
    }

    override fun destroy() {
        destroySplash()
        DebugLog2.v("---BeiZiSplash.onAdClose---")
        // Reports the close to the listener itself, right after cancelling.
        listener?.onAdClosed("---BeiZiSplash.onAdClose---")
    }

    override fun onAdComplete() {
    }
}
