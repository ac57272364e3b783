/*
 * Forwards ad lifecycle events to Flutter as integer codes on an event stream: 0 loaded, 1 shown,
 * 2 clicked, 3 closed, 4 failed. The sink is captured only once the Dart side starts listening, so
 * events raised before that, or after closeSink, are dropped without error. Reward and ratio
 * events send nothing.
 */
package app.flutter

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel

@Deprecated("并不实用")
class EventChannelBridge(binaryMessenger: BinaryMessenger, channelName: String) :
        AdEventSink {

    private val channel = EventChannel(binaryMessenger, channelName)
    private var sink: EventChannel.EventSink? = null

    init {
        channel.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                // Each new listen replaces any earlier sink, and onCancel leaves the current one
                // in place.
                sink = events
            }

            override fun onCancel(arguments: Any?) {

            }
        })
    }

    override fun onAdLoaded() {
        sink?.success(0)
    }

    override fun onAdClick() {
        sink?.success(2)
    }

    override fun onAdFailed() {
        sink?.success(4)
    }

    override fun onAdShow() {
        sink?.success(1)
    }

    override fun onAdRewardEffective() {

    }

    override fun adClose() {
        sink?.success(3)
    }

    /**
     * Ends the stream and unregisters its handler, so later events are dropped.
     */
    fun closeSink() {
        sink?.endOfStream()
        sink = null
        channel.setStreamHandler(null)
    }

    override fun resetAdRatio(ratio: Double) {

    }
}
