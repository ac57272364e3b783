package com.zenrelin.unionad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zenrelin.stubserver.adserver.AdServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

/** What the ad union's tests share: one ad server stand-in, the SDK start, an engine with the plugin. */
final class AdRun {
    private static AdServer server;

    private AdRun() {
    }

    /** The ad server stand-in (one for the whole run: RetrofitHelper keeps its first base URL). */
    static synchronized AdServer server() {
        if (server == null) {
            try {
                server = AdServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("unionad.server_url", server.baseUrl());
        }
        return server;
    }

    /** The host's start of the ad union (SdkInitManager), then a started activity. */
    static Activity activity() {
        server();
        ZenrelinUnionAdSdk.Companion.getInstance().init(RuntimeEnvironment.getApplication(), "official");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** An engine with the ad plugin, as GeneratedPluginRegistrant adds it, on the activity. */
    static FlutterEngine engine(Activity activity) {
        FlutterEngine engine = new FlutterEngine(activity);
        engine.getPlugins().add(new ZenrelinUnionAdPlugin());
        engine.attachToActivity(activity);
        return engine;
    }

    /** Runs the main looper, 20 ms of its clock a step, and lets the network threads work, until condition holds. */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    static List<String> methods(List<MethodCall> calls) {
        List<String> names = new ArrayList<>();
        for (MethodCall call : calls) {
            names.add(call.method);
        }
        return names;
    }
}
