package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's io.flutter.plugin.common.FlutterException: an error reply
 * (code, message, details) read back from a method-call envelope.
 */
public class FlutterException extends RuntimeException {

    public final String code;
    public final Object details;

    FlutterException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
