/*
 * Loads an interstitial ad for an activity and reports its events to an AdWorkerListener. If this
 * is requested at construction, it shows the ad as soon as it loads. mShowing is set on open and
 * cleared on close, and it keeps showAd from starting a second display. mNoOnceClose stops the
 * automatic show after the first close. showAd shows a loaded ad or else starts a new load.
 */
package com.zenrelin.unionad.huawei.ad

import android.app.Activity
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.InterstitialAd
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.int_.InterstitialAdHandler

class HwInterstitialManager(
        activity: Activity,
        placementId: String,
        showAfterInit: Boolean,
        private val mAdWorkerListener: AdWorkerListener?
): InterstitialAdHandler {
    
    private var mInterstitialAd: InterstitialAd? = null //插屏广告
    private var mShowing = false //插屏广告是否正在展示
    private val mActivity: Activity = activity
    private val mPlacementId: String = placementId
    /**
     * Set true in init and false on the first close; only while it is true does a load with
     * showAfterInit show the ad automatically.
     */
    private var mNoOnceClose = false //是否不是一次性的广告（插屏广告播放完成后取消）
    
    init {
        mNoOnceClose = true
        loadAd(showAfterInit)
    }

    private fun loadAd(showAfterInit: Boolean){
        mInterstitialAd = InterstitialAd(mActivity)
        mInterstitialAd?.adId = mPlacementId
        mInterstitialAd?.adListener = object : AdListener(){
            override fun onAdClicked() {
                LogUtil.v("---HwInt.onAdClicked---")
                mAdWorkerListener?.onAdClick("---HwInt.onAdClicked---")
            }

            override fun onAdClosed() {
                mNoOnceClose = false
                mShowing = false
                LogUtil.v("---HwInt.onAdClosed---")
                mAdWorkerListener?.onAdClose("---HwInt.onAdClosed---")
            }

            override fun onAdFailed(i: Int) {
                "---HwInt.onAdFailed---$i".also {
                    LogUtil.v(it)
                    mAdWorkerListener?.onAdFailed(it)
                }
            }

            override fun onAdImpression() {
                LogUtil.v("---HwInt.onAdImpression---")
            }

            override fun onAdLeave() {
                LogUtil.v("---HwInt.onAdLeave---")
            }

            // Example: with showAfterInit true, the first load shows the ad. After that ad closes,
            // a load started by showAd only reports onAdLoaded and needs another showAd call to
            // display.
            override fun onAdLoaded() {
                LogUtil.v("---HwInt.onAdLoaded---")
                mAdWorkerListener?.onAdLoaded("---HwInt.onAdLoaded---")
                if (showAfterInit && mNoOnceClose) {
                    showAd()
                }
            }

            override fun onAdOpened() {
                mShowing = true
                LogUtil.v("---HwInt.onAdOpened---")
                mAdWorkerListener?.onAdShow("---HwInt.onAdOpened---")
            }
        }
        loadInterstitialAd()
    }
    
    private fun loadInterstitialAd(){
        LogUtil.v("---HwInt.loadInterstitialAd---")
        val adParam = AdParam.Builder().build()
        mInterstitialAd?.loadAd(adParam)
    }

    override fun showAd() {
        //处于正在播放广告的活动周期中，防止广告多次展示
        if (mShowing) {
            return
        }
        // When the ad is not yet loaded, this starts a load instead of showing; the show then
        // depends on the onAdLoaded rule above.
        if (mInterstitialAd != null) {
            if (mInterstitialAd?.isLoaded == true) {
                mInterstitialAd?.show(mActivity)
            } else {
                loadInterstitialAd()
            }
        }
    }

    override fun destroy() {
    }

    override fun reloadAd() {
    }
}
