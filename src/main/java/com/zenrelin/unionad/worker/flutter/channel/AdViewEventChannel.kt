/*
 * Pushes ad lifecycle events to Flutter over an event stream as integer codes: 0 for loaded, 1 for
 * shown, 2 for clicked, 3 for closed and 4 for failed. Events reach Flutter only while a listener
 * is subscribed, and the ratio and reward events send nothing.
 */
package com.zenrelin.unionad.worker.flutter.channel

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink

@Deprecated("并不实用")
class AdViewEventChannel(binaryMessenger: BinaryMessenger, channelName: String) : AdViewNativeEvent {
    /**
     * Set when Flutter subscribes; before that, and after dispose, every event call is silently
     * dropped.
     */
    private var mEventSink: EventSink? = null
    private val mChannel: EventChannel = EventChannel(binaryMessenger, channelName)

    init {
        mChannel.setStreamHandler(object :EventChannel.StreamHandler{
            override fun onListen(o: Any?, eventSink: EventSink) {
                mEventSink = eventSink
            }

            override fun onCancel(o: Any?) {
            }
        })
    }

    override fun adClick() {
        mEventSink?.success(2);
    }

    override fun adClose() {
        mEventSink?.success(3);
    }

    override fun adFailed() {
        mEventSink?.success(4);
    }

    override fun adLoaded() {
        mEventSink?.success(0);
    }

    override fun adRatioReset(ratio: Double) {
        //Nothing
    }

    override fun adRewardVerify() {
        //Nothing
    }

    override fun adShow() {
        mEventSink?.success(1);
    }

    /**
     * Ends the stream before clearing the sink so the Flutter listener sees completion, then
     * detaches the stream handler.
     */
    fun dispose() {
        mEventSink?.endOfStream();
        mEventSink = null;
        mChannel.setStreamHandler(null)
    }
}
