/*
 * Creates the "hybrid_type_ad_view" platform view from Dart for each adType and checks that the ad
 * loads and that Dart hears about it. A plain banner only renders, a method banner calls adLoaded
 * on its channel, an event banner sends 0 on its event channel, and a native view calls adLoaded.
 * A bidding native view shows only the winner, exactly once. A second test runs the full app with
 * consent so that a portrait YiFan self-rendered ad is shown once, both to Dart and to the server.
 */
package com.zenrelin.unionad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.ads.nativead.NativeView;
import com.zenrelin.edoor.MainActivity;
import com.zenrelin.edoor.MainApplication;
import com.zenrelin.edoor.ShellRun;
import com.zenrelin.stubserver.adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.platform.PlatformView;

/** The platform view "hybrid_type_ad_view" with each adType. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerAndNativeAdViewTest {

    /**
     * Builds the creation arguments Dart passes: the ad type, the slot, the channel name, and a
     * uiConfig of 360 by 120 with radius 8 and a white background.
     */
    private static Map<String, Object> params(String adType, String slot, String channel) {
        Map<String, Object> uiConfig = new HashMap<>();
        uiConfig.put("width", 360.0);
        uiConfig.put("height", 120.0);
        uiConfig.put("radius", 8.0);
        uiConfig.put("backgroundColor", "FFFFFF");
        Map<String, Object> params = new HashMap<>();
        params.put("adType", adType);
        params.put("placementID", slot);
        params.put("uiConfig", uiConfig);
        params.put("channelName", channel);
        return params;
    }

    /**
     * Returns true when some direct child is not a ViewGroup, or is a ViewGroup with children of
     * its own. A view whose children are all empty groups counts as having no ad.
     */
    private static boolean hasAd(View view) {
        if (!(view instanceof ViewGroup)) return false;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (!(child instanceof ViewGroup) || ((ViewGroup) child).getChildCount() > 0 || hasAd(child)) return true;
        }
        return false;
    }

    /**
     * Searches depth-first for any view of the given class, starting with the view itself.
     */
    private static boolean has(View view, Class<?> type) {
        if (type.isInstance(view)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (has(((ViewGroup) view).getChildAt(i), type)) return true;
        }
        return false;
    }

    @Test
    public void eachAdTypeLoadsItsAdAndTellsDart() {
        AdServer server = AdRun.server();
        // Each of these slots gets one Huawei channel whose adId is "hw_" plus the slot.
        for (String slot : new String[]{"j15_banner", "j15_method", "j15_event", "j15_native"}) {
            server.setSlot(slot, new AdServer.SlotConfig().channel(AdServer.HUAWEI, "hw_" + slot));
        }
        // bidding: Huawei's native ad bids in the arena with the others (its bid is 0), only the best is shown
        System.setProperty("ads.ecpm.bz_j15_bid", "650");
        server.setSlot("j15_bid", new AdServer.SlotConfig().bidding(true)
                .channel(AdServer.HUAWEI, "hw_j15_bid").channel(AdServer.BEIZI, "bz_j15_bid"));
        Activity activity = AdRun.activity();
        DartSide dart = AdRun.engine(activity).getDartSide();

        // The plain banner has an empty channel name, so only what it renders can be checked.
        PlatformView banner = dart.createPlatformView("hybrid_type_ad_view", params("ad_type_banner", "j15_banner", ""));
        PlatformView method = dart.createPlatformView("hybrid_type_ad_view", params("ad_type_banner_method", "j15_method", "j15_method_channel"));
        PlatformView event = dart.createPlatformView("hybrid_type_ad_view", params("ad_type_banner_event", "j15_event", "j15_event_channel"));
        // The test listens on the event channel before the views are attached, so the loaded value
        // 0 is caught.
        DartSide.Events events = dart.listen("j15_event_channel", null);
        PlatformView nativeView = dart.createPlatformView("hybrid_type_ad_view", params("ad_type_native_method", "j15_native", "j15_native_channel"));
        PlatformView bid = dart.createPlatformView("hybrid_type_ad_view", params("ad_type_native_method", "j15_bid", "j15_bid_channel"));

        // Flutter puts the platform views on screen
        for (PlatformView view : new PlatformView[]{banner, method, event, nativeView, bid}) {
            // The views are only added to the activity here, as Flutter would do, and the awaits
            // below depend on that.
            activity.addContentView(view.getView(), new ViewGroup.LayoutParams(720, 240));
        }
        AdRun.await("banner method loaded", () -> AdRun.methods(dart.calls("j15_method_channel")).contains("adLoaded"));
        AdRun.await("banner event loaded", () -> events.values.contains(0));
        AdRun.await("native loaded", () -> AdRun.methods(dart.calls("j15_native_channel")).contains("adLoaded"));
        AdRun.await("plain banner shown", () -> hasAd(banner.getView()));
        assertTrue(hasAd(method.getView()) && hasAd(event.getView()) && hasAd(nativeView.getView()));
        AdRun.await("bid shown", () -> AdRun.methods(dart.calls("j15_bid_channel")).contains("adShow"));
        // Three more seconds of clock let through any second adShow. Exactly one is allowed, and
        // no Huawei NativeView may be in the bid view, because the BeiZi bid won.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, Collections.frequency(AdRun.methods(dart.calls("j15_bid_channel")), "adShow"));
        assertFalse(has(bid.getView(), NativeView.class));

        // Disposing the method-channel views at the end runs their cleanup on the same engine.
        nativeView.dispose();
        method.dispose();
    }

    @Test
    @Config(application = MainApplication.class)
    @SuppressWarnings("unchecked")
    public void yiFanSelfRenderedAdIsShownOnceToDartAndTheServer() {
        AdServer server = AdRun.server();
        server.setSlot("j15_yf", new AdServer.SlotConfig().channel(AdServer.YI_FAN, "yf_j15"));
        // the app starts the YiFan SDK once Dart's initSdk brings consent
        ShellRun.consent(true);
        MainActivity activity = ShellRun.launch(null).get();
        DartSide dart = ShellRun.dart(activity);
        dart.invokeMethod("zenrelin_method_channel", "initSdk", null);

        // a portrait slot: YiFan's self-rendered native ad
        Map<String, Object> params = params("ad_type_native_method", "j15_yf", "j15_yf_channel");
        ((Map<String, Object>) params.get("uiConfig")).put("width", 120.0);
        ((Map<String, Object>) params.get("uiConfig")).put("height", 360.0);
        // The width and height are swapped to 120 by 360 to make the slot portrait.
        PlatformView view = dart.createPlatformView("hybrid_type_ad_view", params);
        // The view is placed at 240 by 720 to match the portrait slot.
        activity.addContentView(view.getView(), new ViewGroup.LayoutParams(240, 720));
        AdRun.await("adShow", () -> AdRun.methods(dart.calls("j15_yf_channel")).contains("adShow"));
        // After the first adShow, three more seconds of clock pass before both counts are checked.
        // Dart's adShow and the server's type 3 show event must each appear exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AdRun.await("show event", () -> server.events().stream().anyMatch(e -> "j15_yf".equals(e.get("slotId"))));
        assertEquals(1, Collections.frequency(AdRun.methods(dart.calls("j15_yf_channel")), "adShow"));
        assertEquals(1, server.events().stream()
                .filter(e -> "j15_yf".equals(e.get("slotId")) && ((Number) e.get("type")).intValue() == 3).count());
    }
}
