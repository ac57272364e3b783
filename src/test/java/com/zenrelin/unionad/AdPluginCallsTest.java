/*
 * Drives the ad plugin on channel "zenrelin_union_ad" the way Dart would, within one test. It
 * covers reading Flutter's shared preferences, the HTTP header map, a user portrait that travels
 * with the next config request, a route broadcast that reaches Dart through FlutterMethodPlugin,
 * and an unknown method. It then follows adClickLandUrl through each landing type: an in-app web
 * page, the browser after the confirm dialog, a WeChat mini program through a fake content
 * provider, and an error toast when a local HttpServer answers badly the second time. The steps
 * share one engine, activity and click map, so their order matters.
 */
package com.zenrelin.unionad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;
import com.zenrelin.edoor.flutter.FlutterMethodPlugin;
import com.zenrelin.stubserver.adserver.AdServer;
import com.zenrelin.unionad.qadx.web.AdWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.MethodCall;

/** The ad plugin's calls from Dart on "zenrelin_union_ad". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdPluginCallsTest {

    @Test
    public void dartReadsSettingsPassesThePortraitAndOpensLandingPages() throws Exception {
        AdServer server = AdRun.server();
        Activity activity = AdRun.activity();
        FlutterEngine engine = AdRun.engine(activity);
        DartSide dart = engine.getDartSide();
        Application app = RuntimeEnvironment.getApplication();

        // getSpValue reads Flutter's preferences
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.sp_splash_status_key", "1").commit();
        Map<String, Object> key = new HashMap<>();
        key.put("key", "flutter.sp_splash_status_key");
        // Flutter's shared_preferences plugin stores keys with a "flutter." prefix, so the full
        // prefixed key is passed, and the stored "1" comes back as the result.
        assertEquals("1", dart.invokeMethod("zenrelin_union_ad", "getSpValue", key).result);

        // getHttpHeader: the ad server's public parameters and the device
        Map<?, ?> header = (Map<?, ?>) dart.invokeMethod("zenrelin_union_ad", "getHttpHeader", null).result;
        // The header holds the ad server's public parameters: platform "0", the channel "official"
        // that AdRun passes to init, and a device entry.
        assertEquals("0", header.get("qplatform"));
        assertEquals("official", header.get("qchannel"));
        assertTrue(header.containsKey("device"));

        // setUserPortrait: the portrait goes with the next ad configuration request
        Map<String, Object> portrait = new HashMap<>();
        // The portrait is set before the load below, because only the next ad configuration
        // request must carry userId and city.
        portrait.put("userId", "u16");
        portrait.put("city", "sz");
        assertTrue("setUserPortrait answered", dart.invokeMethod("zenrelin_union_ad", "setUserPortrait", portrait).answered);
        Map<String, Object> adsSwitch = new HashMap<>();
        adsSwitch.put("adsSwitch", false);
        // The switch is sent as false, and the test only requires that the plugin answers.
        assertTrue("updateAdsSwitch answered", dart.invokeMethod("zenrelin_union_ad", "updateAdsSwitch", adsSwitch).answered);
        Map<String, Object> load = new HashMap<>();
        load.put("placementID", "j16_int");
        // Loading an interstitial for j16_int makes the SDK ask the server for that slot's
        // configuration. That request is where the portrait values are checked.
        dart.invokeMethod("zenrelin_union_ad", "loadInterstitialAd", load);
        AdRun.await("config request", () -> server.configRequests().stream().anyMatch(r -> "j16_int".equals(r.get("slot_id"))));
        Map<String, Object> request = server.configRequests().stream().filter(r -> "j16_int".equals(r.get("slot_id"))).findFirst().get();
        assertEquals("u16", request.get("userId"));
        assertEquals("sz", request.get("city"));

        // jumpPageScheme: the in-app route goes out as the QROUTER broadcast; the manifest's receiver hands it to Dart
        engine.getPlugins().add(FlutterMethodPlugin.Companion.getInstance());
        assertTrue("jumpPageScheme answered", dart.invokeMethod("zenrelin_union_ad", "jumpPageScheme", "qrouter://zenrelin/mine?tab=1").answered);
        // Idling the main looper delivers the broadcast before the calls are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<MethodCall> toDart = dart.calls("zenrelin_method_channel");
        // Only the latest call to Dart is checked. It must be jumpToPage with the route string as
        // its only argument.
        MethodCall route = toDart.get(toDart.size() - 1);
        assertEquals("jumpToPage qrouter://zenrelin/mine?tab=1", route.method + " " + route.arguments);

        // a method the plugin does not know: Dart hears notImplemented
        assertTrue("noSuchMethod notImplemented", dart.invokeMethod("zenrelin_union_ad", "noSuchMethod", null).notImplemented);

        // adClickLandUrl: a web landing page (type 101) opens AdWebViewActivity
        Map<String, Object> adParams = new HashMap<>();
        // The server's ad/page answers with the landing type, here 101, and the final page URL.
        // The opened activity gets ad/h5?id=a16 rather than this landUrl.
        adParams.put("landUrl", server.baseUrl() + "ad/page?type=101&id=a16");
        adParams.put("slotId", "j16_int");
        adParams.put("adMode", 1);
        adParams.put("adId", "a16");
        Map<String, Object> click = new HashMap<>();
        click.put("adParams", adParams);
        dart.invokeMethod("zenrelin_union_ad", "adClickLandUrl", click);
        // A one-element array lets the await lambda save the started Intent so it can be checked
        // afterwards.
        Intent[] opened = new Intent[1];
        AdRun.await("landing page", () -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(AdWebViewActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(server.baseUrl() + "ad/h5?id=a16", opened[0].getStringExtra("url"));

        // types 103 (outside link) and 107 (app not installed): the browser, once the user allows it
        for (int type : new int[] {103, 107}) {
            // adParams sits inside the click map, so changing landUrl here also changes what the
            // next adClickLandUrl sends.
            adParams.put("landUrl", server.baseUrl() + "ad/page?type=" + type + "&id=a16");
            dart.invokeMethod("zenrelin_union_ad", "adClickLandUrl", click);
            // Types 103 and 107 start nothing until the confirm dialog's positive button is
            // tapped.
            allow();
            AdRun.await("browser", () -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
            assertEquals(server.baseUrl() + "ad/h5?id=a16", opened[0].getDataString());
        }

        // type 106: with WeChat installed (signed as the SDK checks), the mini program through the SDK's query to WeChat
        ZenrelinUnionAdSdk.Companion.getInstance().iniQadxSdk("wx16");
        // Registers WeChat below under the authority the SDK queries, so the launch reaches its
        // query method.
        Robolectric.setupContentProvider(WeChat.class, "com.tencent.mm.sdk.comm.provider");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The fake WeChat package is signed with the signature constant read from the WeChat SDK
        // class by reflection, so the SDK's signature check accepts it.
        wechat.signatures = new Signature[] {new Signature((String) ReflectionHelpers.getStaticField(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
        adParams.put("landUrl", server.baseUrl() + "ad/page?type=106&id=a16");
        dart.invokeMethod("zenrelin_union_ad", "adClickLandUrl", click);
        allow();
        AdRun.await("mini program", () -> WeChat.launched != null);
        // Only the first three query arguments are compared: the app id, the mini program id
        // gh_a16, and the page path with the ad id.
        assertEquals(Arrays.asList("wx16", "gh_a16", "pages/ad/index?id=a16"), Arrays.asList(WeChat.launched).subList(0, 3));

        // type 106 whose second answer, the mini program's path, is an error page: the error toast
        AtomicInteger asked = new AtomicInteger();
        // A second local server on a free port counts its requests. The first request gets JSON
        // with urlType 106, and every later one gets HTML, so the follow-up call for the mini
        // program's path cannot be read as JSON.
        HttpServer busy = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        busy.createContext("/", exchange -> {
            byte[] body = (asked.getAndIncrement() == 0 ? "{\"code\":200,\"msg\":\"ok\",\"data\":{\"urlType\":106}}"
                    : "<html>busy</html>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        adParams.put("landUrl", "http://localhost:" + busy.getAddress().getPort() + "/ad/page");
        dart.invokeMethod("zenrelin_union_ad", "adClickLandUrl", click);
        allow();
        // The toast text is the app's own message for a page that failed to load.
        AdRun.await("error toast", () -> "页面加载错误".equals(ShadowToast.getTextOfLatestToast()));
        busy.stop(0);
    }

    /** Waits for the landing page's confirm dialog and taps 允许. */
    private static void allow() {
        // Waits until a dialog is showing before tapping. Tapping a dialog that has not appeared
        // yet would fail the cast or the click.
        AdRun.await("confirm dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WeChat's end of the SDK's mini program launch: keeps the arguments it is asked with. */
    public static class WeChat extends ContentProvider {
        /**
         * The field is volatile because it is written inside the provider's query and read by the
         * polling await, and volatile makes that write visible across threads.
         */
        static volatile String[] launched;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The selection arguments are the SDK's launch parameters, and returning a null cursor
            // is enough for the launch to go ahead.
            launched = args;
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
