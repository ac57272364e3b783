/*
 * Shows a banner ad in a Flutter platform view that talks both ways with Dart over a
 * MethodChannelBridge. Calls from Dart arrive through an AdChannelListener: reload and exposure
 * are passed on to the BannerAdWorker, while show and close are only logged. Ad events from the
 * worker go back to Dart. Load, fail, click, close and show are forwarded, ratio resets send the
 * new ratio, and reloads are only logged. The order is: register the listener, style the
 * container, then build the worker. dispose clears the listener before destroying the worker.
 */
package app.banner.ad

import android.app.Activity
import app.banner.base.BaseAdPlatformView
import app.banner.worker.BannerAdWorker
import app.flutter.AdChannelListener
import app.flutter.MethodChannelBridge
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdEventListener
import io.flutter.plugin.common.BinaryMessenger

class BannerMethodAdView(
        activity: Activity,
        binaryMessenger: BinaryMessenger,
        channelName: String,
        placementId: String,
        uiConfig: Map<String, Any>,
        extraConfig: Map<String, Any?>?
) : BaseAdPlatformView(activity, uiConfig) {
    private val mChannel: MethodChannelBridge = MethodChannelBridge(binaryMessenger, channelName)
    private var mNativeAdWorker: BannerAdWorker? = null

    init {
        // The listener is registered while mNativeAdWorker is still null. A reload or exposure
        // call handled before the worker is assigned is dropped by the null-safe calls.
        mChannel.setListener(
                object : AdChannelListener {

                    override fun onShowAd() {
                        DebugLog2.logVerbose("---mChannel.showAd---")
                    }

                    override fun onReloadAd() {
                        DebugLog2.logVerbose("---mChannel.reloadAd---")
                        mNativeAdWorker?.reloadAd()
                    }

                    override fun onCloseAd() {
                        DebugLog2.logVerbose("---mChannel.closeAd---")
                    }

                    override fun onAdExposure() {
                        DebugLog2.logVerbose("---mChannel.onAdExposure---")
                        // Dart decides when exposure is reported; the worker hears of it only
                        // through this call.
                        mNativeAdWorker?.onAdExposure()
                    }
                }
        )
        // 应用样式和广告加载
        applyStyle()
        // The worker is built after applyStyle, so adContainer is already styled and attached to
        // rootView when the worker receives it.
        mNativeAdWorker =
                BannerAdWorker(
                        activity,
                        adContainer,
                        placementId,
                        extraConfig,
                        object : AdEventListener {
                            // Of the three banner views, only this listener sends ratio resets to
                            // Dart. The Double is passed unchanged, so 0.5 becomes
                            // resetAdRatio(0.5).
                            override fun onAdRatioReset(localRatio: Double) {
                                mChannel.resetAdRatio(localRatio)
                            }

                            override fun onAdLoaded(msg: String) {
                                DebugLog2.logVerbose(
                                        "---BannerMethodAdFlutterView.onAdLoaded.$msg}"
                                )
                                mChannel.onAdLoaded()
                            }

                            override fun onAdFailed(msg: String) {
                                DebugLog2.logVerbose(
                                        "---BannerMethodAdFlutterView.onAdFailed.$msg}"
                                )
                                mChannel.onAdFailed()
                            }

                            override fun onAdClick(msg: String) {
                                DebugLog2.logVerbose(
                                        "---BannerMethodAdFlutterView.onAdClick.$msg}"
                                )
                                mChannel.onAdClick()
                            }

                            override fun onAdClose(msg: String) {
                                DebugLog2.logVerbose(
                                        "---BannerMethodAdFlutterView.onAdClose.$msg}"
                                )
                                mChannel.adClose()
                            }

                            override fun onAdShow(msg: String) {
                                DebugLog2.logVerbose(
                                        "---BannerMethodAdFlutterView.onAdShow.$msg}"
                                )
                                mChannel.onAdShow()
                            }

                            // Reload success and failure are only logged; no channel call is made
                            // for either.
                            override fun onAdReload(msg: String) {
                                DebugLog2.logVerbose(
                                        "---BannerMethodAdFlutterView.onAdReload.$msg}"
                                )
                            }

                            override fun onAdReloadFail(msg: String) {
                                DebugLog2.logVerbose(
                                        "---BannerMethodAdFlutterVie.onAdReloadFail.$msg}"
                                )
                            }
                        }
                )
    }

    override fun dispose() {
        // Unhooks Dart-to-native calls first, then destroys the worker.
        mChannel.clearListener()
        mNativeAdWorker?.destroy()
    }
}
