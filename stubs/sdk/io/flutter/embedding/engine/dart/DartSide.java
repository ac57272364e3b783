package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugin.platform.PlatformView;

/**
 * Stand-in only (Flutter has no such class): Dart's end of a FlutterEngine's channels, so that a
 * test or a short example can play the Dart app. Reach it with engine.getDartSide(), e.g.
 * activity.getFlutterEngine().getDartSide().
 *
 * <pre>
 * // Dart calls a native method and reads the answer
 * DartSide.Reply r = dart.invokeMethod("zenrelin_method_channel", "getApkChannelName", null);
 * r.answered, r.notImplemented, r.result, r.errorCode, r.errorMessage, r.errorDetails
 *
 * // what native code invokes on Dart: every call is recorded per channel, and answered by the
 * // handler Dart set for the channel (none: the native Result gets notImplemented; a handler
 * // that throws a RuntimeException answers an "error" reply)
 * dart.setMethodCallHandler("zenrelin_method_channel", (call, result) -> result.success(null));
 * List&lt;MethodCall&gt; calls = dart.calls("zenrelin_method_channel");
 *
 * // an EventChannel: Dart listens, native events land in the returned Events
 * DartSide.Events events = dart.listen("EventChannel", null);
 * events.values, events.errors, events.ended; events.cancel();
 *
 * // a platform view Dart shows (needs the engine attached to an activity)
 * PlatformView view = dart.createPlatformView("hybrid_type_ad_view", creationParams);
 * </pre>
 *
 * Every message passes StandardMethodCodec both ways (Dart's maps reach native code as HashMap,
 * lists as ArrayList, ints as Integer), and is delivered at once on the calling thread (under
 * Robolectric, the main looper).
 */
public final class DartSide {

    private final FlutterEngine engine;
    private final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, List<MethodCall>> calls = new ConcurrentHashMap<>();
    private final Map<String, Events> streams = new ConcurrentHashMap<>();

    public DartSide(FlutterEngine engine) {
        this.engine = engine;
    }

    /** Dart invokes method on channel; the native handler's answer is in the returned Reply. */
    public Reply invokeMethod(String channel, String method, Object arguments) {
        final Reply reply = new Reply();
        engine.getDartExecutor().dispatch(channel, codec.encodeMethodCall(new MethodCall(method, arguments)), reply::take);
        return reply;
    }

    /** Dart's handler of the calls native code makes on channel (null removes it). */
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The calls native code has made on channel so far, oldest first (a live list). */
    public List<MethodCall> calls(String channel) {
        return calls.computeIfAbsent(channel, key -> new CopyOnWriteArrayList<>());
    }

    /** Dart listens to the EventChannel named channel; an error answer to "listen" is in Events.errors. */
    public Events listen(String channel, Object arguments) {
        Events events = new Events(channel);
        streams.put(channel, events);
        Reply reply = invokeMethod(channel, "listen", arguments);
        if (reply.errorCode != null) {
            events.errors.add(new DartError(reply.errorCode, reply.errorMessage, reply.errorDetails));
        }
        return events;
    }

    /** Dart shows a platform view of viewType with these creation parameters. */
    public PlatformView createPlatformView(String viewType, Object creationParams) {
        return engine.getPlatformViewsController().createView(viewType, creationParams);
    }

    /** A message native code sent on channel: an event of a stream Dart listens to, or a method call. */
    void receive(String channel, ByteBuffer message, final BinaryMessenger.BinaryReply reply) {
        Events events = streams.get(channel);
        if (events != null) {
            events.take(message);
            reply.reply(null);
            return;
        }
        if (message == null) {
            reply.reply(null);
            return;
        }
        MethodCall call = codec.decodeMethodCall(message);
        calls(channel).add(call);
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        MethodChannel.answer(handler, call, reply);
    }

    /** What native code answered to a call from Dart. */
    public final class Reply {
        public boolean answered;
        public boolean notImplemented;
        public Object result;
        public String errorCode;
        public String errorMessage;
        public Object errorDetails;

        private void take(ByteBuffer envelope) {
            answered = true;
            if (envelope == null) {
                notImplemented = true;
                return;
            }
            try {
                result = codec.decodeEnvelope(envelope);
            } catch (FlutterException e) {
                errorCode = e.code;
                errorMessage = e.getMessage();
                errorDetails = e.details;
            }
        }

        @Override
        public String toString() {
            return !answered ? "no answer" : notImplemented ? "notImplemented"
                    : errorCode != null ? "error " + errorCode + ": " + errorMessage : "success " + result;
        }
    }

    /** An error event (or an error answer to "listen"). */
    public static final class DartError {
        public final String code;
        public final String message;
        public final Object details;

        DartError(String code, String message, Object details) {
            this.code = code;
            this.message = message;
            this.details = details;
        }
    }

    /** The events of a stream Dart listens to. */
    public final class Events {
        public final List<Object> values = new CopyOnWriteArrayList<>();
        public final List<DartError> errors = new CopyOnWriteArrayList<>();
        public boolean ended;
        private final String channel;

        Events(String channel) {
            this.channel = channel;
        }

        /** Dart stops listening. */
        public Reply cancel() {
            streams.remove(channel, this);
            return invokeMethod(channel, "cancel", null);
        }

        private void take(ByteBuffer envelope) {
            if (envelope == null) {
                ended = true;
                return;
            }
            try {
                values.add(codec.decodeEnvelope(envelope));
            } catch (FlutterException e) {
                errors.add(new DartError(e.code, e.getMessage(), e.details));
            }
        }
    }
}
