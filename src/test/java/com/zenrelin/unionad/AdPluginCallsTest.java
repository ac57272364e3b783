package com.zenrelin.unionad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zenrelin.stubserver.adserver.AdServer;
import com.zenrelin.unionad.qadx.web.AdWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartSide;

/** J16: the ad plugin's calls from Dart on "zenrelin_union_ad". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdPluginCallsTest {

    @Test
    public void dartReadsSettingsPassesThePortraitAndOpensLandingPages() {
        AdServer server = AdRun.server();
        Activity activity = AdRun.activity();
        DartSide dart = AdRun.engine(activity).getDartSide();
        Application app = RuntimeEnvironment.getApplication();

        // getSpValue reads Flutter's preferences
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.sp_splash_status_key", "1").commit();
        Map<String, Object> key = new HashMap<>();
        key.put("key", "flutter.sp_splash_status_key");
        assertEquals("1", dart.invokeMethod("zenrelin_union_ad", "getSpValue", key).result);

        // getHttpHeader: the ad server's public parameters and the device
        Map<?, ?> header = (Map<?, ?>) dart.invokeMethod("zenrelin_union_ad", "getHttpHeader", null).result;
        assertEquals("0", header.get("qplatform"));
        assertEquals("official", header.get("qchannel"));
        assertTrue(header.containsKey("device"));

        // setUserPortrait: the portrait goes with the next ad configuration request
        Map<String, Object> portrait = new HashMap<>();
        portrait.put("userId", "u16");
        portrait.put("city", "sz");
        dart.invokeMethod("zenrelin_union_ad", "setUserPortrait", portrait);
        Map<String, Object> adsSwitch = new HashMap<>();
        adsSwitch.put("adsSwitch", false);
        dart.invokeMethod("zenrelin_union_ad", "updateAdsSwitch", adsSwitch);
        Map<String, Object> load = new HashMap<>();
        load.put("placementID", "j16_int");
        dart.invokeMethod("zenrelin_union_ad", "loadInterstitialAd", load);
        AdRun.await("config request", () -> server.configRequests().stream().anyMatch(r -> "j16_int".equals(r.get("slot_id"))));
        Map<String, Object> request = server.configRequests().stream().filter(r -> "j16_int".equals(r.get("slot_id"))).findFirst().get();
        assertEquals("u16", request.get("userId"));
        assertEquals("sz", request.get("city"));

        // jumpPageScheme: the in-app route goes out as the QROUTER broadcast
        dart.invokeMethod("zenrelin_union_ad", "jumpPageScheme", "qrouter://zenrelin/mine?tab=1");
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent route = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.zenrelin.unionad.receiver.action.QROUTER", route.getAction());
        assertEquals("qrouter://zenrelin/mine?tab=1", route.getStringExtra("qrouter"));

        // adClickLandUrl: a web landing page (type 101) opens AdWebViewActivity
        Map<String, Object> adParams = new HashMap<>();
        adParams.put("landUrl", server.baseUrl() + "ad/page?type=101&id=a16");
        adParams.put("slotId", "j16_int");
        adParams.put("adMode", 1);
        adParams.put("adId", "a16");
        Map<String, Object> click = new HashMap<>();
        click.put("adParams", adParams);
        dart.invokeMethod("zenrelin_union_ad", "adClickLandUrl", click);
        Intent[] opened = new Intent[1];
        AdRun.await("landing page", () -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(AdWebViewActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(server.baseUrl() + "ad/h5?id=a16", opened[0].getStringExtra("url"));
    }
}
