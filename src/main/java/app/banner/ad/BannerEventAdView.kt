/*
 * Hosts a banner ad in a bare FrameLayout sized from uiConfig and reports ad events to Dart
 * through an EventChannelBridge. The container is styled inline here, not through
 * BaseAdPlatformView, and is then handed to a BannerAdWorker. The worker's listener logs each
 * event and forwards load, fail, click, close and show to the bridge. Reload, reload failure and
 * ratio changes are only logged. dispose closes the event sink, then destroys the worker.
 */
package app.banner.ad

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.banner.worker.BannerAdWorker
import app.flutter.EventChannelBridge
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.utils.DensityUtils
import com.zenrelin.unionad.utils.ViewUtil
import com.zenrelin.unionad.worker.AdEventListener
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView

@Deprecated("并不实用，交互用[BannerMethodAdFlutterView]，不用交互用[BannerAdFlutterView]")
class BannerEventAdView(
        activity: Activity,
        binaryMessenger: BinaryMessenger,
        channelName: String,
        placementId: String,
        uiConfig: Map<String, Any>,
        extraConfig: Map<String, Any?>?
) : PlatformView {

    private val mContainerView: FrameLayout = FrameLayout(activity)
    private val mChannel: EventChannelBridge = EventChannelBridge(binaryMessenger, channelName)
    private var mNativeAdWorker: BannerAdWorker? = null

    init {
        // 设置容器样式
        if (mContainerView.layoutParams == null) {
            mContainerView.layoutParams =
                    ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    )
        }
        mContainerView.setBackgroundColor(Color.WHITE)
        // The size values must arrive as Double. A missing value, or one of any other type, falls
        // back to 0.0 and gives 0 px. For example, a width of 320.0 dp becomes dpToPx(320f).
        mContainerView.layoutParams.width = DensityUtils.dpToPx((uiConfig["width"] as? Double ?: 0.0).toFloat())
        mContainerView.layoutParams.height = DensityUtils.dpToPx((uiConfig["height"] as? Double ?: 0.0).toFloat())
        // The radius is converted the same way. A radius of 8.0 dp passes dpToPx(8f) to
        // setRoundCorners, and a missing radius passes 0.
        ViewUtil.setRoundCorners(mContainerView,DensityUtils.dpToPx((uiConfig["radius"] as? Double ?: 0.0).toFloat()))
        // 创建并初始化广告
        mNativeAdWorker = BannerAdWorker(activity, mContainerView, placementId, extraConfig, object : AdEventListener {
            override fun onAdLoaded(msg: String) {
                DebugLog2.logVerbose("---BannerAdFlutterView---$msg}")
                mChannel.onAdLoaded()
            }

            override fun onAdFailed(msg: String) {
                DebugLog2.logVerbose("---BannerAdFlutterView---$msg}")
                mChannel.onAdFailed()
            }

            override fun onAdClick(msg: String) {
                DebugLog2.logVerbose("---BannerAdFlutterView---$msg}")
                mChannel.onAdClick()
            }

            override fun onAdClose(msg: String) {
                DebugLog2.logVerbose("---BannerAdFlutterView---$msg}")
                mChannel.adClose()
            }

            override fun onAdShow(msg: String) {
                DebugLog2.logVerbose("---BannerAdFlutterView---$msg}")
                mChannel.onAdShow()
            }

            // Reload success and failure reach only the log. Dart is not told about either.
            override fun onAdReload(msg: String) {
                DebugLog2.logVerbose("---BannerAdFlutterView---$msg}")
            }

            override fun onAdReloadFail(msg: String) {
                DebugLog2.logVerbose("---BannerAdFlutterView---$msg}")
            }

            override fun onAdRatioReset(localRatio: Double) {
                DebugLog2.logVerbose("---BannerAdFlutterView.onAdRatioReset.$localRatio}")
            }
        })
    }

    override fun getView(): View = mContainerView

    override fun dispose() {
        // Tears down both things this view owns: the Dart-facing event sink and the ad worker.
        mChannel.closeSink()
        mNativeAdWorker?.destroy()
    }
}
