/*
 * Shows a splash ad that can come from one of several ad networks, with a main-thread countdown
 * that limits how long the splash may stay up. Each load method returns early once the countdown
 * has finished. Otherwise it clears the plugin's splash-failure flag, creates the timer handler
 * once and starts the countdown. Every load method except the deprecated one installs the
 * network's ad through setCurrentAd before the countdown starts. The countdown closes the splash
 * and notifies the SplashAdListener when all ticks are used, or when the request timeout passes
 * with no ad loaded.
 */
package com.zenrelin.unionad.worker.splash

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import ads.huawei.HwSplashAd
import ads2.BeiZiSplashAd
import com.zenrelin.unionad.ZenrelinUnionAdPlugin
import com.zenrelin.unionad.bean.MultiChannelAdBean
import com.zenrelin.unionad.qadx.splash.QadxSplashAd
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdEventListener
import wm.SplashAd

@Suppress("DEPRECATION")
class SplashAdWorker(
    activity: Activity,
    container: ViewGroup,
    placementId: String,
    imageUrl: String? = null,
    imageView: ImageView? = null,
    bitmap: Bitmap? = null,
    extras: Map<String, Any>?,
    listener : AdEventListener?,
) :
    com.zenrelin.unionad.worker.AdWorker<SplashAdCallback>
        (activity, container, placementId, extras = extras, listener, true), SplashAdCallback {
    /**
     * Receives onClose when the countdown ends the splash; when it is null, the splash still
     * closes.
     */
    private var splashListener: SplashAdListener? = null
    private var splashShown = false
    /**
     * Set once the handler exists, so later loads reuse it; destroyTimer clears it.
     */
    private var timerInitialized = false
    /**
     * Stops a second tick chain from being posted, which would make the countdown run twice as
     * fast.
     */
    private var timerRunning = false
    /**
     * While true, every load method returns at once; the countdown ending or destroyTimer sets it,
     * and onAdResume clears it.
     */
    private var timerFinished = false
    private var tag2 = "SplashAdWorker"
    /**
     * Ticks in a 10,000 ms budget; for example, a tickInterval() of 500 gives 20 ticks.
     */
    private var remainingTime = 10_000 / tickInterval().toLong()
    private var timerHandler: Handler? = null
    /**
     * Message id that separates countdown ticks from other messages on the handler.
     */
    private var timerWhat = 101

    private var imageView: ImageView? = null
    private var imageUrl: String? = null
    private var bitmap: Bitmap? = null

    /**
     * The constructor parameters share the field names, so each field is assigned explicitly here.
     */
    init {
        this.imageView = imageView
        this.imageUrl = imageUrl
        this.bitmap = bitmap
    }

    /**
     * Creates the countdown handler, and only on the first call until destroyTimer resets the
     * flag; it posts nothing, so counting starts only at onAdResume.
     */
    override fun onAdCleanup() {
        if (timerInitialized) return
        timerInitialized = true
        DebugLog2.logTagged(tag2, "initTimer: at ${System.currentTimeMillis()}")
        timerHandler = object : Handler(Looper.getMainLooper()) {
            // Counts down one tick per message; closes the splash when time runs out or no ad has
            // loaded within the request timeout
            override fun handleMessage(msg: Message) {
                if (msg.what == timerWhat) {
                    remainingTime--
                    if (remainingTime <= 0) {
                        // Reached when the last tick is used, whether or not an ad loaded.
                        timerFinished = true
                        ZenrelinUnionAdPlugin.setSplashLoadFailed(true)
                        splashListener?.onClose()
                        // closeSplash runs destroyTimer, which removes any pending ticks.
                        closeSplash()
                    } else if ((10_000 / tickInterval() - remainingTime) * tickInterval() >= requestTimeout && !isAdLoaded()) {
                        // Elapsed time is ticks used times tickInterval(): with a 500 ms tick, 20
                        // starting ticks and 14 left, 6 × 500 = 3000 ms, so a requestTimeout of
                        // 3000 closes here if isAdLoaded() is still false.
                        timerFinished = true
                        DebugLog2.logTagged(
                            tag2,
                            "timeout close splash,${splashListener == null}"
                        )
                        ZenrelinUnionAdPlugin.setSplashLoadFailed(true)
                        splashListener?.onClose()
                        closeSplash()
                    } else {
                        // Each tick that does not close the splash posts exactly one more.
                        sendEmptyMessageDelayed(timerWhat, tickInterval())
                    }
                }
            }
        }
    }

    override fun onAdResume() {
        // Posts the first tick only when no chain is running.
        if (timerRunning) return
        timerRunning = true
        timerFinished = false
        DebugLog2.logTagged(tag2, "startTimer: at ${System.currentTimeMillis()}")
        timerHandler?.sendEmptyMessageDelayed(timerWhat, tickInterval())
    }

    /**
     * Drops every pending message on the handler and sets the splash failure flag each time it
     * runs. It also leaves timerFinished true, so later load calls are ignored.
     */
    fun destroyTimer() {
        DebugLog2.logTagged(tag2, "destroyTimer: ")
        ZenrelinUnionAdPlugin.setSplashLoadFailed(true)
        timerInitialized = false
        timerRunning = false
        timerFinished = true
        timerHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * The timer stops before the base close, so no queued tick fires after the splash is gone.
     */
    override fun closeSplash() {
        destroyTimer()
        super.closeSplash()
    }

    override fun destroy() {
        destroyTimer()
        super.destroy()
    }

    /**
     * Puts the constructor's bitmap into view when url is non-empty and view is non-null.
     */
    private fun showImage(url: String?, view: ImageView?) {
        if (!TextUtils.isEmpty(url) && view != null) {
            view.setImageBitmap(bitmap)
        }
    }

    /**
     * Forwards the result only when the current ad is a YiFanSplashAdManager; for any other ad, or
     * none, nothing happens.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val ad = currentAd
        when (ad) {
            is com.zenrelin.unionad.yifan.ad.YiFanSplashAdManager -> ad.handleActivityResult(
                requestCode,
                resultCode,
                data
            )
        }
    }

    /**
     * The preset image appears only once a listener has been set.
     */
    fun setSplashListener(splashListener: SplashAdListener) {
        DebugLog2.logTagged(tag2, "setSplashListener: ")
        this.splashListener = splashListener
        showImage(imageUrl, imageView)
    }

    /**
     * Shared load sequence used by loadWmAd: stop if finished, clear the failure flag, create the
     * handler, run fillAction, then start the countdown.
     */
    private fun runFillAction(fillAction: () -> Unit) {
        if (timerFinished) return
        ZenrelinUnionAdPlugin.setSplashLoadFailed(false)
        onAdCleanup()
        fillAction()
        onAdResume()
    }

    @Deprecated(message = "\u4e0d\u4f7f\u7528\u6b64\u6e20\u9053", replaceWith = ReplaceWith("fillYiFanAd(adId: String)"))
    override fun loadReaperAd(adId: String) {
        if (timerFinished) return
        onAdCleanup()
        ZenrelinUnionAdPlugin.setSplashLoadFailed(false)
        onAdResume()
    }

    override fun loadBeiziAd(adId: String) {
        if (timerFinished) return
        ZenrelinUnionAdPlugin.setSplashLoadFailed(false)
        onAdCleanup()
        setCurrentAd(BeiZiSplashAd(activity, adContainer, adId, listener))
        onAdResume()
    }

    override fun loadQadxAd(showAdInfo: MultiChannelAdBean.Ads) {
        if (timerFinished) return
        ZenrelinUnionAdPlugin.setSplashLoadFailed(false)
        onAdCleanup()
        setCurrentAd(QadxSplashAd(activity, adContainer, showAdInfo, listener))
        onAdResume()
    }

    override fun loadWmAd(adId: String) {
        runFillAction { setCurrentAd(SplashAd(activity, adContainer, adId, listener)) }
    }

    override fun loadYiFanAd(adId: String) {
        if (timerFinished) return
        ZenrelinUnionAdPlugin.setSplashLoadFailed(false)
        onAdCleanup()
        setCurrentAd(com.zenrelin.unionad.yifan.ad.YiFanSplashAdManager(activity, adContainer, adId, listener))
        onAdResume()
    }

    override fun loadHuaweiAd(adId: String) {
        if (timerFinished) return
        ZenrelinUnionAdPlugin.setSplashLoadFailed(false)
        onAdCleanup()
        setCurrentAd(HwSplashAd(activity, adContainer, adId, listener))
        onAdResume()
    }

    override fun reloadAd() = super<com.zenrelin.unionad.worker.AdWorker>.reloadAd()

    /**
     * The host implements this to learn that the countdown closed the splash, either by running
     * out or by timing out with no ad loaded.
     */
    interface SplashAdListener {
        fun onClose()
    }
}
