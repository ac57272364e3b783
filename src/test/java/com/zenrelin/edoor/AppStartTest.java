/*
 * Robolectric tests of the app's start. Start intents keep their payloads until Dart asks for
 * them. A consent gate keeps the splash, the notification channels and push setup off until Dart
 * calls initSdk. The start's splash ad shows, counts down, closes and reports splashClose once.
 * ShellRun gives each test a fresh process, sets consent and launches MainActivity. It returns a
 * DartSide that both invokes methods on a channel and records the calls native code makes to Dart.
 * SharedAdServer is a stub ad server that all tests share.
 */
package com.zenrelin.edoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.zenrelin.edoor.push.umeng.UmengNotificationService;
import com.zenrelin.edoor.view.SplashView;
import com.zenrelin.stubserver.adserver.AdServer;
import com.zenrelin.unionad.SharedAdServer;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.MethodCall;

/** App start, the consent gate, and the start intents that reach Dart; the splash ad of the start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Channel on which start payloads are asked for and delivered, and on which initSdk is called.
     */
    private static final String CHANNEL = "zenrelin_method_channel";

    @Before
    public void setUp() {
        // Each test starts from freshProcess's state, so the consent and launches of one test do
        // not carry into the next.
        ShellRun.freshProcess();
    }

    @Test
    public void startIntentsAreQueuedUntilDartAsksThenSent() {
        ShellRun.consent(true);
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Four kinds of start: a notification page route, a call payload, an extra under
        // wechat_to_app, and a deep link on a custom scheme. Each is launched in its own activity.
        List<Intent> intents = Arrays.asList(
                new Intent(context, MainActivity.class).putExtra("pageRoute", "/visitor"),
                new Intent(context, MainActivity.class).putExtra("callData", "{\"type\":\"call\"}"),
                new Intent(context, MainActivity.class).putExtra("wechat_to_app", "wx-ext"),
                new Intent(Intent.ACTION_VIEW, Uri.parse("zenrelin://edoor?door=7")).setClass(context, MainActivity.class));
        List<String> received = new ArrayList<>();
        for (Intent intent : intents) {
            MainActivity activity = ShellRun.launch(intent).get();
            DartSide dart = ShellRun.dart(activity);
            // Nothing is sent to Dart on launch; the intent's payload waits until Dart asks.
            assertTrue(dart.calls(CHANNEL).isEmpty());
            List<Object> asks = new ArrayList<>();
            // The qlCallPreDoMethods argument is a list of one-key maps, each naming a kind of
            // start payload Dart is ready for.
            for (String key : Arrays.asList("startNoticeTapAction", "callClick", "weChatToApp", "scanCodeToApp")) {
                asks.add(Collections.singletonMap(key, true));
            }
            dart.invokeMethod(CHANNEL, "qlCallPreDoMethods", asks);
            // Each launch yields exactly one call to Dart, so received collects them in intent
            // order.
            for (MethodCall call : dart.calls(CHANNEL)) {
                received.add(call.method + " " + call.arguments);
            }
        }
        // Reply names do not always match the keys asked for. The startNoticeTapAction payload
        // arrives as jumpToPage with the route. The others come under their own key names,
        // carrying the raw extra or the deep link's URI string.
        assertEquals(Arrays.asList("jumpToPage /visitor", "callClick {\"type\":\"call\"}",
                "weChatToApp wx-ext", "scanCodeToApp zenrelin://edoor?door=7"), received);
    }

    @Test
    public void nothingStartsBeforeConsentAndDartsInitSdkStartsIt() {
        // Without consent, the launch with a page route must show no splash and create no
        // notification channels.
        ShellRun.consent(false);
        ActivityController<MainActivity> controller = ShellRun.launch(
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pageRoute", "/notice"));
        MainActivity activity = controller.get();
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertEquals(null, splash(activity));
        assertTrue(notifications.getNotificationChannels().isEmpty());

        // Consent given later takes effect only when Dart calls initSdk, which answers true.
        ShellRun.consent(true);
        DartSide dart = ShellRun.dart(activity);
        assertEquals(true, dart.invokeMethod(CHANNEL, "initSdk", null).result);
        assertNotNull(splash(activity));
        // initSdk creates two channels, one named by the package name and one with a fixed id. It
        // also sets the push intent service class.
        assertNotNull(notifications.getNotificationChannel(activity.getPackageName()));
        assertNotNull(notifications.getNotificationChannel("亲邻开门通话"));
        assertEquals(UmengNotificationService.class, PushAgent.getInstance(activity).getPushIntentServiceClass());
        // The route from the launch intent is still held from before consent and is handed over
        // once Dart asks.
        dart.invokeMethod(CHANNEL, "qlCallPreDoMethods", Collections.singletonList(Collections.singletonMap("startNoticeTapAction", true)));
        assertEquals("/notice", dart.calls(CHANNEL).get(dart.calls(CHANNEL).size() - 1).arguments);

        // A second initSdk changes nothing: the splash is added once.
        dart.invokeMethod(CHANNEL, "initSdk", null);
        // Counting the SplashView children of the content view checks that the second initSdk
        // added no second splash.
        ViewGroup content = activity.findViewById(android.R.id.content);
        int splashes = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            splashes += content.getChildAt(i) instanceof SplashView ? 1 : 0;
        }
        assertEquals(1, splashes);
    }

    @Test
    public void splashAdOfTheStartShowsCountsDownClosesAndTellsDart() {
        ShellRun.consent(true);
        // The shared server keeps every config request, so the count before launch marks where
        // this start's request begins.
        AdServer server = SharedAdServer.get();
        int requests = server.configRequests().size();
        MainActivity activity = ShellRun.launch(null).get();
        DartSide dart = ShellRun.dart(activity);
        View splash = splash(activity);

        // this start's own ad view (a splash an earlier test started may still report to the shared server)
        SharedAdServer.await("splash ad shown", () -> ((ViewGroup) splash.findViewById(R.id.fl_ad)).getChildCount() > 0);
        // The first config request after this launch must carry this slot id.
        assertEquals("ADS-210118-15505437649", server.configRequests().get(requests).get("slot_id"));
        // The splash records status 1 in Flutter's shared preferences file, where the plugin's
        // keys carry the flutter. prefix.
        assertEquals("1", activity.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                .getString("flutter.sp_splash_status_key", null));
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertFalse(methods(dart.calls("zenrelin_union_ad")).contains("splashClose"));

        // Three seconds in, the splash is still up. The close comes later and is waited for with
        // await, which polls the condition under the given label.
        ShellRun.idle(3000);
        assertEquals(View.VISIBLE, splash.getVisibility());
        SharedAdServer.await("splash closed", () -> methods(dart.calls("zenrelin_union_ad")).contains("splashClose"));
        assertEquals(View.GONE, splash.getVisibility());
        // the worker's own 10 s timer stopped with the close: Dart hears splashClose once
        ShellRun.idle(10000);
        assertEquals(1, Collections.frequency(methods(dart.calls("zenrelin_union_ad")), "splashClose"));
    }

    /**
     * Method names only, in call order, for checks that ignore arguments.
     */
    private static List<String> methods(List<MethodCall> calls) {
        List<String> names = new ArrayList<>();
        for (MethodCall call : calls) {
            names.add(call.method);
        }
        return names;
    }

    /**
     * Returns the first SplashView among the content view's direct children, or null when none was
     * added. Nested views are not searched.
     */
    private static View splash(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SplashView) {
                return content.getChildAt(i);
            }
        }
        return null;
    }
}
