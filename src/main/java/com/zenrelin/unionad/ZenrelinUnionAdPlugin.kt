/*
 * Bridges the Flutter method channel "zenrelin_union_ad" to native ad helpers and answers each
 * call through its Result. onAttachedToEngine stores the binding and creates the channel.
 * onAttachedToActivity stores the activity and registers the banner platform view. Handlers that
 * need the activity therefore only work after activity attachment. The two load handlers each
 * build an ad worker and, when given a channel name, an extra per-ad bridge that relays Dart
 * commands to the worker and worker events back to Dart. The companion shares the channel and a
 * splash-failed flag, and sends calls to Dart on the main thread.
 */
package com.zenrelin.unionad

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.beizi.fusion.BeiZis
import com.zenrelin.unionad.bean.AdEventParam
import com.zenrelin.unionad.http.RetrofitHelper
import com.zenrelin.unionad.qadx.QadxAdUtil
import com.zenrelin.unionad.utils.AppInfoUtil
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.utils.SpUtil
import com.zenrelin.unionad.utils.ToastUtil
import com.zenrelin.unionad.worker.AdEventListener
import com.zenrelin.unionad.worker.RewardAdListener
import com.zenrelin.unionad.yifan.YiFanSdkManager

import app.banner.base.BannerAdViewFactory
import app.flutter.AdChannelListener
import app.flutter.MethodChannelBridge
import interstitial.InterstitialWorker
import reward.RewardVideoWorker

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** ZenrelinUnionAdPlugin */
class ZenrelinUnionAdPlugin: FlutterPlugin , MethodCallHandler, ActivityAware{

    /**
     * Set on activity attach and reattach. Reading it earlier throws
     * UninitializedPropertyAccessException, which onMethodCall turns into an error result.
     */
    private lateinit var mActivity: Activity

    /**
     * Set in onAttachedToEngine. Flutter calls that before onAttachedToActivity, so it is ready
     * when the platform view is registered.
     */
    private lateinit var mFlutterPluginBinding: FlutterPlugin.FlutterPluginBinding


    private fun handleJumpPageScheme(result: Result, arg: Any?) {
        // A missing or non-string argument answers null without opening anything.
        val scheme = arg as? String ?: return result.success(null)
        QadxAdUtil.openRouterPath(mActivity, scheme)
        result.success(null)
    }

    /**
     * The argument is ignored. The answer is the companion flag, which notifySplashClose sets to
     * true.
     */
    private fun handleAllSplashLoadFail(result: Result, arg: Any?){
        DebugLog2.logVerbose("allSplashLoadFail $splashLoadFailed")
        result.success(splashLoadFailed)
    }

    private fun handleGetHttpHeader(result: Result) {
        // toMutableMap copies the headers, so adding "device" leaves the helper's own map
        // unchanged. Any existing "device" entry is overwritten in the copy.
        val headerParam = RetrofitHelper.instance.headerParam.toMutableMap()
        headerParam["device"] = AppInfoUtil.getDeviceId()
        result.success(headerParam)

    }

    /**
     * A missing or non-map argument answers "0", the same default that is handed to readValue.
     */
    private fun handleGetSpValue(result: Result, arg: Any?) {
        if (arg != null && arg is Map<*, *>) {
            val data = arg as Map<String, Any>
            // A missing "key" fails this cast. onMethodCall then catches it, logs it and answers
            // with an error.
            val key = data.get("key") as String
            val spValue = SpUtil.readValue(key, "0", true)
            result.success(spValue)
            return
        }
        result.success("0")
    }

    /**
     * Each missing piece answers null without fetching. For example, {"adParams": {"landUrl":
     * "u"}} fetches "u" with null slotId and adId and an adMode of -1. An adMode that is present
     * but not an Int throws, and the call gets an error result.
     */
    private fun handleAdClickLandUrl(result: Result, arg: Any?) {
        if (arg !is HashMap<*, *>) {
            return result.success(null)
        }
        val adParams = arg["adParams"] as HashMap<*, *>? ?: return result.success(null)
        val landingUrl = adParams["landUrl"] as String? ?: return result.success(null)
        val adEventParam = AdEventParam().apply {
            slotId = adParams["slotId"] as String?
            adMode = adParams["adMode"] as Int? ?: -1
            adId = adParams["adId"] as String?
        }
        QadxAdUtil.fetchPageData(mActivity, landingUrl, adEventParam)
        result.success(null)
    }

    private fun handleLoadInterstitialAd(result: Result, arg: Any?) {
        if (arg == null || arg !is Map<*, *>) {
            result.success(false)
            return
        }
        // The worker variable is declared before the bridge so the bridge listener can reach the
        // worker assigned below. A Dart command that arrives while it is still null does nothing.
        var interstitialAd: InterstitialWorker? = null
        // A missing placementID fails this cast, and the call gets an error result.
        val placementID = arg["placementID"] as String
        // A missing or null value means true. A value that is not a Boolean throws.
        val showAfterInit = (arg["showAfterInit"] ?: true) as Boolean
        // A non-map value becomes null rather than failing.
        val portraitParams = arg["portraitParams"] as? Map<*,*>
        val channelName = arg["channelName"] as? String
        var channel: MethodChannelBridge? = null
        // Without a channel name there is no bridge. Worker events are then only logged, and Dart
        // cannot show, reload or expose this ad.
        if (!channelName.isNullOrEmpty()) {
            channel = MethodChannelBridge(mFlutterPluginBinding.binaryMessenger, channelName)
            channel.setListener(object : AdChannelListener {
                override fun showAd() {
                    DebugLog2.logVerbose("---mChannel.showAd---")
                    interstitialAd?.showAd()
                }

                override fun reloadAd() {
                    DebugLog2.logVerbose("---mChannel.reloadAd---")
                    interstitialAd?.reloadAd()
                }

                override fun closeAd() {
                    DebugLog2.logVerbose("---mChannel.closeAd---")
                }

                override fun onAdExposure() {
                    DebugLog2.logVerbose("---mChannel.onAdExposure---")
                    interstitialAd?.onAdExposure()
                }
            })
        }

        interstitialAd = InterstitialWorker(
            mActivity,
            placementID,
            portraitParams as Map<String,Any>?,
            showAfterInit,
            object : AdEventListener {

                override fun onAdLoaded(msg: String) {
                    DebugLog2.logVerbose("---plugin---${msg}")
                    channel?.onAdLoaded()

                }

                override fun onAdShow(msg: String) {
                    DebugLog2.logVerbose("---plugin---${msg}")
                     channel?.onAdShow()
                }

                override fun onAdClick(msg: String) {
                    DebugLog2.logVerbose("---plugin---${msg}")
                    channel?.onAdClick()
                }

                override fun resetAdRatio(msg: Double) {
                    channel?.resetAdRatio(msg)
                }

                override fun onAdClose(msg: String) {
                    DebugLog2.logVerbose("---plugin---${msg}")
                     channel?.adClose()
                }

                override fun onAdFailed(msg: String) {
                    DebugLog2.logVerbose("---plugin---${msg}")
                    channel?.onAdFailed()
                }

                override fun onAdStart(msg: String) {
                }


                override fun onAdEnd(msg: String) {
                }
            }
        )
        // True only means the worker was built. The load outcome reaches Dart later through the
        // bridge's onAdLoaded or onAdFailed.
        result.success(true)
    }

    /**
     * Follows the same steps and argument rules as handleLoadInterstitialAd, and also forwards
     * onAdRewardEffective to the bridge.
     */
    private fun handleLoadRewardVideoAd(result: Result, arg: Any?) {
        if (arg == null || arg !is Map<*, *>) {
            result.success(false)
            return
        }
        var rewardVideoAd: RewardVideoWorker? = null
        val placementID = arg["placementID"] as String
        val showAfterInit = (arg["showAfterInit"] ?: true) as Boolean
        val portraitParams = arg["portraitParams"] as? Map<*,*>
        val channelName = arg["channelName"] as? String
        var channel: MethodChannelBridge? = null
        if (!channelName.isNullOrEmpty()) {
            channel = MethodChannelBridge(mFlutterPluginBinding.binaryMessenger, channelName)
            channel.setListener(object : AdChannelListener {
                override fun showAd() {
                    DebugLog2.logVerbose("---mChannel.showAd---")
                    rewardVideoAd?.showAd()
                }

                override fun reloadAd() {
                    DebugLog2.logVerbose("---mChannel.reloadAd---")
                    rewardVideoAd?.reloadAd()
                }

                override fun closeAd() {
                    DebugLog2.logVerbose("---mChannel.closeAd---")
                }

                override fun onAdExposure() {
                    DebugLog2.logVerbose("---mChannel.onAdExposure---")
                    rewardVideoAd?.onAdExposure()
                }
            })
        }

        rewardVideoAd = RewardVideoWorker(
            mActivity,
            placementID ,
            portraitParams as Map<String,Any>?,
            showAfterInit,
            object : RewardAdListener {
                override fun onAdLoaded(msg: String) {
                    DebugLog2.logVerbose("---plugin---${msg}")
                    channel?.onAdLoaded()
                }

                override fun onAdShow(msg: String) {
                    DebugLog2.logVerbose("---plugin---${msg}")
                     channel?.onAdShow()
                }

                override fun onAdClick(msg: String) {
                    DebugLog2.logVerbose("---plugin---${msg}")
                     channel?.onAdClick()
                }

                override fun resetAdRatio(msg: Double) {
                    channel?.resetAdRatio(msg)
                }

                override fun onAdClose(msg: String) {
                    DebugLog2.logVerbose("---plugin---${msg}")
                     channel?.adClose()
                }

                override fun onAdFailed(msg: String) {
                    DebugLog2.logVerbose("---plugin---${msg}")
                    channel?.onAdFailed()
                }

                override fun onAdStart(msg: String) {
                }


                override fun onAdEnd(msg: String) {
                }


                override fun onAdRewardEffective(msg: String) {
                    DebugLog2.logVerbose("---plugin---${msg}")
                     channel?.onAdRewardEffective()
                }
            }
        )
        // As with interstitials, true reports the worker was created, not that an ad loaded.
        result.success(true)
    }

    private fun handleUpdateAdsSwitch(result: Result, arg: Any?) {
        if (arg != null && arg is Map<*, *>) {
            // The two SDKs take opposite flags. For example, adsSwitch false calls
            // setSupportPersonalized(false) and setLimitPersonal2(true). A missing value means
            // true.
            val advertisementSwitch = (arg["adsSwitch"] ?: true) as Boolean
            BeiZis.setSupportPersonalized(advertisementSwitch)
            YiFanSdkManager.instance.setLimitPersonal2(!advertisementSwitch)
        }
        // A non-map argument changes neither SDK but still answers null.
        result.success(null)
    }

    private fun registerPlatformView(
        flutterPluginBinding: FlutterPluginBinding,
        activity: Activity
    ) {
        val registry = flutterPluginBinding.platformViewRegistry
        val messenger = flutterPluginBinding.binaryMessenger
        // Dart must use this view type string when creating banner views. The factory receives the
        // activity current at registration.
        registry.registerViewFactory(
            "hybrid_type_ad_view",
            BannerAdViewFactory(messenger, activity)
        )
    }

    private fun handleSetUserPortrait(result: Result, arg: Any?) {
        if (arg != null && arg is Map<*, *>) {
            val data = arg as Map<String, Any>
            // The whole map is passed on as-is. A non-map argument is ignored.
            QadxAdUtil.saveUserPortrait(data)
        }
        result.success(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Registration happens only here. A reattach after a configuration change updates
        // mActivity but does not register the factory again.
        mActivity = binding.activity;
        registerPlatformView(mFlutterPluginBinding, mActivity);
    }

    /**
     * Nothing is cleared, so mActivity keeps the previous activity until reattach.
     */
    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        mActivity = binding.activity
    }

    override fun onDetachedFromActivity() {
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        mFlutterPluginBinding = flutterPluginBinding
        // The channel lives in the companion, so the static helpers below can call into Dart. A
        // later engine attach replaces it for every instance.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "zenrelin_union_ad")
        channel?.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        // Only the handler is removed. The companion still holds the channel, so
        // invokeOnMainThread still calls invokeMethod on it.
        channel?.setMethodCallHandler(null)
    }

    /**
     * Any exception thrown by a handler, such as a failed argument cast, is logged here and the
     * call gets an error result. Unknown method names show a toast and answer not implemented.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        try {
            // Every branch replies exactly once, since each handler answers its Result on every
            // path it returns from.
            when (call.method) {
                "jumpPageScheme" -> return handleJumpPageScheme(result, call.arguments)
                "getSpValue" -> {
                    return handleGetSpValue(result, call.arguments)

                }
                "adClickLandUrl" -> return handleAdClickLandUrl(result, call.arguments)
                "getHttpHeader" -> return handleGetHttpHeader(result)
                "allSplashLoadFail" -> return handleAllSplashLoadFail(result, call.arguments)
                "setUserPortrait" -> return handleSetUserPortrait(result, call.arguments)
                "updateAdsSwitch" -> return handleUpdateAdsSwitch(result, call.arguments)
                "loadInterstitialAd" -> return handleLoadInterstitialAd(result, call.arguments)
                "loadRewardVideoAd" -> return handleLoadRewardVideoAd(result, call.arguments)
                else -> {
                    ToastUtil.showMessage("${call.method} is not exist!", false)
                    result.notImplemented()
                }
            }
        } catch (e: Exception) {
            DebugLog2.logInfo("Exception:${e.message}")
            result.error("Exception", e.message, null)
        }
    }

    companion object {
        private val tag: String = "ZenrelinUnionAdPlugin"
        var channel: MethodChannel? = null
            private set

        /**
         * Shared with Dart through allSplashLoadFail. In this file it is only set to true, by
         * notifySplashClose.
         */
        private var splashLoadFailed = false

        fun getTag(): String {
            return tag
        }

        /**
         * MethodChannel.invokeMethod must run on the platform (main) thread. Calls from other
         * threads are posted to the main looper. Before engine attachment, while the channel is
         * null, the call is dropped.
         */
        private fun invokeOnMainThread(method: String, result: Any?) {
            if (channel == null) {
                return
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                channel?.invokeMethod(method, result)
            } else {
                Handler(Looper.getMainLooper()).post {
                    // The channel is read again when the post runs, so a replaced or cleared
                    // channel is honoured.
                    channel?.invokeMethod(method, result)
                }
            }
        }

        fun isSplashLoadFailed(): Boolean {
            return splashLoadFailed
        }

        fun setSplashLoadFailed(splashLoadFailed: Boolean) {
            this.splashLoadFailed = splashLoadFailed
        }

        fun changeEnvironment(environment: Int) {
            invokeOnMainThread("changeEnvironment", environment)
        }

        fun requestFeedbackDialog(inputData: Map<String, Any?>?) {
            invokeOnMainThread("showFeedbackDialog", inputData)
        }

        /**
         * Sends the same "showFeedbackDialog" call as requestFeedbackDialog.
         */
        fun reportFeedback(inputData: Map<String, Any?>?) = requestFeedbackDialog(inputData)


        fun notifySplashClose() {
            // The flag is set before "splashClose" goes out, so a Dart handler that asks
            // allSplashLoadFail in response already sees true.
            ZenrelinUnionAdPlugin.setSplashLoadFailed(true)
            DebugLog2.logTagged(
                ZenrelinUnionAdPlugin.getTag(),
                "splashClose: allSplashLoadFail = " + ZenrelinUnionAdPlugin.isSplashLoadFailed()
            )
            ZenrelinUnionAdPlugin.invokeOnMainThread("splashClose", null)
        }

    }


}
