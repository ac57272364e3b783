/*
 * Picks an interstitial handler for each ad channel. The Huawei, Qadx and Reaper fill methods each
 * replace mAdHandler with that channel's manager, built from the activity, the showAfterInit flag
 * and the worker listener. showAd then forwards to whichever handler was stored last. The base
 * class gets a new FrameLayout as its container.
 */
package com.zenrelin.unionad.worker.int_

import android.app.Activity
import android.widget.FrameLayout

import com.zenrelin.unionad.bean.MultiChannelAdBean
import com.zenrelin.unionad.huawei.ad.HwInterstitialManager
import com.zenrelin.unionad.qadx.int_.QadxInterstitialManager
import com.zenrelin.unionad.reaper.ad.ReaperInterstitialManager
import com.zenrelin.unionad.worker.AdWorker
import com.zenrelin.unionad.worker.AdWorkerListener

class InterstitialAdWorker(activity: Activity, placementId: String, map: Map<String, Any>?, private val showAfterInit: Boolean, listener: AdWorkerListener?) : AdWorker<InterstitialAdHandler>(activity, FrameLayout(activity), placementId, map, listener), InterstitialAdHandler {

    /**
     * BeiZi has no interstitial manager, so this leaves mAdHandler as it was.
     */
    override fun fillBeiZiAd(adId: String) {
    }

    override fun fillHuaweiAd(adId: String) {
        mAdHandler = HwInterstitialManager(mActivity, adId, showAfterInit, mAdWorkerListener)
    }

    override fun fillQadxAd(showAdInfo: MultiChannelAdBean.Ads) {
        mAdHandler = QadxInterstitialManager(mActivity, showAdInfo, showAfterInit, mAdWorkerListener)
    }

    override fun fillReaperAd(adId: String) {
        mAdHandler = ReaperInterstitialManager(mActivity, adId, showAfterInit, mAdWorkerListener)
    }

    /**
     * Before any fill has stored a handler, this does nothing.
     */
    override fun showAd() {
        mAdHandler?.showAd()
    }
}
