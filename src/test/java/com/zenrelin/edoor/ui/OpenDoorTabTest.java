/*
 * Runs the open-door tab end to end against the stub server, a simulated DoorDevice and
 * Robolectric's Wi-Fi shadows. The server records one opening, the phone is set to see and be
 * connected to the door's network, and a seeded account logs in. The test then reads each card of
 * the six-page pager, finds and builds the door SDK's Service2 from its started intent so the door
 * list loads, and triggers a scan broadcast so the one-key button opens the door. It removes the
 * SDK's stored openings afterwards, then switches AppContext to a community without a notice and
 * expects the empty-notice panel.
 */
package com.zenrelin.edoor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.functionalmodule.LoginModuleHelper;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.j256.ormlite.dao.Dao;
import com.zenrelin.opendoor.aidl.Service2;
import com.zenrelin.opendoor.api.OpenRecord;
import com.zenrelin.opendoor.api.ZenreLinAPI;
import com.zenrelin.opendoor.db.DbHelper;
import com.zenrelin.stubserver.AppServer;
import com.zenrelin.stubserver.door.DoorDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;

import testing.NativeUi;
import testing.RealTabHost;

/**
 * The open-door tab pages through its cards (open-door statistics, notice, mall, name card,
 * picture), lists the resident's doors and opens the one whose Wi-Fi the phone is on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class OpenDoorTabTest {

    @Test
    public void cardsShowTheCommunityAndOneKeyOpensTheDoor() throws Exception {
        AppServer server = NativeUi.fresh();
        // One opening is recorded on the server before login; the count card is later expected to
        // read "1".
        server.recordOpen("1", "1", "2");
        // The device's hex id 001A2B010101 is the same MAC as the scan result's BSSID
        // 00:1a:2b:01:01:01, written in lower case with colons, which is how the phone's network
        // is matched to this door.
        DoorDevice eastGate = new DoorDevice("0001", "001A2B010101").start(0).useAsDoor();
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("ZL-1-1", "00:1a:2b:01:01:01", "", -50, 2412)));
        WifiInfo connected = ShadowWifiInfo.newInstance();
        // The SSID is set with quotes because WifiInfo reports a UTF-8 SSID wrapped in double
        // quotes.
        shadowOf(connected).setSSID("\"ZL-1-1\"");
        shadowOf(wifi).setConnectionInfo(connected);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new LoginModuleHelper(main, "13800000000", "123456").Login();
        NativeUi.waitFor(AppContext::isLogin);
        // following gives the controller as well, so the screen can later be paused and resumed to
        // make it reload.
        ActivityController<MainActivity> screen = NativeUi.following(main, MainActivity.class);
        main = screen.get();
        NativeUi.settle();

        // the cards after the one-key page, the same after a visit to each other tab
        for (int tab = 1; tab < 4; tab++) {
            main.mFragmentTabhost.setCurrentTab(tab);
            NativeUi.settle();
            main.mFragmentTabhost.setCurrentTab(0);
            NativeUi.settle();
        }
        ViewPager pages = main.findViewById(R.id.vpOpendoor);
        assertTrue(pages.getChildCount() > 0);
        // The pager holds six pages: the one-key page at 0, then the cards read below, and the
        // picture at 5.
        assertEquals(6, pages.getAdapter().getCount());
        int[] texts = {R.id.tvOpendoorCounts, R.id.tvAfficheContent, R.id.tvShowCommodityDetails, R.id.tvCardUserNick};
        String[] shown = new String[texts.length];
        for (int i = 0; i < texts.length; i++) {
            // Pages are shown at i + 1 because page 0 is the one-key page; settle lets each card
            // bind its data before its text is read.
            pages.setCurrentItem(i + 1);
            NativeUi.settle();
            shown[i] = ((TextView) main.findViewById(texts[i])).getText().toString();
        }
        assertEquals("1", shown[0]);
        assertEquals("本周六上午九点至十二点，幸福里小区停水检修。", shown[1]);
        assertEquals("张师傅", shown[3]);
        // The mall card's detail text starts the commodity screen, checked by class name.
        main.findViewById(R.id.tvShowCommodityDetails).performClick();
        assertEquals("com.zenrelin.edoor.ui.activity.scoresshop.CommodityDetailActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        pages.setCurrentItem(5);
        NativeUi.settle();
        main.findViewById(R.id.card_img).performClick();
        assertEquals("com.zenrelin.edoor.ui.activity.WebViewCustomActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        pages.setCurrentItem(0);

        // the door SDK's service starts; back on the tab it lists the community's doors
        Intent service = shadowOf(app).getNextStartedService();
        // Other services may be started before the door SDK's, so started intents are taken one by
        // one until Service2's.
        while (!Service2.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        // Robolectric does not run a started service by itself, so the test builds Service2 from
        // its intent and creates it.
        ServiceController<Service2> doorService = Robolectric.buildService(Service2.class, service).create();
        NativeUi.settle();
        // Pausing and resuming the screen makes the tab fetch its door list again, now that the
        // service is running.
        screen.pause().resume();
        GridView doors = main.findViewById(R.id.gvOpendoorList);
        NativeUi.waitFor(() -> doors.getAdapter().getCount() == 3);
        main.findViewById(R.id.tvMyKeyBag).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llLayoutListDoor).getVisibility());
        assertEquals(3, doors.getAdapter().getCount());
        // The key bag's list is opened and closed again so the one-key page is back in front.
        main.findViewById(R.id.tvOpendoorReturn).performClick();

        // on 东门's Wi-Fi the one-key button opens it
        View oneKey = main.findViewById(R.id.ivDoor);
        // The scan broadcast lets the app compare the scan results with the door list, after which
        // the one-key button becomes enabled.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        NativeUi.waitFor(oneKey::isEnabled);
        oneKey.performClick();
        // The device records what it receives; the first message must be an opening.
        NativeUi.waitFor(() -> !eastGate.getReceived().isEmpty());
        assertTrue(eastGate.getReceived().get(0).opened);
        doorService.destroy();
        eastGate.stop();
        // the door SDK's database outlives the test: leave no opening to the tests after this one
        Dao<OpenRecord, Integer> records = DbHelper.getInstance(app, ZenreLinAPI.DATABASE_NAME).getDao(OpenRecord.class);
        // The test waits until the SDK has stored the opening, so deleting happens after the write
        // and no record is left for the tests that follow.
        NativeUi.waitFor(() -> count(records) > 0);
        records.deleteBuilder().delete();

        // switched to 阳光花园, which has no notice: the notice card shows none, not 幸福里小区's
        pages.setCurrentItem(2);
        // The community is switched through AppContext's static name, and the resume reloads the
        // cards for it.
        AppContext.currentCommunityName = "阳光花园";
        screen.pause().resume();
        View noNotice = main.findViewById(R.id.null_notice);
        NativeUi.waitFor(() -> noNotice.getVisibility() == View.VISIBLE);
        assertEquals("the empty-notice panel", View.VISIBLE, noNotice.getVisibility());
        // The notice text must be empty, not the one left over from the previous community.
        assertEquals("", ((TextView) main.findViewById(R.id.tvAfficheContent)).getText().toString());
    }

    // Turns the checked SQLException into an AssertionError, so the count can be used inside a
    // lambda and a database failure fails the test.
    private static long count(Dao<OpenRecord, Integer> records) {
        try {
            return records.countOf();
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }
}
