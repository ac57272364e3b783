/*
 * Drives push handling under Robolectric. Each test resets the process singletons, stores privacy
 * consent, launches MainActivity and takes its DartSide, then feeds a message to
 * UmengNotificationService or HuaweiMessageService. Results are read in three places: the method
 * channel through last(), the NotificationManager shadow, and the activity started when a
 * notification's PendingIntent is sent. A started intent only reaches Dart once it is handed to
 * the running MainActivity with controller.newIntent.
 */
package com.zenrelin.edoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.huawei.hms.push.RemoteMessage;
import com.zenrelin.edoor.push.MipushActivity;
import com.zenrelin.edoor.push.huawei.HuaweiMessageService;
import com.zenrelin.edoor.push.umeng.UmengNotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.MethodCall;

/** Push messages become notifications or Dart calls; a tap opens MainActivity; tokens reach Dart. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Every Dart call checked here is read from this channel, both by last() and by the call
     * counts.
     */
    private static final String CHANNEL = "zenrelin_method_channel";
    /**
     * Its custom.pageRoute "/notice/9" must come back in the tap's intent and in jumpToPage, and
     * MipushActivity reuses it as its body extra.
     */
    private static final String PAGE = "{\"display_type\":\"custom\",\"body\":{\"title\":\"物业通知\",\"text\":\"明天停水\","
            + "\"custom\":{\"pageRoute\":\"/notice/9\",\"type\":2}}}";
    /**
     * Its callData.doorControlName "东门" is what callData() reads back in the foreground, and what
     * the notification text shows in the background.
     */
    private static final String CALL = "{\"body\":{\"activityType\":\"call\",\"custom\":{\"type\":\"call\","
            + "\"callData\":{\"doorControlName\":\"东门\"}}}}";

    private Application app;
    private NotificationManager notifications;
    private ActivityController<MainActivity> controller;
    private DartSide dart;

    @Before
    public void setUp() {
        // Resetting the singletons before launch stops activities and queued events left by
        // earlier tests in the shared class loader from affecting this launch.
        ShellRun.freshProcess();
        // Consent is stored before launch so it is already set when MainActivity is created.
        ShellRun.consent(true);
        app = RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
        controller = ShellRun.launch(null);
        // The DartSide is taken from this run's engine, so calls counted later belong only to this
        // test.
        dart = ShellRun.dart(controller.get());
    }

    @Test
    public void j12PagePushTapOpensThePageAndTokenReachesDart() throws Exception {
        umeng(PAGE);
        assertEquals("reciveNotifyUpdateBadge", last().method);
        // The page push is expected under notification id 1, on a channel named after the package.
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals(app.getPackageName(), shown.getChannelId());

        tap(shown.contentIntent);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("/notice/9", opened.getStringExtra("pageRoute"));
        // A started intent does nothing until the running activity gets it, and only then is
        // jumpToPage sent.
        controller.newIntent(opened);
        assertEquals("jumpToPage /notice/9", text(last()));

        // A random token cannot match a token stored by an earlier run, so the first delivery has
        // to reach Dart.
        String token = "hw-" + UUID.randomUUID();
        Robolectric.setupService(HuaweiMessageService.class).onNewToken(token, null);
        assertEquals("updateUmDeviceToken " + token, text(last()));
        // The count is taken after the first send, so the second identical token must leave it at
        // this number.
        int calls = dart.calls(CHANNEL).size();
        Robolectric.setupService(HuaweiMessageService.class).onNewToken(token, null);
        assertEquals("an unchanged token is not sent again", calls, dart.calls(CHANNEL).size());
    }

    @Test
    public void callPushGoesToDartInForegroundAndToACallNotificationInBackground() throws Exception {
        umeng(CALL);
        assertEquals("callAnswer", last().method);
        assertEquals("东门", callData(last()));
        // In the foreground a call goes to Dart only, with no notification posted.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Stopping the activity puts the app in the background, so the same CALL body now has to
        // produce a notification.
        controller.pause().stop();
        umeng(CALL);
        Notification call = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("亲邻开门通话", call.getChannelId());
        assertEquals("东门", call.extras.getString(Notification.EXTRA_TEXT));
        tap(call.contentIntent);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Resuming before newIntent puts the activity back in the foreground when the tap's intent
        // arrives, and that intent is answered with callClick.
        controller.start().resume().newIntent(opened);
        assertEquals("callClick", last().method);
        assertEquals("东门", callData(last()));
    }

    @Test
    public void huaweiPagePushAndMakerChannelTapOpenThePage() throws Exception {
        // The Huawei path carries the page as a JSON string under the pageData key, and it is
        // expected to post notification id 1 just as Umeng does.
        Robolectric.setupService(HuaweiMessageService.class).onMessageReceived(new RemoteMessage.Builder("app")
                .setData(Collections.singletonMap("pageData", "{\"pageRoute\":\"/bill\",\"title\":\"账单\",\"text\":\"请缴费\"}")).build());
        tap(shadowOf(notifications).getNotification(1).contentIntent);
        assertEquals("/bill", shadowOf(app).getNextStartedActivity().getStringExtra("pageRoute"));

        // Creating MipushActivity with a body extra must on its own start an activity that carries
        // the body's pageRoute.
        Robolectric.buildActivity(MipushActivity.class, new Intent().putExtra("body", PAGE)).create();
        assertEquals("/notice/9", shadowOf(app).getNextStartedActivity().getStringExtra("pageRoute"));
    }

    private void umeng(String body) {
        // The body travels as an intent extra, and startCommand with flags 0 and start id 1 runs
        // the service once.
        Robolectric.buildService(UmengNotificationService.class, new Intent().putExtra("body", body))
                .create().startCommand(0, 1);
    }

    /** A tap on the notification: its broadcast, which the host delivers to the manifest's receiver. */
    private void tap(PendingIntent pendingIntent) throws PendingIntent.CanceledException {
        pendingIntent.send();
        // Idling the main looper lets the broadcast be delivered and the receiver start its
        // activity before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MethodCall last() {
        List<MethodCall> calls = dart.calls(CHANNEL);
        // This throws IndexOutOfBoundsException when no call was made on the channel yet.
        return calls.get(calls.size() - 1);
    }

    private static String callData(MethodCall call) {
        // The arguments must be a JSON string; any other type fails the cast.
        return JSON.parseObject((String) call.arguments).getJSONObject("callData").getString("doorControlName");
    }

    private static String text(MethodCall call) {
        // For example, method jumpToPage with argument "/notice/9" gives "jumpToPage /notice/9",
        // and a null argument prints as "null".
        return call.method + " " + call.arguments;
    }
}
