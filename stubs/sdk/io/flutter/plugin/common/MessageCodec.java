package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Stand-in for Flutter's io.flutter.plugin.common.MessageCodec: values to bytes and back. */
public interface MessageCodec<T> {

    ByteBuffer encodeMessage(T message);

    T decodeMessage(ByteBuffer message);
}
