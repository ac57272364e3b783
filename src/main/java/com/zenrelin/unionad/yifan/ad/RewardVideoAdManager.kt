/*
 * Loads a rewarded video for one placement and shows it as soon as the load succeeds. Construction
 * starts the first load, and show() starts another only while isAdExposure is false. The listener
 * built in loadAd sets isAdExposure on load start and exposure, and clears it on close, load
 * failure and render failure. It forwards click, close, exposure, failure and success events to
 * the optional AdRewardListener, and reports a reward only when the server callback object is
 * non-null.
 */
package com.zenrelin.unionad.yifan.ad

import android.app.Activity
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdRewardListener
import com.yfanads.android.core.reward.YFAdRewardAds
import com.yfanads.android.core.reward.YFRewardServerCallBackInf
import com.yfanads.android.core.reward.YFRewardVideoListener
import com.yfanads.android.model.YFAdError
import admanager.AdLifecycle

class RewardVideoAdManager(
    private val activity: Activity,
    private val placementId: String,
    isAdExposure: Boolean,
    private val adEventListener: AdRewardListener?
) : AdLifecycle {

    /**
     * Replaced by each loadAd call, so showAd always acts on the newest ad object; it stays null
     * until the first load begins.
     */
    private var rewardAds: YFAdRewardAds? = null
    /**
     * True from the start of a load until close or failure. While it is true, show() will not
     * start another load.
     */
    private var isAdExposure = false

    private var logTag = "YiFanRewardVideoAdManager"

    /**
     * Loading starts as soon as the object is built, which leaves isAdExposure true, so an early
     * show() call does nothing until a close or failure callback clears the flag.
     */
    init {
        loadAd(placementId)
    }

    override fun show() {
        DebugLog2.logTaggedWarning(logTag, "showAd called")
        // An ad is loading or on screen and has not closed or failed yet, so a second load is skipped.
        if (this.isAdExposure) {
            // 广告曝光，不能再加载广告
            return
        }
        loadAd(this.placementId)
    }

    override fun reloadAd() {
        DebugLog2.logTaggedWarning(logTag, "reloadAd called")
    }

    override fun destroy() {
    }

    /**
     * Does nothing while rewardAds is null; onAdSuccess calls this directly after a load succeeds.
     */
    fun showAd() {
        rewardAds?.showAds(activity)
    }

    /**
     * Every shown caller passes placementId as adId, so the adId used in the failure message
     * matches the id actually loaded below.
     */
    private fun loadAd(adId: String) {
        DebugLog2.logTaggedWarning(logTag, "startReward called,${hashCode()}")
        // Set before the ad object exists, so a show() that arrives while this load is still
        // running is ignored instead of starting a second load.
        isAdExposure = true
        rewardAds = YFAdRewardAds(
            activity,
            object : YFRewardVideoListener {
                override fun onRewardServerInf(serverCallBackInf: YFRewardServerCallBackInf?) {
                    DebugLog2.logTagged(logTag, "onRewardServerInf:")
                    if (serverCallBackInf != null) {
                        // The reward label is the same fixed text whatever the server object
                        // holds; a null object produces no reward event.
                        adEventListener?.onReward("onVideoComplete")
                    }
                }

                override fun onVideoCacheFailed() {
                    DebugLog2.logTagged(logTag, "onVideoCacheFailed: ")
                }

                override fun onVideoCached() {
                    DebugLog2.logTagged(logTag, "onVideoCached: ")
                }

                override fun onVideoComplete() {
                    DebugLog2.logTagged(logTag, "onVideoComplete: ")
                }

                override fun onVideoSkip() {
                    DebugLog2.logTagged(logTag, "onVideoSkip: ")
                }

                override fun onAdClicked() {
                    if (adEventListener != null) {
                        adEventListener?.onAdClick("ad click")
                    }
                }

                override fun onAdClosed() {
                    isAdExposure = false
                    if (adEventListener != null) {
                        adEventListener?.onAdClose("ad close")
                    }
                }

                override fun onAdExposure() {
                    isAdExposure = true
                    if (adEventListener != null) {
                        adEventListener?.onAdExposure("onAdExposure")
                    }
                }

                override fun onAdFailed(error: YFAdError?) {
                    isAdExposure = false
                    // With a null error the message still builds, and the error part reads as
                    // null.
                    val msg = "---$logTag.onFailed,adId:$adId,error: ${error?.msg} --- "
                    // 加载广告失败
                    DebugLog2.logTaggedWarning(logTag, msg)
                    if (adEventListener != null) {
                        adEventListener?.onAdFailed(msg)
                    }
                }

                override fun onAdRenderFailed() {
                    isAdExposure = false
                    val msg = "---$logTag.onAdRenderFailed--- "
                    DebugLog2.logVerbose(msg)
                    if (adEventListener != null) {
                        adEventListener?.onAdFailed(msg)
                    }
                }

                // loadOnly only fetches the ad, so display starts here: the listener hears of
                // success first and then showAd puts the video on screen.
                override fun onAdSuccess() {
                    if (adEventListener != null) {
                        adEventListener?.onAdSuccess("onAdSuccess")
                    }
                    showAd()
                }
            },
            ""
        )
        // Orientation and loading are set only after the listener is attached in the constructor,
        // so every load callback reaches it.
        rewardAds?.setOrientation(2)
        rewardAds?.loadOnly(placementId)
    }
}
