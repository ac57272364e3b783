/*
 * Wraps one Mercury SDK interstitial ad for one activity and placement, and starts loading it as
 * soon as the object is built. The SDK listener passes load, failure, exposure, click and close
 * events on to the optional AdEventListener. showAd either shows the loaded ad, or sets up the
 * loading and showOnLoad flags so that onLoadSuccess shows the next ad that arrives. The destroyed
 * flag is set on exposure and makes loadAd and showAd return early until a close, a failure or
 * destroy clears it. The status integer is only stored and read back through the getters.
 */
package ads

import android.app.Activity
import com.mercury.sdk.core.interstitial.InterstitialAD
import com.mercury.sdk.core.interstitial.InterstitialADListener
import com.mercury.sdk.util.ADError
import com.zenrelin.arena.InterstitialArena
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.utils.Logger
import com.zenrelin.unionad.worker.AdEventListener
import interstitial.AdManager

class InterstitialAdManager(
    val activity: Activity,
    var placementId: String,
    var showAfterInit: Boolean,
    val callback: AdEventListener?
) : AdManager {

    /**
     * Replaced by a new SDK object on every doLoad call.
     */
    var interstitialAd: InterstitialAD? = null
    /**
     * True from onADReceive until a close, a failure or destroy; show() does nothing while it is
     * false.
     */
    var loadSuccess = false
    /**
     * True from the loadAD call until the load succeeds or fails; it lets showAd wait on a running
     * load instead of starting a second one.
     */
    private var loading = false
    /**
     * Set when showAd is called during a load; onLoadSuccess reads it and clears it.
     */
    private var showOnLoad = false
    private var status = -1

    var expireTime: Long? = null

    /**
     * 广告曝光后为 true，关闭、加载失败或释放后为 false
     */
    private var destroyed = false

    /**
     * 展示的时间戳
     */
    var showTime: Long = 0L

    companion object {
        var TAG = "BeiYeInterstitialAdManager"

        private val logger: Logger = InterstitialArena.getLogger()

        fun getLogger(): Logger {
            return logger
        }
    }

    /**
     * Runs after every property above has been initialised, so the first load sees destroyed as
     * false and starts at once.
     */
    init {
        loadAd(showAfterInit)
    }

    fun setStatus(status: Int) {
        this.status = status
    }

    fun updateStatus(status: Int) {
        this.status = status
    }

    fun getStatus(): Int {
        return this.status
    }

    fun loadAd(isShowImmediately: Boolean) {
        if (destroyed) {
            return
        }
        DebugLog2.logTagged(TAG, "loadAd: ")
        doLoad(isShowImmediately)
    }

    override fun showAd() {
        DebugLog2.logTagged(TAG, "showAd: mShowAfterInit = $showAfterInit,loadSuccess = $loadSuccess")
        if (destroyed) {
            return
        }
        // Without a loaded ad, a load in progress is kept and its ad is shown on arrival;
        // otherwise a new load starts and its ad is shown on arrival.
        if (loadSuccess) {
            showTime = System.currentTimeMillis()
            show()
        } else {
            if (loading) showOnLoad = true else loadAd(true)
        }
    }

    /**
     * Each call builds a new InterstitialAD and listener; the listener captures this call's
     * isShowImmediately, so that load's own flag decides whether it shows on arrival.
     */
    private fun doLoad(isShowImmediately: Boolean) {
        interstitialAd = InterstitialAD(activity, placementId)
        interstitialAd?.setAdListener(object : InterstitialADListener {
            override fun onADReceive() {
                DebugLog2.logTagged(
                    TAG,
                    "onAdSuccess: ad show,is load only:$isShowImmediately"
                )
                callback?.onAdLoaded("ad load,ecpm:" + interstitialAd?.getEcpm())
                onLoadSuccess(isShowImmediately)
            }

            override fun onNoAD(error: ADError?) {
                val notifyMsg =
                    "---$TAG onAdFailed,error:${error?.msg}---"
                // A failure resets all four flags, so the next showAd starts a fresh load instead
                // of waiting on a dead one.
                this@InterstitialAdManager.destroyed = false
                this@InterstitialAdManager.loadSuccess = false
                this@InterstitialAdManager.loading = false
                this@InterstitialAdManager.showOnLoad = false
                DebugLog2.log(notifyMsg)
                callback?.onAdFailed(notifyMsg)
            }

            override fun onADExposure() {
                DebugLog2.logTaggedW(TAG, "onAdExposure: ")
                // From exposure until close, loadAd and showAd return without doing anything.
                this@InterstitialAdManager.destroyed = true
                callback?.onAdExposure("onAdExposure")
            }

            override fun onADClicked() {
                callback?.onAdClicked("BeiYe AD click")
            }

            override fun onADClosed() {
                var msg = "$TAG,YiFan onAdClose"
                DebugLog2.logTagged(TAG, msg)
                // Clearing loadSuccess makes a later showAd load a new ad instead of calling show
                // on this one.
                this@InterstitialAdManager.destroyed = false
                this@InterstitialAdManager.loadSuccess = false
                callback?.onAdClosed(msg)
            }

            override fun onADLeftApplication() {
            }

            override fun onADOpened() {
            }
        })
        loading = true
        interstitialAd?.loadAD()
    }

    private fun onLoadSuccess(isShowImmediately: Boolean) {
        loadSuccess = true
        loading = false
        // For example, a load started with false still shows if showAd ran during it and set
        // showOnLoad. The flag is cleared so it does not carry into the next load.
        val showNow = isShowImmediately || showOnLoad
        showOnLoad = false
        if (showNow) {
            show()
        }
    }

    override fun show() {
        if (loadSuccess) {
            interstitialAd?.show(activity)
        }
    }

    /**
     * When an ad is already loaded this shows it rather than loading another.
     */
    override fun reloadAd() {
        showAd()
    }

    override fun getEcpm(): Long {
        // Gives 0 when no ad object exists or the SDK gives no ecpm.
        return  this.interstitialAd?.ecpm?.toLong() ?: 0L
    }

    /**
     * 释放广告
     */
    override fun destroy() {
        // Resets the same flags as a failed load, so a later showAd starts a fresh load; the
        // interstitialAd reference is kept.
        this.destroyed = false
        this.loadSuccess = false
        this.loading = false
        this.showOnLoad = false
    }

    override fun currentStatus(): Int {
        return getStatus()
    }


}
