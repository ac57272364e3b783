package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger: channels carry encoded
 * messages between the native side and Dart. The engine's messenger is
 * io.flutter.embedding.engine.dart.DartExecutor; Dart's end of it is DartSide.
 */
public interface BinaryMessenger {

    /** Sends a message to Dart on the channel, with no reply wanted. */
    default void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    /** Sends a message to Dart on the channel; callback gets Dart's reply (null: nobody handled it). */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Sets (or with null, clears) the native handler of messages Dart sends on the channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
