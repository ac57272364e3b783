package io.flutter.plugin.common;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for Flutter's io.flutter.plugin.common.EventChannel: a stream of events from native
 * code to Dart. Dart's "listen" call reaches StreamHandler.onListen with a fresh EventSink (a
 * newer listen cancels the older stream first), "cancel" reaches onCancel. Each sink sends its
 * events as success or error envelopes and endOfStream as an empty message; a sink that has
 * ended or been replaced sends nothing more.
 */
public final class EventChannel {

    private final BinaryMessenger messenger;
    private final String name;
    private final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(final StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        final AtomicReference<EventSink> activeSink = new AtomicReference<>();
        messenger.setMessageHandler(name, (message, reply) -> {
            MethodCall call = codec.decodeMethodCall(message);
            if (call.method.equals("listen")) {
                EventSink sink = new ChannelSink(activeSink);
                if (activeSink.getAndSet(sink) != null) {
                    // Unlike Flutter's EventChannel, which catches and logs an exception from this
                    // onCancel and still goes on to onListen, this stub lets it escape the message
                    // handler: no reply is sent, onListen is never called, and the new sink stays
                    // the active one.
                    handler.onCancel(null);
                }
                try {
                    handler.onListen(call.arguments, sink);
                    reply.reply(codec.encodeSuccessEnvelope(null));
                } catch (RuntimeException e) {
                    activeSink.set(null);
                    reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
                }
            } else if (call.method.equals("cancel")) {
                if (activeSink.getAndSet(null) == null) {
                    reply.reply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
                    return;
                }
                try {
                    handler.onCancel(call.arguments);
                    reply.reply(codec.encodeSuccessEnvelope(null));
                } catch (RuntimeException e) {
                    reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
                }
            } else {
                reply.reply(null);
            }
        });
    }

    private final class ChannelSink implements EventSink {
        private final AtomicReference<EventSink> activeSink;
        private boolean ended;

        ChannelSink(AtomicReference<EventSink> activeSink) {
            this.activeSink = activeSink;
        }

        private boolean closed() {
            return ended || activeSink.get() != this;
        }

        @Override
        public void success(Object event) {
            if (!closed()) {
                messenger.send(name, codec.encodeSuccessEnvelope(event));
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (!closed()) {
                messenger.send(name, codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
            }
        }

        @Override
        public void endOfStream() {
            if (!closed()) {
                ended = true;
                messenger.send(name, null);
            }
        }
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
