package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MessageCodec;

/**
 * Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewsController: holds the engine's
 * registry of view factories and makes the views Dart asks for (see DartSide.createPlatformView),
 * on the context of the attached activity.
 */
public class PlatformViewsController {

    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    };
    private Context context;
    private int nextViewId;

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public void attach(Context context) {
        this.context = context;
    }

    public void detach() {
        context = null;
    }

    /**
     * Stand-in part: what the engine does when Dart shows a platform view of viewType. The
     * creation parameters go through the factory's codec, as they would from Dart.
     */
    public PlatformView createView(String viewType, Object creationParams) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) {
            throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
        }
        if (context == null) {
            throw new IllegalStateException("Platform views need an attached activity");
        }
        MessageCodec<Object> codec = factory.getCreateArgsCodec();
        Object args = codec == null ? null : codec.decodeMessage(codec.encodeMessage(creationParams));
        return factory.create(context, nextViewId++, args);
    }
}
