package io.flutter.app;

import android.app.Application;

/**
 * Stand-in for Flutter's io.flutter.app.FlutterApplication: the Application a Flutter app
 * extends. There is no Dart runtime to load here, so it is a plain Application; the engine is
 * made by each FlutterActivity.
 */
public class FlutterApplication extends Application {
}
