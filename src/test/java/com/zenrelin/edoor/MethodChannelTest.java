/*
 * Robolectric tests of the app's main method channel. They cover device and build facts, badges,
 * settings and store links, and gallery saving on this channel and the base channel. They also
 * cover one-tap login on a channel opened by name, identity verification and shopping links. Each
 * test starts a fresh process with consent, launches MainActivity and calls initSdk first. Replies
 * are read from DartSide, and native-to-Dart calls from its record. System effects are checked
 * through Robolectric shadows and a test MediaStore provider that keeps what the app writes.
 */
package com.zenrelin.edoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.hms.push.RemoteMessage;
import com.zenrelin.edoor.push.huawei.HuaweiMessageService;
import com.zenrelin.edoor.push.umeng.UmengMessageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.MethodCall;

/** Dart's calls on zenrelin_method_channel (and the login and shopping calls they lead to). */
@RunWith(RobolectricTestRunner.class)
public class MethodChannelTest {

    private static final String CHANNEL = "zenrelin_method_channel";

    private Application app;
    private MainActivity activity;
    private DartSide dart;

    @Before
    public void setUp() {
        ShellRun.freshProcess();
        ShellRun.consent(true);
        app = RuntimeEnvironment.getApplication();
        activity = ShellRun.launch(null).get();
        dart = ShellRun.dart(activity);
        // Every test starts from the same point: consent given and initSdk called.
        dart.invokeMethod(CHANNEL, "initSdk", null);
    }

    /**
     * Calls a method and requires a plain success: answered, no error code and implemented.
     * Returns the result for the test's own check.
     */
    private Object call(String method, Object arguments) {
        DartSide.Reply reply = dart.invokeMethod(CHANNEL, method, arguments);
        assertTrue(method + " answered", reply.answered && reply.errorCode == null && !reply.notImplemented);
        return reply.result;
    }

    /**
     * Gives the last native-to-Dart call on the channel as method, space, arguments, with map
     * arguments in their toString form. With no recorded call, get(-1) throws and the test fails.
     */
    private String lastCall(String channel) {
        List<MethodCall> calls = dart.calls(channel);
        MethodCall last = calls.get(calls.size() - 1);
        return last.method + " " + last.arguments;
    }

    @Test
    public void j02Facts() {
        // The build channel is official and the version 1.0; getApkBuildInfo joins them with a
        // newline.
        assertEquals("official", call("getApkChannelName", null));
        assertEquals("official\n1.0", call("getApkBuildInfo", null));
        assertEquals(Build.MANUFACTURER, call("getMobileManufacturer", null));
        assertEquals(true, call("isNotificationEnabled", null));
        // Disabling notifications through the shadow flips isNotificationEnabled to false.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(false, call("isNotificationEnabled", null));
        // The push token is already non-empty after initSdk, and qlGetDeviceToken returns the same
        // string.
        assertFalse(UmengMessageUtil.INSTANCE.getMsgToken().isEmpty());
        assertEquals(UmengMessageUtil.INSTANCE.getMsgToken(), call("qlGetDeviceToken", null));
        // showToast answers null and shows a toast with a custom view whose toast_tv holds the
        // message.
        assertNull(call("showToast", map("msg", "开门成功")));
        assertEquals("开门成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
    }

    @Test
    public void j03BadgesAndSettings() {
        // qlSetBadge takes its count as the first element of a list. Each push received adds one
        // to the badge and sends the new value to Dart. Here 3 becomes 4, and after qlClearBadge,
        // 0 becomes 1.
        call("qlSetBadge", Collections.singletonList(3));
        pagePush();
        assertEquals("reciveNotifyUpdateBadge 4", lastCall(CHANNEL));
        call("qlClearBadge", null);
        pagePush();
        assertEquals("reciveNotifyUpdateBadge 1", lastCall(CHANNEL));

        // Both settings requests start an activity for this package. One is the app details screen
        // with a package: URI. The other is the notification settings screen with the package in
        // EXTRA_APP_PACKAGE.
        call("requestSettingAccess", null);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.zenrelin.edoor", settings.getDataString());
        call("requestNotificationPermission", null);
        Intent notifications = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
        assertEquals("com.zenrelin.edoor", notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // With no app resolving the market intent, openMark answers with a not-found message. Once
        // a store is registered for that exact intent, it answers with success and starts the
        // market URI.
        assertEquals("未找到应用市场!", call("openMark", null));
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenrelin.edoor"));
        // The package manager shadow resolves the intent only to a ResolveInfo whose activityInfo
        // has a package and a class name.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.tencent.android.qqdownloader";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        assertEquals("成功", call("openMark", null));
        assertEquals(market.getData(), shadowOf(app).getNextStartedActivity().getData());

        // openBluetooth answers true the first time and false on a second call right after.
        assertEquals(true, call("openBluetooth", null));
        assertEquals(false, call("openBluetooth", null));
    }

    @Test
    public void j04SaveImageToGalleryOnBothChannels() throws IOException {
        Map<String, Object> image = map("imageData", png());
        // Registering the test provider under the MediaStore authority sends the app's gallery
        // inserts and updates to it.
        MediaStoreProvider gallery = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // A gallery that takes no new image: nothing is saved, and Dart is told so.
        gallery.full = true;
        // When the provider's insert returns null, the save answers false.
        assertEquals(false, call("saveByteDataImageToGallery", image));
        gallery.full = false;
        // The provider hands out ids 1 and 2 in insert order on the URI it is given. Output
        // streams are registered in advance at those ids under the primary external images URI to
        // catch the bytes written there.
        Uri images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        List<ByteArrayOutputStream> written = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            written.add(new ByteArrayOutputStream());
            shadowOf(app.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(images, id), written.get(id - 1));
        }
        assertEquals(true, call("saveByteDataImageToGallery", image));
        // The base channel's save goes through the same provider, so the two saves become rows 0
        // and 1.
        DartSide.Reply base = dart.invokeMethod("edoor_common_base", "saveByteDataImageToGallery", image);
        assertEquals(true, base.result);
        assertEquals(2, gallery.rows.size());
        // From the same PNG bytes, the main channel's row is stored as PNG and the base channel's
        // row as JPEG.
        assertEquals("image/png", gallery.rows.get(0).getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("image/jpeg", gallery.rows.get(1).getAsString(MediaStore.Images.Media.MIME_TYPE));
        for (int i = 0; i < 2; i++) {
            assertEquals("Pictures", gallery.rows.get(i).getAsString(MediaStore.Images.Media.RELATIVE_PATH));
            assertTrue(written.get(i).size() > 0);
            // Each saved row gets an update that sets IS_PENDING to 0, which publishes a pending
            // MediaStore item.
            assertEquals(Integer.valueOf(0), gallery.published.get(i));
        }
    }

    @Test
    public void j05OneTapLogin() {
        // Of the two names tried, only the login proxy's name answers true, and the login calls
        // below use that same channel name.
        assertEquals(true, call("openFlutterChannel", "zenrelin.channel.LoginChannelProxy"));
        assertEquals(false, call("openFlutterChannel", "zenrelin.channel.Other"));
        String login = "zenrelin.channel.LoginChannelProxy";

        // quickLogin does not reply at once; the reply waits until the user acts on the login page
        // dialog.
        DartSide.Reply signIn = dart.invokeMethod(login, "quickLogin", null);
        assertFalse(signIn.answered);
        Dialog page = ShadowDialog.getLatestDialog();
        // Tapping the submit area completes the login. The reply becomes a success map with a
        // non-empty token, and the page closes.
        page.findViewById(com.g.gysdk.R.id.gy_e_login_submit_layout).performClick();
        Map<?, ?> answer = (Map<?, ?>) signIn.result;
        assertEquals(true, answer.get("success"));
        assertTrue(((String) answer.get("token")).length() > 0);
        assertFalse(page.isShowing());

        // The app's own area: another phone number, with the privacy box's state.
        DartSide.Reply second = dart.invokeMethod(login, "quickLogin", null);
        // The other-number button answers the pending quickLogin with success false. It also sends
        // Dart otherPhoneLogin with the privacy box's checked state, true here.
        Dialog page2 = ShadowDialog.getLatestDialog();
        ((CheckBox) page2.findViewById(R.id.qn_checkbox_privacy_status)).setChecked(true);
        ((Button) page2.findViewById(R.id.btn_other_phone_login)).performClick();
        assertEquals(false, ((Map<?, ?>) second.result).get("success"));
        assertEquals("otherPhoneLogin true", lastCall(login));
    }

    @Test
    public void j06IdentityVerification() {
        // Verification data as Dart passes it: a token, its signature, a name, an ID number and a
        // mode.
        Map<String, Object> person = map("token", "cert-token");
        person.put("certTokenSignature", "sig");
        person.put("fullName", "张三");
        person.put("id", "110101199003070011");
        person.put("mode", 66);
        // The verification SDK is initialised before authWeiJing. Results reach Dart as
        // weiXingAuthResult calls carrying a code and a description, not in the reply.
        call("initWeiJingSDK", null);
        call("authWeiJing", person);
        assertEquals("weiXingAuthResult {resultCode=0, resultDesc=认证成功}", lastCall(CHANNEL));
        // An empty name gives a failure code in the result call instead of 0.
        person.put("fullName", "");
        call("authWeiJing", person);
        assertTrue(lastCall(CHANNEL).startsWith("weiXingAuthResult {resultCode=C0412001"));

        // After unbindWeiJingService, authWeiJing fails on the reply itself with the error code
        // Exception.
        call("unbindWeiJingService", null);
        assertEquals("Exception", dart.invokeMethod(CHANNEL, "authWeiJing", person).errorCode);
    }

    @Test
    public void j07ShoppingLinks() {
        // Both shopping calls take the link under url and start an activity whose data is that
        // URL; the base channel's call answers null.
        call("jdOpenUrl", map("url", "https://item.jd.com/100.html"));
        assertEquals("https://item.jd.com/100.html", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(dart.invokeMethod("edoor_common_base", "albcOpenUrl", map("url", "https://s.click.taobao.com/x")).result);
        assertEquals("https://s.click.taobao.com/x", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /**
     * Feeds one message to the push message service. Its pageData JSON carries a route, a title
     * and a text. The badge test uses it to raise the badge by one.
     */
    private void pagePush() {
        Map<String, String> page = new HashMap<>();
        page.put("pageData", "{\"pageRoute\":\"/notice\",\"title\":\"通知\",\"text\":\"物业通知\"}");
        Robolectric.setupService(HuaweiMessageService.class).onMessageReceived(new RemoteMessage.Builder("app").setData(page).build());
    }

    /**
     * Returns a mutable single-entry map, so tests can add keys later, as the verification test
     * does.
     */
    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * A real 4 by 3 PNG with one coloured pixel, encoded with ImageIO, so the app receives
     * decodable image bytes.
     */
    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(1, 1, 0xFF2E7D32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The device's gallery (MediaStore): keeps the rows inserted and the publishing updates. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * rows keeps a copy of each inserted ContentValues, and published keeps the IS_PENDING
         * value of each update, in order.
         */
        final List<ContentValues> rows = new ArrayList<>();
        final List<Integer> published = new ArrayList<>();
        /**
         * When full is set, insert returns null, as a gallery that refuses the row would.
         */
        boolean full;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (full) {
                return null;
            }
            rows.add(new ContentValues(values));
            // Ids count from 1 by row count, matching the streams the test registers at ids 1 and
            // 2.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            published.add(values.getAsInteger(MediaStore.Images.Media.IS_PENDING));
            // Reports one row changed whatever the selection.
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
