/*
 * Robolectric tests of the union ad channel's load methods, called the way Dart calls them. Each
 * test registers a slot on the AdServer stub and sends loadInterstitialAd or loadRewardVideoAd
 * with a channelName. It then watches, through AdRun.methods and AdRun.await, the calls native
 * code makes on that per-ad channel. The interstitial test also inspects the config request the
 * server received and sends showAd back over the per-ad channel. The reward test launches the full
 * app through ShellRun so that initSdk runs before the load.
 */
package com.zenrelin.unionad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.zenrelin.stubserver.adserver.AdServer;
import com.zenrelin.edoor.MainApplication;
import com.zenrelin.edoor.ShellRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartSide;

/** Dart's loadInterstitialAd and loadRewardVideoAd, and the per-ad channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialAndRewardAdTest {

    @Test
    public void interstitialLoadsThenShowsOnDartsCall() {
        AdServer server = AdRun.server();
        // The slot id matches the placementID passed below, and the HUAWEI channel of the stub
        // serves it.
        server.setSlot("j14_int", new AdServer.SlotConfig().channel(AdServer.HUAWEI, "hw_j14_int"));
        Activity activity = AdRun.activity();
        DartSide dart = AdRun.engine(activity).getDartSide();

        // The portraitParams entries end up in the ad server request, where the age value is
        // checked below.
        Map<String, Object> args = new HashMap<>();
        args.put("placementID", "j14_int");
        args.put("showAfterInit", false);
        args.put("channelName", "j14_int_channel");
        args.put("portraitParams", Collections.singletonMap("age", "30"));
        // The load call answers true at once; the load itself goes on afterwards and is reported
        // on j14_int_channel.
        assertEquals(true, dart.invokeMethod("zenrelin_union_ad", "loadInterstitialAd", args).result);
        AdRun.await("adLoaded", () -> AdRun.methods(dart.calls("j14_int_channel")).contains("adLoaded"));
        // Takes the first config request the server recorded for this slot; besides the portrait
        // entry, it must carry group_id "1".
        Map<String, Object> request = server.configRequests().stream().filter(r -> "j14_int".equals(r.get("slot_id"))).findFirst().get();
        assertEquals("30", request.get("age"));
        assertEquals("1", request.get("group_id"));
        // Because showAfterInit is false, no adShow has been sent even though the ad has loaded.
        assertTrue(!AdRun.methods(dart.calls("j14_int_channel")).contains("adShow"));

        // showAd goes to the per-ad channel named in the load call, not to zenrelin_union_ad. Here
        // the test only checks that native code answered; the adShow wait confirms the show.
        assertTrue("showAd answered", dart.invokeMethod("j14_int_channel", "showAd", null).answered);
        AdRun.await("adShow", () -> AdRun.methods(dart.calls("j14_int_channel")).contains("adShow"));
    }

    @Test
    @Config(application = MainApplication.class)
    public void rewardVideoPlaysAndRewards() {
        AdServer server = AdRun.server();
        // The YI_FAN channel serves this slot, so the ad needs that SDK to be started.
        server.setSlot("j14_reward", new AdServer.SlotConfig().channel(AdServer.YI_FAN, "yf_j14_reward"));
        // the app starts the YiFan SDK, whose channel serves reward videos, once Dart's initSdk brings consent
        ShellRun.consent(true);
        // ShellRun.launch starts the app, and the test then sends initSdk as the app's Dart code
        // would.
        DartSide dart = ShellRun.dart(ShellRun.launch(null).get());
        dart.invokeMethod("zenrelin_method_channel", "initSdk", null);

        Map<String, Object> args = new HashMap<>();
        args.put("placementID", "j14_reward");
        args.put("channelName", "j14_reward_channel");
        assertEquals(true, dart.invokeMethod("zenrelin_union_ad", "loadRewardVideoAd", args).result);
        // adShow arrives without any showAd call, so loading a reward video also shows it.
        AdRun.await("adShow", () -> AdRun.methods(dart.calls("j14_reward_channel")).contains("adShow"));
        AdRun.await("reward", () -> {
            // Each poll advances the main looper by one second, letting playback time pass until
            // the reward callback arrives.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return AdRun.methods(dart.calls("j14_reward_channel")).contains("adRewardDidRewardEffective");
        });
    }
}
