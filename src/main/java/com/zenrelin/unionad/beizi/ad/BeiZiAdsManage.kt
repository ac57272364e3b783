/*
 * Shows a BeiZi splash ad in a given container and relays its lifecycle to an optional
 * AdWorkerListener. loadSplash builds the SDK SplashAd with a listener that logs each event and
 * forwards it as a text message, then requests the ad. The splashAd field is shared by loadSplash,
 * that listener and onDestroy. Calling onDestroy before loadSplash therefore does nothing.
 */
package com.zenrelin.unionad.beizi.ad

import android.app.Activity
import android.view.ViewGroup

import com.beizi.fusion.AdListener
import com.beizi.fusion.SplashAd
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdWorkerListener

abstract class BeiZiAdsManage constructor(activity: Activity, container: ViewGroup, splashAdId: String, val mAdWorkerListener: AdWorkerListener?) {

    val mActivity: Activity = activity
    val mContainer: ViewGroup = container
    var mSplashAdId: String = splashAdId

    var splashAd: SplashAd? = null

    fun loadSplash() {
        splashAd = SplashAd(mActivity, null, mSplashAdId, object : AdListener {
            override fun onAdClosed() {
                val msg = "---BeiZiSplash.onAdClosed---"
                LogUtil.v(msg)
                if (mAdWorkerListener != null) {
                    mAdWorkerListener.onAdClose(msg)
                }
            }

            override fun onAdTick(l: Long) {
                // The division is on a Long, so it drops the remainder: a tick of 4500 logs as 4.
                val msg = "---BeiZiSplash.onAdTick---" + l / 1000
                LogUtil.v(msg)
            }

            override fun onAdFailedToLoad(i: Int) {
                val msg = "---BeiZiSplash.onAdFailedToLoad---$i"
                LogUtil.v(msg)
                if (mAdWorkerListener != null) {
                    mAdWorkerListener.onAdFailed(msg)
                }
            }

            override fun onAdLoaded() {
                // The ad is shown from inside the load callback, so it appears as soon as it is
                // ready. Clearing the container first leaves the ad view as its only child.
                mContainer.removeAllViews()
                // splashAd is assigned only after the SplashAd constructor returns. If this
                // callback runs before that, the field is still null and show is skipped.
                if (splashAd != null) {
                    splashAd!!.show(mContainer)
                }
                val msg = "---BeiZiSplash.onAdLoaded---"
                LogUtil.v(msg)
                if (mAdWorkerListener != null) {
                    mAdWorkerListener.onAdLoaded(msg)
                }
            }

            override fun onAdShown() {
                val msg = "---BeiZiSplash.onAdShown---"
                LogUtil.v(msg)
                if (mAdWorkerListener != null) {
                    mAdWorkerListener.onAdShow(msg)
                }
            }

            override fun onAdClicked() {
                val msg = "---BeiZiSplash.onClick---"
                LogUtil.v(msg)
                if (mAdWorkerListener != null) {
                    mAdWorkerListener.onAdClick(msg)
                }
            }
        }, 5000)
        // The measured size is only logged and is 0 if the container has not been laid out yet.
        // The request below uses fixed numbers instead.
        LogUtil.v("---BeiZiSplash.measuredWidth---" + mContainer.measuredWidth + ",measuredHeight---" + mContainer.measuredHeight)
        if (splashAd != null) splashAd!!.loadAd(360, 640)
        if (splashAd != null) {
            splashAd!!.setSupportRegionClick(false)
        }
    }

    fun onDestroy() {
        LogUtil.v("---BeiZiSplash.onDestroy---")
        // Nothing is cancelled unless loadSplash has created an ad.
        if (splashAd != null) splashAd!!.cancel(mActivity)
    }
}
