/*
 * Builds a rewarded video handler that only the Reaper channel supplies; the BeiZi, Huawei and
 * Qadx fills leave mAdHandler unchanged. The Reaper manager gets a wrapper listener instead of the
 * caller's listener. Ordinary ad events therefore flow through the base class's mAdWorkerListener,
 * while reward verification goes straight to the caller's RewardAdWorkerListener. showAd forwards
 * to the stored handler and does nothing before a fill.
 */
package com.zenrelin.unionad.worker.reward

import android.app.Activity
import android.widget.FrameLayout

import com.zenrelin.unionad.bean.MultiChannelAdBean
import com.zenrelin.unionad.reaper.ad.ReaperRewardVideoAdManager
import com.zenrelin.unionad.worker.AdWorker
import com.zenrelin.unionad.worker.RewardAdWorkerListener

class RewardVideoAdWorker(activity: Activity, placementId: String, map: Map<String, Any>?, private val showAfterInit: Boolean, private val adWorkerListener: RewardAdWorkerListener?) : AdWorker<RewardVideoAdHandler>(activity, FrameLayout(activity), placementId, map, adWorkerListener), RewardVideoAdHandler {

    // Forwards ad callbacks to the worker's listener; reward verification goes to the caller's listener
    private fun transferAdWorkerListener(): RewardAdWorkerListener {
        // A new wrapper is built on each call. It keeps no state and reads both listeners only
        // when a callback fires.
        return object : RewardAdWorkerListener {
            override fun onAdClick(msg: String) {
                mAdWorkerListener.onAdClick(msg)
            }

            override fun onAdClose(msg: String) {
                mAdWorkerListener.onAdClose(msg)
            }

            override fun onAdFailed(msg: String) {
                mAdWorkerListener.onAdFailed(msg)
            }

            override fun onAdLoaded(msg: String) {
                mAdWorkerListener.onAdLoaded(msg)
            }

            override fun onAdRatioReset(ratio: Double) {
                mAdWorkerListener.onAdRatioReset(ratio)
            }

            override fun onAdReload(msg: String) {
                mAdWorkerListener.onAdReload(msg)
            }

            override fun onAdReloadFail(msg: String) {
                mAdWorkerListener.onAdReloadFail(msg)
            }

            override fun onAdShow(msg: String) {
                mAdWorkerListener.onAdShow(msg)
            }

            /**
             * The caller's listener may be null, and in that case the reward event is silently
             * dropped.
             */
            override fun onRewardVerify(msg: String) {
                adWorkerListener?.onRewardVerify(msg)
            }
        }
    }

    override fun fillBeiZiAd(adId: String) {

    }

    override fun fillHuaweiAd(adId: String) {

    }

    override fun fillQadxAd(showAdInfo: MultiChannelAdBean.Ads) {

    }

    override fun fillReaperAd(adId: String) {
        // Passing the wrapper rather than adWorkerListener lets the base listener also see every
        // event except reward verification.
        mAdHandler = ReaperRewardVideoAdManager(mActivity, adId, showAfterInit, transferAdWorkerListener())
    }

    override fun showAd() {
        mAdHandler?.showAd()
    }
}
