/*
 * Wraps one BeiZi NativeAd behind the AdController interface. It starts loading as soon as the
 * object is built and puts the ad's view into the given container when asked. loadAd releases any
 * earlier ad and creates a NativeAd whose callback stores the rendered view and notifies the arena
 * registered for slotId. It then requests a size converted from adConfig's dp values to pixels.
 * showAd moves the stored view into container, and only then reports load and aspect ratio to the
 * AdEventListener. The fields nativeAd, adView and state are shared between these calls and the
 * SDK callbacks.
 */
package ads.banner

import ads.AdController
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.beizi.fusion.NativeAd
import com.beizi.fusion.NativeAdListener
import com.zenrelin.arena.NativeArenaManager
import com.zenrelin.unionad.utils.DebugLog
import com.zenrelin.unionad.worker.AdConfig
import com.zenrelin.unionad.worker.AdEventListener
import util.ScreenUtils

class NativeBannerAdManager(
    val activity: Activity,
    val container: ViewGroup,
    val placementId: String,
    val adConfig: AdConfig,
    val listener: AdEventListener?,
    private var slotId: String? = null
) : AdController {
    private var nativeAd: NativeAd? = null
    private var adView: View? = null
    val logTag = "BeiZiNativeAdManager"
    /**
     * Starts at -1 and changes only through setAdState or setLoadState.
     */
    private var state: Int = -1

    init {
        loadAd()
    }

    override fun showAd() {
        StringBuilder().append("showAd: placementId = ")
            .append(slotId).append(",adView = ").append(adView)
        // Before the SDK has delivered a view, or after reload cleared it, showAd does nothing and
        // reports nothing.
        val view = adView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        // reports the slot's width-to-height ratio
        listener?.onAspectRatio(adConfig.width().toDouble() / adConfig.height())
        DebugLog.logVerbose("---BeiZiWaistBanner.onAdLoaded---")
        listener?.onAdLoaded("---BeiZiWaistBanner.onAdLoaded---")
    }


    override fun reload() {
        // Clearing the view first makes showAd a no-op until the new load's onAdLoaded stores a
        // fresh view.
        adView = null
        loadAd()
    }

    override fun getState() = state


    override fun destroy() {
        nativeAd?.destroy()
        nativeAd = null
        if (container.childCount > 0) {
            container.removeAllViews()
        }
    }

    override fun refresh() {
        reload()
    }

    override fun setHidden(hidden: Boolean) {
    }

    override fun getEcpm(): Long {

        // Gives -1 when no ad has been created or after release.
        return nativeAd?.getECPM() ?: -1
    }

    fun releaseAd() {
        nativeAd?.destroy()
        nativeAd = null
        if (container.childCount > 0) {
            container.removeAllViews()
        }
    }

    fun getAdView(): View? {
        return adView
    }

    fun getAdState(): Int {
        return state
    }

    fun getNativeAd(): NativeAd? {
        return nativeAd
    }

    fun loadAd() {
        // Destroys the previous ad and empties the container, so at most one NativeAd is held at a
        // time.
        releaseAd()
        nativeAd = NativeAd(activity, placementId, object : NativeAdListener {
            // Only stores the view; it reaches the screen and the listener's onAdLoaded only
            // through showAd.
            override fun onAdLoaded(adView: View) {
                this@NativeBannerAdManager.setAdView(adView)
                var adarena =
                    NativeArenaManager.getInstance().getArena(slotId ?: "")
                adarena?.onAdLoaded()
            }

            override fun onAdFailed(i: Int) {
                if (container.childCount > 0) {
                    container.removeAllViews()
                }
                DebugLog.logVerbose("---BeiZiWaistBanner.onAdFailed---")
                listener?.onAdFailed("---BeiZiWaistBanner.onAdFailed---")
            }

            override fun onAdShown() {
                DebugLog.logVerbose("---BeiZiWaistBanner.onShow---")
                listener?.onAdShown("---BeiZiWaistBanner.onShow---")
            }

            override fun onAdClick() {
                DebugLog.logVerbose("---BeiZiWaistBanner.onClick---")
                listener?.onAdClicked("---BeiZiWaistBanner.onClick---")
            }

            override fun onAdClosed() {
                if (container.childCount > 0) {
                    container.removeAllViews()
                }
                DebugLog.logVerbose("---BeiZiWaistBanner.onClose---")
                listener?.onAdClosed("---BeiZiWaistBanner.onClose---")
            }

            override fun onAdClosed(adView: View?) {
                if (container.childCount > 0) {
                    container.removeAllViews()
                }
                DebugLog.logVerbose("---BeiZiWaistBanner.onClose---")
                listener?.onAdClosed("---BeiZiWaistBanner.onClose---")
            }
        }, 5000, 4)
        // The requested size comes from adConfig's dp dimensions converted to pixels for this
        // activity's screen.
        nativeAd!!.loadAd(
            ScreenUtils.dp2px(activity, adConfig.width()),
            ScreenUtils.dp2px(activity, adConfig.height())
        )
    }


    fun setAdView(adView: View?) {
        this.adView = adView
    }

    fun setAdState(state: Int) {
        this.state = state
    }

    fun setLoadState(state: Int) {
        this.state = state
    }

    fun setNativeAd(nativeAd: NativeAd?) {
        this.nativeAd = nativeAd
    }
}
