package com.zenrelin.edoor.ui.activity.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.ui.activity.NuiRun;
import com.zenrelin.edoor.ui.activity.WebInterfaceActivity;
import com.zenrelin.edoor.uploadpicture.util.Bimp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import testing.MediaStoreProvider;
import testing.NativeUi;

/**
 * A name card is published with a picture picked in the album and looked at in the gallery;
 * the server lists it, with its picture, in the community chosen as its service range; a neighbour
 * chats with its owner from the card's page.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishCardTest {

    @Test
    public void aCardWithAnAlbumPictureIsPublished() throws Exception {
        NuiRun.login();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "garden.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MatrixCursor phone = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        phone.addRow(new Object[] {picture.getPath(), "1", "Camera"});
        MediaStoreProvider.install(phone);
        Bimp.listImageItem.clear();
        // The service range picked before (SelectAreaActivityTwo leaves it in these properties).
        AppContext.getAppContext().setProperty("ServiceRange", "阳光花园");
        AppContext.getAppContext().setProperty("ServiceRangeId", "2");

        ActivityController<Publish1Activity> controller = Robolectric.buildActivity(Publish1Activity.class).setup();
        Publish1Activity form = controller.get();
        Spinner types = form.findViewById(R.id.spCardServiceType);
        NuiRun.await(() -> types.getAdapter().getCount() > 1 && !NuiRun.text(form, R.id.etCardNick).isEmpty());
        types.setSelection(1);
        ((EditText) form.findViewById(R.id.etCardSign)).setText("修理家电二十年");
        ((EditText) form.findViewById(R.id.etCardIntroduction)).setText("上门修理冰箱洗衣机");

        GridView pictures = form.findViewById(R.id.gvCard);
        pictures.performItemClick(null, 0, 0); // the add tile
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.llOptionTwo).performClick();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        ((GridView) album.findViewById(R.id.gvAlbum)).performItemClick(null, 0, 0);
        NuiRun.click(album, R.id.btn_right_button);
        assertTrue(album.isFinishing());
        controller.pause().resume();
        assertEquals(2, pictures.getAdapter().getCount()); // the picture and the add tile

        pictures.performItemClick(null, 0, 0);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals("1/1", NuiRun.text(gallery, R.id.tv_activity_name));

        NuiRun.click(form, R.id.tvCardPublish);
        NuiRun.await(form::isFinishing);
        JSONObject card = new JSONObject(NuiRun.get("shop/app/business/list?com_id=2"))
                .getJSONArray("result").getJSONObject(0);
        assertEquals("修理家电二十年", card.getString("sign"));
        assertEquals(1, card.getJSONArray("imgList").length());

        // The owner opens the card and taps each share before its share picture is saved: nothing breaks.
        Intent mine = new Intent().putExtra("activityFromWhoType", 101).putExtra("id", card.getString("id")).putExtra("userId", card.getString("user_id"));
        WebInterfaceActivity own = Robolectric.buildActivity(WebInterfaceActivity.class, mine).setup().get();
        assertEquals("编辑名片", NuiRun.text(own, R.id.tvWXEntryBottom));
        own.onDetailShareWB(null);
        own.onDetailShareQQ(null);
        own.onDetailShareWXFriend(null);
        own.onDetailShareWXSpace(null);

        // A neighbour opens the card from the list and taps 聊一下: the chat opens with the owner's nick and head.
        String owner = card.getString("user_id");
        NuiRun.neighbour("13933330033");
        NuiRun.login("13933330033", "654321");
        Intent open = new Intent().putExtra("activityFromWhoType", 101).putExtra("id", card.getString("id")).putExtra("userId", owner);
        WebInterfaceActivity detail = Robolectric.buildActivity(WebInterfaceActivity.class, open).setup().get();
        NuiRun.click(detail, R.id.tvWXEntryBottom);
        NuiRun.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        JSONObject who = new JSONObject(NuiRun.get("shop/app/business/huntUser?user_id=" + owner)).getJSONArray("result").getJSONObject(0);
        assertEquals(who.getString("user_name"), chat.getStringExtra("userNick"));
        assertEquals(who.getString("head_url"), chat.getStringExtra("receiveImgUrl"));
    }

    @Test
    public void aCancelledRangePickKeepsTheCommunityShown() throws Exception {
        NuiRun.login();
        Bimp.listImageItem.clear();
        Publish1Activity form = Robolectric.buildActivity(Publish1Activity.class).setup().get();
        Spinner types = form.findViewById(R.id.spCardServiceType);
        NuiRun.await(() -> types.getAdapter().getCount() > 1 && !NuiRun.text(form, R.id.etCardNick).isEmpty());
        NativeUi.settle(); // the profile photo's download, which becomes the card's head
        types.setSelection(1);
        ((EditText) form.findViewById(R.id.etCardSign)).setText("代收快递");
        ((EditText) form.findViewById(R.id.etCardIntroduction)).setText("白天在家");
        assertEquals("幸福里小区", NuiRun.text(form, R.id.tvSelectRange)); // the user's community, id 1

        // The user opens the range picker and backs out of it.
        NuiRun.click(form, R.id.tvSelectRange);
        shadowOf(form).callOnActivityResult(856, Activity.RESULT_CANCELED, null);
        NuiRun.click(form, R.id.tvCardPublish);
        NuiRun.await(() -> form.findViewById(R.id.llProgressPublish).getVisibility() != View.VISIBLE);
        assertTrue(NativeUi.toast(), form.isFinishing());
        JSONObject card = new JSONObject(NuiRun.get("shop/app/business/list?com_id=1"))
                .getJSONArray("result").getJSONObject(0);
        assertEquals("代收快递", card.getString("sign"));
        // The owner deletes it again: the community's newest card stays the seeded one the open-door tab shows.
        NuiRun.get("shop/app/business/delete?card_id=" + card.getString("id") + "&user_id=" + card.getString("user_id"));
    }
}
