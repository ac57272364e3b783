/*
 * Shows a banner ad inside a Flutter platform view with no channel back to Dart. It sizes and
 * rounds the shared container through the base class, then hands that container to a
 * BannerAdWorker whose callbacks only log.
 */
package com.zenrelin.unionad.worker.flutter.banner

import android.app.Activity

import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.banner.BannerAdWorker
import com.zenrelin.unionad.worker.flutter.AdFlutterContainerView

class BannerAdFlutterView internal constructor(activity: Activity, placementId: String, uiConfig: Map<String, Any>, serverOptions: Map<String, Any>?) :
    AdFlutterContainerView(activity, uiConfig) {
    /**
     * Assigned once in init, and dispose calls destroy on it when Flutter disposes the view.
     */
    private var mBannerAdWorker: BannerAdWorker? = null
    override fun dispose() {
        mBannerAdWorker?.destroy()
    }

    init {
        // Called first so that mContainer is already attached to the returned view, with its white
        // background and radius, when the worker receives it.
        initCommonUiConfig()
        // The listener only logs, so clicks, loads and failures are not reported to Flutter.
        mBannerAdWorker = BannerAdWorker(activity, mContainer, placementId, serverOptions, object : AdWorkerListener {
            override fun onAdClick(msg: String) {
                LogUtil.v("---BannerAdFlutterView.onAdClick.$msg}")
            }

            override fun onAdClose(msg: String) {
                LogUtil.v("---BannerAdFlutterView.onAdClose.$msg}")
            }

            override fun onAdFailed(msg: String) {
                LogUtil.v("---BannerAdFlutterView.onAdFailed.$msg}")
            }

            override fun onAdLoaded(msg: String) {
                LogUtil.v("---BannerAdFlutterView.onAdLoaded.$msg}")
            }

            override fun onAdRatioReset(ratio: Double) {
                LogUtil.v("---BannerAdFlutterView.onAdRatioReset.$ratio}")
            }

            override fun onAdReload(msg: String) {
                LogUtil.v("---BannerAdFlutterView.onAdReload.$msg}")
            }

            override fun onAdReloadFail(msg: String) {
                LogUtil.v("---BannerAdFlutterView.onAdReloadFail.$msg}")
            }

            override fun onAdShow(msg: String) {
                LogUtil.v("---BannerAdFlutterView.onAdShow.$msg}")
            }

        })
    }
}
