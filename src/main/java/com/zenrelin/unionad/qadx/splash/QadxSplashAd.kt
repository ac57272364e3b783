/*
 * Qadx splash ad. The constructor calls load2 from QadxAdBase, and the SplashAdCallback
 * showAd(fileUrl, adData) builds a SplashAdView, loads the image into it and adds it to the
 * container. The view's show, click and close events are passed on to the AdEventListener. Show
 * and click also go through trackAdEvent, and a click opens the ad's landUrl through
 * QadxAdUtil.fetchPageData.
 */
package com.zenrelin.unionad.qadx.splash

import android.app.Activity
import android.view.ViewGroup
import com.zenrelin.unionad.bean.MultiChannelAdBean
import com.zenrelin.unionad.qadx.QadxAdBase
import com.zenrelin.unionad.qadx.QadxAdUtil
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdEventListener
import com.zenrelin.unionad.worker.splash.SplashAdCallback

/**
 * Qadx 开屏广告
 */
class QadxSplashAd(
    private val activity: Activity,
    container: ViewGroup,
    adData: MultiChannelAdBean.Ads,
    listener: AdEventListener?
): QadxAdBase(
    container,
    adData,
    listener
), SplashAdCallback {

    private var splashView: SplashAdView? = null

    init {
        load2()
    }

    fun showAd() {
    }

    /**
     * The view reports onShow when it is attached to a window, so the addView at the end is what
     * sets off the shown callback and its tracking.
     */
    override fun showAd(fileUrl: String, mAdData: MultiChannelAdBean.Ads) {
        splashView = SplashAdView(activity)
        splashView?.setHandleListener(object : SplashAdView.OnSplashAdListener {
            override fun onClick() {
                DebugLog2.logVerbose("---QadxSplash.onClick---")
                listener?.onAdClicked("---QadxSplash.onClick---")
                trackAdEvent(true, mAdData)
                // Opens the ad's landing URL with the eventParam held by the base class.
                QadxAdUtil.fetchPageData(activity, mAdData.landUrl, eventParam)
            }

            override fun onClose() {
                DebugLog2.logVerbose("---QadxSplash.onClose---")
                listener?.onAdClosed("---QadxSplash.onClose---")
            }

            override fun onShow() {
                DebugLog2.logVerbose("---QadxSplash.onShow---")
                trackAdEvent(false, mAdData)
                listener?.onAdShown("---QadxSplash.onShow---")
            }
        })
        splashView?.setImageBitmapResource(fileUrl)
        container.addView(splashView)
    }

    fun trackAdEvent(isClick: Boolean, mAdData: MultiChannelAdBean.Ads) {
        // trackFlag is a nullable Boolean, and null counts as false. When the flag is set, the
        // method only writes a log line.
        if (mAdData.trackFlag != null && mAdData.trackFlag!!) {
            DebugLog2.logVerbose("---oaid---" + "tkp")
        }
    }

    override fun destroy() {
    }

}
