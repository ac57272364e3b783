package io.flutter.plugin.platform;

/** Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewRegistry: where plugins register view factories. */
public interface PlatformViewRegistry {

    /** Registers factory under viewTypeId; false when that type is already registered. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
