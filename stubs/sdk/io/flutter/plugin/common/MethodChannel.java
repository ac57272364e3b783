package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * Stand-in for Flutter's io.flutter.plugin.common.MethodChannel: named method calls both ways
 * over a BinaryMessenger, encoded with StandardMethodCodec. Calls from Dart reach the
 * MethodCallHandler, whose Result goes back as the reply (a handler that throws answers an
 * "error" reply); invokeMethod sends a call to Dart and hands Dart's reply to the Result given,
 * notImplemented when Dart has no handler for the channel.
 */
public class MethodChannel {

    private final BinaryMessenger messenger;
    private final String name;
    private final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, final Result callback) {
        ByteBuffer message = codec.encodeMethodCall(new MethodCall(method, arguments));
        if (callback == null) {
            messenger.send(name, message, null);
            return;
        }
        messenger.send(name, message, reply -> {
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            Object result;
            try {
                result = codec.decodeEnvelope(reply);
            } catch (FlutterException e) {
                callback.error(e.code, e.getMessage(), e.details);
                return;
            }
            callback.success(result);
        });
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> answer(handler, codec.decodeMethodCall(message), reply));
    }

    /**
     * Stand-in only: hands call to handler and sends its Result back through reply, encoded with
     * StandardMethodCodec (a handler that throws answers an "error" reply). DartSide answers the
     * calls native code makes on Dart the same way.
     */
    public static void answer(MethodCallHandler handler, MethodCall call, final BinaryMessenger.BinaryReply reply) {
        final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;
        try {
            handler.onMethodCall(call, new Result() {
                @Override
                public void success(Object result) {
                    reply.reply(codec.encodeSuccessEnvelope(result));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    reply.reply(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            });
        } catch (RuntimeException e) {
            reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
        }
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
