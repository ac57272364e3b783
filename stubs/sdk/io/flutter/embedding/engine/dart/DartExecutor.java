package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor: the engine's
 * BinaryMessenger. Native handlers are kept per channel; what native code sends goes to the
 * engine's DartSide, and what DartSide sends goes to the native handler of its channel (none:
 * the reply is null, "not implemented"). Everything is delivered at once, on the calling thread.
 */
public class DartExecutor implements BinaryMessenger {

    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final DartSide dartSide;

    public DartExecutor(DartSide dartSide) {
        this.dartSide = dartSide;
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        dartSide.receive(channel, message, callback != null ? once(callback) : reply -> { });
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** A message from Dart on channel, to its native handler. */
    void dispatch(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        handler.onMessage(message, once(reply));
    }

    private static BinaryReply once(final BinaryReply reply) {
        return new BinaryReply() {
            private boolean done;

            @Override
            public void reply(ByteBuffer answer) {
                if (done) {
                    throw new IllegalStateException("Reply already submitted");
                }
                done = true;
                reply.reply(answer);
            }
        };
    }
}
