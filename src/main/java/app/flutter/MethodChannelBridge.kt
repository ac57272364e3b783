/*
 * Connects a Flutter method channel in both directions. The AdEventSink callbacks invoke named
 * Dart methods and expect no reply, while incoming Dart calls are dispatched to an
 * AdChannelListener. Each of the four known incoming calls notifies the listener, if one is set,
 * and then answers success with null; unknown names show a toast and answer notImplemented. The
 * listener starts unset, so calls that arrive before setListener still succeed but do nothing.
 * clearListener detaches the incoming handler and leaves outgoing invokeMethod calls working.
 */
package app.flutter

import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.utils.ToastUtil
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MethodChannelBridge(binaryMessenger: BinaryMessenger, channelName: String) : AdEventSink,
    MethodChannel.MethodCallHandler {

    private val channel = MethodChannel(binaryMessenger, channelName)
    private var listener: AdChannelListener? = null

    init {
        // Registering in init makes the handler live as soon as the object exists, before any
        // listener is attached.
        channel.setMethodCallHandler(this)
    }

    override fun resetAdRatio(ratio: Double) {
        // The ratio is passed as the sole argument, so Dart receives a bare double rather than a
        // list.
        channel.invokeMethod("resetAdRatio", ratio)
    }

    override fun onAdLoaded() {
        channel.invokeMethod("adLoaded", null)
    }

    override fun onAdClick() {
        channel.invokeMethod("adClick", null)
    }

    override fun onAdFailed() {
        channel.invokeMethod("adFailed", null)
    }

    override fun onAdShow() {
        channel.invokeMethod("adShow", null)
    }

    override fun onAdRewardEffective() {
        channel.invokeMethod("adRewardDidRewardEffective", null)
    }

    override fun adClose() {
        channel.invokeMethod("adClose", null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            // Arguments become a list only when they already are one, and are null otherwise. None
            // of the four dispatched handlers read them.
            val args: List<*>? = call.arguments as? List<*>
            when (call.method) {
                "showAd" -> {
                    handleShowAd(result, args)
                }
                "onAdExposure" -> {
                    handleAdExposure(result, args)
                }
                "reloadAd" -> {
                    handleReloadAd(result, args)
                }
                "closeAd" -> {
                    handleCloseAd(result, args)
                }
                else -> {
                    ToastUtil.show(call.method + " is not exist!")
                    result.notImplemented()
                }
            }
        } catch (e: Exception) {
            // Handler exceptions are logged by message and answered as an error, not rethrown.
            DebugLog2.logInfo("Exception:" + e.message)
            result.error("Exception", e.message, null)
        }

    }

    private fun handleInternal(result: MethodChannel.Result, args: List<*>?) {
        val testInput = args?.get(0).toString()
        ToastUtil.show(testInput, false)
        result.success("---test---")
    }

    private fun handleShowAd(result: MethodChannel.Result, args: List<*>?) {
        listener?.showAd()
        result.success(null)
    }

    private fun handleReloadAd(result: MethodChannel.Result, args: List<*>?) {
        listener?.reloadAd()
        result.success(null)
    }

    private fun handleCloseAd(result: MethodChannel.Result, args: List<*>?) {
        listener?.closeAd()
        result.success(null)
    }

    private fun handleAdExposure(result: MethodChannel.Result, args: List<*>?) {
        listener?.onAdExposure()
        result.success(null)
    }

    fun setListener(adViewFlutterEvent: AdChannelListener) {
        this.listener = adViewFlutterEvent
    }

    /**
     * After this, incoming calls are no longer received, but outgoing events are still sent.
     */
    fun clearListener() {
        this.listener = null
        channel.setMethodCallHandler(null)
    }
}
