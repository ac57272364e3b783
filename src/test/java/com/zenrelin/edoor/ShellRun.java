package com.zenrelin.edoor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenrelin.edoor.utils.SpUtil;
import com.zenrelin.unionad.SharedAdServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import android.content.SharedPreferences;

import io.flutter.embedding.engine.dart.DartSide;

/** What the shell's tests share: the consent flag Dart stores, the launcher, Dart's end. */
public final class ShellRun {

    private ShellRun() {
    }

    /**
     * Stores Dart's "flutter.has_agree_privacy_policy". SpUtil keeps the FlutterSharedPreferences
     * of the first Application of the JVM (tests share one class loader), so the flag is written
     * where SpUtil reads it.
     */
    public static void consent(boolean agreed) {
        try {
            SpUtil.INSTANCE.getPreference("x", false, true);
            Field field = SpUtil.class.getDeclaredField("mFlutterSp$delegate");
            field.setAccessible(true);
            SharedPreferences sp = (SharedPreferences) ((kotlin.Lazy<?>) field.get(SpUtil.INSTANCE)).getValue();
            sp.edit().putBoolean("flutter.has_agree_privacy_policy", agreed).commit();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's singletons as a new process has them: no activity started or kept (the tests of a
     * run share one class loader, so the common ActivityManager would still count the activities
     * earlier tests left started), no queued cold-start event, no splash ad of those activities still
     * at work (their views are taken off, so a splash's worker stops and a late ad server answer
     * reaches no ad of theirs).
     */
    static void freshProcess() {
        try {
            Object activities = com.zenrelin.common.manager.ActivityManager.Companion.getInstance();
            Field count = activities.getClass().getDeclaredField("mStartCount");
            count.setAccessible(true);
            count.setInt(activities, 0);
            Field stack = activities.getClass().getDeclaredField("mActivityStack");
            stack.setAccessible(true);
            for (Object kept : (java.util.Collection<?>) stack.get(activities)) {
                ((android.view.ViewGroup) ((android.app.Activity) kept).findViewById(android.R.id.content)).removeAllViews();
            }
            ((java.util.Collection<?>) stack.get(activities)).clear();
            Object plugin = com.zenrelin.edoor.flutter.FlutterMethodPlugin.Companion.getInstance();
            Field events = plugin.getClass().getDeclaredField("eventMap");
            events.setAccessible(true);
            ((java.util.Map<?, ?>) events.get(plugin)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher (MainActivity) with intent, the ad server stand-in answering the splash. */
    public static ActivityController<MainActivity> launch(Intent intent) {
        SharedAdServer.get();
        Context context = RuntimeEnvironment.getApplication();
        if (intent == null) {
            intent = new Intent(context, MainActivity.class);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    public static DartSide dart(MainActivity activity) {
        return activity.getFlutterEngine().getDartSide();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
