/*
 * Opens FindClassActivity as a find tile would, with type 3, a user id and a channel id, and
 * checks its title and XianWen news list. It then taps the first news item and builds
 * XianWenWebViewAdActivity from the started intent. The page's title and loaded URL must match the
 * tapped item, and the test server must serve that URL's page with the title in its text.
 */
package com.zenrelin.edoor.ui.activity.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.XianWenList;
import com.zenrelin.edoor.ui.activity.NuiRun;
import com.zenrelin.edoor.ui.activity.XianWenWebViewAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A find tile's class shows its XianWen news, and a news item opens its page. */
@RunWith(RobolectricTestRunner.class)
public class NewsClassTest {

    @Test
    public void aClassListsItsNewsAndOpensOne() throws Exception {
        NuiRun.login();
        // Type 3 with pindao_id "1" is the combination that shows the "今日厨房" title checked next.
        Intent tile = new Intent().putExtra("type", 3).putExtra("user_id", "800001").putExtra("pindao_id", "1");
        FindClassActivity kitchen = Robolectric.buildActivity(FindClassActivity.class, tile).setup().get();
        assertEquals("今日厨房", NuiRun.text(kitchen, R.id.find_title));
        ListView news = kitchen.findViewById(R.id.find1Lv);
        NuiRun.await(() -> news.getAdapter().getCount() > 2); // header, news, footer
        // Item 1 is the first news entry, since item 0 is the list header.
        XianWenList first = (XianWenList) news.getAdapter().getItem(1);

        // Position 1 is clicked with a null view, so the click handler must work from the position
        // alone.
        news.performItemClick(null, 1, 1);
        XianWenWebViewAdActivity page = Robolectric.buildActivity(XianWenWebViewAdActivity.class,
                shadowOf(kitchen).getNextStartedActivity()).setup().get();
        assertEquals(first.getTitle(), NuiRun.text(page, R.id.tv_activity_name));
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("newsapp/pureArticle.action?news_id=" + first.getNews_id()));
        assertTrue(NuiRun.get(url.substring(url.indexOf("/xianwen/") + 1)).contains(first.getTitle()));
    }
}
