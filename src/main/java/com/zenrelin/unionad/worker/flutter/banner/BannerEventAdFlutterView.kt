/*
 * Deprecated banner platform view that reports ad events to Dart through an AdViewEventChannel, in
 * one direction only. Unlike the other banner views it does not use AdFlutterContainerView. Its
 * single FrameLayout is both the view returned to Flutter and the container passed to
 * BannerAdWorker, and it sizes that container itself from uiConfig. The channel is created before
 * the worker so the listener can forward to it.
 */
package com.zenrelin.unionad.worker.flutter.banner

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.zenrelin.unionad.utils.DensityUtil
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.utils.ViewUtil
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.banner.BannerAdWorker
import com.zenrelin.unionad.worker.flutter.channel.AdViewEventChannel

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView

@Deprecated("并不实用，交互用[BannerMethodAdFlutterView]，不用交互用[BannerAdFlutterView]")
class BannerEventAdFlutterView(
    activity: Activity,
    binaryMessenger: BinaryMessenger,
    channelName: String,
    placementId: String,
    uiConfig: Map<String, Any>,
    serverOptions: Map<String, Any>?
) : PlatformView {
    private val mContainer: FrameLayout
    private val mChannel: AdViewEventChannel
    private var mBannerAdWorker: BannerAdWorker? = null
    override fun getView(): View {
        return mContainer
    }

    override fun dispose() {
        mChannel.dispose()
        mBannerAdWorker?.destroy()
    }

    init {
        mContainer = FrameLayout(activity)
        mChannel = AdViewEventChannel(binaryMessenger, channelName)
        // A freshly built FrameLayout has no layout params, so this branch runs here. Without it,
        // the width and height writes below would dereference null.
        if (mContainer.layoutParams == null) {
            mContainer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        mContainer.setBackgroundColor(Color.WHITE)
        // Width and height are written straight into the params in pixels. For example, a missing
        // width gives dip2px(0f), and an Int value also falls back to 0f.
        mContainer.layoutParams.width = DensityUtil.dip2px((uiConfig["width"] as? Double)?.toFloat() ?: 0f)
        mContainer.layoutParams.height = DensityUtil.dip2px((uiConfig["height"] as? Double)?.toFloat() ?: 0f)
        ViewUtil.addRadius(mContainer, DensityUtil.dip2px((uiConfig["radius"] as? Double)?.toFloat() ?: 0f))
        // Click, close, failure, load and show are forwarded to the event channel, while ratio
        // reset, reload and reload failure are only logged.
        mBannerAdWorker = BannerAdWorker(activity, mContainer, placementId, serverOptions, object : AdWorkerListener {
            override fun onAdClick(msg: String) {
                LogUtil.v("---BannerAdFlutterView---$msg}")
                mChannel.adClick()
            }

            override fun onAdClose(msg: String) {
                LogUtil.v("---BannerAdFlutterView---$msg}")
                mChannel.adClose()
            }

            override fun onAdFailed(msg: String) {
                LogUtil.v("---BannerAdFlutterView---$msg}")
                mChannel.adFailed()
            }

            override fun onAdLoaded(msg: String) {
                LogUtil.v("---BannerAdFlutterView---$msg}")
                mChannel.adLoaded()
            }

            override fun onAdRatioReset(ratio: Double) {
                LogUtil.v("---BannerAdFlutterView.onAdRatioReset.$ratio}")
            }

            override fun onAdReload(msg: String) {
                LogUtil.v("---BannerAdFlutterView---$msg}")
            }

            override fun onAdReloadFail(msg: String) {
                LogUtil.v("---BannerAdFlutterView---$msg}")
            }

            override fun onAdShow(msg: String) {
                LogUtil.v("---BannerAdFlutterView---$msg}")
                mChannel.adShow()
            }

        })
    }
}
