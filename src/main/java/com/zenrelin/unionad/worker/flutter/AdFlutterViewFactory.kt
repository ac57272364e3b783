/*
 * Turns Flutter creation arguments into one of four ad platform views, chosen by the adType
 * string, or into an empty placeholder. The factory keeps the BinaryMessenger and Activity it was
 * built with and passes them on. The method and event kinds also get a channelName for talking to
 * Dart. The plain banner gets neither messenger nor channel.
 */
package com.zenrelin.unionad.worker.flutter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.flutter.banner.BannerAdFlutterView
import com.zenrelin.unionad.worker.flutter.banner.BannerEventAdFlutterView
import com.zenrelin.unionad.worker.flutter.banner.BannerMethodAdFlutterView
import com.zenrelin.unionad.worker.flutter.native_.NativeMethodAdFlutterView

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class AdFlutterViewFactory internal constructor(private val binaryMessenger: BinaryMessenger, private val activity: Activity) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        LogUtil.v("---BannerAdFlutterViewFactory-create---")
        // Arguments arrive decoded by StandardMessageCodec. They must be a map with a String
        // placementID and a map uiConfig, or these hard casts throw.
        val creationParams = args as Map<String, Any?>
        val adType = creationParams["adType"]
        val placementId = creationParams["placementID"] as String
        val uiConfig = creationParams["uiConfig"] as Map<String, Any>
        // portraitParams is optional: a missing or non-map value becomes null and is passed on as
        // serverOptions.
        val serverOptions = creationParams["portraitParams"] as? Map<String, Any>
        val channelName = (creationParams["channelName"] ?: "") as String
        return when {
            "ad_type_banner" == adType -> {
                BannerAdFlutterView(activity, placementId, uiConfig, serverOptions)
            }
            "ad_type_banner_method" == adType -> {
                BannerMethodAdFlutterView(activity, binaryMessenger, channelName, placementId, uiConfig, serverOptions)
            }
            "ad_type_banner_event" == adType -> {
                BannerEventAdFlutterView(activity, binaryMessenger, channelName, placementId, uiConfig, serverOptions)
            }
            "ad_type_native_method" == adType -> {
                NativeMethodAdFlutterView(activity, binaryMessenger, channelName, placementId, uiConfig, serverOptions)
            }
            else -> {
                // An unknown or missing adType still yields a view, an empty FrameLayout whose
                // dispose does nothing, so no ad is loaded.
                object : PlatformView {
                    override fun getView(): View {
                        return FrameLayout(activity)
                    }

                    override fun dispose() {}
                }
            }
        }
    }

    init {
        LogUtil.v("---BannerAdFlutterViewFactory-init---")
    }
}
