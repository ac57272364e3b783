/*
 * Fetches a splash ad into a container view and shows it once it has loaded. Construction calls
 * fetchAd, which reports failure to the optional listener when the YFAdsManager singleton has not
 * initialised. Otherwise loadAd builds the ad with a listener, sets its height to the content
 * height minus 63 and loads it without showing. On success the show step is posted to the
 * container's message queue. The click, close, exposure and failure callbacks are forwarded to the
 * listener, and both the load failure and the render failure report onAdFailed.
 */
package com.zenrelin.unionad.yifan.ad

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.utils.ScreenUtils
import com.zenrelin.unionad.worker.AdEventListener
import com.zenrelin.unionad.worker.splash.SplashAdCallback
import com.yfanads.android.YFAdsManager
import com.yfanads.android.core.splash.YFAdSplashAds
import com.yfanads.android.core.splash.YFSplashListener
import com.yfanads.android.model.YFAdError

/**
 * 易凡开屏广告管理类。
 */
class SplashAdManager(
    private val activity: Activity,
    private val container: ViewGroup,
    private val adId: String,
    private val adEventListener: AdEventListener?
) : SplashAdCallback {

    private val logTag = "YiFanSplashAdManager"
    private var splashAds: YFAdSplashAds? = null
    private var fetchStartMillis: Long = 0 // 开始拉广告时间
    /**
     * Reset by fetchAd and again by onAdSuccess, so the time logged at exposure is measured from
     * the later of the two.
     */
    private var loadStartMillis: Long = 0 // 开始加载广告时间

    override fun reloadAd() {
        fetchAd()
    }

    /**
     * Runs after the property initialisers above, so the timestamps and logTag are ready when
     * fetchAd uses them.
     */
    init {
        fetchAd()
    }

    fun fetchAd() {
        // Both timestamps take the same instant, so a fetch and its load share one starting point.
        loadStartMillis = System.currentTimeMillis()
        fetchStartMillis = loadStartMillis
        DebugLog2.logTagged(logTag, "fetchAd at $loadStartMillis")
        // Returns before any ad object is built, so splashAds keeps its earlier value, which is
        // null on the first fetch.
        if (!YFAdsManager.getInstance().isInitSuc) {
            DebugLog2.logTaggedWarning(logTag, "YFAds not init success")
            if (adEventListener != null) {
                adEventListener.onAdFailed("init fail")
            }
            return
        }
        loadAd(container, adId)
    }

    fun loadAd(viewGroup: ViewGroup, sdkId: String?) {
        splashAds = YFAdSplashAds(activity, object : YFSplashListener {

            override fun onAdClicked() {
                val msg = "---$logTag.onSplashAdClick---"
                DebugLog2.logVerbose(msg)
                if (adEventListener != null) {
                    adEventListener.onAdClick(msg)
                }
            }

            override fun onAdClosed() {
                val msg = "---$logTag.onSplashAdDismiss---"
                DebugLog2.logVerbose(msg)
                if (adEventListener != null) {
                    adEventListener.onAdClose(msg)
                }
            }

            override fun onAdExposure() {
                val currentMillis = System.currentTimeMillis()
                DebugLog2.logTagged(
                    logTag,
                    "onAdExposure:at $currentMillis, 加载广告耗时：" + (currentMillis - loadStartMillis)
                )
                val msg = ("---$logTag.onAdExposure---")
                DebugLog2.logVerbose(msg)
                if (adEventListener != null) {
                    adEventListener.onAdExposure("ad show")
                }
            }

            override fun onAdFailed(error: YFAdError?) {
                val msg = "---$logTag.onAdFailed:${error?.msg}---"
                DebugLog2.logVerbose(msg)
                if (adEventListener != null) {
                    adEventListener.onAdFailed(msg)
                }
            }

            override fun onAdRenderFailed() {
                val msg = "---$logTag.onAdRenderFailed---"
                DebugLog2.logVerbose(msg)
                if (adEventListener != null) {
                    adEventListener.onAdFailed(msg)
                }
            }

            override fun onAdSuccess() {
                // Overwriting the start time here means the cost logged at exposure counts from
                // load success, not from fetchAd; for example, success at 1000 and exposure at
                // 1250 logs 250.
                loadStartMillis = System.currentTimeMillis()
                DebugLog2.logTagged(logTag, "onAdSuccess: at $loadStartMillis,ecpm:${splashAds?.ecpm}")
                if (adEventListener != null) {
                    adEventListener.onAdSuccess("ad load")
                }
                postShowAd()
            }
        })

        // The getter computes its value on every access, so a local copy reads the screen sizes
        // only once.
        val topContentHeight = topContentHeight
        splashAds?.setHeight(topContentHeight)
        splashAds?.loadOnly(sdkId)
    }

    /**
     * 获取上半屏高度，减掉底部高度 63
     */
    private val topContentHeight: Int
        /**
         * For example, a status bar of 60 with a content height of 1800 returned by ScreenUtils
         * gives 1800 - 63 = 1737 as the ad height.
         */
        private get() {
            val statusBarHeight = ScreenUtils.getStatusBarHeight(activity)
            val contentHeight = ScreenUtils.getContentHeight(activity, statusBarHeight)
            return contentHeight - 63
        }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only cancelled results are passed to the ad object; any other result code is ignored
        // here.
        if (resultCode == Activity.RESULT_CANCELED) {
            splashAds?.onActivityResult(requestCode, resultCode)
        }
    }

    fun postShowAd() {
        if (splashAds == null) {
            return
        }
        // Posting defers the show until the container's queued work has run, instead of calling
        // showAds inside the success callback.
        container.post {
            showSplashAds()
        }
    }

    fun showSplashAds() {
        // Reached only through the runnable queued after postShowAd saw a non-null splashAds, and
        // no shown code sets it back to null.
        splashAds!!.showAds(activity, container)
    }

    override fun destroy() {
    }
}
