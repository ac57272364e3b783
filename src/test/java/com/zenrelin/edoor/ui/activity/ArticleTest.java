/*
 * Opens ArticledetailsActivity on the first article the test server lists and exercises it in
 * three tests: liking, commenting and sharing; collecting and uncollecting, seen in the collection
 * folder; and liking an article the server does not know. Each test first signs the seeded owner
 * in through NuiRun.login. Results are checked both on screen and by querying the server directly
 * with NuiRun.get. NuiRun.await repeatedly idles the main looper for up to ten seconds until each
 * answer has arrived.
 */
package com.zenrelin.edoor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.my.CollectionFolderActivity;
import com.zenrelin.edoor.ui.fragment.my.CollectionFolderFragment3;
import com.zenrelin.edoor.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testing.NativeUi;

/** An article is liked, commented on (the comment is listed), shared to a WeChat friend, and collected. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Test
    public void anArticleIsLikedCommentedAndShared() throws Exception {
        NuiRun.login();
        // Page 1 with 10 rows; only the first result is used, so the test needs at least one
        // article on the server.
        JSONObject first = new JSONObject(NuiRun.get("shop/app/column/collist?pageNow=1&rowNum=10"))
                .getJSONArray("result").getJSONObject(0);
        int id = first.getInt("id");
        // The screen takes the id twice, once as an int under "id" and once as a string under
        // "contentId", plus the details URL built from url_statistics13, id and "/details".
        Intent open = new Intent().putExtra("h5", UrlConfig.url_statistics13 + "/" + id + "/details")
                .putExtra("id", id).putExtra("contentId", id + "").putExtra("img", first.optString("img"));
        ArticledetailsActivity article = Robolectric.buildActivity(ArticledetailsActivity.class, open).setup().get();
        // The like count arrives asynchronously; parsing it before it is filled would throw on the
        // empty string.
        NuiRun.await(() -> !NuiRun.text(article, R.id.praise_text).isEmpty());
        int likes = Integer.parseInt(NuiRun.text(article, R.id.praise_text));

        NuiRun.click(article, R.id.praise);
        // For example, a shown count of 4 must become "5" after the tap.
        NuiRun.await(() -> String.valueOf(likes + 1).equals(NuiRun.text(article, R.id.praise_text)));
        String details = "shop/app/column/colDetails?banner_id=" + id + "&user_id=" + AppContext.getUserId_2();
        // The server's registerNum is the count checked after liking, so the like must also have
        // reached the server and not only the screen.
        NuiRun.await(() -> new JSONObject(NuiRun.get(details)).getJSONObject("result").getInt("registerNum") == likes + 1);

        NuiRun.click(article, R.id.write_comments);
        // The comment box is a PopupWindow, reached as the application's latest popup rather than
        // through the activity.
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) box.getContentView().findViewById(R.id.etCardIntroduction)).setText("写得真好，学到了");
        box.getContentView().findViewById(R.id.release).performClick();
        // Waits for the success toast before opening the list, so the posted comment is already on
        // the server.
        NuiRun.await(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        NuiRun.click(article, R.id.comment_list);
        // CommentActivity is built from the intent the article started, carrying whatever extras
        // the article passed.
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(article).getNextStartedActivity()).setup().get();
        ListView rows = comments.findViewById(R.id.find1Lv);
        NuiRun.await(() -> rows.getAdapter().getCount() > 2); // header, comments, footer
        // Without a measure and layout the ListView has no child views, and getChildAt(1) would
        // return null.
        NuiRun.layout(rows);
        // Child 1 is the first comment after the header, so the new comment is expected to be
        // listed first.
        assertEquals("写得真好，学到了", ((TextView) rows.getChildAt(1).findViewById(R.id.content)).getText().toString());

        NuiRun.click(article, R.id.wxfriend);
        NuiRun.await(() -> shadowOf(article).peekNextStartedActivity() != null);
        // The intent the article started is fed to WXEntryActivity as if it were the share's
        // answer.
        Intent answer = shadowOf(article).getNextStartedActivity();
        WXEntryActivity wechat = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
        // share_wz is a static field, so its value can carry over between tests in the same
        // process.
        assertEquals(1, WXEntryActivity.share_wz);
        assertTrue(wechat.isFinishing());
    }

    @Test
    public void anArticleUncollectedLeavesMyCollectionsOnRefresh() throws Exception {
        NuiRun.login();
        // Same article choice as the first test; no img extra is passed here.
        int id = new JSONObject(NuiRun.get("shop/app/column/collist?pageNow=1&rowNum=10"))
                .getJSONArray("result").getJSONObject(0).getInt("id");
        Intent open = new Intent().putExtra("h5", UrlConfig.url_statistics13 + "/" + id + "/details")
                .putExtra("id", id).putExtra("contentId", id + "");
        ArticledetailsActivity article = Robolectric.buildActivity(ArticledetailsActivity.class, open).setup().get();
        String details = "shop/app/column/colDetails?banner_id=" + id + "&user_id=" + AppContext.getUserId_2();
        // Lets the details load before the collect tap so the tap acts on the loaded state.
        NativeUi.settle();
        NuiRun.click(article, R.id.collection);
        // The server's collect flag changes from 0 to 1 on the first tap, and back to 0 on the
        // second tap below.
        NuiRun.await(() -> new JSONObject(NuiRun.get(details)).getJSONObject("result").getInt("collect") == 1);

        CollectionFolderActivity folder = Robolectric.buildActivity(CollectionFolderActivity.class).setup().get();
        ((ViewPager) folder.findViewById(R.id.vpMyPublish)).setCurrentItem(2);
        NativeUi.settle();
        View page = folder.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CollectionFolderFragment3).findFirst().get().getView();
        ListView rows = page.findViewById(R.id.publicRefreshLV);
        // Exactly one row, so the owner's collections must hold only this article at this point.
        NuiRun.await(() -> rows.getAdapter().getCount() == 1);

        NuiRun.click(article, R.id.collection);
        NuiRun.await(() -> new JSONObject(NuiRun.get(details)).getJSONObject("result").getInt("collect") == 0);
        // Triggers the pull-to-refresh layout's refresh by reflection, with no gesture needed.
        ReflectionHelpers.callInstanceMethod(page.findViewById(R.id.publicRefreshRL), "dispatchRefresh");
        NuiRun.await(() -> rows.getAdapter().getCount() == 0);
    }

    @Test
    public void anArticleWhoseDetailsFailedCanBeLiked() throws Exception {
        NuiRun.login();
        Intent open = new Intent().putExtra("h5", UrlConfig.url_statistics13 + "/999999/details")
                .putExtra("id", 999999).putExtra("contentId", "999999");
        ArticledetailsActivity article = Robolectric.buildActivity(ArticledetailsActivity.class, open).setup().get();
        // Id 999999 does not exist on the server, so the details request fails before the like.
        NativeUi.settle(); // the server answers that the article does not exist
        NuiRun.click(article, R.id.praise);
        // Liking must still succeed and show its toast even though the details never loaded.
        NuiRun.await(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
