/*
 * Banner platform view with two-way messaging over an AdViewMethodChannel. Calls from Dart arrive
 * through the AdViewFlutterMethod listener and drive the worker's exposure and reload. Worker
 * callbacks are sent back to Dart, including the new ratio on onAdRatioReset. The channel is
 * created first because both listeners use it, and dispose closes it before destroying the worker.
 */
package com.zenrelin.unionad.worker.flutter.banner

import android.app.Activity

import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.banner.BannerAdWorker
import com.zenrelin.unionad.worker.flutter.AdFlutterContainerView
import com.zenrelin.unionad.worker.flutter.channel.AdViewFlutterMethod
import com.zenrelin.unionad.worker.flutter.channel.AdViewMethodChannel

import io.flutter.plugin.common.BinaryMessenger

class BannerMethodAdFlutterView internal constructor(
    activity: Activity,
    binaryMessenger: BinaryMessenger,
    channelName: String,
    placementId: String,
    uiConfig: Map<String, Any>,
    serverOptions: Map<String, Any>?
) : AdFlutterContainerView(activity, uiConfig) {
    private val mChannel: AdViewMethodChannel
    private var mBannerAdWorker: BannerAdWorker? = null
    override fun dispose() {
        mChannel.dispose()
        mBannerAdWorker?.destroy()
    }

    init {
        mChannel = AdViewMethodChannel(binaryMessenger, channelName)
        // The listener is registered before mBannerAdWorker is assigned, so any exposure or reload
        // call that reaches it while the worker is still null is ignored by the safe call.
        mChannel.setAdViewFlutterEventListener(object : AdViewFlutterMethod {
            override fun onAdExposure() {
                LogUtil.v("---mChannel.onAdExposure---")
                mBannerAdWorker?.onAdExposure()
            }

            override fun reloadAd() {
                LogUtil.v("---mChannel.reloadAd---")
                mBannerAdWorker?.reloadAd()
            }

            // closeAd and showAd from Dart only log and do not touch the worker.
            override fun closeAd() {
                LogUtil.v("---mChannel.closeAd---")
            }

            override fun showAd() {
                LogUtil.v("---mChannel.showAd---")
            }
        })
        // Runs before the worker is built so that mContainer is attached and styled when it is
        // handed over.
        initCommonUiConfig()
        mBannerAdWorker = BannerAdWorker(activity, mContainer, placementId, serverOptions, object : AdWorkerListener {
            override fun onAdClick(msg: String) {
                LogUtil.v("---BannerMethodAdFlutterView.onAdClick.$msg}")
                mChannel.adClick()
            }

            override fun onAdClose(msg: String) {
                LogUtil.v("---BannerMethodAdFlutterView.onAdClose.$msg}")
                mChannel.adClose()
            }

            override fun onAdFailed(msg: String) {
                LogUtil.v("---BannerMethodAdFlutterView.onAdFailed.$msg}")
                mChannel.adFailed()
            }

            override fun onAdLoaded(msg: String) {
                LogUtil.v("---BannerMethodAdFlutterView.onAdLoaded.$msg}")
                mChannel.adLoaded()
            }

            // Forwards the ratio unchanged and, unlike the other callbacks, without logging.
            override fun onAdRatioReset(ratio: Double) {
                mChannel.adRatioReset(ratio)
            }

            override fun onAdReload(msg: String) {
                LogUtil.v("---BannerMethodAdFlutterView.onAdReload.$msg}")
            }

            override fun onAdReloadFail(msg: String) {
                LogUtil.v("---BannerMethodAdFlutterVie.onAdReloadFail.$msg}")
            }

            override fun onAdShow(msg: String) {
                LogUtil.v("---BannerMethodAdFlutterView.onAdShow.$msg}")
                mChannel.adShow()
            }

        })
    }
}
