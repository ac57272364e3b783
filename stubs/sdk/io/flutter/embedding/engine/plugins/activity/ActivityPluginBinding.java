package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/** Stand-in for Flutter's io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding: the activity an engine is attached to. */
public interface ActivityPluginBinding {

    Activity getActivity();
}
