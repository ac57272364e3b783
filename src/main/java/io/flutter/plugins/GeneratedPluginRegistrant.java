/*
 * Adds six Flutter plugins, one new instance each, to the given engine's plugin registry in a
 * fixed order so that their method channels get native handlers. @Keep tells the shrinker to leave
 * this class and its method in place.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers this app's Flutter plugins with the engine.
 */
@Keep
public final class GeneratedPluginRegistrant {

    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new com.zenrelin.common.ZenrelinCommonPlugin());
        flutterEngine.getPlugins().add(new com.zenrelin.common_base.CommonBasePlugin());
        flutterEngine.getPlugins().add(new com.zenrelin.scan.zenrelin_scan.ZenrelinScanPlugin());
        flutterEngine.getPlugins().add(new com.zenrelin.unionad.ZenrelinUnionAdPlugin());
        flutterEngine.getPlugins().add(new plugin.VideoPlugin());
        flutterEngine.getPlugins().add(new com.zenrelin.umeng_sdk.UmengSdkPlugin());
    }
}
