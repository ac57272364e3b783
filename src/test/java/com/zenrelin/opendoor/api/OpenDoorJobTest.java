/*
 * Runs the open-door job end to end against the shared test server and a simulated door device.
 * The API is created with a callback that records lists, the nearest door and errors into fields,
 * and await polls those fields while running the main looper. Service2 is started by hand from the
 * intent the API sent. switchCommunity then lists the doors, and a scan-results broadcast makes
 * the service pick the nearest one. openDoor must leave an OpenRecord in the API's database. A
 * second test gives the device another door's key and expects a refusal, a "0" open flag and an
 * error.
 */
package com.zenrelin.opendoor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.j256.ormlite.dao.Dao;
import com.zenrelin.opendoor.aidl.Service2;
import com.zenrelin.opendoor.db.DbHelper;
import com.zenrelin.stubserver.door.DoorDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * switchCommunity lists the community's doors from the server's keys, Service2 matches the
 * Wi-Fi scan to the nearest, and openDoor opens it through the door device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenDoorJobTest {
    /**
     * A copy taken before each test; restoreSettings puts it back so that property changes made
     * during a test do not leak into later tests.
     */
    private final Properties saved = (Properties) System.getProperties().clone();
    private final List<Door> listed = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    /**
     * Counts list callbacks; the first one comes from Service2's own load, before any community is
     * chosen.
     */
    private int answers;
    private Door nearest;

    private final ZenreLinCallBack callBack = new ZenreLinCallBack() {
        public void ZenreLinListResp(int retCode, List dataList) {
            answers++;
            // Clearing first makes listed hold only the latest list, not an accumulation.
            listed.clear();
            listed.addAll(dataList);
        }

        public void ZenreLinOneResp(int retCode, Door door) {
            nearest = door;
        }

        public void QlinLinErrResp(String errMessage) {
            errors.add(errMessage);
        }
    };

    @After
    public void restoreSettings() {
        System.setProperties(saved);
    }

    @Test
    public void switchCommunityListsTheDoorsAndOpenDoorOpensTheNearest() throws Exception {
        // Only starts the shared server if it is not running yet; the returned server is not
        // needed here.
        testing.TestServer.app();
        // the seeded owner's community 1: doors 东门 "0001" (Wi-Fi ZL-1-1), 西门, 1栋单元门
        DoorDevice eastGate = new DoorDevice("0001", "001A2B010101").start(0).useAsDoor();
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on before the fake scan results are set, so the service can read them.
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("ZL-1-1", "00:1a:2b:01:01:01", "", -50, 2412)));

        Parameter p = new Parameter("1", 0, 1, "13800000000", "1");
        ZenreLinAPI api = QLAPIInstance.createQLAPI(app, callBack, p);
        // Robolectric only records started services, so the test takes the intent, checks that it
        // names Service2, and builds and creates the service itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Service2.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(Service2.class, started).create();
        await(() -> answers > 0); // Service2's first load, before any community

        api.switchCommunity(p);
        await(() -> !listed.isEmpty());
        // The seeded community has exactly three doors, with the east gate first.
        assertEquals(3, listed.size());
        assertEquals("东门", listed.get(0).getDoorName());

        // The scan broadcast is what sets off Service2's matching; its answer arrives through
        // ZenreLinOneResp.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        await(() -> nearest != null);
        assertEquals("ZL-1-1", nearest.getWifiSsid());

        api.openDoor(nearest);
        Dao<OpenRecord, Integer> records = DbHelper.getInstance(app, ZenreLinAPI.DATABASE_NAME).getDao(OpenRecord.class);
        // Waits for exactly one record for this door, already marked as uploaded ("1"), since the
        // record is written and uploaded in the background.
        await(() -> records.queryForEq("door_id", nearest.getDoorId()).size() == 1
                && "1".equals(records.queryForEq("door_id", nearest.getDoorId()).get(0).getUploaded()));
        // The device's reason text becomes the failure message if the door did not open.
        assertTrue(eastGate.getReceived().get(0).reason, eastGate.getReceived().get(0).opened);
        assertEquals("1", records.queryForEq("door_id", nearest.getDoorId()).get(0).getOpen_flag());
        // Printing the collected errors makes a failure show what the API reported.
        assertTrue(errors.toString(), errors.isEmpty());
        eastGate.stop();
    }

    @Test
    public void aDoorRefusesAnotherDoorsKey() throws Exception {
        // The device answers only to key "0001", while westGate carries "0002", so the open must
        // be refused.
        DoorDevice eastGate = new DoorDevice("0001", "001A2B010101").start(0).useAsDoor();
        Door westGate = new Door();
        westGate.setDoorId("2");
        westGate.setDoorKey("0002");
        westGate.setDoorOpenType("1");
        Application app = RuntimeEnvironment.getApplication();
        QLAPIInstance.createQLAPI(app, callBack, new Parameter("1", 0, 1, "13800000000", "1")).openDoor(westGate);

        // The refusal is reported through QlinLinErrResp, so waiting for the first error is
        // waiting for the attempt to finish.
        await(() -> !errors.isEmpty());
        assertFalse(eastGate.getReceived().get(0).opened);
        Dao<OpenRecord, Integer> records = DbHelper.getInstance(app, ZenreLinAPI.DATABASE_NAME).getDao(OpenRecord.class);
        // A refused open is still recorded, with open flag "0".
        assertEquals("0", records.queryForEq("door_id", "2").get(0).getOpen_flag());
        eastGate.stop();
    }

    /**
     * Polls the condition, runs the main looper's due tasks so that posted callbacks execute, and
     * sleeps 10 ms so background threads can progress. It fails after 10 seconds, and exceptions
     * thrown by the condition end the test.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
