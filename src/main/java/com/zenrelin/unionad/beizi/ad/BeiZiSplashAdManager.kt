/*
 * Exposes the splash wrapper through SplashAdHandler. The base constructor runs before init, so
 * loading starts on construction with every field already set. reloadAd does nothing.
 */
package com.zenrelin.unionad.beizi.ad

import android.app.Activity
import android.view.ViewGroup

import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.splash.SplashAdHandler

class BeiZiSplashAdManager(activity: Activity, container: ViewGroup, splashAdId: String, listener: AdWorkerListener?) : BeiZiAdsManage(activity, container, splashAdId, listener), SplashAdHandler {


    /**
     * destroy reports onAdClose itself, on top of any close the SDK reported earlier.
     */
    override fun destroy() {
        onDestroy()
        LogUtil.v("---BeiZiSplash.onAdClose---")
        if (mAdWorkerListener != null) {
            mAdWorkerListener.onAdClose("---BeiZiSplash.onAdClose---")
        }
    }

    override fun reloadAd() {}


    init {
        loadSplash()
    }
}
