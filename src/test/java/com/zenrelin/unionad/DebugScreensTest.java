/*
 * Robolectric tests that drive the ad debug screens through their views and check what the ad
 * layer records. The first test clicks the server switch and picks the third dialog entry. It then
 * checks three effects: the URL on screen, the index stored in shared preferences, and the last
 * call sent to Dart on the union ad channel. The second test registers slots on the AdServer stub,
 * builds a native worker and an interstitial worker on a plain activity, and waits through
 * AdRun.await for their listener callbacks. It then starts TestActivity and waits for the request
 * for its reward slot.
 */
package com.zenrelin.unionad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenrelin.edoor.debug.TestActivity;
import com.zenrelin.stubserver.adserver.AdServer;
import com.zenrelin.unionad.debug.AdDebugActivity;
import com.zenrelin.unionad.http.RetrofitHelper;
import com.zenrelin.unionad.worker.AdConfig;
import com.zenrelin.unionad.worker.AdWorkerListener;
import com.zenrelin.unionad.worker.int_.InterstitialAdWorker;
import com.zenrelin.unionad.worker.native_.NativeAdWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.dart.DartSide;

/** AdDebugActivity switches the ad server; the workers TestActivity holds load their ads,
 * and TestActivity asks for its reward ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugScreensTest {

    @Test
    public void adDebugScreenSwitchesTheServerAndTellsDart() {
        // AdRun.activity() supplies the host activity. Its engine's DartSide records the calls
        // native code sends to Dart, which the last two assertions read.
        Activity host = AdRun.activity();
        DartSide dart = AdRun.engine(host).getDartSide();
        AdDebugActivity screen = Robolectric.buildActivity(AdDebugActivity.class).setup().get();
        TextView server = screen.findViewById(R.id.tx_server);
        // Before any switch, the screen shows the entry at index 0 of RetrofitHelper.baseUrls.
        assertEquals(RetrofitHelper.baseUrls.get(0), server.getText().toString());

        screen.findViewById(R.id.rl_title_switch_server).performClick();
        // The click opens a list dialog, and ShadowDialog returns the most recent dialog so its
        // items can be tapped.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 and id 2 pick the third entry. The same index 2 is what the next assertions
        // expect in the text view, in the stored preference and in the Dart argument.
        dialog.getListView().performItemClick(null, 2, 2);

        assertEquals(RetrofitHelper.baseUrls.get(2), server.getText().toString());
        assertEquals(2, RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.zenrelin.unionad.shared_preferences", Context.MODE_PRIVATE)
                .getInt("server_url_index", 0));
        // Only the last recorded call on zenrelin_union_ad is read, so earlier calls on that
        // channel don't matter; its Integer argument must be the chosen index.
        assertEquals(2, dart.calls("zenrelin_union_ad").get(dart.calls("zenrelin_union_ad").size() - 1).<Integer>arguments().intValue());
        assertEquals("changeEnvironment", dart.calls("zenrelin_union_ad").get(dart.calls("zenrelin_union_ad").size() - 1).method);
    }

    @Test
    public void testScreenWorkersLoadNativeAndInterstitialAds() {
        AdServer adServer = AdRun.server();
        // The stub server serves both slots through its HUAWEI channel, keyed by the placement ids
        // the two workers ask for.
        adServer.setSlot("j18_native", new AdServer.SlotConfig().channel(AdServer.HUAWEI, "hw_j18_native"));
        adServer.setSlot("j18_int", new AdServer.SlotConfig().channel(AdServer.HUAWEI, "hw_j18_int"));
        Activity activity = AdRun.activity();
        FrameLayout adFrame = new FrameLayout(activity);
        // The frame gets 702x244 pixels, the same size handed to AdConfig as the accepted view
        // size.
        activity.addContentView(adFrame, new FrameLayout.LayoutParams(702, 244));
        // The listeners append to this list, and AdRun.await polls it for the expected entries.
        List<String> heard = new ArrayList<>();
        AdConfig size = new AdConfig();
        size.setViewAcceptedSize(702, 244);
        new NativeAdWorker(activity, adFrame, "j18_native", null, size, new AdWorkerListener() {
            @Override
            public void onAdLoaded(String msg) {
                heard.add("native loaded");
            }
        });
        InterstitialAdWorker interstitial = new InterstitialAdWorker(activity, "j18_int", null, false, new AdWorkerListener() {
            @Override
            public void onAdLoaded(String msg) {
                heard.add("interstitial loaded");
            }

            @Override
            public void onAdShow(String msg) {
                heard.add("interstitial shown");
            }
        });
        // Both loads are in flight at once, so waiting for both entries keeps the test independent
        // of which one finishes first.
        AdRun.await("both loaded", () -> heard.contains("native loaded") && heard.contains("interstitial loaded"));
        // A loaded native ad has put at least one child view into the frame.
        assertTrue(adFrame.getChildCount() > 0);
        // showAd runs only after the interstitial reported onAdLoaded; onAdShow is then awaited
        // separately.
        interstitial.showAd();
        AdRun.await("interstitial shown", () -> heard.contains("interstitial shown"));

        // TestActivity starts its reward worker itself, which asks the ad server for its slot
        int requests = adServer.configRequests().size();
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        // skip(requests) ignores every request recorded before TestActivity started, so a matching
        // slot_id can only come from its own reward worker.
        AdRun.await("reward slot asked", () -> adServer.configRequests().stream().skip(requests)
                .anyMatch(r -> "YOUR_REWARD_VIDEO_AD_SLOT_ID".equals(r.get("slot_id"))));
        ((android.view.ViewGroup) screen.findViewById(R.id.fl_ad).getParent()).getChildAt(0).performClick(); // onAd
    }
}
