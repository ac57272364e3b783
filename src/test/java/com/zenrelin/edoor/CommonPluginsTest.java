/*
 * Robolectric tests of two plugin channels that Dart calls. The common channel opens settings and
 * the browser, reports package and device facts, answers the app's background state and sends
 * lifecycle events. The base channel reports the platform version and opens URL schemes. Each test
 * gets a fresh process with consent given and launches MainActivity. It checks the intents that
 * the shadow application records.
 */
package com.zenrelin.edoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.MethodCall;

/** Dart's calls on zenrelin_common_method_channel and edoor_common_base. */
@RunWith(RobolectricTestRunner.class)
public class CommonPluginsTest {

    private static final String COMMON = "zenrelin_common_method_channel";
    private static final String BASE = "edoor_common_base";

    private Application app;

    @Before
    public void setUp() {
        ShellRun.freshProcess();
        ShellRun.consent(true);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void j08CommonChannel() {
        ActivityController<MainActivity> controller = ShellRun.launch(null);
        DartSide dart = ShellRun.dart(controller.get());

        // openAppSystemSettings answers null and starts the app details settings screen.
        // getNextStartedActivity takes the oldest started intent off the shadow's list.
        assertNull(dart.invokeMethod(COMMON, "openAppSystemSettings", null).result);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Package facts come back as a map of strings: the package name, the version and the build
        // number.
        Map<?, ?> pkg = (Map<?, ?>) dart.invokeMethod(COMMON, "getAndroidPackageInfo", null).result;
        assertEquals("com.zenrelin.edoor", pkg.get("packageName"));
        assertEquals("1.0", pkg.get("version"));
        assertEquals("1", pkg.get("buildNumber"));
        Map<?, ?> device = (Map<?, ?>) dart.invokeMethod(COMMON, "getAndroidDeviceInfo", null).result;
        assertEquals(Build.MODEL, device.get("model"));
        assertEquals(Build.VERSION.SDK_INT, device.get("sdkInt"));

        // A URL is started as an intent whose data is that URL, and the call answers true. An
        // empty URL answers false.
        assertEquals(true, dart.invokeMethod(COMMON, "jumpToSystemBrowser", Collections.singletonMap("url", "https://www.zenrelin.com")).result);
        assertEquals("https://www.zenrelin.com", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(false, dart.invokeMethod(COMMON, "jumpToSystemBrowser", Collections.singletonMap("url", "")).result);

        // Foreground 1 / background 0 as events; appBackgroundState answers the other way round.
        assertEquals(0, dart.invokeMethod(COMMON, "appBackgroundState", null).result);
        // After pause and stop, appBackgroundState answers 1, and after start and resume the app
        // is back in the foreground.
        controller.pause().stop();
        assertEquals(1, dart.invokeMethod(COMMON, "appBackgroundState", null).result);
        controller.start().resume();
        // The recorded events begin with a 1 from the launch itself, so the three expected are
        // launch, stop and restart.
        List<Object> events = new ArrayList<>();
        for (MethodCall call : dart.calls(COMMON)) {
            events.add(call.method + " " + call.arguments);
        }
        assertEquals(List.of("appLifeStateChange 1", "appLifeStateChange 0", "appLifeStateChange 1"), events);
        // An unknown method is reported as not implemented rather than as an error.
        assertEquals(true, dart.invokeMethod(COMMON, "noSuchMethod", null).notImplemented);
    }

    @Test
    public void j09CommonBaseChannel() {
        DartSide dart = ShellRun.dart(ShellRun.launch(null).get());
        // The base channel answers with the OS release prefixed by Android.
        assertEquals("Android " + Build.VERSION.RELEASE, dart.invokeMethod(BASE, "getPlatformVersion", null).result);
        // launchAppScheme takes the URI string itself as its argument, not a map. The started
        // intent must carry FLAG_ACTIVITY_NEW_TASK, which is checked by masking that bit.
        assertEquals(true, dart.invokeMethod(BASE, "launchAppScheme", "weixin://dl/scan").result);
        Intent scheme = shadowOf(app).getNextStartedActivity();
        assertEquals("weixin://dl/scan", scheme.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, scheme.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // A non-string argument answers false.
        assertEquals(false, dart.invokeMethod(BASE, "launchAppScheme", 42).result);
    }
}
