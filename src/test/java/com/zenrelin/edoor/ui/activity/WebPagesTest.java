/*
 * Checks two web-related screens after signing in: WebViewActivity loads exactly the URL passed in
 * its "url" extra. WebViewImgPreviewActivity shows a one-picture list taken from the test server;
 * long-pressing the picture and confirming the dialog writes a PNG into
 * WebViewImgSaveHelper.WebViewImgSavePath. The final file count assumes that folder holds nothing
 * else.
 */
package com.zenrelin.edoor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.webviewimg.WebViewImgPreviewActivity;
import com.zenrelin.edoor.webviewimg.WebViewImgSaveHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import testing.NativeUi;

/** A web page opens at its address; a picture of a page is previewed and saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void aPageOpensAndItsPictureIsSaved() throws Exception {
        NuiRun.login();
        String page = "http://127.0.0.1:" + testing.TestServer.app().port() + "/shop/wap/shop/product/showDetail?id=1";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", page)).setup().get();
        // The shadow's last loaded URL must equal the extra unchanged, with nothing appended.
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // The picture URL comes from the first entry of the server's goods list, so the preview
        // loads a file the test server actually serves.
        String picture = new JSONObject(NuiRun.get("shop/app/shop/integral/goodsList1/0"))
                .getJSONArray("result").getJSONObject(0).getString("img");
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture);
        WebViewImgPreviewActivity preview = Robolectric.buildActivity(WebViewImgPreviewActivity.class,
                new Intent().putExtra("WVIMGLIST", pictures).putExtra("position", 0)).setup().get();
        // The counter reads position plus one over list size: position 0 of a single picture gives
        // "1/1".
        assertEquals("1/1", NuiRun.text(preview, R.id.tvCountWvImg));
        ViewGroup frame = preview.findViewById(R.id.pvWebViewImg);
        // The picture view is added to the frame only once loading is done, so the test waits for
        // it before long-clicking.
        NuiRun.await(() -> frame.getChildCount() > 0);
        frame.getChildAt(0).performLongClick();
        // The dialog's right-hand button is the save choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.LLWarnDialogRight).performClick(); // 保存
        NuiRun.await(() -> "已保存至系统相册".equals(NativeUi.toast()));
        File[] gallery = new File(WebViewImgSaveHelper.WebViewImgSavePath).listFiles();
        // listFiles is expected to return exactly this one file, so anything left over in the
        // folder from elsewhere would fail the count.
        assertEquals(1, gallery.length);
        assertTrue(gallery[0].getName().endsWith(".png") && gallery[0].length() > 0);
    }
}
