package com.zenrelin.edoor.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.functionalmodule.LoginModuleHelper;
import com.zenrelin.stubserver.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import testing.NativeUi;
import testing.TestServer;

/** What the tests of nui-b's screens share: the server, a signed-in owner, waiting for answers. */
public final class NuiRun {
    /** The owner the server seeds (community 1). */
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    private NuiRun() {
    }

    /** Signs the seeded owner in through LoginModuleHelper, as the login screen does. */
    public static AppServer login() throws Exception {
        return login(PHONE, PASSWORD);
    }

    /** Signs a user in through LoginModuleHelper, as the login screen does. */
    public static AppServer login(String phone, String password) throws Exception {
        AppServer server = NativeUi.fresh();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LoginModuleHelper(host, phone, password).Login();
        await(AppContext::isLogin);
        AppContext.initImageLoader(AppContext.getAppContext());
        // Logging in opens the main screen; the tests start their screens themselves.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return server;
    }

    /** A neighbour registered on the server (not signed in here) with the password 654321; the new user's id. */
    public static String neighbour(String phone) throws Exception {
        String answer = get("app/index.php?c=iuser&m=user&action=register&type=5&password=654321&user_phone=" + phone);
        return new org.json.JSONObject(answer).getJSONObject("result").getString("userid");
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The text of a TextView of the screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Measures and lays a view out on a phone-sized screen. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A plain request to the server replacement (for a fixture the test needs); the answer's text. */
    public static String get(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestServer.app().port() + "/" + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
