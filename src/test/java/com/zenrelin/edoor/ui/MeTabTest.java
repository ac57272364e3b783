/*
 * Exercises the me tab for a newly registered user. UserInfoActivity edits nick, gender and region
 * through dialogs, takes an album picture as the avatar from an in-memory PNG fed through the
 * content resolver, and saves; the stored record is then read back over HTTP from the stub server.
 * The test then goes through AccountSettingActivity's rows: feedback must reach the server's
 * feedback list, the about and questions rows must open their screens, and the clear-cache row
 * must drop an entry put into AppContext's ACache.
 */
package com.zenrelin.edoor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.functionalmodule.RegisterModuleHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.ui.activity.my.AboutZenrelinActivity;
import com.zenrelin.edoor.ui.activity.my.AccountSettingActivity;
import com.zenrelin.edoor.ui.activity.my.QuestionsActivity;
import com.zenrelin.edoor.ui.activity.my.UserFeedbackActivity;
import com.zenrelin.edoor.ui.activity.my.UserInfoActivity;
import com.zenrelin.stubserver.AppServer;

import cn.org.octopus.wheelview.widget.WheelViewLeft;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import testing.NativeUi;
import testing.RealTabHost;

/**
 * The me tab's user info (nick, gender, region wheel, avatar upload), feedback, and the
 * account settings' about, questions and clear-cache rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MeTabTest {

    @Test
    public void editUserInfoSendFeedbackAndUseAccountSettings() throws Exception {
        AppServer server = NativeUi.fresh();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new RegisterModuleHelper(main, "13900000028", "pass28", "").register();
        NativeUi.waitFor(AppContext::isLogin);
        main = NativeUi.follow(main, MainActivity.class);
        main.mFragmentTabhost.setCurrentTab(3);
        NativeUi.settle();
        // The header button on the me tab opens the user info screen.
        main.findViewById(R.id.btn_user_header).performClick();
        UserInfoActivity info = NativeUi.follow(main, UserInfoActivity.class);

        // The same right-hand button is pressed twice: here before any field is edited, and again
        // after the avatar is set, after which the update toast is awaited.
        info.findViewById(R.id.btn_right_button).performClick();
        ((EditText) info.findViewById(R.id.et_username)).setText("李四");
        info.findViewById(R.id.et_gender).performClick();
        // The option clicked in the gender dialog is the one later expected to be stored as "2".
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.llNv).performClick();
        info.findViewById(R.id.et_address).performClick();
        ((WheelViewLeft) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.wvLeft)).setCurrentItem(2);
        NativeUi.clickInDialog(R.id.tvLeft);
        assertEquals("广东省 深圳市", ((TextView) info.findViewById(R.id.et_address)).getText().toString());

        // a picture from the album becomes the avatar
        info.findViewById(R.id.ll_ib_head).performClick();
        info.findViewById(R.id.llOption2).performClick();
        // The album option must start its picker for result with request code 22; the same code is
        // replayed below, so the result reaches the branch that handles it.
        assertEquals(22, shadowOf(info).getNextStartedActivityForResult().requestCode);
        Uri picture = Uri.parse("content://media/external/images/media/28");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // ImageIO writes a 200 by 200 RGB image as PNG into memory, giving the content resolver
        // real image bytes to decode.
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        // Registering the stream against the URI lets the activity open that URI through its
        // content resolver as if the media store held it.
        shadowOf(info.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(info).callOnActivityResult(22, Activity.RESULT_OK, new Intent().setData(picture));
        info.findViewById(R.id.btn_right_button).performClick();
        NativeUi.waitFor(() -> "更新成功".equals(NativeUi.toast()));
        // The saved user is fetched straight from url_prefix402 with the user's id, bypassing the
        // UI, and the first entry of the result array is the one checked.
        JSONObject stored = new JSONObject(new String(new URL(UrlConfig.url_prefix402 + "&user_id=" + AppContext.userId)
                .openStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("result").getJSONObject(0);
        assertEquals("李四", stored.getString("username"));
        assertEquals("2", stored.getString("gender"));
        assertEquals("广东省 深圳市", stored.getString("region"));
        // A portrait_url starting with "http" shows the picked picture was uploaded and replaced
        // by a server link.
        assertTrue(stored.getString("portrait_url").startsWith("http"));

        // account settings: feedback, about, questions, clear cache
        main.mFragmentTabhost.setCurrentTab(3);
        ((GridView) main.findViewById(R.id.dragGridView)).performItemClick(null, 8, 8);
        AccountSettingActivity settings = NativeUi.follow(main, AccountSettingActivity.class);
        settings.findViewById(R.id.tvAccountSetting4).performClick();
        UserFeedbackActivity feedback = NativeUi.follow(settings, UserFeedbackActivity.class);
        EditText message = feedback.findViewById(R.id.etUserFeedbackMsg);
        message.requestFocus();
        message.setText("开门很快，谢谢");
        message.clearFocus(); // the text stays when the box loses focus
        feedback.findViewById(R.id.btUserFeedbackCommit).performClick();
        // The feedback panel only becomes visible after the server answers, so the test polls for
        // it.
        NativeUi.waitFor(() -> feedback.findViewById(R.id.flUserFeedbackUp).getVisibility() == View.VISIBLE);
        // The newest entry in the server's feedback list must be exactly the typed text.
        assertEquals("开门很快，谢谢", server.feedback().get(server.feedback().size() - 1));

        settings.findViewById(R.id.tvAccountSetting3).performClick();
        NativeUi.follow(settings, AboutZenrelinActivity.class);
        settings.findViewById(R.id.tvAccountSetting2).performClick();
        NativeUi.follow(settings, QuestionsActivity.class);
        // An entry is put into the cache first, so the clear-cache row has something to remove.
        AppContext.getAppContext().getACache().put("cached", "value");
        settings.findViewById(R.id.tvAccountSetting8).performClick();
        NativeUi.clickInDialog(R.id.LLWarnDialogRight);
        // The check is that the value is no longer "value", which holds whether the entry was
        // removed or replaced.
        assertFalse("value".equals(AppContext.getAppContext().getACache().getAsString("cached")));
    }
}
