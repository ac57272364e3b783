/*
 * Checks the ad workers' loading rules against the shared ad server. A waterfall falls through
 * refused channels and fails only when all are used up. Bidding keeps the highest eCPM and reports
 * it on show. A switched-off slot fails the splash and tells Dart. An interstitial asked for while
 * still loading shows when it arrives. The QADX own splash sends splashClose to Dart only once.
 * Channel answers are controlled through system properties and the server's slot configs before
 * AdRun.activity starts the SDK.
 */
package com.zenrelin.unionad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenrelin.stubserver.adserver.AdServer;
import com.zenrelin.unionad.worker.AdEventListener;
import com.zenrelin.unionad.worker.AdWorkerListener;
import com.zenrelin.unionad.worker.banner.BannerAdWorker;
import com.zenrelin.unionad.worker.splash.SplashAdWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ads2.InterstitialManager;
import interstitial.InterstitialWorker;
import io.flutter.embedding.engine.dart.DartSide;

/** The worker's rules: waterfall, bidding, and a switched-off slot (the splash of the start: AppStartTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdWorkerRulesTest {

    /** A listener that writes down what it hears. */
    private static class Heard implements AdWorkerListener {
        /**
         * The events are kept in order, so a test can require exactly ["failed"] and nothing else.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdLoaded(String msg) {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(String msg) {
            events.add("failed");
        }
    }

    /**
     * Adds third-party slot ids to the comma list in ads.unknown_slots. For example, an empty
     * value plus ("a", "b") becomes ",a,b". The list only grows during the run, so ids refused
     * here stay refused for later tests.
     */
    private static void refuse(String... thirdSlotIds) {
        String known = System.getProperty("ads.unknown_slots", "");
        System.setProperty("ads.unknown_slots", known + "," + String.join(",", thirdSlotIds));
    }

    /**
     * Each worker gets its own 720 by 240 container added to the activity, so it has a measured
     * parent to render into.
     */
    private static FrameLayout container(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new FrameLayout.LayoutParams(720, 240));
        return container;
    }

    /**
     * Returns null when Dart's splash status key was never written.
     */
    private static String flutterSplashStatus() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                .getString("flutter.sp_splash_status_key", null);
    }

    @Test
    public void waterfallTriesTheNextChannelAndFailsOnlyAfterTheLast() {
        AdServer server = AdRun.server();
        // Refuses the first channel of rules_wf and both channels of rules_none, so one waterfall
        // succeeds on its second step and the other runs out.
        refuse("hw_wf_refused", "hw_none_1", "hw_none_2");
        server.setSlot("rules_wf", new AdServer.SlotConfig()
                .channel(AdServer.HUAWEI, "hw_wf_refused").channel(AdServer.HUAWEI, "hw_wf_ok"));
        server.setSlot("rules_none", new AdServer.SlotConfig()
                .channel(AdServer.HUAWEI, "hw_none_1").channel(AdServer.HUAWEI, "hw_none_2"));
        Activity activity = AdRun.activity();
        Heard wf = new Heard();
        Heard none = new Heard();
        new BannerAdWorker(activity, container(activity), "rules_wf", null, wf);
        new BannerAdWorker(activity, container(activity), "rules_none", null, none);

        AdRun.await("waterfall", () -> wf.events.contains("loaded") && none.events.contains("failed"));
        AdRun.await("show report", () -> server.events().stream().anyMatch(e -> "rules_wf".equals(e.get("slotId"))));
        // rules_wf must report loaded without any failure in between, and its show must name
        // hw_wf_ok, the second channel.
        assertFalse(wf.events.contains("failed"));
        assertEquals("hw_wf_ok", server.events().stream().filter(e -> "rules_wf".equals(e.get("slotId"))).findFirst().get().get("adId"));
        assertEquals(Arrays.asList("failed"), none.events);
    }

    @Test
    public void biddingShowsTheHighestBid() {
        AdServer server = AdRun.server();
        // BeiZi's bid for bz_bid_high is set to 300, so it beats the Huawei channel in bidding.
        System.setProperty("ads.ecpm.bz_bid_high", "300");
        server.setSlot("rules_bid", new AdServer.SlotConfig().bidding(true)
                .channel(AdServer.HUAWEI, "hw_bid_low").channel(AdServer.BEIZI, "bz_bid_high"));
        Activity activity = AdRun.activity();
        List<String> heard = new ArrayList<>();
        InterstitialWorker worker = new InterstitialWorker(activity, "rules_bid", null, false, new AdEventListener() {
            @Override
            public void onAdLoaded(String msg) {
                heard.add("loaded");
            }
        });
        // Both channels report a load, so there are two onAdLoaded calls, before the worker's
        // price is read.
        AdRun.await("both bids", () -> heard.size() == 2);
        assertEquals(300L, worker.getPrice());
        // The worker's price and eCPM list hold only the winning 300.
        assertEquals(Arrays.asList(300L), worker.getEcpmList());

        worker.showAd();
        AdRun.await("show report", () -> server.events().stream().anyMatch(e -> "rules_bid".equals(e.get("slotId"))));
        Map<String, Object> show = server.events().stream().filter(e -> "rules_bid".equals(e.get("slotId"))).findFirst().get();
        // The show report for a bidding slot has adMode 4 and the price "300" as a string.
        assertEquals(4, ((Number) show.get("adMode")).intValue());
        assertEquals("300", show.get("price"));
    }

    @Test
    public void switchedOffSlotFailsAndClosesTheSplash() {
        AdServer server = AdRun.server();
        // The slot is set with switches(0, 1), which leaves it off, so the splash must fail
        // without showing an ad.
        server.setSlot("rules_off", new AdServer.SlotConfig().switches(0, 1).channel(AdServer.HUAWEI, "hw_off"));
        Activity activity = AdRun.activity();
        DartSide dart = AdRun.engine(activity).getDartSide();
        Heard splash = new Heard();
        new SplashAdWorker(activity, container(activity), "rules_off", null, null, null, null, splash);

        AdRun.await("failure", () -> splash.events.contains("failed"));
        // The failure writes "0" to Dart's splash status, sends splashClose to Dart, and makes
        // allSplashLoadFail answer true.
        assertEquals("0", flutterSplashStatus());
        assertTrue(AdRun.methods(dart.calls("zenrelin_union_ad")).contains("splashClose"));
        assertEquals(true, dart.invokeMethod("zenrelin_union_ad", "allSplashLoadFail", null).result);
    }

    @Test
    public void interstitialAskedForWhileLoadingIsShownOnArrival() {
        Activity activity = AdRun.activity();
        List<String> heard = new ArrayList<>();
        // showAd is called straight after construction, while the BeiZi load is still running, so
        // the show has to wait for the ad to arrive.
        InterstitialManager manager = new InterstitialManager(activity, "bz_early", false, new AdEventListener() {
            @Override
            public void onAdShown(String msg) {
                heard.add("shown");
            }
        });
        // the BeiZi load is still on its way
        manager.showAd();
        AdRun.await("shown", () -> heard.contains("shown"));
    }

    @Test
    public void ownSplashAdTellsDartItClosedOnceAlsoWhenItsViewGoes() {
        AdServer server = AdRun.server();
        // A QADX channel with a null adId makes the SDK serve its own splash.
        server.setSlot("rules_own_splash", new AdServer.SlotConfig().channel(AdServer.QADX, null));
        Activity activity = AdRun.activity();
        DartSide dart = AdRun.engine(activity).getDartSide();
        FrameLayout container = container(activity);
        new SplashAdWorker(activity, container, "rules_own_splash", null, null, null, null, new Heard());

        AdRun.await("splash shown", () -> container.getChildCount() > 0);
        // the countdown closes it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AdRun.await("splash closed", () -> AdRun.methods(dart.calls("zenrelin_union_ad")).contains("splashClose"));
        // the page goes, and the splash view with it
        ((ViewGroup) container.getParent()).removeView(container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(AdRun.methods(dart.calls("zenrelin_union_ad")), "splashClose"));
    }
}
