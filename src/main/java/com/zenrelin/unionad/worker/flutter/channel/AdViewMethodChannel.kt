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
    /**
     * Flutter must listen for these exact method names; several differ from the Kotlin ones, e.g.
     * adRatioReset sends "resetAdRatio".
     */
    private val methodChannel = MethodChannel(binaryMessenger, channelName);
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
        // The ratio goes to Flutter as the single Double argument.
        methodChannel.invokeMethod("resetAdRatio", ratio);
    }

    override fun adRewardVerify() {
        methodChannel.invokeMethod("adRewardDidRewardEffective", null);
    }

    override fun adShow() {
        methodChannel.invokeMethod("adShow", null);
    }

    /**
     * Clears only the listener, so later calls from Flutter reach no ad but are still received.
     */
    fun dispose() {
        adViewFlutterEvent = null
    }

    override fun onMethodCall(methodCall: MethodCall, result: Result) {
        try {
            // Arguments that are not a List become null rather than throwing.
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
                    // Unknown method names only show a toast.
                    ToastUtil.showShort(methodCall.method + " is not exist!")
                }
            }
        } catch (e: Exception) {
            // Any exception from a handler is logged and swallowed, so it never reaches the
            // platform channel.
            LogUtil.e("Exception:" + e.message);
        }
    }

    fun setAdViewFlutterEventListener(listener: AdViewFlutterMethod) {
        adViewFlutterEvent = listener
    }

    private fun showAd(result: Result, arguments: List<Any>?) {
        adViewFlutterEvent?.showAd();
    }

    private fun onAdExposure(result: Result, arguments: List<Any>?) {
        adViewFlutterEvent?.onAdExposure();
    }

    private fun reloadAd(result: Result, arguments: List<Any>?) {
        adViewFlutterEvent?.reloadAd();
    }

    private fun closeAd(result: Result, arguments: List<Any>?) {
        adViewFlutterEvent?.closeAd();
    }

    private fun getTestContent(result: Result, arguments: List<Any>?) {
        val test = arguments?.get(0).toString();
        ToastUtil.showShort(test, false)
        result.success("---test---")
    }
}
