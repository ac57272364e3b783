/*
 * Shows a banner ad in a Flutter platform view with no channel back to Dart. The base class styles
 * the container, and a BannerAdWorker is built on that container with the placement ID and extra
 * config. Every ad event the worker reports goes only to the verbose log. Disposing the view
 * destroys the worker.
 */
package app.banner.ad

import android.app.Activity
import app.banner.base.BaseAdPlatformView
import app.banner.worker.BannerAdWorker
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdEventListener

class BannerAdPlatformView(
        activity: Activity,
        placementId: String,
        uiConfig: Map<String, Any>,
        extraConfig: Map<String, Any?>?
) : BaseAdPlatformView(activity, uiConfig) {

    private var adWorker: BannerAdWorker? = null

    init {
        // applyStyle runs before the worker is built, so adContainer already has its background
        // and corners and sits inside rootView when the worker receives it.
        applyStyle()
        // 创建并初始化广告
        adWorker = BannerAdWorker(activity,adContainer, placementId,extraConfig, BannerAdLogListener())
    }


    override fun dispose() {
        adWorker?.destroy()
    }

    /**
     * Each callback here only logs. Nothing is forwarded to Flutter, so Dart code cannot react to
     * load, click or close events from this view.
     */
    private class BannerAdLogListener : AdEventListener {
        override fun onAdLoaded(msg: String) {
            DebugLog2.logVerbose("---BannerAdFlutterView.onAdLoaded.$msg}")
        }

        override fun onAdFailed(msg: String) {
            DebugLog2.logVerbose("---BannerAdFlutterView.onAdFailed.$msg}")
        }

        override fun onAdClick(msg: String) {
            DebugLog2.logVerbose("---BannerAdFlutterView.onAdClick.$msg}")
        }

        override fun onAdClose(msg: String) {
            DebugLog2.logVerbose("---BannerAdFlutterView.onAdClose.$msg}")
        }

        override fun onAdShow(msg: String) {
            DebugLog2.logVerbose("---BannerAdFlutterView.onAdShow.$msg}")
        }

        override fun onAdReload(msg: String) {
            DebugLog2.logVerbose("---BannerAdFlutterView.onAdReload.$msg}")
        }

        override fun onAdReloadFail(msg: String) {
            DebugLog2.logVerbose("---BannerAdFlutterView.onAdReloadFail.$msg}")
        }

        override fun onAdRatioReset(localRatio: Double) {
            DebugLog2.logVerbose("---BannerAdFlutterView.onAdRatioReset.$localRatio}")
        }
    }
}
