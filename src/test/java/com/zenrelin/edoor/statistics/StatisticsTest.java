package com.zenrelin.edoor.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.bean.scoresshop.ScoresShopEntity;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.ArticledetailsActivity;
import com.zenrelin.edoor.ui.activity.NuiRun;
import com.zenrelin.edoor.ui.activity.scoresshop.CommodityDetailActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.stubserver.AppServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

import testing.NativeUi;

/**
 * The reports reach the server: login, install (once per version), and a content page's
 * enter report, closed with the id the server gave when the page is left; a goods page's report
 * names the current community and city.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void reportsReachTheServerAndAPageVisitIsClosedOnLeaving() throws Exception {
        AppServer server = NuiRun.login();
        NuiRun.await(() -> !of(server, "m=login_complete").isEmpty());
        assertTrue(of(server, "m=login_complete").get(0).contains("phone_number=13800000000"));

        int installs = of(server, "m=get_install_info").size();
        Statistics.sendInstallInfo(RuntimeEnvironment.getApplication());
        NuiRun.await(() -> AppContext.getAppContext().getACache().getAsString("version_code") != null);
        Statistics.sendInstallInfo(RuntimeEnvironment.getApplication()); // same version: not again
        NativeUi.settle();
        assertEquals(installs + 1, of(server, "m=get_install_info").size());

        Intent open = new Intent().putExtra("h5", UrlConfig.url_statistics13 + "/1/details")
                .putExtra("contentId", "1").putExtra("id", 1).putExtra("type_id", 3);
        int visits = of(server, "app/find/click/column").size();
        ActivityController<ArticledetailsActivity> page = Robolectric.buildActivity(ArticledetailsActivity.class, open).setup();
        NuiRun.await(() -> of(server, "app/find/click/column").size() == visits + 1);
        assertTrue(of(server, "app/find/click/column").get(visits).contains("operate=1"));
        NativeUi.settle(); // the page keeps the id of the server's answer
        page.pause().stop().destroy();
        NuiRun.await(() -> of(server, "app/find/click/column").get(visits).endsWith(" closed"));

        // A goods page left by a family member (whose user id is not the community's) reports
        // the current community and city.
        NuiRun.get("app/index.php?c=iuser&m=user&action=register&type=2&community_id=1&master_phone=13800000000"
                + "&user_phone=13933330038&password=654321");
        NuiRun.login("13933330038", "654321");
        ScoresShopEntity goods = JsonUtil.JSONStrToObject(new JSONObject(NuiRun.get("shop/app/shop/integral/goods/info?ig_id=1"))
                .getJSONObject("result"), ScoresShopEntity.class);
        Robolectric.buildActivity(CommodityDetailActivity.class, new Intent().putExtra("scoresShopEntity", goods)).setup().destroy();
        String mine = "app/banner/time user_id=" + AppContext.getUserId_2() + " ";
        NuiRun.await(() -> !of(server, mine).isEmpty());
        assertTrue(of(server, mine).get(0), of(server, mine).get(0).contains(
                " com_id=" + AppContext.getCurrentCommunityID() + " city_id=" + AppContext.getCurrentCityID() + " "));
    }

    private static List<String> of(AppServer server, String path) {
        return server.statistics().stream().filter(s -> s.contains(path)).collect(Collectors.toList());
    }
}
