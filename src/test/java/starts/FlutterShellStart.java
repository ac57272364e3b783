package starts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenrelin.edoor.MainActivity;
import com.zenrelin.edoor.MainApplication;
import com.zenrelin.unionad.SharedAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.MethodCall;
import testing.TestServer;

/**
 * Starts the Flutter shell as its users do (launcher MainActivity, MainApplication from the
 * manifest), with the app server and ad server replacements, and plays Dart's part: it agrees to
 * the privacy policy, calls initSdk, then one method on each channel. Prints the replies, what
 * native code sent to Dart, and the texts on screen. Run: mvn -B test -Dtest=FlutterShellStart
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterShellStart {

    private static final String[][] CALLS = {
            {"zenrelin_method_channel", "getApkChannelName"},
            {"zenrelin_method_channel", "getApkBuildInfo"},
            {"zenrelin_common_method_channel", "getAndroidPackageInfo"},
            {"zenrelin_common_method_channel", "getAndroidDeviceInfo"},
            {"edoor_common_base", "getPlatformVersion"},
            {"zenrelin_scan", "getPlatformVersion"},
            {"zenrelin_union_ad", "getHttpHeader"},
            {"zenrelin_video", "getPlatformVersion"},
            {"zenrelin.channel.LoginChannelProxy", "closeLoginPage"},
    };

    @Test
    public void start() throws Exception {
        System.out.println("app server: " + TestServer.app().baseUrl() + ", ad server: " + SharedAdServer.get().baseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.print("launcher, before consent", activity);

        // Dart's privacy dialog: the user agrees, Dart stores the flag and calls initSdk.
        activity.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("flutter.has_agree_privacy_policy", true).commit();
        DartSide dart = activity.getFlutterEngine().getDartSide();
        reply(dart, "zenrelin_method_channel", "initSdk", null);
        reply(dart, "zenrelin_method_channel", "openFlutterChannel", "zenrelin.channel.LoginChannelProxy");
        for (String[] call : CALLS) {
            reply(dart, call[0], call[1], null);
        }

        // the splash and its ad (network answers come on the main looper), until the splash closes
        java.util.List<String> shown = Screen.print("after initSdk", activity);
        for (int i = 0; i < 100 && dart.calls("zenrelin_union_ad").isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!Screen.texts(activity).equals(shown)) {
                shown = Screen.print("splash, " + (i + 1) * 100 + " ms later", activity);
            }
        }
        for (String channel : new String[] {"zenrelin_method_channel", "zenrelin_common_method_channel",
                "edoor_common_base", "zenrelin_scan", "zenrelin_union_ad", "zenrelin_video",
                "zenrelin.channel.LoginChannelProxy"}) {
            for (MethodCall call : dart.calls(channel)) {
                System.out.println("native -> Dart  " + channel + "  " + call.method + " " + call.arguments);
            }
        }
        assertEquals(MainApplication.class, activity.getApplication().getClass());
        assertFalse(activity.isFinishing());
    }

    private static void reply(DartSide dart, String channel, String method, Object arguments) {
        System.out.println("Dart -> native  " + channel + "  " + method + ": " + dart.invokeMethod(channel, method, arguments)
                .toString().replace("\n", "\\n"));
    }
}
