/*
 * Checks that a Huawei banner's show and click reports reach the ad server, and that a click
 * report the server refuses is saved in the SDK's shared preferences and sent at the next SDK
 * init. The test sets up one slot on the shared server, lets a BannerAdWorker load into a
 * container, counts the server's events by type, clicks the banner's first child, and then
 * switches the server to refusing events and back.
 */
package com.zenrelin.unionad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.ads.banner.BannerView;
import com.zenrelin.stubserver.adserver.AdServer;
import com.zenrelin.unionad.worker.AdWorkerListener;
import com.zenrelin.unionad.worker.banner.BannerAdWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** A banner's show and click reach the ad server; a report the server refuses is kept and sent at the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdEventReportTest {

    /**
     * Searches depth-first and returns the first BannerView in the tree, or null if there is none.
     */
    private static BannerView find(View view) {
        if (view instanceof BannerView) return (BannerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BannerView found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Counts the recorded events for slot j17_banner with the given type. This test waits for type
     * 3 as the show and type 4 as the click.
     */
    private static long eventsOf(AdServer server, int type) {
        return server.events().stream()
                .filter(e -> "j17_banner".equals(e.get("slotId")) && ((Number) e.get("type")).intValue() == type)
                .count();
    }

    @Test
    public void showAndClickAreReportedAndARefusedReportIsKept() {
        AdServer server = AdRun.server();
        // The slot has a single Huawei channel with adId hw_j17, and the show event must carry
        // that adId.
        server.setSlot("j17_banner", new AdServer.SlotConfig().channel(AdServer.HUAWEI, "hw_j17"));
        Activity activity = AdRun.activity();
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(720, 240));
        // The worker is not kept in a variable. Building it starts the load, and the test watches
        // only the server and the view tree.
        new BannerAdWorker(activity, container, "j17_banner", null, new AdWorkerListener() { });

        AdRun.await("show event", () -> eventsOf(server, 3) == 1);
        Map<String, Object> show = server.events().stream().filter(e -> "j17_banner".equals(e.get("slotId"))).findFirst().get();
        assertEquals("hw_j17", show.get("adId"));
        assertTrue(show.containsKey("device") && show.containsKey("time"));

        // The click goes to the BannerView's first child. A second click on this same view is used
        // below for the refused report.
        View placeholder = ((ViewGroup) find(container)).getChildAt(0);
        placeholder.performClick();
        AdRun.await("click event", () -> eventsOf(server, 4) == 1);

        // While events are refused, the click report must end up in the ad_event_cache preference.
        // The await passes once that cached string contains the adId.
        server.setRefuseEvents(true);
        try {
            placeholder.performClick();
            AdRun.await("kept event", () -> RuntimeEnvironment.getApplication()
                    .getSharedPreferences("com.zenrelin.unionad.shared_preferences", Context.MODE_PRIVATE)
                    .getString("ad_event_cache", "").contains("hw_j17"));
        } finally {
            // The finally block turns refusing off again even if the wait times out, so the shared
            // server keeps accepting events for the rest of the run.
            server.setRefuseEvents(false);
        }
        // Only one click is on the server, which shows the refused report was not counted.
        assertEquals(1, eventsOf(server, 4));

        // the next start of the ad union sends the kept event
        AdRun.activity();
        // Calling AdRun.activity again runs the SDK init a second time, which sends the cached
        // click, so the click count goes from 1 to 2.
        AdRun.await("kept event sent", () -> eventsOf(server, 4) == 2);
    }
}
