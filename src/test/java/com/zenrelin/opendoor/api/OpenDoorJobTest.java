package com.zenrelin.opendoor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zenrelin.opendoor.aidl.Service2;
import com.zenrelin.opendoor.db.DbHelper;
import com.zenrelin.stubserver.door.DoorDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowScanResult;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** J22: switchCommunity lists the community's doors from the server's keys; openDoor opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenDoorJobTest {

    private final List<Door> listed = new ArrayList<>();
    private Door nearest;
    private int answers;
    private final List<String> errors = new ArrayList<>();

    @Test
    public void switchCommunityListsDoorsAndOpenDoorOpensTheNearest() throws Exception {
        HttpServer keys = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        keys.createContext("/", ex -> {
            byte[] b = ("{\"status\":\"1\",\"result\":[{\"door_id\":\"d1\",\"door_name\":\"East\",\"community_id\":\"c1\",\"wifi_ssid\":\"ZL-EAST\",\"door_key\":\"0003\",\"door_open_type\":\"1\",\"user_id\":\"u1\"},"
                    + "{\"door_id\":\"d2\",\"door_name\":\"Gate\",\"community_id\":\"c2\",\"wifi_ssid\":\"ZL-GATE\",\"door_key\":\"0004\",\"door_open_type\":\"1\",\"user_id\":\"u1\"}]}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        keys.start();
        System.setProperty("edoor.base_url", "http://127.0.0.1:" + keys.getAddress().getPort() + "/");
        DoorDevice door = new DoorDevice("0003", "a1b2c3d4e5f6").start(0).useAsDoor();

        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("ZL-EAST", "00:11:22:33:44:55", "", -50, 2412)));

        Parameter p = new Parameter("c1", 0, 1, "13800000001", "u1");
        ZenreLinAPI api = QLAPIInstance.createQLAPI(app, new ZenreLinCallBack() {
            public void ZenreLinListResp(int retCode, List dataList) {
                answers++;
                listed.clear();
                listed.addAll(dataList);
            }

            public void ZenreLinOneResp(int retCode, Door door) {
                nearest = door;
            }

            public void QlinLinErrResp(String errMessage) {
                errors.add(errMessage);
            }
        }, p);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Service2.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(Service2.class, started).create();
        await(() -> answers > 0);  // the service's first load: no community yet

        api.switchCommunity(p);
        await(() -> !listed.isEmpty());
        assertEquals(1, listed.size());
        assertEquals("East", listed.get(0).getDoorName());

        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        await(() -> nearest != null);
        assertEquals("d1", nearest.getDoorId());

        api.openDoor(nearest);
        await(() -> DbHelper.getInstance(app, ZenreLinAPI.DATABASE_NAME).getDao(OpenRecord.class).countOf() == 1);
        assertEquals(1, door.getReceived().size());
        assertTrue(door.getReceived().get(0).reason, door.getReceived().get(0).opened);
        OpenRecord record = (OpenRecord) DbHelper.getInstance(app, ZenreLinAPI.DATABASE_NAME).getDao(OpenRecord.class).queryForAll().get(0);
        assertEquals("1", record.getOpen_flag());
        assertEquals("d1", record.getDoor_id());
        assertEquals("u1", record.getUser_id());
        assertTrue(errors.toString(), errors.isEmpty());
        keys.stop(0);
        door.stop();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
