package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.toolbox.ormlite.ORMDatabaseHelper;
import com.zenrelin.stubserver.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs of the native UI: a fresh app state on the shared server, waits, toasts and dialogs. */
public final class NativeUi {

    private NativeUi() {
    }

    /** The server, and an app state without a user (static state outlives a test's app). */
    public static AppServer fresh() throws Exception {
        AppServer server = TestServer.app();
        ORMDatabaseHelper.destroy();
        java.lang.reflect.Field dao = com.zenrelin.edoor.network.MsgHelper.class.getDeclaredField("baiDuPushMsgDao");
        dao.setAccessible(true);
        dao.set(null, null);
        AppContext.getAppContext().clear();
        AppContext.userList = null;
        return server;
    }

    /** Lets the main looper run until the condition holds (network answers come on it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests sent so far be answered. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The text of the last toast (ToastHelper shows its own TextView). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView()).getText().toString();
    }

    /** Clicks a view of the last dialog shown. */
    public static void clickInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.getWindow().findViewById(id).performClick();
    }

    /** Posts a form to the server, as another phone would. */
    public static void post(String url, String form) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            throw new AssertionError(url + " answered " + c.getResponseCode());
        }
    }

    /** Taps the row named name in an area picker's list. */
    public static <T extends Activity> T pick(T screen, String name) {
        android.widget.ListView list = screen.findViewById(com.zenrelin.edoor.R.id.lv_select_item_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((com.zenrelin.edoor.bean.area.AreaBean) list.getAdapter().getItem(i)).getAreaName())) {
                list.performItemClick(null, i, i);
                return screen;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Starts the activity the given one started last. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return following(from, expected).get();
    }

    /** Starts the activity the given one started last, and gives its controller. */
    public static <T extends Activity> ActivityController<T> following(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + next);
        }
        return Robolectric.buildActivity(expected, next).setup();
    }
}
