/*
 * Checks the find tab of MainActivity against the stub server: the news list and banner pager
 * fill, and tapping them starts the expected screens. A banner click is traced through the
 * server's statistics lines, where the last matching line must end in " closed" once the article
 * screen is destroyed. Each news tile must open FindClassActivity listing titles that begin with
 * the tile's label. A second test recreates MainActivity on this tab and checks that a banner
 * still opens its article.
 */
package com.zenrelin.edoor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.XianWenList;
import com.zenrelin.edoor.ui.activity.ArticledetailsActivity;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.ui.activity.find.FindClassActivity;
import com.zenrelin.stubserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testing.NativeUi;
import testing.RealTabHost;

/** The find tab shows its banners and the XianWen news, and opens a banner's article (also once the screen is recreated), a news page and each tile's class. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class FindTabTest {

    @Test
    public void bannersAndNewsListedAndOpened() throws Exception {
        AppServer server = NativeUi.fresh();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 1 is the find tab; settle lets its fragment load before views are looked up.
        main.mFragmentTabhost.setCurrentTab(1);
        NativeUi.settle();
        ListView news = main.findViewById(R.id.find1Lv);
        // More than two rows are awaited because row 1 is read and clicked below.
        NativeUi.waitFor(() -> news.getAdapter().getCount() > 2);
        ViewPager banners = main.findViewById(R.id.find1ViewPager);
        assertTrue(banners.getAdapter().getCount() > 0);

        // A banner's article gets the id of its click report, and leaving it closes that report.
        banners.findViewById(R.id.rlFindBinner).performClick();
        // The banner click starts its article only after some work, so the test polls until an
        // activity has been started.
        NativeUi.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // following hands back a controller, so the article can be taken through pause, stop and
        // destroy; destroying it is what reports the close.
        NativeUi.following(main, ArticledetailsActivity.class).pause().stop().destroy();
        NativeUi.waitFor(() -> lastBannerClick(server).endsWith(" closed"));
        // The report line is also the assertion message, so a failure shows what the server
        // recorded.
        assertTrue(lastBannerClick(server), lastBannerClick(server).endsWith(" closed"));

        XianWenList first = (XianWenList) news.getAdapter().getItem(1);
        // Position 1 is clicked with id 1, matching the item read above, so the opened page's
        // title can be compared with that item's.
        news.performItemClick(null, 1, 1);
        NativeUi.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent article = shadowOf(main).getNextStartedActivity();
        // The web activity is checked by class name as a string, not by a class reference.
        assertEquals("com.zenrelin.edoor.ui.activity.XianWenWebViewAdActivity", article.getComponent().getClassName());
        assertEquals(first.getTitle(), article.getStringExtra("title"));

        // Each news tile lists its own channel's news (the channel named as the tile).
        int[][] tiles = {{R.id.children_sports, R.id.children_sports_text}, {R.id.kitchen_today, R.id.kitchen_today_text},
                {R.id.home_education, R.id.home_education_text}, {R.id.emotional, R.id.emotional_text}};
        for (int[] tile : tiles) {
            main.findViewById(tile[0]).performClick();
            // Every tile starts FindClassActivity, whose list reuses the find1Lv id, and it must
            // load more than two rows before row 1 is read.
            ListView list = NativeUi.follow(main, FindClassActivity.class).findViewById(R.id.find1Lv);
            NativeUi.waitFor(() -> list.getAdapter().getCount() > 2);
            String title = ((XianWenList) list.getAdapter().getItem(1)).getTitle();
            // The title must begin with the tile's label text, e.g. a label "X" and a title "X…";
            // the title doubles as the failure message.
            assertTrue(title, title.startsWith(((TextView) main.findViewById(tile[1])).getText().toString()));
        }
    }

    @Test
    public void bannerOpensAfterRecreation() throws Exception {
        NativeUi.fresh();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().mFragmentTabhost.setCurrentTab(1);
        NativeUi.settle();
        // recreate destroys the activity and builds a new one from saved state, so the banner
        // views are looked up again on the new instance.
        MainActivity main = controller.recreate().get();
        NativeUi.settle();
        ViewPager banners = main.findViewById(R.id.find1ViewPager);
        banners.findViewById(R.id.rlFindBinner).performClick();
        NativeUi.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        NativeUi.following(main, ArticledetailsActivity.class);
    }

    // Keeps only statistics lines that contain both "click/findBanner " and "operate=1", and the
    // reduce keeps the last of them; for lines "a click/findBanner 1 operate=1" and "b
    // click/findBanner 1 operate=1 closed" the result is the second. With no match it returns "",
    // which never ends with " closed", so the wait goes on polling.
    private static String lastBannerClick(AppServer server) {
        return server.statistics().stream().filter(s -> s.contains("click/findBanner ") && s.contains("operate=1"))
                .reduce("", (a, b) -> b);
    }
}
