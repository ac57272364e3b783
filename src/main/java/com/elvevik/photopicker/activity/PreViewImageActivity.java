/*
 * Shows the given image paths one per page in a ViewPager and lets the user delete the current
 * one. photos is the one list that the adapter, the index text and the result all read. Every
 * change to it is followed by updateResult, so the activity holds RESULT_OK with the current list
 * whichever way it finishes.
 */
package com.elvevik.photopicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.elvevik.photopicker.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the images of "extra_photos" from "extra_current_item". With
 * "extra_is_show_delete" the current image can be removed; the paths left are returned as
 * "pathList_result".
 */
public class PreViewImageActivity extends AppCompatActivity {
    /**
     * Filled once in onCreate and shrunk only by deleteCurrent.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    private ViewPager viewPager;
    private TextView indexView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen draws its own title bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_preview_image);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("extra_photos");
        if (paths != null) {
            photos.addAll(paths);
        }
        viewPager = findViewById(R.id.vp_photos);
        indexView = findViewById(R.id.tv_index);
        TextView deleteView = findViewById(R.id.tv_delete);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        deleteView.setVisibility(getIntent().getBooleanExtra("extra_is_show_delete", false) ? View.VISIBLE : View.GONE);
        deleteView.setOnClickListener(v -> deleteCurrent());

        viewPager.setAdapter(new PhotoAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
        int current = getIntent().getIntExtra("extra_current_item", 0);
        // Clamped to the list: item 5 with three photos opens the third, a negative item opens the
        // first, and an empty list gives 0.
        viewPager.setCurrentItem(Math.max(0, Math.min(current, photos.size() - 1)), false);
        updateIndex();
        // Set before any delete, so leaving with back still returns RESULT_OK with the full list.
        updateResult();
    }

    private void updateIndex() {
        // For example, the second of five images reads "2/5"; an empty list shows nothing.
        indexView.setText(photos.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + photos.size());
    }

    private void deleteCurrent() {
        if (photos.isEmpty()) {
            return;
        }
        // Removes the path of the page on screen; notifyDataSetChanged then reloads the pages from
        // the shorter list.
        photos.remove(viewPager.getCurrentItem());
        viewPager.getAdapter().notifyDataSetChanged();
        updateResult();
        // Deleting the last image finishes with an empty result, which the picker takes as
        // clearing its selection.
        if (photos.isEmpty()) {
            finish();
            return;
        }
        updateIndex();
    }

    private void updateResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(PickerImageActivity.EXTRA_RESULT, new ArrayList<>(photos));
        setResult(Activity.RESULT_OK, data);
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is its ImageView itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt after a delete.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(imageView).load(new File(photos.get(position))).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
