/*
 * Robolectric tests of the photo picker. A test media store supplies image rows, and the picker
 * activity is started with a pick intent. The grid is polled until those rows load, and taps on
 * cells and buttons are checked against the result intent the activity sets. One test covers a
 * single pick. The other checks that multi-select stops at the allowed count and that the preview
 * screen's delete returns the remaining paths.
 */
package com.elvevik.photopicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevik.photopicker.activity.PickerImageActivity;
import com.elvevik.photopicker.activity.PreViewImageActivity;
import com.elvevik.photopicker.config.SelectMode;
import com.elvevik.photopicker.intent.PickImageIntent;
import com.elvevik.photopicker.intent.PreViewImageIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import testing.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerImageActivityTest {

    /** Media store rows for the given files; one more row points at a file that is gone. */
    private static void mediaStoreHolds(String... paths) {
        // Columns in row order are file path, display name, date added, width and height. Each
        // real row uses the file's own name and an 8 by 8 size.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT});
        for (String path : paths) {
            cursor.addRow(new Object[]{path, new File(path).getName(), 1700000000L, 8, 8});
        }
        // This row's path names no file the test creates. The picker must leave it out, since the
        // grid tests expect one cell for each real photo only.
        cursor.addRow(new Object[]{"/sdcard/DCIM/gone.jpg", "gone.jpg", 1700000001L, 8, 8});
        // Both tests install the rows before starting the activity.
        MediaStoreProvider.install(cursor);
    }

    /**
     * Writes a real 8 by 8 PNG into the app cache so the path exists on disk. Returns the absolute
     * path that the result intent is compared with.
     */
    private static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), until the adapter holds count items.
     * Sleeping lets background work progress, and idling the main looper runs what it posted. The
     * grid is then measured and laid out at 1080 by 1920 so that child views exist for getChildAt.
     */
    private static RecyclerView loadedGrid(Activity activity, int count) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.rv_images);
        for (int i = 0; i < 500 && grid.getAdapter().getItemCount() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /**
     * setup drives the activity through create, start and resume, so its views exist when this
     * returns.
     */
    private static Activity start(Intent intent) {
        ActivityController<PickerImageActivity> controller =
                Robolectric.buildActivity(PickerImageActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void singlePickReturnsTheTappedPath() throws Exception {
        String path = photo("a.png");
        mediaStoreHolds(path);
        PickImageIntent intent = new PickImageIntent(RuntimeEnvironment.getApplication());
        // Single mode with the camera cell off, so the grid's first child is the photo itself.
        intent.setSelectModel(SelectMode.SINGLE);
        intent.setIsShowCamera(false);
        Activity activity = start(intent);

        RecyclerView grid = loadedGrid(activity, 1);
        assertEquals(1, grid.getAdapter().getItemCount());
        // In single mode one tap sets RESULT_OK with the tapped path under pathList_result and
        // finishes the activity.
        grid.getChildAt(0).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList(path), shadow.getResultIntent().getStringArrayListExtra("pathList_result"));
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void multiPickStopsAtTheCountAndPreviewDeletes() throws Exception {
        String a = photo("a.png"), b = photo("b.png");
        mediaStoreHolds(a, b);
        PickImageIntent intent = new PickImageIntent(RuntimeEnvironment.getApplication());
        // Multi mode with a limit of one: the second tap is refused, so Done returns a single
        // path.
        intent.setSelectModel(SelectMode.MULTI);
        intent.setSelectedCount(1);
        Activity activity = start(intent);
        RecyclerView grid = loadedGrid(activity, 2);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        activity.findViewById(R.id.tv_done).performClick();
        assertEquals(1, shadowOf(activity).getResultIntent().getStringArrayListExtra("pathList_result").size());

        PreViewImageIntent preview = new PreViewImageIntent(RuntimeEnvironment.getApplication());
        // The preview opens on the second of two paths, so tv_index reads position over total as
        // 2/2. Delete removes b and leaves only a in the result.
        preview.setPhotoPaths(new ArrayList<>(Arrays.asList(a, b)));
        preview.setCurrentItem(1);
        preview.setIsShowDeleteMenu(true);
        Activity pager = Robolectric.buildActivity(PreViewImageActivity.class, preview).setup().get();
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.tv_index)).getText().toString());
        pager.findViewById(R.id.tv_delete).performClick();
        assertEquals(Arrays.asList(a), shadowOf(pager).getResultIntent().getStringArrayListExtra("pathList_result"));
    }
}
