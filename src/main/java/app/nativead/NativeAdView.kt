/*
 * Hosts a native ad in a Flutter platform view and relays between the ad loader and Dart over a
 * MethodChannelBridge. Construction wires Dart's exposure and reload calls to the loader and
 * applies the style. After a 300 ms delay it sizes an AdConfig from the view and creates the
 * NativeAdLoader2, whose callbacks reach AdViewListener and are forwarded to Dart. Until that
 * delay has run, adWorker is null, so exposure or reload calls are ignored. dispose stops incoming
 * calls, flags the view so that a pending delayed load does nothing, and destroys any loader
 * already created.
 */
package app.nativead

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.banner.base.BaseAdPlatformView
import app.flutter.AdChannelListener
import app.flutter.MethodChannelBridge
import app.loader.NativeAdLoader2
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdConfig
import com.zenrelin.unionad.worker.AdEventListener
import io.flutter.plugin.common.BinaryMessenger

class NativeAdView(
    activity: Activity,
    binaryMessenger: BinaryMessenger,
    channelName: String,
    placementId: String,
    uiConfig: Map<String, Any>,
    adExtras: Map<String, Any?>?
) : BaseAdPlatformView(activity, uiConfig) {
    private val channel = MethodChannelBridge(binaryMessenger, channelName)
    private val tag = "NativeAdFlutterView"
    private var adWorker: NativeAdLoader2? = null
    private var disposed = false

    init {
        channel.setListener(object : AdChannelListener {
            override fun showAd() {
                DebugLog2.logVerbose("---mChannel.showAd---")
            }

            override fun onAdExposure() {
                DebugLog2.logVerbose("---mChannel.onAdExposure---")
                adWorker?.onAdExposure()
            }

            override fun reloadAd() {
                DebugLog2.logVerbose("---mChannel.reloadAd---")
                adWorker?.reloadAd()
            }

            override fun closeAd() {
                DebugLog2.logVerbose("---mChannel.closeAd---")
            }

        })
        applyStyle()
        adContainer.postDelayed({
            // Without this check, a view disposed within the 300 ms delay would still build a
            // loader that nothing later destroys.
            if (disposed) return@postDelayed
            val adConfig = AdConfig()
            adConfig.setSize(getWidthPx(), getHeightPx())
            DebugLog2.logTagged(tag, "set adConfig: w=" + adConfig.getWidth() + ",h=" + adConfig.getHeight())
            adWorker = NativeAdLoader2(
                activity,
                adContainer,
                placementId,
                adExtras,
                adConfig,
                AdViewListener(this)
            )
        }, 300)
    }

    override fun dispose() {
        channel.clearListener()
        disposed = true
        adWorker?.destroy()
    }

    /**
     * Measuring the parent with spec 0, which is UNSPECIFIED with size 0, lets it size without
     * limits; the container's measured height is then read. measureWidth does the same for width.
     */
    private fun measureHeight(adContainer: View): Int {
        (adContainer.parent as ViewGroup).measure(0, 0)
        val maxHeight = adContainer.measuredHeight
        DebugLog2.logTagged(this.tag, "getMaxHeight: $maxHeight")
        return maxHeight
    }

    private fun measureWidth(adContainer: View): Int {
        (adContainer.parent as ViewGroup).measure(0, 0)
        val maxWidth = adContainer.measuredWidth
        DebugLog2.logTagged(this.tag, "getMaxWidth: $maxWidth")
        return maxWidth
    }

    /**
     * Holds the view so it can reach its private channel, adContainer and measure helpers. Reload
     * and reload-failure events are only logged and not forwarded to Dart.
     */
    class AdViewListener(private val adView: NativeAdView) : AdEventListener {

        override fun onResetAdRatio(ratio: Double) {
            adView.channel.resetAdRatio(ratio)
        }

        override fun onAdClick(argument: String) {
            DebugLog2.logVerbose("---NativeMethodAdFlutterView.onAdClick.$argument")
            adView.channel.onAdClick()
        }

        override fun onAdClose(argument: String) {
            DebugLog2.logVerbose("---NativeMethodAdFlutterView.onAdClose.$argument")
            adView.channel.adClose()
        }

        override fun onAdLoaded(argument: String) {
            DebugLog2.logVerbose("---NativeMethodAdFlutterView.onAdLoaded.$argument")
            adView.channel.onAdLoaded()
        }

        override fun onAdReload(argument: String) {
            DebugLog2.logVerbose("---NativeMethodAdFlutterView.onAdReload.$argument")
        }

        override fun onAdReloadFail(argument: String) {
            DebugLog2.logVerbose("---NativeMethodAdFlutterView.onAdReloadFail.$argument")
        }

        override fun onAdShow(argument: String) {
            DebugLog2.logVerbose("---NativeMethodAdFlutterView.onAdShow.$argument")
            adView.channel.onAdShow()
            (adView.adContainer.childCount - 1).takeIf { it >= 0 }
                ?.let {
                    // Posting defers the measurement to a later UI-thread turn, after which height
                    // over width is sent as the ratio. For example, 300 px high and 600 px wide
                    // sends 0.5. With no children nothing is measured, and because the division is
                    // done in Double, a zero width gives Infinity or NaN rather than an exception.
                    adView.adContainer.getChildAt(it).post {
                        val width = adView.measureWidth(adView.adContainer)
                        val height = adView.measureHeight(adView.adContainer)
                        adView.channel.resetAdRatio(1.0 * height / width)
                    }
                }
        }

        override fun onAdFailed(argument: String) {
            DebugLog2.logVerbose("---NativeMethodAdFlutterView.onAdFailed.$argument")
            adView.channel.onAdFailed()
        }

    }
}
