package io.flutter.embedding.engine.plugins;

/** Stand-in for Flutter's io.flutter.embedding.engine.plugins.PluginRegistry: the engine's plugins. */
public interface PluginRegistry {

    /**
     * Attaches plugin to the engine (and to the engine's activity when it is ActivityAware); a
     * second plugin of the same class is ignored.
     */
    void add(FlutterPlugin plugin);
}
