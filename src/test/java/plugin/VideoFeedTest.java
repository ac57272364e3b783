/*
 * Robolectric tests of the short-video plugin, with the test playing Dart on the zenrelin_video
 * channel. attachPlugin adds VideoPlugin to a FlutterActivity's engine and installs a handler that
 * acknowledges every native call. When answers holds a canned reply for the method, the handler
 * posts it back on the main looper under the call's resultMethodName. openFeed sends
 * setupInitParams and jumpVideoPage, builds the VideoActivity from the started intent, and idles
 * so the page and digest answers arrive. Each test then taps views, idles the looper, and reads
 * the last recorded call and the texts on screen.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.zenrelin_video.R;
import com.example.zenrelin_video.activity.VideoActivity;
import com.example.zenrelin_video.adapter.VideoAdapter;
import com.example.zenrelin_video.dialog.ShareDialog;
import com.example.zenrelin_video.widget.BottomReviewView;
import com.google.zxing.BinaryBitmap;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenrelin.edoor.ui.activity.NuiRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.MethodCall;
import testing.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoFeedTest {
    private static final String CHANNEL = "zenrelin_video";
    /**
     * The activity whose engine carries the plugin; openFeed reads the next activity it started.
     */
    private FlutterActivity host;
    /**
     * Records the calls native code sends to Dart and lets the test invoke native methods as Dart.
     */
    private DartSide dart;
    /** Dart's answers, by the method native code calls; sent back as the call's resultMethodName. */
    private final Map<String, Map<String, Object>> answers = new HashMap<>();

    /**
     * Builds a map from alternating key and value arguments; for example, map("id", 42) gives
     * {id=42}. An odd count throws ArrayIndexOutOfBoundsException at the last key, and a
     * non-String key throws ClassCastException.
     */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * Shapes a successful reply as {success=true, data=data}.
     */
    static Map<String, Object> ok(Object data) {
        return map("success", true, "data", data);
    }

    @Before
    public void attachPlugin() {
        // every video is a minute long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // setup() takes the activity through its lifecycle before the plugin is attached to its
        // engine.
        host = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        // as GeneratedPluginRegistrant registers it
        host.getFlutterEngine().getPlugins().add(new VideoPlugin());
        dart = host.getFlutterEngine().getDartSide();
        dart.setMethodCallHandler(CHANNEL, (call, result) -> {
            // Every call is acknowledged with null first. Any canned answer then arrives as a
            // separate call from Dart to native.
            result.success(null);
            Map<String, Object> answer = answers.get(call.method);
            // A call whose method has no entry in answers, or whose arguments are not a map, gets
            // only the acknowledgement.
            if (answer != null && call.arguments instanceof Map) {
                String back = (String) ((Map<?, ?>) call.arguments).get("resultMethodName");
                // Posting to the main looper holds the answer back until the test idles, so the
                // answer comes later rather than inside the native call. This delay is what lets
                // two quick taps both happen before a reply.
                new Handler(Looper.getMainLooper()).post(() -> dart.invokeMethod(CHANNEL, back, answer));
            }
        });
        // The default feed is two pages, ids 42 and 43, both with comments on. Tests that need
        // other pages replace this entry before calling openFeed.
        answers.put("getVideoPage", ok(map("page", Arrays.asList(
                map("id", 42, "videoUrl", "http://video/42.mp4", "coverPic", "http://video/42.jpg",
                        "description", "第一条", "commentOn", true),
                map("id", 43, "videoUrl", "http://video/43.mp4", "coverPic", "http://video/43.jpg",
                        "description", "第二条", "commentOn", true)))));
        // The digest for the opening page: 5 likes, not yet liked by the user. The like test
        // counts up from these numbers.
        answers.put("getPageDigist", ok(map("likeCount", 5, "commentCount", 2, "ownerLike", false)));
        // A videoLike reply carries only success and no data.
        answers.put("videoLike", map("success", true));
    }

    static void idle(long millis) {
        // Advances the main looper clock by millis, running any posted answers and delayed UI
        // tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    List<MethodCall> calls() {
        return dart.calls(CHANNEL);
    }

    /**
     * Scans all recorded calls and keeps the latest one with the given method. It returns null
     * when no such call was made, which tests use to assert that a call never happened.
     */
    MethodCall last(String method) {
        MethodCall found = null;
        for (MethodCall call : calls()) {
            if (call.method.equals(method)) {
                found = call;
            }
        }
        return found;
    }

    /** Dart logs the user in (or not) and opens the feed at video 42. */
    VideoActivity openFeed(boolean isLogin) {
        // isLogin decides whether taps that need an account go ahead or ask Dart to log in.
        dart.invokeMethod(CHANNEL, "setupInitParams", map("userId", 7, "userName", "u7", "isLogin", isLogin));
        dart.invokeMethod(CHANNEL, "jumpVideoPage", map("id", 42));
        // jumpVideoPage starts VideoActivity through an intent. Robolectric only records that
        // intent, so the test builds the activity from it.
        Intent started = shadowOf(host).getNextStartedActivity();
        VideoActivity feed = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
        // One second lets the posted getVideoPage and getPageDigist answers arrive and the first
        // page bind.
        idle(1000);
        return feed;
    }

    static VideoAdapter.VideoHolder page(VideoActivity feed) {
        RecyclerView pages = feed.findViewById(R.id.recycler_view);
        // The first page's holder is kept as the tag of the recycler's first child view.
        return (VideoAdapter.VideoHolder) pages.getChildAt(0).getTag();
    }

    @Test
    public void feedOpensFromDartShowsThePageAndLikesOnDoubleTap() {
        VideoActivity feed = openFeed(true);

        // Both requests carry the id sent with jumpVideoPage, 42.
        assertEquals(42, ((Map<?, ?>) last("getVideoPage").arguments).get("id"));
        assertEquals(42, ((Map<?, ?>) last("getPageDigist").arguments).get("id"));
        VideoAdapter.VideoHolder page = page(feed);
        TextView likes = page.getReviewView().findViewById(R.id.tv_like);
        assertEquals("5", likes.getText().toString());

        // Two clicks on the player make a double tap, which likes the video. After idling,
        // videoLike has gone out with onLike true and the count reads 6, one above the digest's 5.
        page.getPlayerView().performClick();
        page.getPlayerView().performClick();
        idle(1000);

        assertEquals(true, ((Map<?, ?>) last("videoLike").arguments).get("onLike"));
        assertEquals("6", likes.getText().toString());

        // two taps before Dart's reply both ask to unlike; the page is unliked once
        page.getReviewView().findViewById(R.id.ll_like).performClick();
        page.getReviewView().findViewById(R.id.ll_like).performClick();
        idle(1000);
        // Only the latest videoLike call is read; it must be an unlike.
        assertEquals(false, ((Map<?, ?>) last("videoLike").arguments).get("onLike"));
        assertEquals("5", likes.getText().toString());
    }

    /**
     * Builds one comment entry in the shape that getCommentList and writeComment return; nickName
     * and userId are derived from id.
     */
    static Map<String, Object> comment(int id, String content, int likes) {
        return map("id", id, "content", content, "likeCount", likes, "commentOwnerLike", false,
                "commentOwner", false, "nickName", "n" + id, "userId", id, "gmtCreate", "2024-01-01",
                "userPortrait", "");
    }

    @Test
    public void commentsListWriteLikeAndReport() {
        // Page one holds two comments with a total of 2; the one returned by writeComment should
        // become the third.
        answers.put("getCommentList", ok(map("list", Arrays.asList(comment(1, "好看", 3), comment(2, "不错", 0)), "total", 2)));
        answers.put("writeComment", ok(comment(3, "我也来", 0)));
        answers.put("commentLike", map("success", true));
        answers.put("reportComment", map("success", true));
        VideoActivity feed = openFeed(true);

        // Tapping the comment button opens the sheet and asks for page 1 of the list.
        page(feed).getReviewView().findViewById(R.id.ll_review).performClick();
        idle(500);
        Dialog sheet = page(feed).getReviewView().getReviewDialog();
        RecyclerView list = sheet.findViewById(R.id.recycler_review);
        assertEquals(1, ((Map<?, ?>) last("getCommentList").arguments).get("pageNum"));
        assertEquals(2, list.getAdapter().getItemCount());

        sheet.findViewById(R.id.rl_comment).performClick();
        // rl_comment opens a separate input dialog, picked up as the latest dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        // a layout of the feed before any keyboard showed leaves the input open
        feed.getWindow().getDecorView().requestLayout();
        idle(100);
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.et_review_input)).setText("我也来");
        input.findViewById(R.id.tv_publish).performClick();
        idle(500);
        assertEquals("我也来", ((Map<?, ?>) last("writeComment").arguments).get("content"));
        // The written comment joins the list and raises the header count from 2 to 3.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("全部评论 3", ((TextView) sheet.findViewById(R.id.tv_review_count)).getText().toString());

        // Measuring and laying out the list at 1080x1920 creates its row views, so the second row
        // can be clicked.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The like below goes to id 1 with 3 likes, so the new comment is expected at row 0 and
        // comment 1 at row 1.
        View second = list.getChildAt(1);
        second.findViewById(R.id.iv_like).performClick();
        idle(500);
        assertEquals(1, ((Map<?, ?>) last("commentLike").arguments).get("id"));
        // After the commentLike answer the row reads 3 + 1 = 4.
        assertEquals("4", ((TextView) second.findViewById(R.id.tv_like)).getText().toString());
        // two taps before Dart's reply both ask to unlike; the count drops by one
        second.findViewById(R.id.iv_like).performClick();
        second.findViewById(R.id.iv_like).performClick();
        idle(500);
        assertEquals(false, ((Map<?, ?>) last("commentLike").arguments).get("onLike"));
        assertEquals("3", ((TextView) second.findViewById(R.id.tv_like)).getText().toString());

        // A long press opens a menu, and its report entry opens the dialog of reasons.
        second.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // Reasons 0 and 2 are picked. The expected map below shows the reason text they produce,
        // and that the plugin adds resultMethodName reportCommentCallback.
        report.findViewById(R.id.tv_report_0).performClick();
        report.findViewById(R.id.tv_report_2).performClick();
        report.findViewById(R.id.tv_report).performClick();
        idle(500);
        assertEquals(map("id", 1, "reason", "色情低俗、侵权/抄袭", "resultMethodName", "reportCommentCallback"),
                last("reportComment").arguments);
        // The report dialog is closed once the report is answered.
        assertTrue(!report.isShowing());
    }

    static String decodeQr(Bitmap bitmap) throws Exception {
        // Copies the bitmap's ARGB pixels into one array, row by row, for ZXing's luminance
        // source. decode throws when no QR code is found, which fails the test.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** The share dialog once its card shows: the cover (Glide loads it into the sized view), the description. */
    static ShareDialog cardShown(BottomReviewView bar) throws Exception {
        ShareDialog share = bar.getShareDialog();
        // Waits until the overlay layer is visible. The height check then requires the cover view
        // to have been laid out with a real size.
        NuiRun.await(() -> share.findViewById(R.id.ll_superposed_layer).getVisibility() == View.VISIBLE);
        assertTrue(share.findViewById(R.id.iv_image).getHeight() > 0);
        assertTrue(share.findViewById(R.id.tv_description).isShown());
        return share;
    }

    static Rect area(ViewGroup card, int id) {
        // Gives a descendant view's bounds in the card's coordinates: its drawing rect, shifted by
        // offsetDescendantRectToMyCoords.
        Rect rect = new Rect();
        card.findViewById(id).getDrawingRect(rect);
        card.offsetDescendantRectToMyCoords(card.findViewById(id), rect);
        return rect;
    }

    /** A shared or saved card: the card's size, the cover's colour, dark text where the description is, the QR code. */
    static void assertCard(ShareDialog share, byte[] image) throws Exception {
        ViewGroup card = share.findViewById(R.id.fl_bitmap);
        Bitmap shot = BitmapFactory.decodeByteArray(image, 0, image.length);
        // The image must match the card view's pixel size exactly, compared as a "WxH" string.
        assertEquals(card.getWidth() + "x" + card.getHeight(), shot.getWidth() + "x" + shot.getHeight());
        Rect cover = area(card, R.id.iv_image);
        int c = shot.getPixel(cover.centerX(), cover.centerY());
        // the cover is 0x88cc44; the album holds a JPEG
        assertTrue(Math.abs(Color.red(c) - 0x88) + Math.abs(Color.green(c) - 0xcc) + Math.abs(Color.blue(c) - 0x44) < 12);
        Rect text = area(card, R.id.tv_description);
        // Counts the pixels in the description's area whose R+G+B is below 300. Black text (0)
        // counts and a white background (765) does not, so at least one counted pixel shows text
        // was drawn.
        int ink = 0;
        for (int x = text.left; x < text.right; x++) {
            for (int y = text.top; y < text.bottom; y++) {
                int p = shot.getPixel(x, y);
                ink += Color.red(p) + Color.green(p) + Color.blue(p) < 300 ? 1 : 0;
            }
        }
        assertTrue(ink > 0);
        // The whole card must decode to the qrCodeUrl from getShareInfo.
        assertEquals("https://v.example/42", decodeQr(shot));
    }

    @Test
    public void shareCardToWechatAndMarketingClick() throws Exception {
        // This page carries marketingData with price 1999 and a taobao jumpLink. The price is
        // expected below as ¥19.99, that is 1999 / 100.
        answers.put("getVideoPage", ok(map("page", Arrays.asList(map("id", 42, "videoUrl", "http://video/42.mp4",
                "coverPic", "http://video/42.jpg", "description", "第一条", "commentOn", true,
                "marketingData", map("id", 9, "title", "好物", "pic", "http://p/9.jpg", "price", 1999,
                        "jumpData", map("jumpType", 7, "jumpLink", "taobao://item/9")))))));
        answers.put("getShareInfo", ok(map("qrCodeUrl", "https://v.example/42", "jumpUrl", "pages/video?id=42",
                "linkUrl", "https://v.example/l/42")));
        answers.put("adClick", map("success", true));
        // Installing a package named com.tencent.mm makes WeChat count as present, so the share
        // goes ahead.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(host.getPackageManager()).installPackage(wechat);
        VideoActivity feed = openFeed(true);
        BottomReviewView bar = page(feed).getReviewView();

        bar.findViewById(R.id.ll_share).performClick();
        idle(500);
        ShareDialog share = bar.getShareDialog();
        assertTrue(share.isShowing());
        // The code image in the share dialog must encode qrCodeUrl.
        Bitmap code = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        assertEquals("https://v.example/42", decodeQr(code));
        share.findViewById(R.id.ll_wechat_session).performClick();
        // Each share asks for confirmation, and tv_confirm on the latest dialog accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // A WeChat session share goes out as shareWxMiniProgram, with jumpUrl as the path and the
        // description as the title.
        Map<?, ?> mini = (Map<?, ?>) last("shareWxMiniProgram").arguments;
        assertEquals("pages/video?id=42", mini.get("path"));
        assertEquals("第一条", mini.get("title"));
        assertTrue(!share.isShowing());

        assertEquals("¥19.99", ((TextView) bar.findViewById(R.id.tv_price)).getText().toString());
        bar.findViewById(R.id.ll_marking).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        // Tapping the marketing bar opens a confirmation whose message is expected to mention 淘宝.
        assertTrue(((TextView) leave.findViewById(R.id.tv_message)).getText().toString().contains("淘宝"));
        leave.findViewById(R.id.tv_confirm).performClick();
        // Confirming sends adClick with the page id and the jumpLink as jumpUrl.
        Map<?, ?> click = (Map<?, ?>) last("adClick").arguments;
        assertEquals(42, click.get("pageId"));
        assertEquals("taobao://item/9", click.get("jumpUrl"));
    }

    @Test
    public void loggedOutTapAsksDartToLogInAndCloses() {
        VideoActivity feed = openFeed(false);
        // Logged out, the like tap sends jumpLogin with the page id instead of videoLike, and the
        // feed finishes.
        page(feed).getReviewView().findViewById(R.id.ll_like).performClick();
        assertEquals(map("id", 42), last("jumpLogin").arguments);
        assertEquals(null, last("videoLike"));
        assertTrue(feed.isFinishing());
    }

    @Test
    public void failedLoadOffersRetry() {
        // A reply with success false must hide the refresh layout and show the retry text.
        answers.put("getVideoPage", map("success", false, "msg", "网络错误"));
        VideoActivity feed = openFeed(true);
        TextView retry = feed.findViewById(R.id.tv_refresh);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, feed.findViewById(R.id.refreshLayout).getVisibility());
        // Retry asks for getVideoPage again at once, without any idling, making two calls in all.
        retry.performClick();
        int asked = 0;
        for (MethodCall call : calls()) {
            asked += call.method.equals("getVideoPage") ? 1 : 0;
        }
        assertEquals(2, asked);
    }

    @Test
    public void commentWrittenWithOnePageLoadedCountsTheTotal() {
        // Page one holds 20 comments while the total is 25, so the count shown must come from
        // total and not from the list's size.
        List<Object> twenty = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            twenty.add(comment(i, "c" + i, 0));
        }
        answers.put("getCommentList", ok(map("list", twenty, "total", 25)));
        answers.put("writeComment", ok(comment(30, "新", 0)));
        VideoActivity feed = openFeed(true);
        BottomReviewView bar = page(feed).getReviewView();
        bar.findViewById(R.id.ll_review).performClick();
        idle(500);
        Dialog sheet = bar.getReviewDialog();
        assertEquals("全部评论 25", ((TextView) sheet.findViewById(R.id.tv_review_count)).getText().toString());

        sheet.findViewById(R.id.rl_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_review_input)).setText("新");
        input.findViewById(R.id.tv_publish).performClick();
        idle(500);
        // After writing, total 25 becomes 26, not 21, both in the sheet header and in the bottom
        // bar's comment count.
        assertEquals("全部评论 26", ((TextView) sheet.findViewById(R.id.tv_review_count)).getText().toString());
        assertEquals("26", ((TextView) bar.findViewById(R.id.tv_review)).getText().toString());
    }

    @Test
    public void commentsPageOnAndStayShutWhenOff() {
        List<Object> twenty = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            twenty.add(comment(i, "c" + i, 0));
        }
        answers.put("getCommentList", ok(map("list", twenty, "total", 25)));
        VideoActivity feed = openFeed(true);
        page(feed).getReviewView().findViewById(R.id.ll_review).performClick();
        idle(500);
        Dialog sheet = page(feed).getReviewView().getReviewDialog();
        ((SmartRefreshLayout) sheet.findViewById(R.id.refreshLayout)).J();
        idle(500);
        // Page 2 is requested, and the same canned 20 comments are appended to the first 20: 20 +
        // 20 = 40 items.
        assertEquals(2, ((Map<?, ?>) last("getCommentList").arguments).get("pageNum"));
        assertEquals(40, ((RecyclerView) sheet.findViewById(R.id.recycler_review)).getAdapter().getItemCount());

        // The second feed has comments off: page 44 with commentOn false and zero counts.
        answers.put("getPageDigist", ok(map("likeCount", 0, "commentCount", 0, "ownerLike", false)));
        answers.put("getVideoPage", ok(map("page", Arrays.asList(map("id", 44, "videoUrl", "http://video/44.mp4",
                "coverPic", "", "description", "关评论", "commentOn", false)))));
        // Clearing the recorded calls leaves last() seeing only calls made by the second feed.
        calls().clear();
        VideoActivity shut = openFeed(true);
        page(shut).getReviewView().findViewById(R.id.ll_review).performClick();
        idle(500);
        // With comments off, tapping the comment button sends no getCommentList, and the label
        // reads 评论 instead of a count.
        assertEquals(null, last("getCommentList"));
        assertEquals("评论", ((TextView) page(shut).getReviewView().findViewById(R.id.tv_review)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws views into bitmaps, as the card's capture needs
    public void shareCardToMomentsCopyLinkAndNoWechat() throws Exception {
        // The cover is a 96x64 PNG filled with 0xff88cc44. Its local path is passed as coverPic,
        // so the card loads it from disk.
        File cover = new File(host.getCacheDir(), "42.png");
        Bitmap green = Bitmap.createBitmap(96, 64, Bitmap.Config.ARGB_8888);
        green.eraseColor(0xff88cc44);
        try (FileOutputStream out = new FileOutputStream(cover)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answers.put("getVideoPage", ok(map("page", Arrays.asList(map("id", 42, "videoUrl", "http://video/42.mp4",
                "coverPic", cover.getPath(), "description", "第一条", "commentOn", true)))));
        answers.put("getShareInfo", ok(map("qrCodeUrl", "https://v.example/42", "jumpUrl", "pages/video?id=42",
                "linkUrl", "https://v.example/l/42")));
        VideoActivity feed = openFeed(true);
        BottomReviewView bar = page(feed).getReviewView();

        bar.findViewById(R.id.ll_share).performClick();
        idle(500);
        ShareDialog share = cardShown(bar);
        share.findViewById(R.id.ll_wechat_timelin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // With WeChat absent, confirming a moments share sends no shareImage.
        assertEquals(null, last("shareImage"));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(host.getPackageManager()).installPackage(wechat);
        share.findViewById(R.id.ll_wechat_timelin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Map<?, ?> image = (Map<?, ?>) last("shareImage").arguments;
        // With WeChat installed, the moments share goes out as shareImage with platformType 2, and
        // imageData holds the captured card.
        assertEquals(2, image.get("platformType"));
        assertCard(share, (byte[]) image.get("imageData"));

        // Each action starts by reopening the share dialog; ll_link copies linkUrl to the
        // clipboard.
        bar.findViewById(R.id.ll_share).performClick();
        idle(500);
        bar.getShareDialog().findViewById(R.id.ll_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) feed.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://v.example/l/42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The provider installed here, with the output stream registered for image id 1 on the
        // primary external volume, catches what saving writes to the album.
        MediaStoreProvider.install(null);
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        shadowOf(feed.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), 1), album);
        bar.findViewById(R.id.ll_share).performClick();
        idle(500);
        ShareDialog saving = cardShown(bar);
        saving.findViewById(R.id.ll_save_image).performClick();
        // Saving inserts exactly one media row, and the bytes written to its stream must form the
        // same card as the share.
        assertEquals(1, MediaStoreProvider.inserted.size());
        assertCard(saving, album.toByteArray());
    }
}
