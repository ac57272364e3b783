/*
 * Builds the platform view Flutter asks for, choosing the class from the adType in the creation
 * arguments. Each ad branch gets the same placement ID, uiConfig and portraitParams. Only the
 * method, event and native types also receive the binary messenger and the channel name. An
 * unknown adType yields an empty FrameLayout view rather than an error.
 */
package app.banner.base

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.banner.ad.BannerAdPlatformView
import app.banner.ad.BannerEventAdView
import app.banner.ad.BannerMethodAdView
import app.nativead.NativeAdView
import com.zenrelin.unionad.utils.DebugLog2
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * 应用编程接口 io.flutter.plugin.platform.PlatformViewFactory
 * 消息编码器 io.flutter.plugin.common.StandardMessageCodec 的 INSTANCE 对象
 */
class BannerAdViewFactory(
    private val binaryMessenger: BinaryMessenger,
    private val activity: Activity,
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    
    init {
        DebugLog2.logVerbose("---BannerAdFlutterViewFactory-init---")
    }
    
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        DebugLog2.logVerbose("---BannerAdFlutterViewFactory-create---")
        // args must be a map, so a null or non-map value throws here. placementID and uiConfig use
        // hard casts, so a missing or mistyped entry also throws. portraitParams may be absent, in
        // which case it becomes null.
        val map = args as Map<String, Any?>
        val adType = map["adType"]
        val placementId = map["placementID"] as String
        val uiConfig = map["uiConfig"] as Map<String, Any>
        val portraitParams = map["portraitParams"] as? Map<String, Any?>
        // A missing channelName becomes an empty string. The plain banner branch never uses it.
        val channelName = (map["channelName"] ?: "") as String
        return when (adType) {
            "ad_type_banner" -> {
                BannerAdPlatformView(activity, placementId, uiConfig, portraitParams)
            }

            "ad_type_banner_method" -> {
                BannerMethodAdView(activity, binaryMessenger, channelName, placementId, uiConfig, portraitParams)
            }

            "ad_type_banner_event" -> {
                BannerEventAdView(activity, binaryMessenger, channelName, placementId, uiConfig, portraitParams)
            }

            "ad_type_native_method" -> {
                NativeAdView(activity, binaryMessenger, channelName, placementId, uiConfig, portraitParams)
            }

            else -> {
                object : PlatformView {
                    override fun getView(): View = FrameLayout(activity)
                    override fun dispose() {}
                }
            }
        }
    }
}
