package io.flutter.embedding.engine.plugins.activity;

/**
 * Stand-in for Flutter's io.flutter.embedding.engine.plugins.activity.ActivityAware: a plugin
 * told when its engine gets or loses an activity.
 */
public interface ActivityAware {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
