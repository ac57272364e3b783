/*
 * Bridges a native ad view and Flutter over one method channel, in both directions. Native ad
 * events go out as invokeMethod calls with fixed names. Incoming Flutter calls are routed by name
 * to private handlers, which forward them to a registered AdViewFlutterMethod listener and then
 * reply. The listener must be set through setAdViewFlutterEventListener before Flutter calls
 * arrive, or those calls are acknowledged without effect. dispose detaches both the listener and
 * the handler.
 */
package com.zenrelin.unionad.worker.flutter.channel

import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.utils.ToastUtil
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class AdViewMethodChannel(binaryMessenger: BinaryMessenger, channelName: String) : MethodCallHandler,
    AdViewNativeEvent {
    private val methodChannel = MethodChannel(binaryMessenger, channelName);
    /**
     * Target of incoming Flutter calls; null before a listener is set and after dispose.
     */
    private var adViewFlutterEvent: AdViewFlutterMethod? = null

    init {
        methodChannel.setMethodCallHandler(this);
    }

    override fun adClick() {
        methodChannel.invokeMethod("adClick", null);
    }

    override fun adClose() {
        methodChannel.invokeMethod("adClose", null);
    }

    override fun adFailed() {
        methodChannel.invokeMethod("adFailed", null);
    }

    override fun adLoaded() {
        methodChannel.invokeMethod("adLoaded", null);
    }

    override fun adRatioReset(ratio: Double) {
        // The only outgoing call with an argument; Flutter receives the ratio under the name
        // resetAdRatio, not adRatioReset.
        methodChannel.invokeMethod("resetAdRatio", ratio);
    }

    override fun adRewardVerify() {
        // Reward verification reaches Flutter under the method name adRewardDidRewardEffective.
        methodChannel.invokeMethod("adRewardDidRewardEffective", null);
    }

    override fun adShow() {
        methodChannel.invokeMethod("adShow", null);
    }

    /**
     * Clears the listener and unregisters the handler, so later calls from Flutter are no longer received.
     */
    fun dispose() {
        adViewFlutterEvent = null
        methodChannel.setMethodCallHandler(null)
    }

    override fun onMethodCall(methodCall: MethodCall, result: Result) {
        try {
            // Arguments that are not a List become null instead of failing the cast, so every
            // handler must accept a null list.
            val arguments: List<Any>? = methodCall.arguments as? List<Any>;
            when (methodCall.method) {

                "showAd" -> {
                    showAd(result, arguments);
                }
                "onAdExposure" -> {
                    onAdExposure(result, arguments);
                }
                "reloadAd" -> {
                    reloadAd(result, arguments);
                }
                "closeAd" -> {
                    closeAd(result, arguments);
                }
                else -> {
                    // Unknown method names show a toast and reply as not implemented.
                    ToastUtil.showShort(methodCall.method + " is not exist!")
                    result.notImplemented()
                }
            }
        } catch (e: Exception) {
            // Any exception from a handler is logged and sent back as an error reply instead of
            // being thrown to the platform channel.
            LogUtil.e("Exception:" + e.message);
            result.error("Exception", e.message, null)
        }
    }

    fun setAdViewFlutterEventListener(listener: AdViewFlutterMethod) {
        adViewFlutterEvent = listener
    }

    /**
     * Replies success even when no listener is set, so Flutter cannot tell whether the call
     * reached native code.
     */
    private fun showAd(result: Result, arguments: List<Any>?) {
        adViewFlutterEvent?.showAd();
        result.success(null)
    }

    private fun onAdExposure(result: Result, arguments: List<Any>?) {
        adViewFlutterEvent?.onAdExposure();
        result.success(null)
    }

    private fun reloadAd(result: Result, arguments: List<Any>?) {
        adViewFlutterEvent?.reloadAd();
        result.success(null)
    }

    private fun closeAd(result: Result, arguments: List<Any>?) {
        adViewFlutterEvent?.closeAd();
        result.success(null)
    }

    /**
     * With a null list the toast shows the text null, and an empty list makes get(0) throw.
     */
    private fun getTestContent(result: Result, arguments: List<Any>?) {
        val test = arguments?.get(0).toString();
        ToastUtil.showShort(test, false)
        result.success("---test---")
    }
}
