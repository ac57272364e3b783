/*
 * Loads one rewarded video through ReaperAdSDK as soon as the manager is constructed and relays
 * the SDK's events to the optional RewardAdWorkerListener as loaded, show, click, close, failure
 * and reward-verified messages. The load callback hands back a RewardeVideoCallBack, which showAd
 * later uses to play the video in the stored activity. Two flags shared by the listener and showAd
 * gate playback: mShowing blocks a second show while one is on screen, and mNoOnceClose stops
 * automatic showing once a close has happened.
 */
package com.zenrelin.unionad.reaper.ad

import android.app.Activity
import android.content.res.Configuration
import com.norrinix.loader.ReaperAdSDK
import com.norrinix.loader.adspace.ReaperRewardedVideoAdSpace
import com.norrinix.loader.listener.RewardeVideoCallBack
import com.norrinix.loader.listener.RewardedVideoAdListener
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.RewardAdWorkerListener
import com.zenrelin.unionad.worker.reward.RewardVideoAdHandler

class ReaperRewardVideoAdManager(activity: Activity, placementId: String, showAfterInit: Boolean, private val mRewardAdWorkerListener: RewardAdWorkerListener?) : RewardVideoAdHandler {

    private val mActivity: Activity = activity

    private val mPlacementId: String = placementId

    /**
     * Null until onRewardVideoAdLoad delivers it, and showAd does nothing while it is null.
     */
    private var mRewardVideoCallBack: RewardeVideoCallBack? = null

    private var mShowing = false

    /**
     * Starts true and is cleared by the first onAdClose, so a load callback arriving after a close
     * no longer shows the ad by itself.
     */
    private var mNoOnceClose = true

    /**
     * The init block sits below every property declaration, so mPlacementId and both flags are
     * already assigned when loading starts; moved above them, loadAd would read an unassigned
     * placement id.
     */
    init {
        loadAd(showAfterInit)
    }

    private fun loadAd(showAfterInit: Boolean) {
        // Without an initialised SDK nothing is requested and no listener event arrives, so showAd
        // stays a no-op for this instance.
        if (!ReaperAdSDK.isInited()) {
            LogUtil.v("ReaperAdSDK is not init")
            return
        }
        loadRewardVideoAd(showAfterInit)
    }

    private fun loadRewardVideoAd(showAfterInit: Boolean) {
        ReaperAdSDK.getLoadManager().reportPV(mPlacementId)
        val rewardedVideoAdSpace = ReaperRewardedVideoAdSpace(mPlacementId)
        rewardedVideoAdSpace.orientation = Configuration.ORIENTATION_PORTRAIT
        ReaperAdSDK.getLoadManager().loadRewardedVideoAd(rewardedVideoAdSpace, object : RewardedVideoAdListener {
            override fun onAdClose() {
                mNoOnceClose = false
                mShowing = false
                val msg = "---ReaperReward.onAdClose---"
                LogUtil.v(msg)
                mRewardAdWorkerListener?.onAdClose(msg)
            }

            override fun onAdShow() {
                mShowing = true
                val msg = "---ReaperReward.onAdShow---"
                LogUtil.v(msg)
                mRewardAdWorkerListener?.onAdShow(msg)
            }

            override fun onAdShowError(errMsg: String?) {
                val msg = "---ReaperReward.onAdShowError--- errMsg: $errMsg"
                LogUtil.v(msg)
                mRewardAdWorkerListener?.onAdFailed(msg)
            }

            override fun onAdVideoBarClick() {
                val msg = "---ReaperReward.onAdVideoBarClick---"
                LogUtil.v(msg)
                mRewardAdWorkerListener?.onAdClick(msg)
            }

            override fun onFailed(requestId: String?, errMsg: String?) {
                val msg = "---ReaperReward.onFailed--- requestId: $requestId, errMsg: $errMsg"
                LogUtil.v(msg)
                mRewardAdWorkerListener?.onAdFailed(msg)
            }

            // Only a positive verification reaches the worker listener; a false result is logged
            // and dropped.
            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
                val msg = "---ReaperReward.onRewardVerify--- Verify: $rewardVerify"
                LogUtil.v(msg)
                if (rewardVerify) {
                    mRewardAdWorkerListener?.onRewardVerify(msg)
                }
            }

            override fun onRewardVideoAdLoad(callBack: RewardeVideoCallBack?) {
                val msg = "---ReaperReward.onRewardVideoAdLoad---"
                LogUtil.v(msg)
                mRewardVideoCallBack = callBack
                mRewardAdWorkerListener?.onAdLoaded(msg)
                // Auto-show needs both the constructor flag and no earlier close; for example,
                // showAfterInit true with no close yet calls showAd, which still checks mShowing
                // and the loaded flag.
                if (showAfterInit && mNoOnceClose) {
                    showAd()
                }
            }

            override fun onRewardVideoCached() {
                val msg = "---ReaperReward.onRewardVideoCached---"
                LogUtil.v(msg)
            }

            override fun onSkippedVideo() {
                val msg = "---ReaperReward.onSkippedVideo---"
                LogUtil.v(msg)
            }

            override fun onVideoComplete() {
                val msg = "---ReaperReward.onVideoComplete---"
                LogUtil.v(msg)
            }

            override fun onVideoError() {
                val msg = "---ReaperReward.onVideoError---"
                LogUtil.v(msg)
            }
        })
    }

    override fun destroy() {
        val msg = "---ReaperReward.destroy---"
        LogUtil.v(msg)
    }

    override fun reloadAd() {
        val msg = "---ReaperReward.reloadAd---"
        LogUtil.v(msg)
    }

    override fun showAd() {
        if (mShowing) {
            return
        }
        // The != true comparison treats a null callback and a not-loaded ad the same way,
        // returning without showing.
        if (mRewardVideoCallBack?.isRewardedVideoAdLoaded != true) {
            return
        }
        mRewardVideoCallBack?.showRewardedVideoAd(mActivity)
    }

}
