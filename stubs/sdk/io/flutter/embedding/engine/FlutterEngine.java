package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.platform.PlatformViewsController;

/**
 * Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine: no Dart VM, only what the
 * native side talks to. getDartExecutor() is the BinaryMessenger of all plugins; getDartSide()
 * (stand-in only) plays Dart's end of the channels, see DartSide. getPlugins().add attaches a
 * plugin, and an ActivityAware one also to the activity when the engine has one. The activity
 * comes with attachToActivity (FlutterActivity calls it before configureFlutterEngine) and goes
 * with detachFromActivity; destroy() detaches every plugin.
 */
public class FlutterEngine {

    private final Context applicationContext;
    private final DartSide dartSide;
    private final DartExecutor dartExecutor;
    private final PlatformViewsController platformViewsController = new PlatformViewsController();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final PluginRegistry pluginRegistry = this::addPlugin;
    private ActivityPluginBinding activityPluginBinding;

    public FlutterEngine(Context context) {
        Context appContext = context.getApplicationContext();
        applicationContext = appContext != null ? appContext : context;
        dartSide = new DartSide(this);
        dartExecutor = new DartExecutor(dartSide);
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(
                applicationContext, dartExecutor, platformViewsController.getRegistry());
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** Stand-in only: Dart's end of this engine's channels. */
    public DartSide getDartSide() {
        return dartSide;
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    private void addPlugin(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (plugin instanceof ActivityAware && activityPluginBinding != null) {
            ((ActivityAware) plugin).onAttachedToActivity(activityPluginBinding);
        }
    }

    public void attachToActivity(final Activity activity) {
        detachFromActivity();
        activityPluginBinding = () -> activity;
        platformViewsController.attach(activity);
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityPluginBinding);
            }
        }
    }

    public void detachFromActivity() {
        if (activityPluginBinding == null) {
            return;
        }
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activityPluginBinding = null;
        platformViewsController.detach();
    }

    public void destroy() {
        detachFromActivity();
        List<FlutterPlugin> attached = new ArrayList<>(plugins.values());
        plugins.clear();
        for (FlutterPlugin plugin : attached) {
            plugin.onDetachedFromEngine(pluginBinding);
        }
    }
}
