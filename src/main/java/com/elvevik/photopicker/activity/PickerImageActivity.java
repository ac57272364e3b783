/*
 * Lets the user pick images from the device's media store. onCreate reads the options from the
 * intent. loadImages then queries the store on a worker thread and hands the folders back to the
 * UI thread, which shows the first one in a four-column grid. The selected path list is the one
 * selection state: grid taps, the camera result and the preview result all change it, and
 * updateSelectionViews plus a grid refresh follow each change. Single mode returns on the first
 * pick; a camera shot is written to a media store row whose uri survives recreation through the
 * saved state.
 */
package com.elvevik.photopicker.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevik.photopicker.R;
import com.elvevik.photopicker.config.ImageConfig;
import com.elvevik.photopicker.config.SelectMode;
import com.elvevik.photopicker.intent.PreViewImageIntent;
import com.elvevik.photopicker.model.ImageFileModel;
import com.elvevik.photopicker.model.ImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the images of the device's media store, grouped by folder, and returns the picked paths
 * as the String ArrayList extra "pathList_result". Extras: see PickImageIntent.
 */
public class PickerImageActivity extends AppCompatActivity {
    /**
     * PreViewImageActivity returns its kept paths under this same key, which onActivityResult
     * reads back.
     */
    public static final String EXTRA_RESULT = "pathList_result";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PREVIEW = 2;

    private int selectMode;
    private int maxCount;
    private boolean showCamera;
    private ImageConfig imageConfig;
    /**
     * Paths in the order picked, which is the order returned; preselected defaults need not be in
     * any folder.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private final List<ImageFileModel> folders = new ArrayList<>();
    /**
     * Stays null until the first load finishes, so until then the grid shows at most the camera
     * cell.
     */
    private ImageFileModel currentFolder;
    /**
     * Row made for the pending capture; kept in the saved state because the activity may be
     * recreated while the camera app is in front.
     */
    private Uri cameraUri;

    private TextView doneView, folderView, previewView;
    private final GridAdapter adapter = new GridAdapter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen draws its own title bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_picker_image);
        Intent intent = getIntent();
        selectMode = intent.getIntExtra("select_count_mode", SelectMode.MULTI.getSelectMode());
        // At least 1: 0 or a negative value becomes 1, and a missing extra gives 9.
        maxCount = Math.max(1, intent.getIntExtra("max_select_count", 9));
        showCamera = intent.getBooleanExtra("show_camera", false);
        // Null when the extra is absent, in which case queryImages filters nothing.
        imageConfig = (ImageConfig) intent.getSerializableExtra("image_filter_configuration");
        ArrayList<String> defaults = intent.getStringArrayListExtra("default_result");
        if (defaults != null) {
            // Preselected paths count toward maxCount and show as checked wherever they appear in
            // the grid.
            selected.addAll(defaults);
        }
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("camera_uri");
        }

        doneView = findViewById(R.id.tv_done);
        folderView = findViewById(R.id.tv_folder);
        previewView = findViewById(R.id.tv_preview);
        RecyclerView recyclerView = findViewById(R.id.rv_images);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        doneView.setOnClickListener(v -> {
            if (!selected.isEmpty()) {
                returnResult();
            }
        });
        previewView.setOnClickListener(v -> {
            if (selected.isEmpty()) {
                return;
            }
            // The preview gets a copy of the selection, opened at the first image with deletion
            // allowed; what it keeps replaces the selection in onActivityResult.
            PreViewImageIntent preview = new PreViewImageIntent(this);
            preview.setPhotoPaths(new ArrayList<>(selected));
            preview.setCurrentItem(0);
            preview.setIsShowDeleteMenu(true);
            startActivityForResult(preview, REQUEST_PREVIEW);
        });
        folderView.setOnClickListener(v -> chooseFolder());
        // Single mode returns on the first tap, so it has no done or preview button.
        int multiVisibility = selectMode == SelectMode.SINGLE.getSelectMode() ? View.GONE : View.VISIBLE;
        doneView.setVisibility(multiVisibility);
        previewView.setVisibility(multiVisibility);
        // Sets the counters before any image has loaded, so they show the default selection.
        updateSelectionViews();
        loadImages();
    }

    /** The media store is read off the main thread; the folders are shown when it is done. */
    private void loadImages() {
        // Each call queries the store again and resets the grid to the all-images folder, also
        // after a camera shot.
        new Thread(() -> {
            List<ImageFileModel> result = queryImages();
            runOnUiThread(() -> {
                folders.clear();
                folders.addAll(result);
                // Index 0 exists because queryImages puts the all-images folder first in every
                // result, even an empty one.
                showFolder(folders.get(0));
            });
        }).start();
    }

    /**
     * All images newest first, as the folder "所有图片" followed by one folder per directory.
     * Rows whose file is gone or that fail the ImageConfig filter are skipped.
     */
    private List<ImageFileModel> queryImages() {
        ImageFileModel all = newFolder("所有图片", "");
        // Insertion order keeps directories in the order of their newest image, since rows arrive
        // newest first.
        Map<String, ImageFileModel> byDirectory = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT};
        // The cursor is closed by try-with-resources; query may return null, which the loop
        // condition checks.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                File file = TextUtils.isEmpty(path) ? null : new File(path);
                if (file == null || !file.isFile()) {
                    continue;
                }
                // Width and height come from intColumn, so a missing or null column reaches the
                // filter as 0; the size is the file's length in bytes.
                if (imageConfig != null && !imageConfig.accept(intColumn(cursor, MediaStore.Images.Media.WIDTH),
                        intColumn(cursor, MediaStore.Images.Media.HEIGHT), file.length())) {
                    continue;
                }
                ImageModel image = new ImageModel(path,
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
                all.getList().add(image);
                File directory = file.getParentFile();
                // Folders are keyed by absolute path, so two directories with the same name in
                // different places stay apart.
                ImageFileModel folder = byDirectory.get(directory.getAbsolutePath());
                if (folder == null) {
                    folder = newFolder(directory.getName(), directory.getAbsolutePath());
                    byDirectory.put(directory.getAbsolutePath(), folder);
                }
                folder.getList().add(image);
            }
        } catch (SecurityException e) {
            // Without the storage permission the list stays empty.
            e.printStackTrace();
        }
        List<ImageFileModel> result = new ArrayList<>();
        result.add(all);
        result.addAll(byDirectory.values());
        // Each folder's cover is its first image, the newest given the DESC order; only an empty
        // all-images folder is left without one.
        for (ImageFileModel folder : result) {
            if (!folder.getList().isEmpty()) {
                folder.setImageModel(folder.getList().get(0));
            }
        }
        return result;
    }

    private static ImageFileModel newFolder(String name, String path) {
        ImageFileModel folder = new ImageFileModel();
        folder.setName(name);
        folder.setPath(path);
        folder.setList(new ArrayList<>());
        return folder;
    }

    private static int intColumn(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Returns 0 when the column is missing from the cursor or null in this row.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    private void showFolder(ImageFileModel folder) {
        currentFolder = folder;
        folderView.setText(folder.getName());
        adapter.notifyDataSetChanged();
    }

    private void chooseFolder() {
        if (folders.isEmpty()) {
            return;
        }
        String[] names = new String[folders.size()];
        for (int i = 0; i < names.length; i++) {
            // Each entry shows the folder name and its image count, for example "所有图片 (42)".
            names[i] = folders.get(i).getName() + " (" + folders.get(i).getList().size() + ")";
        }
        new AlertDialog.Builder(this)
                .setItems(names, (dialog, which) -> showFolder(folders.get(which)))
                .show();
    }

    private void onImageClick(String path) {
        // Single mode replaces the selection with this path and returns at once.
        if (selectMode == SelectMode.SINGLE.getSelectMode()) {
            selected.clear();
            selected.add(path);
            returnResult();
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        updateSelectionViews();
        // The whole grid rebinds so every check mark follows the selection.
        adapter.notifyDataSetChanged();
    }

    private void updateSelectionViews() {
        // For example, three of nine picked reads "完成(3/9)" and "预览(3)".
        doneView.setText("完成(" + selected.size() + "/" + maxCount + ")");
        doneView.setEnabled(!selected.isEmpty());
        previewView.setText("预览(" + selected.size() + ")");
        previewView.setEnabled(!selected.isEmpty());
    }

    private void returnResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(selected));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /** The photo is written to a new media store row, whose file path is then picked. */
    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The row exists before the capture starts; onActivityResult deletes it if no path comes
        // back.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Fails with a toast when the insert returned no uri or no activity can take the capture
        // intent.
        if (cameraUri == null || capture.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        capture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(capture, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview's list replaces the selection outright, so paths deleted there are unchecked
        // here; a missing list clears the selection.
        if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK && data != null) {
            ArrayList<String> kept = data.getStringArrayListExtra(EXTRA_RESULT);
            selected.clear();
            if (kept != null) {
                selected.addAll(kept);
            }
            updateSelectionViews();
            adapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CAMERA && cameraUri != null) {
            // A cancelled capture, or a row whose file path cannot be read, leaves no path.
            String path = resultCode == RESULT_OK ? pathOf(cameraUri) : null;
            if (path == null) {
                // The empty row made by openCamera is removed so it does not stay in the media
                // store.
                getContentResolver().delete(cameraUri, null, null);
                return;
            }
            if (selectMode == SelectMode.SINGLE.getSelectMode()) {
                selected.clear();
                selected.add(path);
                returnResult();
                return;
            }
            // At the limit the photo is not selected, but it still appears in the grid after the
            // reload.
            if (selected.size() < maxCount) {
                selected.add(path);
            }
            updateSelectionViews();
            // Reloads so the new photo appears in the grid.
            loadImages();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate, so a camera result after recreation still finds its row.
        outState.putParcelable("camera_uri", cameraUri);
    }

    @Nullable
    private String pathOf(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // The file path from the row's DATA column, or null when there is no row.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Grid of the current folder's images, after a camera cell when "show_camera" is set. */
    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_CAMERA = 0;
        private static final int TYPE_IMAGE = 1;

        /**
         * One leading cell for the camera when enabled, which shifts every image by one position.
         */
        private int offset() {
            return showCamera ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return offset() + (currentFolder == null ? 0 : currentFolder.getList().size());
        }

        @Override
        public int getItemViewType(int position) {
            return position < offset() ? TYPE_CAMERA : TYPE_IMAGE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_CAMERA ? R.layout.item_picker_camera : R.layout.item_picker_image;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            // Views are looked up on each bind, so the holder needs no fields of its own.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_CAMERA) {
                holder.itemView.setOnClickListener(v -> openCamera());
                return;
            }
            // For example, with the camera cell shown, position 1 is the folder's first image.
            String path = currentFolder.getList().get(position - offset()).getPath();
            ImageView imageView = holder.itemView.findViewById(R.id.iv_image);
            Glide.with(imageView).load(new File(path)).centerCrop().into(imageView);
            View check = holder.itemView.findViewById(R.id.iv_check);
            // The check mark is hidden in single mode, since a tap there returns at once.
            check.setVisibility(selectMode == SelectMode.SINGLE.getSelectMode() ? View.GONE : View.VISIBLE);
            check.setSelected(selected.contains(path));
            holder.itemView.setOnClickListener(v -> onImageClick(path));
        }
    }
}
